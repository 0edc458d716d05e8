/*
 * Shows and edits a customer's profile. When the view is created it binds the layout's widgets,
 * shows a loading indicator and starts a background fetch whose reply comes back through
 * onTaskResult. treatWsCustomerInformationResponse stores the returned entity in
 * mCustomerInformations, and displayCustomerInformation fills each field and shows or hides it
 * according to the entity's display flags. A validate button first checks the visible e-mail
 * fields; saveCustomerInformations then builds a new entity from the widgets and starts an update
 * task whose reply goes through the same response path and refreshes the screen. The big_size
 * flag, read from the root view's tag, chooses between tab mode, where tapping a section header
 * opens and highlights it, and accordion mode, where the header toggles its section and swaps an
 * arrow icon.
 */
package com.lorvavo.lyreco.profil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.passwordPolicy.PasswordPolicyActivity;
import com.lorvavo.lyreco.profil.entity.CustomerInformationsEntity;
import com.lorvavo.lyreco.profil.entity.EmailLanguageEntity;
import com.lorvavo.lyreco.profil.entity.WsCustomerInformationResponseEntity;
import com.lorvavo.lyreco.profil.task.ChangeCustomerInformationAsyncTask;
import com.lorvavo.lyreco.profil.task.GetCustomerInformationAsyncTask;
import com.lorvavo.lyreco.utils.UtilsUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the BindedController for both background tasks it starts, so their results, progress
 * and failures come back to onTaskResult, onTaskProgressUpdate and onException.
 */
public class ProfilFragment extends Fragment implements BindedController {

    /**
     * Request code for the getCustomerInformation background task.
     */
    protected static final int GET_CUSTOMER_INFORMATIONS_REQUEST_CODE = 100;

    /**
     * Request code for the changeCustomerInformation background task.
     */
    protected static final int CHANGE_CUSTOMER_INFORMATIONS_REQUEST_CODE = 200;

    /**
     * Profile from the last successful reply; null until one arrives. The validate listener and
     * saveCustomerInformations both read its display flags, so they rely on a load having
     * completed first.
     */
    protected CustomerInformationsEntity mCustomerInformations;

    protected View mProfilSectionsContener;

    /**
     * Welcome area used in accordion mode only; it is never looked up when big_size is true, where
     * mProfil_welcome_layout is used instead.
     */
    protected LinearLayout mProfilWelcomeContener;

    protected ImageView mPersonalDataArrow;

    protected ImageView mParametersArrow;

    protected ImageView mOrderDataArrow;

    protected ImageView mCustomerDataArrow;

    protected TextView mPersonalDataUsername;

    protected TextView mGlobalContactName;

    protected EditText mPersonalDataPassword;

    protected EditText mPersonalDataPasswordConfirmation;

    protected EditText mPersonalDataContactName;

    protected EditText mPersonalDataPhone;

    protected EditText mPersonalDataEmail;

    protected EditText mPersonalDataApproverEmail;

    protected TextView mPersonalDataApproverEmailTitle;

    protected EditText mPersonalDataFinalApproverEmail;

    protected CheckBox mPersonalDataEmailConfirmation;

    protected CheckBox mPersonalDataEmailPromo;

    /**
     * Holds one checkbox per offered e-mail language, each tagged with its EmailLanguageEntity,
     * and is rebuilt on every display. It stays null when languages are never shown, which
     * saveCustomerInformations tolerates.
     */
    protected List<CheckBox> mEmailLanguagesCheckboxList;

    protected LinearLayout mEmailLanguagesContener;

    protected EditText mOrderNumberEditText;

    protected CheckBox mOrderNumberMandatoryCheckBox;

    protected TextView mBillingLine1;

    protected TextView mBillingLine2;

    protected TextView mBillingLine3;

    protected TextView mBillingLine4;

    protected TextView mBillingLine5;

    protected TextView mShippingLine1;

    protected TextView mShippingLine2;

    protected TextView mShippingLine3;

    protected TextView mShippingLine4;

    protected TextView mShippingLine5;

    protected ScrollView mScrollView;

    protected View mPersonalDataSectionView;

    protected View mParametersSectionView;

    protected View mOrderDataSectionView;

    protected View mCustomerDataSectionView;

    /**
     * The separator fields are looked up in both modes, but their visibility is only changed when
     * big_size is false.
     */
    protected View mOrderInformationSeparator;

    protected View mParameterSeparator;

    protected View mPersonalDataFormView;

    protected View mParametersFormView;

    protected View mOrderDataFormView;

    protected View mCustomerDataFormView;

    protected View mPersonalDataEmailContener;

    protected TextView mPersonalDataEmailTitle;

    protected View mPersonalDataEmailPromoContener;

    protected View mPersonalDataApproverEmailContener;

    protected View mPersonalDataFinalApproverEmailContener;

    protected TextView mPersonalDataFinalApproverEmailTitle;

    protected View mPersonalDataContactNameContener;

    protected View mPersonalDataPhoneContener;

    protected View mPersonalDataEmailConfirmationContener;

    protected View mPersonalDataPasswordContener;

    protected View mPersonalDataPasswordConfirmationContener;

    protected TextView mProfileExplainMessage;

    protected TextView mSubmitPersonnalInfos;

    protected TextView mSubmitOrderInfos;

    /**
     * Bound only when big_size is true; code that touches this or mProfilWelcomeContener must
     * check big_size first, since the other one stays null.
     */
    protected LinearLayout mProfil_welcome_layout;

    /**
     * True when the inflated layout's root has the tag "big_size". It selects tab-style headers
     * with colour highlighting instead of accordion toggles with arrows, and it controls the back
     * button, the separators and which welcome area is used.
     */
    protected boolean big_size = false;

    protected TextView mPasswordPolicyButton;


    /**
     * Binds every widget and wires the listeners before it shows the loader and starts the fetch,
     * so every field the response handler writes to is bound before that handler can run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Call the parent onCreate mehod
        super.onCreate(savedInstanceState);

        // Loads the appropriate layout
        View view = inflater.inflate(R.layout.fragment_profil, container, false);

        mProfileExplainMessage = (TextView) view.findViewById(R.id.profil_explain);

        // The layout variant tells the code which mode to use through its root tag. A layout
        // without a tag gives null here, which leaves big_size false. The step-back button is only
        // looked up inside this branch, so only the big_size layout needs to contain it.
        if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
            big_size = true;
            View stepback_button = view.findViewById(R.id.profile_step_back);
            stepback_button.setOnClickListener(mBackClickListener);
        }

        mPersonalDataSectionView = (View) view.findViewById(R.id.profil_personal_data_section);
        mParametersSectionView = (View) view.findViewById(R.id.profil_parameter_section);
        mOrderDataSectionView = (View) view.findViewById(R.id.profil_order_data_section);
        mCustomerDataSectionView = (View) view.findViewById(R.id.profil_customer_data_section);

        mProfilSectionsContener = (View) view.findViewById(R.id.profil_sections_contener);

        mPersonalDataFormView = (View) view.findViewById(R.id.profil_personal_data_form);
        mParametersFormView = (View) view.findViewById(R.id.profil_parameter_form);
        mOrderDataFormView = (View) view.findViewById(R.id.profil_order_data_form);
        mCustomerDataFormView = (View) view.findViewById(R.id.profil_customer_data_form);

        mPersonalDataArrow = (ImageView) view.findViewById(R.id.profil_personal_data_arrow);
        mParametersArrow = (ImageView) view.findViewById(R.id.profil_parameter_arrow);
        mOrderDataArrow = (ImageView) view.findViewById(R.id.profil_order_data_arrow);
        mCustomerDataArrow = (ImageView) view.findViewById(R.id.profil_customer_data_arrow);

        mPersonalDataPasswordContener = (View) view.findViewById(R.id.profil_personal_data_password_contener);
        mPersonalDataPasswordConfirmationContener = (View) view.findViewById(R.id.profil_personal_data_password_confirmation_contener);
        mPersonalDataContactNameContener = (View) view.findViewById(R.id.profil_personal_data_contact_name_contener);
        mPersonalDataPhoneContener = (View) view.findViewById(R.id.profil_personal_data_phone_contener);
        mPersonalDataEmailContener = (View) view.findViewById(R.id.profil_personal_data_email_contener);
        mPersonalDataEmailConfirmationContener = (View) view.findViewById(R.id.profil_personal_data_email_confirmation_contener);
        mPersonalDataEmailPromoContener = (View) view.findViewById(R.id.profil_personal_data_email_promotional_contener);
        mPersonalDataApproverEmailContener = (View) view.findViewById(R.id.profil_personal_data_approver_email_contener);
        mPersonalDataFinalApproverEmailContener = (View) view.findViewById(R.id.profil_personal_data_final_approver_email_contener);

        mPersonalDataUsername = (TextView) view.findViewById(R.id.profil_personal_data_username);
        mGlobalContactName = (TextView) view.findViewById(R.id.profil_contact_name);
        mPersonalDataPassword = (EditText) view.findViewById(R.id.profil_personal_data_password);
        mPersonalDataPasswordConfirmation = (EditText) view.findViewById(R.id.profil_personal_data_password_confirmation);
        mPersonalDataContactName = (EditText) view.findViewById(R.id.profil_personal_data_contact_name);
        mPersonalDataPhone = (EditText) view.findViewById(R.id.profil_personal_data_phone);
        mPersonalDataEmail = (EditText) view.findViewById(R.id.profil_personal_data_email);
        mPersonalDataApproverEmail = (EditText) view.findViewById(R.id.profil_personal_data_approver_email);
        mPersonalDataApproverEmailTitle = (TextView) view.findViewById(R.id.profil_personal_data_approver_email_title);
        mPersonalDataFinalApproverEmail = (EditText) view.findViewById(R.id.profil_personal_data_final_approver_email);
        mPersonalDataEmailConfirmation = (CheckBox) view.findViewById(R.id.profil_personal_data_email_confirmation);
        mPersonalDataEmailPromo = (CheckBox) view.findViewById(R.id.profil_personal_data_email_promotional);
        mEmailLanguagesContener = (LinearLayout) view.findViewById(R.id.profil_parameters_language_contener);

        mOrderNumberEditText = (EditText) view.findViewById(R.id.profil_order_data_order_number);
        mOrderNumberMandatoryCheckBox = (CheckBox) view.findViewById(R.id.profil_order_data_order_number_mandatory);

        mBillingLine1 = (TextView) view.findViewById(R.id.profil_customer_data_billing_line1);
        mBillingLine2 = (TextView) view.findViewById(R.id.profil_customer_data_billing_line2);
        mBillingLine3 = (TextView) view.findViewById(R.id.profil_customer_data_billing_line3);
        mBillingLine4 = (TextView) view.findViewById(R.id.profil_customer_data_billing_line4);
        mBillingLine5 = (TextView) view.findViewById(R.id.profil_customer_data_billing_line5);

        mShippingLine1 = (TextView) view.findViewById(R.id.profil_customer_data_shipping_line1);
        mShippingLine2 = (TextView) view.findViewById(R.id.profil_customer_data_shipping_line2);
        mShippingLine3 = (TextView) view.findViewById(R.id.profil_customer_data_shipping_line3);
        mShippingLine4 = (TextView) view.findViewById(R.id.profil_customer_data_shipping_line4);
        mShippingLine5 = (TextView) view.findViewById(R.id.profil_customer_data_shipping_line5);

        mScrollView = (ScrollView) view.findViewById(R.id.profil_scrollView);

        mParameterSeparator = view.findViewById(R.id.profil_parameter_separator);
        mOrderInformationSeparator = view.findViewById(R.id.profil_order_data_separator);

        // Each header gets its own listener, and each listener chooses the open-only or the
        // toggling behaviour at click time from big_size.
        mPersonalDataSectionView.setOnClickListener(personalDataSectionClickListener);
        mParametersSectionView.setOnClickListener(parametersSectionClickListener);
        mOrderDataSectionView.setOnClickListener(orderDataSectionClickListener);
        mCustomerDataSectionView.setOnClickListener(customerDataSectionClickListener);

        mSubmitOrderInfos = (TextView) view.findViewById(R.id.profil_order_data_validate);
        mSubmitOrderInfos.setOnClickListener(formValidateClickListener);

        // All three validate buttons share formValidateClickListener, so submitting any section
        // checks the e-mail fields and sends every section's values, not only that section's.
        view.findViewById(R.id.profil_parameters_validate)
                .setOnClickListener(formValidateClickListener);

        mSubmitPersonnalInfos = (TextView) view.findViewById(R.id.profil_personal_data_validate);
        mSubmitPersonnalInfos.setOnClickListener(formValidateClickListener);

        mPersonalDataEmailTitle = (TextView) view.findViewById(R.id.profil_personal_data_email_title);

        mPersonalDataFinalApproverEmailTitle =
                (TextView) view.findViewById(R.id.profil_personal_data_final_approver_email_title);

        // The two modes use different welcome layouts, so only the one matching the current mode
        // is looked up.
        if (big_size) {
            mProfil_welcome_layout = (LinearLayout) view.findViewById(R.id.profil_welcome_layout);
            // Keep the soft keyboard hidden when the screen opens
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        } else {
            mProfilWelcomeContener = (LinearLayout) view.findViewById(R.id.profil_welcome_contener_layout);
        }

        // This button opens the password-policy screen; displayCustomerInformation decides whether
        // it is visible.
        mPasswordPolicyButton=(TextView)view.findViewById(R.id.profil_password_policy_button);
        mPasswordPolicyButton.setOnClickListener(changeMyPasswordButton);
        // Display the loading pop-up
        ((AbstractActionBarActivity) getActivity()).startLoading();

        // Runs only after startLoading above; onTaskResult or onException stops the loader when
        // the task finishes.
        getCustomerInformation();

        return view;
    }

    /**
     * In tab mode a tap always opens this section; in accordion mode a tap on an open section
     * closes it.
     */
    View.OnClickListener personalDataSectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (big_size) {
                openPersonalDataForm();
            } else {
                openClosePersonalDataForm();
            }
        }
    };

    View.OnClickListener parametersSectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (big_size) {
                openParametersForm();
            } else {
                openCloseParametersForm();
            }
        }
    };

    View.OnClickListener orderDataSectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (big_size) {
                openOrderDataForm();
            } else {
                openCloseOrderDataForm();
            }
        }
    };

    View.OnClickListener customerDataSectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (big_size) {
                openCustomerDataForm();
            } else {
                openCloseCustomerDataForm();
            }
        }
    };

    View.OnClickListener changeMyPasswordButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens PasswordPolicyActivity with one boolean extra whose key is the string form of
            // false and whose value is false.
            Intent mPasswordPolicyIntent=new Intent(getActivity(), PasswordPolicyActivity.class);
            mPasswordPolicyIntent.putExtra(String.valueOf(false),false);
            startActivity(mPasswordPolicyIntent);

        }
    };

    /**
     * Checks the three e-mail fields in order and reports only the first one that fails, naming it
     * by its on-screen title with any "*" mandatory marker removed. The form is saved only when
     * all three pass. The main e-mail is checked whenever it is displayed, even when empty. The
     * approver e-mail is checked when it is displayed and is either mandatory or non-empty. The
     * final approver e-mail is checked only when it is displayed and non-empty. For example, a
     * displayed optional approver field left empty passes, and the save goes ahead.
     */
    View.OnClickListener formValidateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // E-mail friendly control of the e-mail field
            if (mCustomerInformations.isDisplayEmail()
                    && !UtilsUser.verifyEmail(mPersonalDataEmail.getText().toString())) {
                ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                        getString(R.string.profil_personal_data_error_email)
                                + " : " + mPersonalDataEmailTitle.getText().toString().replace("*", ""));

            } else if (mCustomerInformations.isDisplayEmailApprover()
                    && (mCustomerInformations.isMandatoryEmailApprover()
                    || !"".equals(mPersonalDataApproverEmail.getText().toString()))
                    && !UtilsUser.verifyEmail(mPersonalDataApproverEmail.getText().toString())) {
                ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                        getString(R.string.profil_personal_data_error_email)
                                + " : " + mPersonalDataApproverEmailTitle.getText().toString().replace("*", ""));

            } else if (mCustomerInformations.isDisplayEmailFinalApprover()
                    && !"".equals(mPersonalDataFinalApproverEmail.getText().toString())
                    && !UtilsUser.verifyEmail(mPersonalDataFinalApproverEmail.getText().toString())) {
                ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                        getString(R.string.profil_personal_data_error_email)
                                + " : " + mPersonalDataFinalApproverEmailTitle.getText().toString().replace("*", ""));

            } else {
                saveCustomerInformations();
            }
        }
    };

    /**
     * Wired only in big_size mode; it closes the whole host activity instead of popping the
     * fragment.
     */
    View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            getActivity().finish();
        }
    };

    @Override
    public void onResume() {
        // Call the Google Analytics service to send screen
        GoogleAnalyticsService googleAnalyticsService =
                new GoogleAnalyticsService(getActivity().getApplicationContext());
        // Sends the screen view on every resume, not only on first creation, before the parent's
        // onResume runs.
        googleAnalyticsService.sendScreen(getString(R.string.google_tags_profil));

        // Call the parent onResume method
        super.onResume();
    }

    /**
     * Ignores requestCode: fetch and save replies share one response type, so a save reply refills
     * the screen exactly as the first load does. When the host is gone or finishing, nothing runs,
     * including stopLoading.
     */
    @Override
    public void onTaskResult(int requestCode, Object result) {

        // If the user do not left the activity
        if (getActivity() != null && !getActivity().isFinishing()) {

            // The global method to treat the WS response with error management
            treatWsCustomerInformationResponse((AsyncTaskResult<WsCustomerInformationResponseEntity>) result);

            // Hide the loading pop-up
            ((AbstractActionBarActivity) getActivity()).stopLoading();
        }
    }

    @Override
    public void onTaskProgressUpdate(int progress) {
        // Nothing to do here
    }

    /**
     * Any task failure gets the same generic web-service message; the loader is hidden first so
     * that the message is not shown under it.
     */
    @Override
    public void onException(Throwable exception) {

        // Hide the loading pop-up
        ((AbstractActionBarActivity) getActivity()).stopLoading();

        // Error management
        ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                getActivity().getString(R.string.Webservice_error));
    }

    /**
     * This method call the customer informations WebService.
     */
    protected void getCustomerInformation() {
        // Launch the GetCustomerInformations background task
        GetCustomerInformationAsyncTask getCustomerInformationAsyncTask =
                new GetCustomerInformationAsyncTask(this, GET_CUSTOMER_INFORMATIONS_REQUEST_CODE,
                        getActivity().getApplicationContext());
        // Takes no parameters; the result arrives later on onTaskResult with
        // GET_CUSTOMER_INFORMATIONS_REQUEST_CODE.
        getCustomerInformationAsyncTask.execute();
    }

    /**
     * This method call the ChangeCustomerInformations WebService.
     */
    protected void saveCustomerInformations() {
        // Builds a fresh entity from the widgets instead of editing mCustomerInformations, so the
        // stored profile keeps the server's values until the save reply replaces it.
        CustomerInformationsEntity entity = new CustomerInformationsEntity();

        entity.setContactName(mPersonalDataContactName.getText().toString());
        // Password fields are read even when their containers are hidden, so whatever
        // displayCustomerInformation put in them, including empty text, is sent.
        entity.setPassword(mPersonalDataPassword.getText().toString());
        entity.setPasswordConfirmation(mPersonalDataPasswordConfirmation.getText().toString());
        entity.setContactPhoneNumber(mPersonalDataPhone.getText().toString());
        entity.setEmail(mPersonalDataEmail.getText().toString());
        entity.setEmailApprover(mPersonalDataApproverEmail.getText().toString());
        entity.setEmailFinalApprover(mPersonalDataFinalApproverEmail.getText().toString());

        // Order values are read even when their widgets are hidden; hidden widgets still hold the
        // last values set by displayCustomerInformation, or their initial contents.
        entity.setPonumber(mOrderNumberEditText.getText().toString());
        entity.setPonumberMandatory(mOrderNumberMandatoryCheckBox.isChecked());

        // This flag is copied from the loaded profile rather than from any widget, so it echoes
        // back what the server sent.
        entity.setDisplayEmailLanguages(mCustomerInformations.isDisplayEmailLanguages());
        entity.setSendByDefault(mPersonalDataEmailConfirmation.isChecked());
        entity.setHidePromoMail(mPersonalDataEmailPromo.isChecked());

        // Sends only the checked languages; unchecked ones are left out rather than sent as
        // unchecked. When the checkbox list is null or empty, an empty list is sent. Each checked
        // box's tag is marked checked before it is added.
        List<EmailLanguageEntity> languageList = new ArrayList<>();
        if (mEmailLanguagesCheckboxList != null && !mEmailLanguagesCheckboxList.isEmpty()) {
            for (CheckBox checkBox : mEmailLanguagesCheckboxList) {
                if (checkBox.isChecked()) {

                    EmailLanguageEntity currentLanguage = (EmailLanguageEntity) checkBox.getTag();
                    currentLanguage.setChecked(true);

                    languageList.add(currentLanguage);
                }
            }
        }
        entity.setEmailLanguages(languageList);

        // Display the loading pop-up
        ((AbstractActionBarActivity) getActivity()).startLoading();

        // Launch the ChangeCustomerInformation background task
        ChangeCustomerInformationAsyncTask changeCustomerInformationAsyncTask =
                new ChangeCustomerInformationAsyncTask(this, CHANGE_CUSTOMER_INFORMATIONS_REQUEST_CODE,
                        getActivity().getApplicationContext());
        // Sent with CHANGE_CUSTOMER_INFORMATIONS_REQUEST_CODE; its reply replaces
        // mCustomerInformations and redraws the screen through the same handler as the fetch.
        changeCustomerInformationAsyncTask.execute(entity);
    }

    /**
     * This method hides all information panes of the profile.
     */
    protected void closeAllForm() {

        mPersonalDataFormView.setVisibility(View.GONE);
        mParametersFormView.setVisibility(View.GONE);
        mOrderDataFormView.setVisibility(View.GONE);
        mCustomerDataFormView.setVisibility(View.GONE);

        if (!big_size) {
            mPersonalDataArrow.setImageResource(R.drawable.profil_chevron);
            mParametersArrow.setImageResource(R.drawable.profil_chevron);
            mOrderDataArrow.setImageResource(R.drawable.profil_chevron);
            mCustomerDataArrow.setImageResource(R.drawable.profil_chevron);
        } else {
            mPersonalDataSectionView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.price_background));
            ((TextView) mPersonalDataSectionView).setTextColor(ContextCompat.getColor(getContext(), R.color.grey_pale));

            mParametersSectionView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.price_background));
            ((TextView) mParametersSectionView).setTextColor(ContextCompat.getColor(getContext(), R.color.grey_pale));

            mOrderDataSectionView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.price_background));
            ((TextView) mOrderDataSectionView).setTextColor(ContextCompat.getColor(getContext(), R.color.grey_pale));

            mCustomerDataSectionView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.price_background));
            ((TextView) mCustomerDataSectionView).setTextColor(ContextCompat.getColor(getContext(), R.color.grey_pale));
        }
    }

    /**
     * This method displays the personal data tab.
     */
    protected void openClosePersonalDataForm() {

        // Close or open the form according to its display
        if (mPersonalDataFormView.isShown()) {

            mScrollView.smoothScrollTo(0, 0);
            closeAllForm();

        } else {

            closeAllForm();

            mPersonalDataFormView.setVisibility(View.VISIBLE);
            mPersonalDataArrow.setImageResource(R.drawable.profil_close);

            // The header's top offset within its parent is used as the vertical scroll target; the
            // horizontal target is fixed at 0.
            final int toScrollX = mPersonalDataSectionView.getTop();

            mScrollView.smoothScrollTo(0, toScrollX);
        }

    }

    /**
     * This method displays the personal data tab.
     */
    protected void openPersonalDataForm() {

        // Resetting all headers first leaves only this one highlighted in white with the
        // search_cancel text colour. There is no toggle, so a second tap keeps the section open.
        closeAllForm();
        mPersonalDataFormView.setVisibility(View.VISIBLE);
        ((TextView) mPersonalDataSectionView).setTextColor(ContextCompat.getColor(getContext(), R.color.search_cancel));
        mPersonalDataSectionView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * This method displays the parameters tab.
     */
    protected void openCloseParametersForm() {

        // Toggles like the personal-data section but without scrolling; the same applies to the
        // order and customer sections below.
        if (mParametersFormView.isShown()) {
            closeAllForm();
        } else {

            closeAllForm();

            mParametersFormView.setVisibility(View.VISIBLE);
            mParametersArrow.setImageResource(R.drawable.profil_close);
        }
    }

    /**
     * This method displays the parameters tab.
     */
    protected void openParametersForm() {

        // Tab-mode counterpart: collapses and un-highlights all sections, then opens and
        // highlights this one.
        closeAllForm();
        mParametersFormView.setVisibility(View.VISIBLE);
        ((TextView) mParametersSectionView).setTextColor(ContextCompat.getColor(getContext(), R.color.search_cancel));
        mParametersSectionView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * This method displays the order data tab.
     */
    protected void openCloseOrderDataForm() {

        if (mOrderDataFormView.isShown()) {
            closeAllForm();
        } else {

            closeAllForm();

            mOrderDataFormView.setVisibility(View.VISIBLE);
            mOrderDataArrow.setImageResource(R.drawable.profil_close);
        }
    }

    /**
     * This method displays the order data tab.
     */
    protected void openOrderDataForm() {

        // Same open-and-highlight sequence as the other tab-mode openers, applied to the order
        // section.
        closeAllForm();
        mOrderDataFormView.setVisibility(View.VISIBLE);
        ((TextView) mOrderDataSectionView).setTextColor(ContextCompat.getColor(getContext(), R.color.search_cancel));
        mOrderDataSectionView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * This method displays the customer data tab.
     */
    protected void openCloseCustomerDataForm() {

        if (mCustomerDataFormView.isShown()) {
            closeAllForm();
        } else {

            closeAllForm();

            mCustomerDataFormView.setVisibility(View.VISIBLE);
            mCustomerDataArrow.setImageResource(R.drawable.profil_close);
        }
    }

    /**
     * This method displays the customer data tab.
     */
    protected void openCustomerDataForm() {

        // Same open-and-highlight sequence, applied to the customer section.
        closeAllForm();
        mCustomerDataFormView.setVisibility(View.VISIBLE);
        ((TextView) mCustomerDataSectionView).setTextColor
                (ContextCompat.getColor(getContext(), R.color.search_cancel));
        mCustomerDataSectionView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * This method is a global method to treat the customer informations WebService response with error management.
     * It is used after the getCustomerInformation() and saveCustomerInformations() WebService call.
     *
     * @param asyncTaskResult - the WebService response object
     */
    protected void treatWsCustomerInformationResponse(
            AsyncTaskResult<WsCustomerInformationResponseEntity> asyncTaskResult) {

        // Three outcomes: a task error shows the generic message; a reply of type "ERROR" goes to
        // the common handler; any other reply is stored and displayed.
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                    getActivity().getString(R.string.Webservice_error));
        } else {

            WsCustomerInformationResponseEntity wsCustomerInformationResponseEntity =
                    asyncTaskResult.getResult();

            if ("ERROR".equals(wsCustomerInformationResponseEntity.getType())) {

                // The server's description is shown only when checkCommonWsError returns false.
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsCustomerInformationResponseEntity)) {

                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                            wsCustomerInformationResponseEntity.getDescription());
                }

            } else {
                // An INFO_410 reply still carries a profile: its description is shown through the
                // error dialog, and then the screen is filled as usual.
                if (wsCustomerInformationResponseEntity.getCode().equals("INFO_410")) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsCustomerInformationResponseEntity.getDescription());
                }
                mCustomerInformations = wsCustomerInformationResponseEntity.getResult();
                displayCustomerInformation();
                // The sections and the welcome area are made visible only here, on a non-error
                // reply; the welcome view depends on the mode.
                mProfilSectionsContener.setVisibility(View.VISIBLE);
                if (big_size) {
                    mProfil_welcome_layout.setVisibility(View.VISIBLE);
                } else {
                    mProfilWelcomeContener.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * This method display the mCustomerInformations object fields into the screen.
     */
    protected void displayCustomerInformation() {
        // Every branch of the method depends on mCustomerInformations; when it is null the screen
        // is left untouched.
        SharedPreferencesService preferencesService = new SharedPreferencesService(getContext());
        if (mCustomerInformations != null) {

            mProfileExplainMessage.setText(mCustomerInformations.getCustomerInformationMessage());
            mProfileExplainMessage.setVisibility(View.VISIBLE);

            SharedPreferencesService sharedPreferencesService =
                    new SharedPreferencesService(getActivity().getApplicationContext());
            // The username comes from the stored login, not from the reply.
            mPersonalDataUsername.setText(sharedPreferencesService.getLogin());

            // When passwords may be shown, both fields are filled with the password stored for the
            // current login, so a save with no edits sends it back. Under the new password policy
            // the inline fields are hidden and the policy button is shown; otherwise the inline
            // fields are shown and the button is hidden.
            if (mCustomerInformations.isDisplayPasswords()) {

                // Retrieve and set password information from preferences
                String password = sharedPreferencesService
                        .getPassword(sharedPreferencesService.getLogin());
                mPersonalDataPassword.setText(password);
                mPersonalDataPasswordConfirmation.setText(password);
                if (preferencesService.getIsNewPasswordPolicy()) {
                    mPersonalDataPasswordContener.setVisibility(View.GONE);
                    mPersonalDataPasswordConfirmationContener.setVisibility(View.GONE);
                    mPasswordPolicyButton.setVisibility(View.VISIBLE);
                } else {
                    mPersonalDataPasswordContener.setVisibility(View.VISIBLE);
                    mPersonalDataPasswordConfirmationContener.setVisibility(View.VISIBLE);
                    mPasswordPolicyButton.setVisibility(View.GONE);
                }


            } else {
                if (preferencesService.getIsNewPasswordPolicy()) {
                    mPersonalDataPasswordContener.setVisibility(View.VISIBLE);
                    mPersonalDataPasswordConfirmationContener.setVisibility(View.VISIBLE);
                    mPasswordPolicyButton.setVisibility(View.GONE);
                }

                // Whatever the policy check above sets, this branch always ends with both fields
                // empty and both password containers and the policy button hidden, so a save sends
                // empty password strings.
                mPersonalDataPassword.setText(null);
                mPersonalDataPasswordConfirmation.setText(null);
                mPersonalDataPasswordContener.setVisibility(View.GONE);
                mPersonalDataPasswordConfirmationContener.setVisibility(View.GONE);
                mPasswordPolicyButton.setVisibility(View.GONE);
            }

            // The heading name is set from the reply whether or not the editable contact-name
            // field is shown.
            mGlobalContactName.setText(mCustomerInformations.getContactName());

            if (mCustomerInformations.isDisplayContactName()) {
                mPersonalDataContactName.setText(mCustomerInformations.getContactName());
                mPersonalDataContactNameContener.setVisibility(View.VISIBLE);
            } else {
                mPersonalDataContactNameContener.setVisibility(View.GONE);
            }

            if (mCustomerInformations.isDisplayContactPhoneNumber()) {
                mPersonalDataPhone.setText(mCustomerInformations.getContactPhoneNumber());
                mPersonalDataPhoneContener.setVisibility(View.VISIBLE);
            } else {
                mPersonalDataPhoneContener.setVisibility(View.GONE);
            }

            // The "send by default" checkbox shares the e-mail field's flag, so the two are shown
            // or hidden together.
            if (mCustomerInformations.isDisplayEmail()) {
                mPersonalDataEmail.setText(mCustomerInformations.getEmail());
                mPersonalDataEmailConfirmation.setChecked(mCustomerInformations.isSendByDefault());
                mPersonalDataEmailContener.setVisibility(View.VISIBLE);
                mPersonalDataEmailConfirmationContener.setVisibility(View.VISIBLE);
            } else {
                mPersonalDataEmailContener.setVisibility(View.GONE);
                mPersonalDataEmailConfirmationContener.setVisibility(View.GONE);
            }

            if (mCustomerInformations.isDisplayHidePromoMail()) {
                mPersonalDataEmailPromo.setChecked(mCustomerInformations.isHidePromoMail());
                mPersonalDataEmailPromo.setVisibility(View.VISIBLE);
                mPersonalDataEmailPromoContener.setVisibility(View.VISIBLE);
            } else {
                mPersonalDataEmailPromo.setVisibility(View.GONE);
                mPersonalDataEmailPromoContener.setVisibility(View.GONE);
            }

            if (mCustomerInformations.isDisplayEmailApprover()) {
                if (mCustomerInformations.isMandatoryEmailApprover()) {
                    // Adds the mandatory marker to the title text; the validate listener strips
                    // "*" again when it names this field in an error.
                    mPersonalDataApproverEmailTitle.append("*");
                }
                mPersonalDataApproverEmail.setText(mCustomerInformations.getEmailApprover());
                mPersonalDataApproverEmailContener.setVisibility(View.VISIBLE);
            } else {
                mPersonalDataApproverEmailContener.setVisibility(View.GONE);
            }

            if (mCustomerInformations.isDisplayEmailFinalApprover()) {
                mPersonalDataFinalApproverEmail.setText(mCustomerInformations.getEmailFinalApprover());
                mPersonalDataFinalApproverEmailContener.setVisibility(View.VISIBLE);
            } else {
                mPersonalDataFinalApproverEmailContener.setVisibility(View.GONE);
            }

            // Deal with the awaited languages
            if (!mCustomerInformations.isDisplayEmailLanguages()) {
                if (!big_size) {
                    mParameterSeparator.setVisibility(View.GONE);
                }
                mParametersSectionView.setVisibility(View.GONE);
            } else {

                // Remove every views inside
                mEmailLanguagesContener.removeAllViews();
                // The rows and the checkbox list are rebuilt from scratch on every reply, so
                // saveCustomerInformations always reads the checkboxes of the latest profile.
                mEmailLanguagesCheckboxList = new ArrayList<>();

                // Create rows and checkboxes dynamically according to the awaited languages
                for (EmailLanguageEntity language : mCustomerInformations.getEmailLanguages()) {

                    // Instantiates an item
                    View emailLanguageView = getActivity().getLayoutInflater()
                            .inflate(R.layout.row_profil_email_language, null);

                    // Set labels and informations
                    ((TextView) emailLanguageView.findViewById(R.id.row_profil_language_label))
                            .setText(language.getLabel());
                    CheckBox emailLanguageCheckBox =
                            (CheckBox) emailLanguageView.findViewById(R.id.row_profil_language_checkbox);
                    emailLanguageCheckBox.setChecked(language.isChecked());
                    // The tag carries the language entity so that a save can send it back without
                    // a second lookup.
                    emailLanguageCheckBox.setTag(language);

                    // Add it to the list (to retrieve data easily)
                    mEmailLanguagesCheckboxList.add(emailLanguageCheckBox);

                    // Adds the view to the panel
                    mEmailLanguagesContener.addView(emailLanguageView);
                }
            }

            if (mCustomerInformations.isDisplayPoNumber()) {
                mOrderNumberEditText.setText(mCustomerInformations.getPonumber());
            } else {
                // Only the field is hidden, not its section; the section is hidden further down,
                // and only when both order fields are off.
                mOrderNumberEditText.setVisibility(View.GONE);
            }

            if (mCustomerInformations.isDisplayIsPoNumberMandatory()) {
                mOrderNumberMandatoryCheckBox.setChecked(mCustomerInformations.isPonumberMandatory());
            } else {
                mOrderNumberMandatoryCheckBox.setVisibility(View.GONE);
            }

            // For example, with the PO number hidden but the mandatory checkbox shown, the section
            // and, in accordion mode, its separator stay visible.
            if (!mCustomerInformations.isDisplayPoNumber()
                    && !mCustomerInformations.isDisplayIsPoNumberMandatory()) {
                mOrderDataSectionView.setVisibility(View.GONE);
                if (!big_size) {
                    mOrderInformationSeparator.setVisibility(View.GONE);
                }
            } else if (!big_size) {
                mOrderInformationSeparator.setVisibility(View.VISIBLE);
            }

            if (mCustomerInformations.getBillingAddress() != null) {

                mBillingLine1.setText(mCustomerInformations.getBillingAddress().getAccountNumber());

                if (mCustomerInformations.getBillingAddress().getName1() != null
                        && !"".equals(mCustomerInformations.getBillingAddress().getName1())) {
                    mBillingLine2.setText(mCustomerInformations.getBillingAddress().getName1());
                    mBillingLine2.setVisibility(View.VISIBLE);
                } else {
                    mBillingLine2.setVisibility(View.GONE);
                }

                if (mCustomerInformations.getBillingAddress().getName2() != null
                        && !"".equals(mCustomerInformations.getBillingAddress().getName2())) {
                    mBillingLine3.setText(mCustomerInformations.getBillingAddress().getName2());
                    mBillingLine3.setVisibility(View.VISIBLE);
                } else {
                    mBillingLine3.setVisibility(View.GONE);
                }

                if (mCustomerInformations.getBillingAddress().getStreet() != null
                        && !"".equals(mCustomerInformations.getBillingAddress().getStreet())) {
                    mBillingLine4.setText(mCustomerInformations.getBillingAddress().getStreet());
                } else {
                    mBillingLine4.setVisibility(View.GONE);
                }

                // The && checks bind tighter than ||, so the line is filled when either the zip
                // code or the town is non-empty. For example, zip "1000" and town "Town" give
                // "1000 Town", joined by a single space.
                if (mCustomerInformations.getBillingAddress().getZipCode() != null
                        && !"".equals(mCustomerInformations.getBillingAddress().getZipCode())
                        || (mCustomerInformations.getBillingAddress().getTown() != null
                        && !"".equals(mCustomerInformations.getBillingAddress().getTown()))) {
                    mBillingLine5.setText(mCustomerInformations.getBillingAddress().getZipCode()
                            + " " + mCustomerInformations.getBillingAddress().getTown());
                } else {
                    mBillingLine5.setVisibility(View.GONE);
                }

            } else {
                mBillingLine2.setVisibility(View.GONE);
                mBillingLine3.setVisibility(View.GONE);
                mBillingLine4.setVisibility(View.GONE);
                mBillingLine5.setVisibility(View.GONE);
            }

            if (mCustomerInformations.getShippingAddress() != null) {

                mShippingLine1.setText(mCustomerInformations.getShippingAddress().getAccountNumber());

                if (mCustomerInformations.getShippingAddress().getName1() != null
                        && !"".equals(mCustomerInformations.getShippingAddress().getName1())) {
                    mShippingLine2.setText(mCustomerInformations.getShippingAddress().getName1());
                    mShippingLine2.setVisibility(View.VISIBLE);
                } else {
                    mShippingLine2.setVisibility(View.GONE);
                }

                if (mCustomerInformations.getShippingAddress().getName2() != null
                        && !"".equals(mCustomerInformations.getShippingAddress().getName2())) {
                    mShippingLine3.setText(mCustomerInformations.getShippingAddress().getName2());
                    mShippingLine3.setVisibility(View.VISIBLE);
                } else {
                    mShippingLine3.setVisibility(View.GONE);
                }

                if (mCustomerInformations.getShippingAddress().getStreet() != null
                        && !"".equals(mCustomerInformations.getShippingAddress().getStreet())) {
                    mShippingLine4.setText(mCustomerInformations.getShippingAddress().getStreet());
                } else {
                    mShippingLine4.setVisibility(View.GONE);
                }

                // Same precedence as the billing check: the line is filled when either the zip
                // code or the town is non-empty.
                if (mCustomerInformations.getShippingAddress().getZipCode() != null
                        && !"".equals(mCustomerInformations.getShippingAddress().getZipCode())
                        || (mCustomerInformations.getShippingAddress().getTown() != null
                        && !"".equals(mCustomerInformations.getShippingAddress().getTown()))) {
                    mShippingLine5.setText(mCustomerInformations.getShippingAddress().getZipCode()
                            + " " + mCustomerInformations.getShippingAddress().getTown());
                } else {
                    mShippingLine5.setVisibility(View.GONE);
                }

            } else {
                mShippingLine2.setVisibility(View.GONE);
                mShippingLine3.setVisibility(View.GONE);
                mShippingLine4.setVisibility(View.GONE);
                mShippingLine5.setVisibility(View.GONE);
            }

            // Each submit button follows its own server flag, so a section can be shown read-only
            // while another stays editable.
            if (mCustomerInformations.isDisplayPersonalDetailsSubmit()) {
                mSubmitPersonnalInfos.setVisibility(View.VISIBLE);
            } else {
                mSubmitPersonnalInfos.setVisibility(View.GONE);
            }

            if (mCustomerInformations.isDisplayOrderInformationSubmit()) {
                mSubmitOrderInfos.setVisibility(View.VISIBLE);
            } else {
                mSubmitOrderInfos.setVisibility(View.GONE);
            }
        }
    }
}
