/*
 * Runs the first order step of checkout. On each resume it loads the step's data from a web
 * service and uses it to show, hide and prefill the order fields, the validator email and language
 * choices, the messages and the price totals. On validate, back or the big-size contact action it
 * sends the entered values back. Loading goes through GetInformationOrderStep1Task and saving
 * through ChangeInformationOrderStep1Task; both report to onTaskResult, which routes by request
 * code to one of two response handlers. The loaded InformationStepOrderEntity is the shared state
 * that every display method and submitOrderStep read. The flags mGoback and mGoContactUs must be
 * set before submitOrderStep, because the save response reads them to choose between the shipping
 * step, closing the screen or opening contact us.
 */
package com.lorvavo.lyreco.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketFragment;
import com.lorvavo.lyreco.basket.MessagesActivity;
import com.lorvavo.lyreco.checkout.adapter.BpoAdapter;
import com.lorvavo.lyreco.checkout.adapter.EmailAdapter;
import com.lorvavo.lyreco.checkout.entity.ChangeInformationStepOrderRequestEntity;
import com.lorvavo.lyreco.checkout.entity.InformationStepOrderEntity;
import com.lorvavo.lyreco.checkout.entity.WsChangeInformationOrderStep1ResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsInformationOrderStep1ResponseEntity;
import com.lorvavo.lyreco.checkout.task.ChangeInformationOrderStep1Task;
import com.lorvavo.lyreco.checkout.task.GetInformationOrderStep1Task;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.contactus.ContactusActivity;
import com.lorvavo.lyreco.profil.entity.EmailLanguageEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class StepOrderFragment extends Fragment implements BindedController {

    /**
     * Marks a field label as required. Every append is guarded by a contains check, so reloading
     * the step on each resume never adds a second mark.
     */
    private static final String REQUIRED_SYMBOL = "*";

    /* Commun */
    protected static final int GET_INFORMATION_ORDER_STEP1_CODE = 100;
    /**
     * Request codes 100 and 200 go to the load and save tasks and come back in onTaskResult, which
     * uses them to pick the response handler, so the two must stay distinct.
     */
    protected static final int CHANGE_INFORMATION_ORDER_STEP1_CODE = 200;
    /**
     * Set in onCreateView when the inflated root view's tag is "big_size". The fields mFooterPart,
     * mMessagePart, mInfoMsgBlock, mInfoMsg, mCheckout_messages_return and mContactUs are assigned
     * only in that case, so code that touches them runs only when this is true.
     */
    protected boolean big_size = false;

    /* Navigation */
    protected View mFooterPart;

    /**
     * Hidden after every task result and on any task exception.
     */
    protected RelativeLayout mWhiteBackground;
    protected RelativeLayout mMessagePart;
    protected LinearLayout mInfoMsgBlock;
    protected TextView mInfoMsg;
    protected RelativeLayout mCheckout_messages_return;


    /* Component Common*/
    protected View mMessagesContener;
    protected TextView mMessageCount;

    /* Component Po N */
    protected View mPoNumberContainer;
    protected EditText mPoNumber;
    protected TextView mPoNumberLabel;

    /* Component Customer Po N */
    protected View mCustomerPoNumberContainer;
    protected EditText mCustomerPoNumber;
    protected TextView mCustomerPoNumberLabel;

    /* Component Comment */
    protected View mCommentContainer;
    protected EditText mComment;

    /* Component Bpo */
    protected View mBpoContainer;
    protected Spinner mBpoList;
    protected BpoAdapter mBpoAdapter;
    protected TextView mBpoCreateTitleLabel;

    /* Component Requisition Number Po N */
    protected View mRequisitionNumberContainer;
    protected EditText mRequisitionNumber;
    protected TextView mRequisitionNumberLabel;

    /* Component Name */
    protected View mNameContainer;
    protected EditText mName;
    protected TextView mNameLabel;

    /* Component Email */
    protected EditText mCciEmail;
    /**
     * Holds the extra copy-to email rows added by the add button; mAdditionnalCciViews tracks the
     * same rows in the same order so submitOrderStep can read their text.
     */
    protected LinearLayout mAdditionnalCciContainer;
    protected LinearLayout mValidatorEmailLanguageContainer;
    protected Button mAddCciEmail;
    protected EmailAdapter mEmailAdapter;
    protected TextView mCopyToLabel;


    /* Component message */
    protected View mContactUs;

    /* Component Email validator */
    protected View mValidatorEmailContainer;
    protected EditText mValidatorEmailText;
    protected Spinner mValidatorEmailList;
    protected TextView mValidatorEmailLabel;


    /* Component invormation message */
    protected TextView mValidationMessage;
    protected TextView mGiftMessage;

    /* Component prix */
    protected TextView mOrderStepTotalHt;
    protected TextView mOrderStepTotalEcotaxe;
    protected TextView mOrderStepTotalPrivateCopyLevy;
    protected TextView mOrderStepTotalLivraison;
    protected TextView mOrderStepTotalTaxe;
    protected TextView mOrderStepTotalTtc;
    protected View mTotalEcoTaxContainer;
    protected View mDeliveryCostContainer;
    protected View mOrderStepTotalPrivateCopyLevyLine;
    protected View mOrdersStepTotalTaxeLine;

    /* Component AdditionnalCci */
    protected List<View> mAdditionnalCciViews;

    /* Component value */
    protected InformationStepOrderEntity mInformationStepOrderEntity;

    /* Component special product */
    protected View mSpecialProductContener;
    protected RadioGroup mSpecialProductRadioGroup;
    protected TextView mSpecialProductMessage;

    /* state Variable */
    protected boolean mGoback;
    /**
     * Each saving click handler and onBackPressed write both flags just before submitOrderStep,
     * and the save response reads them: false/false moves to the shipping step, true/false
     * finishes the activity, true/true opens ContactusActivity.
     */
    protected boolean mGoContactUs;

    /* Validator email */
    private static final int VALIDATOR_EMAIL_TEXT = 1;
    /**
     * Compared with the validator email type sent by the server: 1 uses the free-text field and 2
     * uses the spinner of allowed addresses. Any other value leaves both views as the layout set
     * them and sends no validator email.
     */
    private static final int VALIDATOR_EMAIL_LIST = 2;
    /**
     * displayStepOrderinfos rebuilds this list on each render and displayValidatorLanguages fills
     * it. Each checkbox's tag holds its EmailLanguageEntity, so the submit can map checked boxes
     * back to languages.
     */
    protected List<CheckBox> mEmailLanguagesCheckboxList;
    protected LinearLayout mValidatorEmailLanguageRowsContainer;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View view = inflater.inflate(R.layout.fragment_step_order, container, false);

        // The layout variant is recognised only by the root view's tag; a missing or different tag
        // leaves big_size false.
        if (view.getTag() != null) {
            if ("big_size".equals(view.getTag().toString())) {
                big_size =true;
            }
        }

        mWhiteBackground = (RelativeLayout) view.findViewById(R.id.whiteBackground);

        mMessagesContener = view.findViewById(R.id.order_step_messages_contener);
        mMessageCount = (TextView) view.findViewById(R.id.order_step_messages_count);
        // The counter is made visible only when the loaded data has at least one message, which
        // switchToMessages relies on when it reads the message array.
        mMessagesContener.setOnClickListener(messageClickListener);

        mPoNumberContainer = view.findViewById(R.id.order_step_po_number_container);
        mPoNumber = (EditText) view.findViewById(R.id.order_step_po_number);
        mPoNumberLabel = (TextView) view.findViewById(R.id.order_step_po_number_label);

        mCustomerPoNumberContainer = view.findViewById(R.id.order_step_customer_po_number_container);
        mCustomerPoNumber = (EditText) view.findViewById(R.id.order_step_customer_po_number);
        mCustomerPoNumberLabel = (TextView) view.findViewById(R.id.order_step_customer_po_number_label);

        mCommentContainer = view.findViewById(R.id.order_step_comment_container);
        mComment = (EditText) view.findViewById(R.id.order_step_comment);



        // Both adapters start empty; displayBpo and displayValidatorInfos fill them once the step
        // data has loaded.
        mBpoAdapter = new BpoAdapter(getActivity());
        mBpoContainer = view.findViewById(R.id.order_step_bpo_container);
        mBpoList = (Spinner) view.findViewById(R.id.order_step_bpo_list);
        mBpoList.setAdapter(mBpoAdapter);
        mBpoCreateTitleLabel = (TextView) view.findViewById(R.id.order_step_bpo_number_label);


        mRequisitionNumberContainer = view.findViewById(R.id.order_step_requisition_number_container);
        mRequisitionNumber = (EditText) view.findViewById(R.id.order_step_requisition_number);
        mRequisitionNumberLabel = (TextView) view.findViewById(R.id.order_step_requisition_number_label);

        mNameContainer = view.findViewById(R.id.order_step_name_container);
        mName = (EditText) view.findViewById(R.id.order_step_name);
        mNameLabel = (TextView) view.findViewById(R.id.order_step_name_label);


        mCciEmail = (EditText) view.findViewById(R.id.order_step_cci_email);
        mAddCciEmail = (Button) view.findViewById(R.id.order_step_add_cci_email);
        mAddCciEmail.setOnClickListener(addCciClickListener);

        mAdditionnalCciContainer = (LinearLayout) view.findViewById(R.id.order_step_additionnal_cci_email_container);

        // Starts empty for each new view; rows enter it only through addCciClickListener.
        mAdditionnalCciViews = new ArrayList<>();

        mCopyToLabel  = (TextView) view.findViewById(R.id.copyToLabel);



        mEmailAdapter = new EmailAdapter(getActivity());

        mValidatorEmailContainer = (LinearLayout) view.findViewById(R.id.order_step_validator_email_container);
        mValidatorEmailText = (EditText) view.findViewById(R.id.order_step_validator_email_text);
        mValidatorEmailList = (Spinner) view.findViewById(R.id.order_step_validator_email_list);
        mValidatorEmailList.setAdapter(mEmailAdapter);
        mValidatorEmailLabel = (TextView) view.findViewById(R.id.order_step_validator_email_label);
        mValidationMessage = (TextView) view.findViewById(R.id.order_step_validation_message);


        //Language
        mValidatorEmailLanguageContainer = (LinearLayout) view.findViewById(R.id.order_step_validator_email_language_container);
        mValidatorEmailLanguageRowsContainer = (LinearLayout) view.findViewById(R.id.order_step_validator_email_language_rows_container);

        // le total des prix

        mOrderStepTotalHt = (TextView) view.findViewById(R.id.order_step_total_ht);
        mOrderStepTotalEcotaxe = (TextView) view.findViewById(R.id.order_step_total_ecotaxe);
        mOrderStepTotalPrivateCopyLevy = (TextView) view.findViewById(R.id.order_step_total_private_copy_levy);
        mOrderStepTotalTaxe = (TextView) view.findViewById(R.id.order_step_total_taxe);
        mOrderStepTotalLivraison = (TextView) view.findViewById(R.id.order_step_total_livraison);
        mOrderStepTotalTtc = (TextView) view.findViewById(R.id.order_step_total_ttc);
        mGiftMessage = (TextView) view.findViewById(R.id.shipping_step_gift_message);

        /* Button */
        view.findViewById(R.id.order_step_validate).setOnClickListener(validateClickListener);

        mSpecialProductRadioGroup = (RadioGroup) view.findViewById(R.id.order_step_special_product_radio_group);
        mSpecialProductMessage = (TextView) view.findViewById(R.id.order_step_special_product_message);
        mSpecialProductContener = (LinearLayout) view.findViewById(R.id.order_step_special_product_contener);

        mTotalEcoTaxContainer = view.findViewById(R.id.order_step_total_ecotaxe_container);
        mDeliveryCostContainer = view.findViewById(R.id.order_step_total_livraison_container);
        mOrderStepTotalPrivateCopyLevyLine = view.findViewById(R.id.order_step_total_private_copy_levy_line);
        mOrdersStepTotalTaxeLine = view.findViewById(R.id.order_step_total_taxe_line);

        // Only the big-size variant has the back arrow, the inline message panel and the inline
        // contact-us button. Back saves and then leaves; contact-us saves and then opens
        // ContactusActivity.
        if (big_size) {
            view.findViewById(R.id.backOrderStep).setOnClickListener(goBackToBasketListener);
            mFooterPart = view.findViewById(R.id.footerPart);
            mMessagePart = (RelativeLayout) view.findViewById(R.id.messagePart);
            mInfoMsgBlock = (LinearLayout) view.findViewById(R.id.infoMsgBlock);
            mInfoMsg = (TextView) view.findViewById(R.id.infoMsg);
            mCheckout_messages_return = (RelativeLayout) view.findViewById(R.id.checkout_messages_return);
            mCheckout_messages_return.setOnClickListener(messageReturnClickLitener);
            mContactUs = view.findViewById(R.id.contactUsStepOrder);
            mContactUs.setOnClickListener(goContactUsListener);

        }else {
            // The compact variant uses the totals block as a back-to-basket control and opens the
            // contact pop-up without saving.
            view.findViewById(R.id.order_step_total_layout).setOnClickListener(goBackToBasketListener);
            view.findViewById(R.id.order_step_contact).setOnClickListener(contactClickListener);

            SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getActivity().getApplicationContext());

            // The contact number comes from the logged-in account for every stored country name
            // except "country_uk"; in that case the layout's own text stays.
            if (!sharedPreferencesService.getCountryName().equals("country_uk")) {
                TextView mContactNumber = (TextView) view.findViewById(R.id.order_step_contact_number);
                mContactNumber.setText(Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getContact());
            }
            // Saves and then finishes, the same as goBackToBasketListener.
            view.findViewById(R.id.order_step_back).setOnClickListener(backClickListener);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code equal to GO_BACK_TO_BASKET_RESPONSE_CODE closes the activity. Any
        // other value is passed on to the default handling.
        switch (resultCode) {
            case BasketFragment.GO_BACK_TO_BASKET_RESPONSE_CODE:
                getActivity().finish();
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // The screen is reported to analytics before the reload starts.
        new GoogleAnalyticsService(getActivity().getApplicationContext()).sendScreen(getString(R.string.google_tags_tunnel_step_order));
        super.onResume();
        // The step reloads on every resume, including on return from the shipping step or the
        // messages screen. Any field the server sends a non-null value for is overwritten with
        // that value.
        getInformationOrderStep1();
    }

    protected void getInformationOrderStep1() {

        ((AbstractActionBarActivity) getActivity()).startLoading();

        // The startLoading above is matched by stopLoading in onTaskResult or onException.
        GetInformationOrderStep1Task getInformationOrderStep1Task = new GetInformationOrderStep1Task(this, GET_INFORMATION_ORDER_STEP1_CODE, getActivity().getApplicationContext());
        getInformationOrderStep1Task.execute();
    }

    @Override
    public void onTaskResult(int requestCode, Object result) {
        // Results that arrive after the activity is gone or finishing are dropped, so the handlers
        // never run against it; the white overlay is still hidden either way.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((AbstractActionBarActivity) getActivity()).stopLoading();

            switch (requestCode) {
                case GET_INFORMATION_ORDER_STEP1_CODE:
                    treatWsGetInformationOrderStep1Response((AsyncTaskResult<WsInformationOrderStep1ResponseEntity>) result);
                    break;
                case CHANGE_INFORMATION_ORDER_STEP1_CODE:
                    treatWsChangeInformationOrderStep1Response((AsyncTaskResult<WsChangeInformationOrderStep1ResponseEntity>) result);
                default:
                    break;
            }

        }
        mWhiteBackground.setVisibility(View.GONE);
    }

    @Override
    public void onTaskProgressUpdate(int i) {

    }

    @Override
    public void onException(Throwable throwable) {
        // Both tasks report failures here, so a failed load and a failed save show the same
        // generic message and leave the form as it was.
        mWhiteBackground.setVisibility(View.GONE);
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
    }

    protected void treatWsGetInformationOrderStep1Response(AsyncTaskResult<WsInformationOrderStep1ResponseEntity> asyncTaskResult) {
        // A transport error in the result takes priority over any payload and shows the generic
        // message.
        if (asyncTaskResult.getError() != null)
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        else {
            WsInformationOrderStep1ResponseEntity wsInformationOrderStep1ResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsInformationOrderStep1ResponseEntity.getType())) {
                // The activity's common check handles errors shared by all web services first;
                // this screen shows its own message only when that check declines.
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsInformationOrderStep1ResponseEntity)) {
                    // ERR_441 gets a dialog that closes the screen on confirm, instead of the
                    // plain error message.
                    if (asyncTaskResult.getResult().getCode().equals("ERR_441")){
                        showErrorWithBackToBasket(wsInformationOrderStep1ResponseEntity.getDescription());
                    }else {
                        ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsInformationOrderStep1ResponseEntity.getDescription());
                    }
                }
            } else {
                // Stored before rendering because every display method and submitOrderStep read
                // this field.
                mInformationStepOrderEntity = wsInformationOrderStep1ResponseEntity.getResult();
                displayStepOrderinfos();
            }

        }
    }

    protected void treatWsChangeInformationOrderStep1Response(AsyncTaskResult<WsChangeInformationOrderStep1ResponseEntity> asyncTaskResult) {

        if (asyncTaskResult.getError() != null)
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        else {
            WsChangeInformationOrderStep1ResponseEntity wsChangeInformationOrderStep1ResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsChangeInformationOrderStep1ResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsChangeInformationOrderStep1ResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsChangeInformationOrderStep1ResponseEntity.getDescription());
                }
            } else {
                // Vidage du panier
                if ("INFO_562".equals(wsChangeInformationOrderStep1ResponseEntity.getCode())) {
                    // Code INFO_562 on a successful save empties the cached basket total to zero
                    // in the account's currency (for example "0,00 EUR" when the currency code is
                    // EUR) and sends the user home. The flags are not consulted on this path.
                    Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setEmptyBasket("0,00 " + Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getCodeDevise());
                    ((AbstractNavigationActivity) getActivity()).backToHome();
                } else {
                    // The basket count and total cached on the login entity are refreshed from the
                    // response before the action bar is redrawn, so the bar shows the values after
                    // saving.
                    if (wsChangeInformationOrderStep1ResponseEntity.getResult() != null) {
                        Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setNbShoppingBasketItem(wsChangeInformationOrderStep1ResponseEntity.getResult().getNbShoppingBasketItem());
                        Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setFormattedTotalPriceOrder(wsChangeInformationOrderStep1ResponseEntity.getResult().getFormattedTotalPriceOrder());
                        ((AbstractNavigationActivity) getActivity()).restoreActionBar();
                    }

                    // A successful save ends in one of three places, chosen by the flags the click
                    // handler set.
                    if (mGoback) {
                        if (mGoContactUs) {
                            Intent intent = new Intent(getActivity(), ContactusActivity.class);
                            startActivityForResult(intent, 0);
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        switchToShippingStep();
                    }
                }
            }
        }
    }


    /**
     * Rendering order matters only for the language list, which must be reset before
     * displayValidatorInfos runs. The other sections each read their own part of the loaded
     * entity.
     */
    protected void displayStepOrderinfos() {
        displayMessages();

        displayPurchaseOrderNumber();
        displayCustomerNumber();
        displayLineNote();
        displayBpo();
        displayRequisitionNumber();
        displayName();
        displaySpecialProduct();
        // Recreated before the validator section fills it, so checkboxes from an earlier render,
        // whose rows displayValidatorLanguages removes, are never read on submit.
        mEmailLanguagesCheckboxList = new ArrayList<>();
        displayValidatorInfos();
        displayPrices();
        // The gift message shows only when the gift object exists and its message is non-empty;
        // both other cases hide it.
        if (mInformationStepOrderEntity.getGiftFirstOrder() != null) {
            if (mInformationStepOrderEntity.getGiftFirstOrder().getGiftMessage().length() > 0) {
                mGiftMessage.setText(mInformationStepOrderEntity.getGiftFirstOrder().getGiftMessage());
                mGiftMessage.setVisibility(View.VISIBLE);
            } else {
                mGiftMessage.setVisibility(View.GONE);
            }
        } else {
            mGiftMessage.setVisibility(View.GONE);
        }
        // on rajouter l'asteriks

        if (mInformationStepOrderEntity.getName().isRequired() && mNameLabel.getText() != null && !mNameLabel.getText().toString().contains(REQUIRED_SYMBOL)) {
            mNameLabel.append(REQUIRED_SYMBOL);
        }

        // When an email is mandatory, the copy-to label gets the required mark.
        if (mInformationStepOrderEntity.isEmailMandatory() && mCopyToLabel.getText() != null && !mCopyToLabel.getText().toString().contains(REQUIRED_SYMBOL)) {
            mCopyToLabel.append(REQUIRED_SYMBOL);
        }
    }

    private void displayPrices() {

        // The eco-tax and delivery rows are hidden here only when their amount is exactly zero; a
        // non-zero amount leaves them as they are. The levy and tax lines follow the sign instead:
        // shown above zero, hidden at zero or below.
        if (mInformationStepOrderEntity.getTotalEcoTaxeAmount() == 0) {
            mTotalEcoTaxContainer.setVisibility(View.GONE);
        }
        if (mInformationStepOrderEntity.getDeliveryCost() == 0) {
            mDeliveryCostContainer.setVisibility(View.GONE);
        }
        if (mInformationStepOrderEntity.getTotalPrivateCopyLevy() > 0) {
            mOrderStepTotalPrivateCopyLevyLine.setVisibility(View.VISIBLE);
        } else {
            mOrderStepTotalPrivateCopyLevyLine.setVisibility(View.GONE);
        }
        if (mInformationStepOrderEntity.getTotalTVAAmount() > 0) {
            mOrdersStepTotalTaxeLine.setVisibility(View.VISIBLE);
        } else {
            mOrdersStepTotalTaxeLine.setVisibility(View.GONE);
        }
        // The texts arrive pre-formatted from the server; the numeric amounts above only decide
        // visibility.
        mOrderStepTotalEcotaxe.setText(mInformationStepOrderEntity.getFormattedTotalEcoTaxeAmount());
        mOrderStepTotalPrivateCopyLevy.setText(mInformationStepOrderEntity.getFormattedTotalPrivateCopyLevy());
        mOrderStepTotalLivraison.setText(mInformationStepOrderEntity.getFormattedDeliveryCost());
        mOrderStepTotalHt.setText(mInformationStepOrderEntity.getFormattedTotalProductListAmountHT());
        mOrderStepTotalTaxe.setText(mInformationStepOrderEntity.getFormattedTotalTVAAmount());
        mOrderStepTotalTtc.setText(mInformationStepOrderEntity.getFormattedTotalOrderAmount());
    }


    private void displayValidatorLanguages() {


        // Old rows are cleared first so a reload does not stack a second set of languages.
        mValidatorEmailLanguageRowsContainer.removeAllViews();

        // The section appears only when the server asks for languages and supplies a non-null,
        // non-empty list.
        if (mInformationStepOrderEntity.isNeedDvLanguages() && mInformationStepOrderEntity.getLanguageEmailChoose() != null && !mInformationStepOrderEntity.getLanguageEmailChoose().isEmpty()) {

            mValidatorEmailLanguageContainer.setVisibility(View.VISIBLE);

            for (EmailLanguageEntity emailLanguageEntity : mInformationStepOrderEntity.getLanguageEmailChoose()) {
                // Inflated without a parent; the rows container's addView below gives it its
                // layout.
                View emailLanguageRow = getActivity().getLayoutInflater().inflate(R.layout.row_order_step_email_language, null);

                TextView emailLanguageLabel = (TextView) emailLanguageRow.findViewById(R.id.row_order_step_language_label);
                emailLanguageLabel.setText(emailLanguageEntity.getLabel());

                CheckBox emailLanguageCheckbox = (CheckBox) emailLanguageRow.findViewById(R.id.row_order_step_language_checkbox);
                emailLanguageCheckbox.setChecked(emailLanguageEntity.isChecked());
                // The tag is the entity object itself; submitOrderStep reads it back and sends it
                // when the box is checked.
                emailLanguageCheckbox.setTag(emailLanguageEntity);
                emailLanguageCheckbox.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.custom_checkbox));

                mEmailLanguagesCheckboxList.add(emailLanguageCheckbox);

                mValidatorEmailLanguageRowsContainer.addView(emailLanguageRow);
            }


        } else {
            mValidatorEmailLanguageContainer.setVisibility(View.GONE);
        }

    }

    private void displayValidatorInfos() {

        displayValidatorLanguages();

        if (mInformationStepOrderEntity.getValidatorEmail().isVisible()) {
            mValidatorEmailContainer.setVisibility(View.VISIBLE);
            // The validation message inserts the default email into the string resource's format
            // placeholder.
            mValidationMessage.setText(String.format(getString(R.string.order_step_validation_message), mInformationStepOrderEntity.getValidatorEmail().getDefaultEmail()));
            mValidationMessage.setVisibility(View.VISIBLE);
            if (mInformationStepOrderEntity.getValidatorEmail().isRequired() && mValidatorEmailLabel.getText() != null && !mValidatorEmailLabel.getText().toString().contains(REQUIRED_SYMBOL)) {
                mValidatorEmailLabel.append(REQUIRED_SYMBOL);
            }
            if (mInformationStepOrderEntity.getValidatorEmail().getValidatorEmailType() == VALIDATOR_EMAIL_TEXT) {
                mValidatorEmailText.setVisibility(View.VISIBLE);
                mValidatorEmailList.setVisibility(View.GONE);
                mValidatorEmailText.setText(mInformationStepOrderEntity.getValidatorEmail().getDefaultEmail());

            } else if (mInformationStepOrderEntity.getValidatorEmail().getValidatorEmailType() == VALIDATOR_EMAIL_LIST) {
                mValidatorEmailText.setVisibility(View.GONE);
                mValidatorEmailList.setVisibility(View.VISIBLE);
                // The server array is copied into a mutable list before it is handed to the
                // adapter.
                List<String> validatorEmailList = new ArrayList<>(Arrays.asList(mInformationStepOrderEntity.getValidatorEmail().getListeEmail()));
                mEmailAdapter.setEmailList(validatorEmailList);
                // positionner l'email par defaut

                if (mInformationStepOrderEntity.getValidatorEmail().getDefaultEmail() != null && !"".equals(mInformationStepOrderEntity.getValidatorEmail().getDefaultEmail())) {
                    int defautlEmailPosition = mEmailAdapter.getPosition(mInformationStepOrderEntity.getValidatorEmail().getDefaultEmail());
                    mValidatorEmailList.setSelection(defautlEmailPosition);
                }

            }

        } else {
            mValidatorEmailContainer.setVisibility(View.GONE);
            mValidationMessage.setVisibility(View.GONE);
        }
    }

    private void displayName() {
        // The name field has no visibility rule; only the required mark and the prefill come from
        // the data.
        if (mInformationStepOrderEntity.getName().isRequired() && mNameLabel.getText() != null && !mNameLabel.getText().toString().contains(REQUIRED_SYMBOL)) {
            mNameLabel.append(REQUIRED_SYMBOL);
        }
        if (mInformationStepOrderEntity.getName().getName() != null) {
            mName.setText(mInformationStepOrderEntity.getName().getName());
        }
    }

    private void displayRequisitionNumber() {
        // Unlike the other fields, visibility is toggled on the input and its label rather than on
        // a container, and the prefill happens only while the field is visible.
        if (mInformationStepOrderEntity.getRequisitionNumber().isVisible()) {
            mRequisitionNumber.setVisibility(View.VISIBLE);
            mRequisitionNumberLabel.setVisibility(View.VISIBLE);
            if (mInformationStepOrderEntity.getRequisitionNumber().isRequired() && mRequisitionNumberLabel.getText() != null && !mRequisitionNumberLabel.getText().toString().contains(REQUIRED_SYMBOL)) {
                mRequisitionNumberLabel.append(REQUIRED_SYMBOL);
            }

            if (mInformationStepOrderEntity.getRequisitionNumber().getRequisitionNumber() != null) {
                mRequisitionNumber.setText(mInformationStepOrderEntity.getRequisitionNumber().getRequisitionNumber());
            }
        } else {
            mRequisitionNumber.setVisibility(View.GONE);
            mRequisitionNumberLabel.setVisibility(View.GONE);
        }
    }

    private void displayBpo() {

        if (mInformationStepOrderEntity.getBpo().isVisible()) {
            // The server array is copied into a mutable list so an entry can be appended.
            List<String> bpoList = new ArrayList<>(Arrays.asList(mInformationStepOrderEntity.getBpo().getBpolist()));
            // When the current BPO value is the empty string, that empty entry is appended so the
            // selection below can point at it; for example, choices {A, B} with current value ""
            // become {A, B, ""}.
            if ("".equals(mInformationStepOrderEntity.getBpo().getBpo())) {
                bpoList.add(mInformationStepOrderEntity.getBpo().getBpo());
            }
            mBpoAdapter.setBpoList(bpoList);
            // Selects the current BPO through the position the adapter reports for it.
            int defautlPositionBpo = mBpoAdapter.getPosition(mInformationStepOrderEntity.getBpo().getBpo());
            mBpoList.setSelection(defautlPositionBpo);
            mBpoContainer.setVisibility(View.VISIBLE);

            if (mInformationStepOrderEntity.getBpo().isRequired() && mBpoCreateTitleLabel.getText() != null && !mBpoCreateTitleLabel.getText().toString().contains(REQUIRED_SYMBOL)) {
                mBpoCreateTitleLabel.append(REQUIRED_SYMBOL);
            }
        } else {
            mBpoContainer.setVisibility(View.GONE);
        }
    }

    private void displayLineNote() {
        // The comment is prefilled whether or not its container is visible, and submitOrderStep
        // reads it either way, so a hidden comment still sends its prefilled text.
        if (mInformationStepOrderEntity.getLineNote().getLineNote() != null) {
            mComment.setText(mInformationStepOrderEntity.getLineNote().getLineNote());
        }
        if (mInformationStepOrderEntity.getLineNote().isVisible()) {
            mCommentContainer.setVisibility(View.VISIBLE);
        } else {
            mCommentContainer.setVisibility(View.GONE);
        }
    }

    private void displayCustomerNumber() {
        // Same pattern as the line note: prefill first, then visibility and the required mark only
        // when visible.
        if (mInformationStepOrderEntity.getCustomerPONumber().getCustomerPONumber() != null) {
            mCustomerPoNumber.setText(mInformationStepOrderEntity.getCustomerPONumber().getCustomerPONumber());
        }
        if (mInformationStepOrderEntity.getCustomerPONumber().isVisible()) {
            mCustomerPoNumberContainer.setVisibility(View.VISIBLE);
            if (mInformationStepOrderEntity.getCustomerPONumber().isRequired() && mCustomerPoNumberLabel.getText() != null && !mCustomerPoNumberLabel.getText().toString().contains(REQUIRED_SYMBOL)) {
                mCustomerPoNumberLabel.append(REQUIRED_SYMBOL);
            }
        } else {
            mCustomerPoNumberContainer.setVisibility(View.GONE);
        }
    }

    private void displayPurchaseOrderNumber() {
        if (mInformationStepOrderEntity.getPurchaseOrderNumber().getPurchaseOrderNumber() != null) {
            mPoNumber.setText(mInformationStepOrderEntity.getPurchaseOrderNumber().getPurchaseOrderNumber());
        }
        if (mInformationStepOrderEntity.getPurchaseOrderNumber().isVisible()) {
            mPoNumberContainer.setVisibility(View.VISIBLE);
            if (mInformationStepOrderEntity.getPurchaseOrderNumber().isRequired() && mPoNumberLabel.getText() != null && !mPoNumberLabel.getText().toString().contains(REQUIRED_SYMBOL)) {
                mPoNumberLabel.append(REQUIRED_SYMBOL);
            }
            // A field that is not editable cannot take focus and gets the read-only background;
            // its prefilled value is still submitted.
            mPoNumber.setFocusable(mInformationStepOrderEntity.getPurchaseOrderNumber().isEditable());
            if (!mInformationStepOrderEntity.getPurchaseOrderNumber().isEditable())
                mPoNumber.setBackgroundResource(R.drawable.profil_edittext_background_not_editable);
        } else {
            mPoNumberContainer.setVisibility(View.GONE);
        }
    }

    private void displayMessages() {
        // A null or empty message array hides the counter, which also keeps its click handler out
        // of reach.
        if (mInformationStepOrderEntity.getInformationMessage() != null && mInformationStepOrderEntity.getInformationMessage().length > 0) {
            mMessagesContener.setVisibility(View.VISIBLE);
            mMessageCount.setText(getString(R.string.basket_message_count, mInformationStepOrderEntity.getInformationMessage().length));
        } else {
            mMessagesContener.setVisibility(View.GONE);
        }


    }

    private void displaySpecialProduct() {
        // The special-product block shows only for non-null, non-empty text; the radio answer is
        // submitted whether or not it is shown.
        if (mInformationStepOrderEntity.getSpecialProduct() != null && !"".equals(mInformationStepOrderEntity.getSpecialProduct())) {
            mSpecialProductContener.setVisibility(View.VISIBLE);
            mSpecialProductMessage.setText(mInformationStepOrderEntity.getSpecialProduct());

        } else {
            mSpecialProductContener.setVisibility(View.GONE);
        }


    }

    /**
     * Saves, then closes the activity once the save succeeds.
     */
    View.OnClickListener goBackToBasketListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mGoback = true;
            mGoContactUs = false;
            submitOrderStep();
        }
    };

    /**
     * Saves, then opens ContactusActivity once the save succeeds.
     */
    View.OnClickListener goContactUsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mGoback = true;
            mGoContactUs = true;
            submitOrderStep();
        }
    };

    /**
     * Saves, then moves to the shipping step once the save succeeds.
     */
    View.OnClickListener validateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mGoback = false;
            mGoContactUs = false;
            submitOrderStep();
        }
    };

    protected void submitOrderStep() {
        if (mInformationStepOrderEntity == null) {
            // Nothing was loaded yet, so there is nothing to save.
            if (mGoback && !mGoContactUs) {
                // Only a plain back action leaves the screen here; validate and contact-us do
                // nothing until data has loaded.
                getActivity().finish();
            }
            return;
        }
        ChangeInformationStepOrderRequestEntity changeInformationStepOrderRequestEntity = new ChangeInformationStepOrderRequestEntity();
        // Every text field is sent as typed, including fields whose container is hidden.
        changeInformationStepOrderRequestEntity.setPurchaseOrderNumber(mPoNumber.getText().toString());
        changeInformationStepOrderRequestEntity.setCustomerPONumber(mCustomerPoNumber.getText().toString());
        changeInformationStepOrderRequestEntity.setLineNote(mComment.getText().toString());
        // The BPO spinner may have no selection, for example before its list is filled; null is
        // sent then.
        if (mBpoList.getSelectedItem() != null) {
            changeInformationStepOrderRequestEntity.setBpo(mBpoList.getSelectedItem().toString());
        } else {
            changeInformationStepOrderRequestEntity.setBpo(null);
        }

        changeInformationStepOrderRequestEntity.setRequisitionNumber(mRequisitionNumber.getText().toString());
        changeInformationStepOrderRequestEntity.setContactName(mName.getText().toString());
        // The copy-to field is sent as the user email and also, when not blank, as the first entry
        // of the email list.
        changeInformationStepOrderRequestEntity.setUserEmail(mCciEmail.getText().toString());


        // Blank entries are skipped. For example, copy-to "a@x" plus extra rows "" and "b@x" gives
        // the list [a@x, b@x]; an all-blank form gives an empty list.
        List<String> additionnalEmailList = new ArrayList<String>();
        if (!StringUtil.isBlank(mCciEmail.getText().toString())) {
            additionnalEmailList.add(mCciEmail.getText().toString());
        }
        if (mAdditionnalCciViews != null && !mAdditionnalCciViews.isEmpty()) {
            for (View view : mAdditionnalCciViews) {
                EditText additionnalCci = (EditText) view.findViewById(R.id.additionnal_cci);
                if (!StringUtil.isBlank(additionnalCci.getText().toString())) {
                    additionnalEmailList.add(additionnalCci.getText().toString());
                }
            }
        }
        // A validator email is sent only when the section is visible and its type is 1 (taken from
        // the text field) or 2 (taken from the spinner's selected item).
        if (mInformationStepOrderEntity.getValidatorEmail().isVisible()) {
            if (mInformationStepOrderEntity.getValidatorEmail().getValidatorEmailType() == VALIDATOR_EMAIL_TEXT) {
                changeInformationStepOrderRequestEntity.setValidatorEmail(mValidatorEmailText.getText().toString());
            } else if (mInformationStepOrderEntity.getValidatorEmail().getValidatorEmailType() == VALIDATOR_EMAIL_LIST) {
                changeInformationStepOrderRequestEntity.setValidatorEmail(mValidatorEmailList.getSelectedItem().toString());
            }
        }

        changeInformationStepOrderRequestEntity.setEmailList(additionnalEmailList);

        List<EmailLanguageEntity> languageList = new ArrayList<>();

        // Only checked boxes contribute, and only when the server asked for languages; otherwise
        // an empty list is sent.
        if (mInformationStepOrderEntity.isNeedDvLanguages() && mEmailLanguagesCheckboxList != null && !mEmailLanguagesCheckboxList.isEmpty()) {

            for (CheckBox checkBox : mEmailLanguagesCheckboxList) {
                if (checkBox.isChecked()) {
                    EmailLanguageEntity currentLanguage = (EmailLanguageEntity) checkBox.getTag();
                    // The tagged entity is the object from the loaded data, so marking it checked
                    // also changes that loaded entry.
                    currentLanguage.setChecked(true);
                    languageList.add(currentLanguage);
                }
            }

        }
        changeInformationStepOrderRequestEntity.setLanguageEmailChooseList(languageList);
        // True only when the yes button is checked. With nothing checked, getCheckedRadioButtonId
        // returns -1, so false is sent.
        changeInformationStepOrderRequestEntity.setSpecialProduct(mSpecialProductRadioGroup.getCheckedRadioButtonId() == R.id.order_step_special_product_yes);
        changeInformationStepOrderRequestEntity.setGoBack(mGoback);


        ((AbstractActionBarActivity) getActivity()).startLoading();

        // The response returns through onTaskResult under request code 200, where the flags decide
        // where to go next.
        ChangeInformationOrderStep1Task changeInformationOrderStep1Task = new ChangeInformationOrderStep1Task(this, CHANGE_INFORMATION_ORDER_STEP1_CODE, getActivity().getApplicationContext());
        changeInformationOrderStep1Task.execute(changeInformationStepOrderRequestEntity);
    }

    View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchToMessages();
        }
    };


    View.OnClickListener addCciClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Inflated without a parent; the container's addView gives the row its layout.
            View additionnalEmailRow = getActivity().getLayoutInflater().inflate(R.layout.row_checkout_cci_email, null);
            Button removeCciEmail = (Button) additionnalEmailRow.findViewById(R.id.remove_cci_email);
            removeCciEmail.setOnClickListener(removeCciClickListener);
            // Each row is registered in both the list and the container so that removal and submit
            // stay in step.
            mAdditionnalCciViews.add(additionnalEmailRow);
            mAdditionnalCciContainer.addView(additionnalEmailRow);
        }
    };

    View.OnClickListener removeCciClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button's parent is taken as the row; this matches the registered row only while
            // the button sits directly under the row root.
            View additionnalEmailRow = (View) v.getParent();
            mAdditionnalCciContainer.removeView(additionnalEmailRow);
            mAdditionnalCciViews.remove(additionnalEmailRow);
        }
    };

    View.OnClickListener contactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AbstractNavigationActivity) getActivity()).openContactPopUp();
        }
    };

    /**
     * Same behaviour as goBackToBasketListener, wired to the compact layout's back control.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mGoback = true;
            mGoContactUs = false;
            submitOrderStep();
        }
    };

    View.OnClickListener messageReturnClickLitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the inline message panel and restores the footer.
            hideMessages();
        }
    };

    protected void switchToMessages() {
        if (big_size) {

            // The panel text is rebuilt only when there are messages; the panel itself is shown in
            // any case.
            if (mInformationStepOrderEntity.getInformationMessage().length > 0) {
                StringBuilder messages = new StringBuilder();
                for (String message : mInformationStepOrderEntity.getInformationMessage()) {
                    // Each message is followed by two line breaks, so messages A and B become A,
                    // blank line, B, blank line.
                    messages.append(message);
                    messages.append("\n\n");
                }

                mInfoMsg.setText(messages.toString());
                mInfoMsgBlock.setVisibility(View.VISIBLE);
            }

            // The footer and the message panel share the same space, so exactly one of them is
            // visible at a time.
            mFooterPart.setVisibility(View.GONE);
            mMessagePart.setVisibility(View.VISIBLE);

        }else {
            // The compact variant passes the message array as "infoMessages" and starts for a
            // result, so onActivityResult can finish this activity when the basket response code
            // comes back.
            Intent intent = new Intent(getActivity(), MessagesActivity.class);
            intent.putExtra("infoMessages", mInformationStepOrderEntity.getInformationMessage());
            startActivityForResult(intent, 0);
        }

    }

    protected void switchToShippingStep() {
        // Started for a result for the same reason, and carries the same "infoMessages" extra.
        Intent intent = new Intent(getActivity(), StepShippingActivity.class);
        intent.putExtra("infoMessages", mInformationStepOrderEntity.getInformationMessage());
        startActivityForResult(intent, 0);
    }

    /**
     * Treats back like the back button: it saves and finishes once the save succeeds, or finishes
     * at once when nothing has loaded.
     */
    public void onBackPressed() {
        mGoback = true;
        mGoContactUs = false;
        submitOrderStep();
    }

    public void showErrorWithBackToBasket(String message) {
        // The dialog's confirm button dismisses it and then finishes the activity, returning the
        // user from this step.
        final ErrorDialog dialog = new ErrorDialog(getActivity());
        dialog.setMessage(message);
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        // Touches outside the dialog do not dismiss it, so the confirm button is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        // Not shown once the activity is finishing.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    protected void hideMessages(){
        // Reverses the big-size branch of switchToMessages; the fields used here are assigned only
        // in that variant.
        mMessagePart.setVisibility(View.GONE);
        mInfoMsgBlock.setVisibility(View.GONE);
        mFooterPart.setVisibility(View.VISIBLE);
    }
}
