/*
 * Runs the shipping step of checkout: each resume loads the step data and the deliverable dates
 * through async tasks, and fills in the prices, delivery date, contact list, phone number and
 * delivery address. Every task reports back through onTaskResult, which uses the request code to
 * pick the matching treatWs handler. The back, validate, basket, step-1 and contact-us actions
 * first set mGoback and then call submitShippingStep. That call posts the form, and the change
 * response reads mGoback to decide where to go next. The root view's tag picks one of two layouts.
 * The big_size one has an inline calendar, a contact-creation panel and a messages panel; the
 * other uses a date spinner and separate activities. mInformationStepShippingEntity and the flags
 * mStepReloadPending, mUpdateOnlyContactList and mBypassRiskyDay are the shared state that ties
 * reloads and resubmits together.
 */
package com.lorvavo.lyreco.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketFragment;
import com.lorvavo.lyreco.checkout.adapter.ContactAdapter;
import com.lorvavo.lyreco.checkout.adapter.DeliveryDateAdapter;
import com.lorvavo.lyreco.checkout.adapter.MonthAdapter;
import com.lorvavo.lyreco.checkout.adapter.TitlesAdapter;
import com.lorvavo.lyreco.checkout.entity.ChangeInformationStepShippingRequestEntity;
import com.lorvavo.lyreco.checkout.entity.ContactEntity;
import com.lorvavo.lyreco.checkout.entity.CreateContactRequestEntity;
import com.lorvavo.lyreco.checkout.entity.DateLivrableEntity;
import com.lorvavo.lyreco.checkout.entity.InformationStepShippingEntity;
import com.lorvavo.lyreco.checkout.entity.TitleEntity;
import com.lorvavo.lyreco.checkout.entity.WsChangeInformationOrderStep2ResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsCreateContactResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsDeleteContactResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsGetCalendarDeliveryResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsInformationOrderStep2ResponseEntity;
import com.lorvavo.lyreco.checkout.task.ChangeInformationOrderStep2Task;
import com.lorvavo.lyreco.checkout.task.CreateContactTask;
import com.lorvavo.lyreco.checkout.task.DeleteContactTask;
import com.lorvavo.lyreco.checkout.task.GetCalendarDeliveryTask;
import com.lorvavo.lyreco.checkout.task.GetInformationOrderStep2Task;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.YesNoDialog;
import com.lorvavo.lyreco.contactus.ContactusActivity;
import com.lorvavo.lyreco.shipto.ShipToListActivity;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements BindedController so the tasks it starts can call onTaskResult or onException. Each
 * task is given one of the request codes below, and that code routes its result to the right
 * handler.
 */
public class StepShippingFragment extends Fragment  implements BindedController{

    // Attributes ==============================================================
    protected static final int GET_INFORMATION_ORDER_STEP2_CODE = 100;
    /**
     * Request code for GetCalendarDeliveryTask, whose response feeds either the calendar adapter
     * or the date spinner adapter.
     */
    protected static final int GET_CALENDAR_DELIVERY_CODE = 200;

    /**
     * Request code for ChangeInformationOrderStep2Task, the save that submitShippingStep sends.
     */
    protected static final int CHANGE_SHIPPING_INFORMATION_CODE = 300;
    /**
     * Used only as the startActivityForResult code for the ship-to list; a RESULT_OK under this
     * code reloads the step data.
     */
    protected static final int CHANGE_SHIPPING_ADDRESS_CODE = 400;
    /**
     * Serves both as the CreateContactTask code, handled by onTaskResult, and as the request code
     * for CreateContactActivity, handled by onActivityResult.
     */
    protected static final int CREATE_CONTACT_CODE = 500;
    /**
     * Request code for DeleteContactTask; a successful delete reloads the whole step.
     */
    protected static final int DELETE_CONTACT_CODE = 600;

    /**
     * Has the value 3. onActivityResult finishes the host activity when a started activity returns
     * result code 3.
     */
    protected static final int GO_BACK_TO_STEP1 = 3;
    /**
     * mGoback value that, after a successful save, sets BasketFragment's response code as the
     * activity result and then finishes.
     */
    private static final int GO_BACK_TO_BASKET = 2;
    /**
     * mGoback value that finishes the host activity after a successful save. The back button, the
     * step-1 title and onBackPressed all set it.
     */
    private static final int GO_BACK_TO_PREVIOUS_CONTROLLER = 1;
    /**
     * Zero, the default mGoback, meaning move on to billing. It is also the request code used when
     * starting the billing and contact-us activities, so their results reach the default branch of
     * onActivityResult.
     */
    private static final int GO_FORWARD_CODE = 0;

    /**
     * mGoback value that opens the contact-us screen after the save succeeds, keeping this step
     * open underneath.
     */
    private static final int GO_CONTACT_US_CODE = 4;

    /**
     * Hidden whenever any task result arrives or onException reports a failure.
     */
    protected RelativeLayout mWhiteBackground;
    
    /**
     * Container for the info-message count. It is clickable only in the big_size layout, and
     * displayMessages toggles it.
     */
    protected View mMessagesContener;
    protected TextView mMessageCount;

    /**
     * Shows the delivery date sentence. It is also handed to MonthAdapter in the big_size layout.
     */
    protected TextView mDeliveryMessage;
    /**
     * Link that, in the small layout, swaps itself for the date spinner. displayStepData hides it
     * when the server sends its own delivery message.
     */
    protected View mDateChange;
    /**
     * Whether this spinner is visible decides, in the small layout, if submitShippingStep sends
     * the server's current date or the date the user picked.
     */
    protected Spinner mDateList;
    protected DeliveryDateAdapter mDateAdapter;
    protected Spinner mContactSpinner;
    protected ContactAdapter mContactAdapter;
    protected TextView mPhoneNumberLabel;
    protected EditText mPhoneNumber;
    protected TextView mAccountNumber;
    protected TextView mAddressName;
    protected EditText mAddressNameEditText;
    protected TextView mAddressLine3;
    protected EditText mAddressLine3EditText;
    protected TextView mAddressLine4;
    protected EditText mAddressLine4EditText;
    protected TextView mAddressStreet;
    protected EditText mAddressStreetEditText;
    protected TextView mAddressZipCode;
    protected EditText mAddressZipCodeEditText;
    protected TextView mAddressCity;
    protected EditText mAddressCityEditText;
    protected TextView mAddressChange;
    protected TextView mCreateContactLabel;
    /**
     * Shares its view id with mCreateContactLabel in the small layout, so the same view is both
     * clicked and underlined there.
     */
    protected View mCreateContactLayoutBigSize;

    protected TextView mOrderStepTotalHt;
    
    protected TextView mShippingStepTotalPrivateCopyLevy;
    protected TextView mOrderStepTotalEcotaxe;
    protected TextView mOrderStepTotalLivraison;
    protected TextView mOrderStepTotalTaxe;
    protected TextView mOrderStepTotalTtc;
    
    /**
     * These four rows are shown or hidden by displayPrices, depending on whether their amount is
     * above zero.
     */
    protected View mShippingStepTotalPrivateCopyLevyLine;
    protected View mShippingStepTotalEcotaxeLine;
    protected View mShippingStepTotalLivraisonLine;
    protected View mShippingStepTotalTaxeLine;

    protected TextView mEditAddressButton;

    /**
     * When true, the next step-2 response only replaces the contact list and selects
     * mCreatedContact, skipping the full redisplay. The handler then resets it.
     */
    protected boolean mUpdateOnlyContactList = false;
    /**
     * Set when onActivityResult has already started a reload. onActivityResult runs before
     * onResume, so the following onResume clears this flag instead of loading the step a second
     * time.
     */
    private boolean mStepReloadPending = false;
    /**
     * Sent with the next save and cleared right after. The risky-day dialog's confirm button sets
     * it to true, and onResume resets it.
     */
    protected boolean mBypassRiskyDay = false;
    /**
     * Messages from the host intent's "infoMessages" extra. They are shown in the big_size
     * messages panel and passed on to the billing step. Stays null when the intent has no extras.
     */
    protected String[] mInformationMessage;

    /**
     * Null until the first successful step-2 response. submitShippingStep only navigates while it
     * is null, and most display code dereferences it without a check.
     */
    protected InformationStepShippingEntity mInformationStepShippingEntity;
    /**
     * One of the GO_* codes, set by each navigation listener just before submitShippingStep. It is
     * read when the change response comes back.
     */
    protected int mGoback = GO_FORWARD_CODE;

    /**
     * True only when the inflated root view carries the tag "big_size". It selects which widgets
     * exist and which listeners are wired.
     */
    protected boolean big_size = false;
    protected LinearLayout mShippingLayout;
    protected LinearLayout mCalendarLayout;
    protected ImageView mCalendarCloseBtn;

    protected View mContactUs;
    protected TextView mStep1Title;

    protected RelativeLayout mMessagePart;
    protected RelativeLayout mCheckout_messages_return;
    protected View mFooterPart;
    protected LinearLayout mInfoMsgBlock;
    protected TextView mInfoMsg;

    /**
     * The formatted first deliverable date. Submit falls back to it in the big_size layout when
     * monthAdapter has not been created.
     */
    protected String mBigSizeFormatedDateChoose;

    protected GridView mCalendarGridView;
    protected LinearLayout mShipping_step_delivery_date_change_layout;
    protected LinearLayout mCreateContactLayout;
    protected TextView mBtnCloseAddContact;
    protected ImageView mImgCloseAddContact;

    /**
     * Null until a successful calendar response in the big_size layout. The month arrows and
     * submit both check for null before using it.
     */
    protected MonthAdapter monthAdapter;

    protected Spinner mTitleSpinner;
    protected TitlesAdapter mTitlesAdapter;
    protected EditText mFirstNameEditText;
    protected EditText mLastNameEditText;
    /**
     * The contact to select after the contact list reloads. onActivityResult clears it on every
     * result.
     */
    protected ContactEntity mCreatedContact;


    protected TextView mCalendarMonthTxt;
    protected ImageView mCalendarMonthLess;
    protected ImageView mCalendarMonthMore;
    /**
     * Month shown by the calendar. It starts at the first deliverable date and is moved by the
     * arrow buttons. It is a separate Calendar from the one passed to MonthAdapter as the current
     * date.
     */
    protected Calendar mSelectedMonth;

    /**
     * "MMMM yyyy" formatter in the device locale, used for the calendar header. Null until the
     * calendar loads.
     */
    protected DateFormat dateFormatter;


    protected Locale loc;

    // Service methods =========================================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Reads the extras of the hosting activity's intent, not fragment arguments. With no
        // extras, mInformationMessage stays null, and displayMessages and switchToMessages handle
        // that.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            mInformationMessage = bundle.getStringArray("infoMessages");
        }


        final View view= inflater.inflate(R.layout.fragment_step_shipping, container, false);

        // The layout resource carries its variant as a tag on the root view. Every later big_size
        // branch depends on this check.
        if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
            big_size = true;
        }

      
        
        
        mWhiteBackground = (RelativeLayout) view.findViewById(R.id.whiteBackground);
        
        mMessagesContener = view.findViewById(R.id.shipping_step_messages_contener);
        mMessageCount = (TextView) view.findViewById(R.id.shipping_step_messages_count);
       
        // Only the big_size layout has a messages panel to open, so only there does the count
        // container react to taps.
        if (big_size) {
            mMessagesContener.setOnClickListener(messageClickListener);
    	}
       
        mDeliveryMessage = (TextView) view.findViewById(R.id.shipping_step_delivery_message);
        mDateChange = view.findViewById(R.id.shipping_step_delivery_date_change);
        mDateAdapter = new DeliveryDateAdapter(getActivity());
        mDateList = (Spinner) view.findViewById(R.id.shipping_step_delivery_date_list);
        mDateList.setAdapter(mDateAdapter);
        // Picking a date rewrites mDeliveryMessage to show that date.
        mDateList.setOnItemSelectedListener(mOnDateSelectedListener);

        mContactAdapter = new ContactAdapter(getActivity());
        mContactSpinner = (Spinner) view.findViewById(R.id.shipping_step_order_contact_list);
        mContactSpinner.setAdapter(mContactAdapter);
        mPhoneNumberLabel = (TextView) view.findViewById(R.id.shipping_step_phone_number_label);

        mPhoneNumber = (EditText) view.findViewById(R.id.shipping_step_phone_number);

        mAccountNumber = (TextView) view.findViewById(R.id.shipping_step_account_number);
        mAddressName = (TextView) view.findViewById(R.id.shipping_step_shipping_address_name);
        mAddressNameEditText = (EditText) view.findViewById(R.id.shipping_step_shipping_address_name_edit_text);
        mAddressLine3 = (TextView) view.findViewById(R.id.shipping_step_shipping_address_line3);
        mAddressLine3EditText = (EditText) view.findViewById(R.id.shipping_step_shipping_address_line3_edit_text);
        mAddressLine4 = (TextView) view.findViewById(R.id.shipping_step_shipping_address_line4);
        mAddressLine4EditText = (EditText) view.findViewById(R.id.shipping_step_shipping_address_line4_edit_text);
        mAddressStreet = (TextView) view.findViewById(R.id.shipping_step_shipping_address_street);
        mAddressStreetEditText = (EditText) view.findViewById(R.id.shipping_step_shipping_address_street_edit_text);
        mAddressZipCode = (TextView) view.findViewById(R.id.shipping_step_shipping_address_zip_code);
        mAddressZipCodeEditText = (EditText) view.findViewById(R.id.shipping_step_shipping_address_zip_code_edit_text);
        mAddressCity = (TextView) view.findViewById(R.id.shipping_step_shipping_address_city);
        mAddressCityEditText = (EditText) view.findViewById(R.id.shipping_step_shipping_address_city_edit_text);

        mAddressChange = (TextView) view.findViewById(R.id.shipping_step_shipping_address_change);
        mCreateContactLayoutBigSize = view.findViewById(R.id.shipping_step_create_contact);
        // In the big_size layout the label is a separate view. In the small layout the clickable
        // create-contact view itself serves as the label, so displayStepData can underline it.
        if (big_size) {
            mCreateContactLabel = (TextView) view.findViewById(R.id.shipping_step_create_contact_label);
    	} else {
                mCreateContactLabel = (TextView) view.findViewById(R.id.shipping_step_create_contact);
	    }
        mShippingStepTotalPrivateCopyLevyLine = (View) view.findViewById(R.id.shipping_step_total_private_copy_levy_line);
        mShippingStepTotalEcotaxeLine = (View) view.findViewById(R.id.shipping_step_total_ecotaxe_line);
        mShippingStepTotalLivraisonLine = (View) view.findViewById(R.id.shipping_step_total_livraison_line);
        mShippingStepTotalTaxeLine = (View) view.findViewById(R.id.shipping_step_total_taxe_line);

        mEditAddressButton = (TextView) view.findViewById(R.id.shipping_step_edit_address_button);
  
        // Small layout: tapping the totals area saves the step and returns to the basket, and the
        // date link reveals the spinner.
        if(!big_size){
            view.findViewById(R.id.shipping_step_total_layout).setOnClickListener(goBackToBasketListener);
      	    mDateChange.setOnClickListener(changeDateClicListener);
      	    
        }else{

            // Big_size layout: the messages panel, calendar overlay, contact-creation panel and
            // header shortcuts exist only here, so their fields stay null otherwise.
            mFooterPart = (View) view.findViewById(R.id.footerPart);
            mMessagePart = (RelativeLayout) view.findViewById(R.id.messagePart);
            mInfoMsgBlock = (LinearLayout) view.findViewById(R.id.infoMsgBlock);
            mInfoMsg = (TextView) view.findViewById(R.id.infoMsg);

            mCheckout_messages_return = (RelativeLayout) view.findViewById(R.id.checkout_messages_return);
            mCheckout_messages_return.setOnClickListener(messageReturnClickLitener);

            mCalendarLayout = (LinearLayout) view.findViewById(R.id.calendarLayout);
            mShippingLayout = (LinearLayout) view.findViewById(R.id.shipping_layout);

            mShipping_step_delivery_date_change_layout = (LinearLayout) view.findViewById(R.id.shipping_step_delivery_date_change_layout);
            // In big_size the date-change tap target is this wider layout, not mDateChange.
            mShipping_step_delivery_date_change_layout.setOnClickListener(changeDateClicListener);

            mCreateContactLayout = (LinearLayout) view.findViewById(R.id.createContactLayout);
            // Init the title spinner
            mTitlesAdapter = new TitlesAdapter(getActivity());
            mTitleSpinner = (Spinner) view.findViewById(R.id.shipping_step_titles_spinner);
            // The titles list is filled later by displayStepData. switchToCreateContact sets this
            // adapter again to reset the selection.
            mTitleSpinner.setAdapter(mTitlesAdapter);

            // Text fields of the new contact
            mFirstNameEditText = (EditText) view.findViewById(R.id.shipping_step_create_contact_firstname);

            mLastNameEditText = (EditText) view.findViewById(R.id.shipping_step_create_contact_lastname);

            // Handle the validate button
            view.findViewById(R.id.create_contact_validate).setOnClickListener(validateContactClickListener);

            mImgCloseAddContact = (ImageView) view.findViewById(R.id.add_contact_x_close);
            mBtnCloseAddContact = (TextView) view.findViewById(R.id.create_contact_cancel);
            mImgCloseAddContact.setOnClickListener(closeContactClickListener);
            mBtnCloseAddContact.setOnClickListener(closeContactClickListener);

            // The calendar grid gets its adapter only when the calendar response arrives.
            mCalendarGridView = (GridView) view.findViewById(R.id.calendarGridView);

            mCalendarMonthTxt = (TextView) view.findViewById(R.id.calendar_month);
            mCalendarMonthMore = (ImageView) view.findViewById(R.id.calendar_month_more);
            mCalendarMonthLess = (ImageView) view.findViewById(R.id.calendar_month_less);

            // Both arrows share one listener, which tells them apart by view id.
            mCalendarMonthMore.setOnClickListener(calendarClickListener);
            mCalendarMonthLess.setOnClickListener(calendarClickListener);

            mCalendarCloseBtn = (ImageView) view.findViewById(R.id.close_cal_btn);
            mCalendarCloseBtn.setOnClickListener(closeCalendarClickListener);

            mContactUs = (View) view.findViewById(R.id.contactUsStepShipping);
            mContactUs.setOnClickListener(goContactUsListener);
            mStep1Title = (TextView) view.findViewById(R.id.header_orderstep1_title);
            // Tapping the step-1 header title saves the step as a back navigation.
            mStep1Title.setOnClickListener(goStep1Listener);

      	}

       
        mOrderStepTotalHt = (TextView) view.findViewById(R.id.shipping_step_total_ht);

        mOrderStepTotalEcotaxe = (TextView) view.findViewById(R.id.shipping_step_total_ecotaxe);

        mOrderStepTotalTaxe = (TextView) view.findViewById(R.id.shipping_step_total_taxe);
        mShippingStepTotalPrivateCopyLevy = (TextView) view.findViewById(R.id.shipping_step_total_private_copy_levy);
        mOrderStepTotalLivraison = (TextView) view.findViewById(R.id.shipping_step_total_livraison);
        
        mOrderStepTotalTtc = (TextView) view.findViewById(R.id.shipping_step_total_ttc);       



        // Add listeners
        mEditAddressButton.setOnClickListener(mEditAddressButtonOnClickListener);

        // Bound in both layouts. In the small one this is the same view as mCreateContactLabel.
        mCreateContactLayoutBigSize.setOnClickListener(createContactClickListener);
        mAddressChange.setOnClickListener(changeAddressClickListener);
    
        // Back and validate exist in both layouts. Both save the step first and differ only in the
        // mGoback value they set.
        view.findViewById(R.id.shipping_step_back).setOnClickListener(backClickListener);
        view.findViewById(R.id.shipping_step_validate).setOnClickListener(validateClickListener);

        // The contact link and contact number exist only in the small layout. The number is filled
        // from the login entity for every country except the one stored as "country_uk".
        if(!big_size){
            view.findViewById(R.id.shipping_step_contact).setOnClickListener(contactClickListener);
            SharedPreferencesService preferencesService = new SharedPreferencesService(getActivity().getApplicationContext());
            if(!preferencesService.getCountryName().equals("country_uk")){
                TextView numberTextView = (TextView) view.findViewById(R.id.shipping_step_contact_number);
                numberTextView.setText(Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity()
                        .getContact());
            }
      	}

        // Delete contact control
        view.findViewById(R.id.shipping_step_delete_contact_btn).setOnClickListener(
                deleteContactButtonClickListener);

        if(!big_size){
      	
        	// Keeps the keyboard closed when the small layout opens, even though it holds edit
        	// texts.
        	getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      	}
        
        return view;
    }

    /**
     * Runs on first display and whenever the user returns, so the step data and calendar are
     * refetched each time. The step reload is skipped once when onActivityResult has already
     * started one.
     */
    @Override
    public void onResume(){
        GoogleAnalyticsService googleAnalyticsService = new GoogleAnalyticsService(getActivity().getApplicationContext());
        googleAnalyticsService.sendScreen(getString(R.string.google_tags_tunnel_step_shipping));
        // A bypass approved before leaving the screen does not carry over to a later save.
        mBypassRiskyDay = false;
        if (mStepReloadPending) {
            mStepReloadPending = false;
        } else {
            getInformationOrderStep2();
        }

        // The calendar is refetched on every resume, including after a reload started by
        // onActivityResult.
        getCalendarDelivery();

        super.onResume();
    }

    /**
     * Shows the activity's loading state; the response comes back through onTaskResult under
     * GET_INFORMATION_ORDER_STEP2_CODE.
     */
    protected void getInformationOrderStep2() {

        ((AbstractActionBarActivity)getActivity()).startLoading();
        GetInformationOrderStep2Task task = new GetInformationOrderStep2Task(this, GET_INFORMATION_ORDER_STEP2_CODE,
                getActivity().getApplicationContext());
        task.execute();
    }

    /**
     * Starts no loading indicator itself, although onTaskResult still calls stopLoading when its
     * result arrives.
     */
    protected void getCalendarDelivery() {
        GetCalendarDeliveryTask task = new GetCalendarDeliveryTask(this, GET_CALENDAR_DELIVERY_CODE,
                getActivity().getApplicationContext());
        task.execute();
    }

    // BindedController implementation =========================================
    @Override
    public void onTaskResult(int code, Object result) {
      // Results that arrive after the activity is gone or finishing are dropped. The white
      // background below is still hidden, because that call sits outside this check.
      if (getActivity() != null && !getActivity().isFinishing()) {
        ((AbstractActionBarActivity)getActivity()).stopLoading();
        // The casts are unchecked: each code must belong to the task type that was started with
        // it, or the matching handler gets the wrong result type.
        switch (code) {
        case GET_CALENDAR_DELIVERY_CODE:
            treatWsGetCalendarDeliveryResponse((AsyncTaskResult<WsGetCalendarDeliveryResponseEntity>) result);
            break;

        case GET_INFORMATION_ORDER_STEP2_CODE:
            treatWsGetInformationOrderStep2Response((AsyncTaskResult<WsInformationOrderStep2ResponseEntity>) result);
            break;

        case CHANGE_SHIPPING_INFORMATION_CODE:
            treatWsChangeInformationOrderStep2((AsyncTaskResult<WsChangeInformationOrderStep2ResponseEntity>) result);
            break;

        case CREATE_CONTACT_CODE:
            treatWsCreateContactResponse((AsyncTaskResult<WsCreateContactResponseEntity>) result);
            break;
        case DELETE_CONTACT_CODE:
            treatWsDeleteContactResponse((AsyncTaskResult<WsDeleteContactResponseEntity>) result);
            break;
        default:
            break;
        }
       }
        
      // Runs for every result, including the calendar result, which starts no loading.
      mWhiteBackground.setVisibility(View.GONE);
    }

    @Override
    public void onTaskProgressUpdate(int code) {

    }

    /**
     * Any exception reported by a task gets the same generic web-service error, whatever the
     * request was.
     */
    @Override
    public void onException(Throwable exception) {
        mWhiteBackground.setVisibility(View.GONE);
        ((AbstractActionBarActivity)getActivity()).stopLoading();
        ((AbstractActionBarActivity)getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
    }

    /**
     * Three outcomes. A transport error gets the generic message. A response typed "ERROR" first
     * goes to the activity's checkCommonWsError, and its description is shown only if that returns
     * false. Any other response replaces mInformationStepShippingEntity.
     */
    protected void treatWsGetInformationOrderStep2Response(AsyncTaskResult<WsInformationOrderStep2ResponseEntity> result) {

        if (result.getError() != null) {
            ((AbstractActionBarActivity)getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsInformationOrderStep2ResponseEntity wsInformationOrderStep2ResponseEntity = result.getResult();
            if ("ERROR".equals(wsInformationOrderStep2ResponseEntity.getType())) {
                if (!((AbstractNavigationActivity)getActivity()).checkCommonWsError(wsInformationOrderStep2ResponseEntity)) {
                    ((AbstractActionBarActivity)getActivity()).showErrorMessage(wsInformationOrderStep2ResponseEntity
                            .getDescription());
                }
            } else {
                mInformationStepShippingEntity = wsInformationOrderStep2ResponseEntity.getResult();
                if (mUpdateOnlyContactList) {
                    mContactAdapter.setContactList(mInformationStepShippingEntity.getContacts());
                    // indexOf relies on ContactEntity's equals and returns -1 when the created
                    // contact is not in the new list.
                    mContactSpinner.setSelection(mInformationStepShippingEntity.getContacts().indexOf(mCreatedContact));
                    mUpdateOnlyContactList = false;
                } else {
                    displayStepData();
                }
            }
        }
    }

    /**
     * Handles delete results with the same error handling as the other handlers. A successful
     * delete reloads the whole step, so the spinner drops the removed contact.
     */
    protected void treatWsDeleteContactResponse(AsyncTaskResult<WsDeleteContactResponseEntity> result) {
        if (result.getError() != null) {
            ((AbstractActionBarActivity)getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsDeleteContactResponseEntity wsDeleteContactResponseEntity = result.getResult();
            if ("ERROR".equals(wsDeleteContactResponseEntity.getType())) {
                if (!((AbstractNavigationActivity)getActivity()).checkCommonWsError(wsDeleteContactResponseEntity)) {
                    ((AbstractActionBarActivity)getActivity()).showErrorMessage(wsDeleteContactResponseEntity.getDescription());
                }
            } else {
                getInformationOrderStep2();
            }
        }
    }

    /**
     * Big_size: builds the month calendar starting at the first deliverable date and makes that
     * date the default choice. Small layout: only hands the dates to the spinner adapter.
     */
    protected void treatWsGetCalendarDeliveryResponse(AsyncTaskResult<WsGetCalendarDeliveryResponseEntity> result) {
        if (result.getError() != null) {
            ((AbstractActionBarActivity)getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsGetCalendarDeliveryResponseEntity wsGetCalendarDeliveryResponseEntity = result.getResult();
            if ("ERROR".equals(wsGetCalendarDeliveryResponseEntity.getType())) {
                if (!((AbstractNavigationActivity)getActivity()).checkCommonWsError(wsGetCalendarDeliveryResponseEntity)) {
                    ((AbstractActionBarActivity)getActivity()).showErrorMessage(wsGetCalendarDeliveryResponseEntity
                            .getDescription());
                }
            } else {
                if(big_size){

                    loc = getResources().getConfiguration().locale;
                    // Reads element 0, so this branch needs the response to hold at least one
                    // deliverable date.
                    mBigSizeFormatedDateChoose = wsGetCalendarDeliveryResponseEntity.getResult().getDatesLivrable()[0]
                            .getFormattedDate();

                    Calendar current= Calendar.getInstance();
                    current.setTimeInMillis(wsGetCalendarDeliveryResponseEntity.getResult().getDatesLivrable()[0]
                    .getTimestamp());

                    // A second Calendar instance, so the arrow buttons can move the shown month
                    // without touching the current date given to the adapter.
                    mSelectedMonth= Calendar.getInstance();
                    mSelectedMonth.setTimeInMillis(wsGetCalendarDeliveryResponseEntity.getResult().getDatesLivrable()[0]
                            .getTimestamp());


                    // DateFormatSymbols gives the short weekday names in the configuration locale
                    // for the grid header.
                    monthAdapter= new MonthAdapter(getActivity().getApplicationContext(),
                            current,
                            mSelectedMonth.get(Calendar.MONTH),
                            mSelectedMonth.get(Calendar.YEAR),
                            DateFormatSymbols.getInstance(loc).getShortWeekdays(),
                            mDeliveryMessage,
                            mBigSizeFormatedDateChoose,
                            mCalendarLayout,
                            mShippingLayout);

                    monthAdapter.setmDateListe(wsGetCalendarDeliveryResponseEntity.getResult().getDatesLivrable());
                    mCalendarGridView.setAdapter(monthAdapter);

                    dateFormatter = new SimpleDateFormat("MMMM yyyy",loc);
                    mCalendarMonthTxt.setText(dateFormatter.format(mSelectedMonth.getTime()));



                }else{
                    mDateAdapter.setmDateListe(wsGetCalendarDeliveryResponseEntity.getResult().getDatesLivrable());
                }
            }
        }
    }

    /**
     * A successful save coded "INFO_100" opens the risky-day dialog instead of navigating. Any
     * other success follows mGoback: 0 goes to billing, 1 finishes, 2 finishes with the basket
     * result, and 4 opens contact us.
     */
    protected void treatWsChangeInformationOrderStep2(
            AsyncTaskResult<WsChangeInformationOrderStep2ResponseEntity> result) {

        if (result.getError() != null) {
            ((AbstractActionBarActivity)getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsChangeInformationOrderStep2ResponseEntity wsChangeInformationOrderStep2ResponseEntity = result.getResult();
            if ("ERROR".equals(wsChangeInformationOrderStep2ResponseEntity.getType())) {
                if (!((AbstractNavigationActivity)getActivity())
                        .checkCommonWsError(wsChangeInformationOrderStep2ResponseEntity)) {
                    ((AbstractActionBarActivity)getActivity()).showErrorMessage(wsChangeInformationOrderStep2ResponseEntity
                            .getDescription());
                }
            } else {
                if ("INFO_100".equals(wsChangeInformationOrderStep2ResponseEntity.getCode())) {
                    showRiskyDayMessage(wsChangeInformationOrderStep2ResponseEntity.getDescription());
                } else {


                    switch(mGoback) {
                        case GO_FORWARD_CODE:
                            switchToBillingStep();
                            break;
                        case GO_BACK_TO_PREVIOUS_CONTROLLER:
                            getActivity().finish();
                            break;
                        case GO_BACK_TO_BASKET:
                            // Lets the activity that started this one see the basket code. The
                            // default branch of onActivityResult forwards the same code and
                            // finishes, so a basket return set by a later step also passes back
                            // through here.
                            getActivity().setResult(BasketFragment.GO_BACK_TO_BASKET_RESPONSE_CODE);
                            getActivity().finish();
                            break;
                        case GO_CONTACT_US_CODE:
                            ((AbstractActionBarActivity)getActivity()).stopLoading();
                            // Open the contact us activity
                            Intent intent = new Intent(getActivity(), ContactusActivity.class);
                            // Started under GO_FORWARD_CODE, so its result lands in the default
                            // branch of onActivityResult.
                            startActivityForResult(intent,GO_FORWARD_CODE);

                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must pick a button.
     * Modify closes it and leaves the form as it is. Confirm resubmits the same save with
     * mBypassRiskyDay set, keeping the current mGoback.
     */
    protected void showRiskyDayMessage(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_risky_day, null);
        // Set cancelable to false so that the dialog needs the use of the buttons
        builder.setView(dialogView).setCancelable(false);

        final AlertDialog dialog = builder.create();

        // Set the content
        TextView riskyDayMessage = (TextView) dialogView.findViewById(R.id.dialog_risky_day_message);
        riskyDayMessage.setText(message);

        // Add click lisenters
        dialogView.findViewById(R.id.dialog_risky_day_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.dialog_risky_day_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit the main controller
                mBypassRiskyDay = true;
                dialog.dismiss();
                submitShippingStep();
            }
        });

        dialog.show();
    }

    /**
     * Runs before onResume when a started activity returns. Successful address or contact changes
     * start a reload here and set mStepReloadPending, so onResume does not start a second one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every result, so a stale contact from an earlier creation is never selected.
        mCreatedContact = null;
        switch (requestCode) {
            case CHANGE_SHIPPING_ADDRESS_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    mStepReloadPending = true;
                    getInformationOrderStep2();
                }
                break;
            case CREATE_CONTACT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // CreateContactActivity returns the new contact as the serializable
                    // "createdContact" extra. The reload then only refreshes the list and selects
                    // it.
                    mCreatedContact = (ContactEntity)data.getSerializableExtra("createdContact");
                    mUpdateOnlyContactList = true;
                    mStepReloadPending = true;
                    getInformationOrderStep2();
                }
                break;
            default:
                // Billing and contact-us results arrive here. The basket code is passed upward and
                // this activity finishes; result code 3 just finishes.
                if (resultCode == BasketFragment.GO_BACK_TO_BASKET_RESPONSE_CODE) {
                    getActivity().setResult(BasketFragment.GO_BACK_TO_BASKET_RESPONSE_CODE);
                    getActivity().finish();
                } else {
                    if (resultCode == 3) {
                        getActivity().finish();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each optional row is hidden unless its amount is above zero; for example, a delivery cost of
     * 0 hides the delivery row. All formatted texts are set anyway. The HT and TTC totals have no
     * row toggle.
     */
    private void displayPrices(){
        if (mInformationStepShippingEntity.getTotalPrivateCopyLevy() > 0) {
            mShippingStepTotalPrivateCopyLevyLine.setVisibility(View.VISIBLE);
        }else{
            mShippingStepTotalPrivateCopyLevyLine.setVisibility(View.GONE);
        }
        if (mInformationStepShippingEntity.getTotalEcoTaxeAmount() > 0) {
            mShippingStepTotalEcotaxeLine.setVisibility(View.VISIBLE);
        }else{
            mShippingStepTotalEcotaxeLine.setVisibility(View.GONE);
        }
        if (mInformationStepShippingEntity.getDeliveryCost() > 0) {
            mShippingStepTotalLivraisonLine.setVisibility(View.VISIBLE);
        }else{
            mShippingStepTotalLivraisonLine.setVisibility(View.GONE);
        }
        if (mInformationStepShippingEntity.getTotalTVAAmount() > 0) {
            mShippingStepTotalTaxeLine.setVisibility(View.VISIBLE);
        }else{
            mShippingStepTotalTaxeLine.setVisibility(View.GONE);
        }

        mOrderStepTotalEcotaxe.setText(mInformationStepShippingEntity.getFormattedTotalEcoTaxeAmount());

        mShippingStepTotalPrivateCopyLevy.setText(mInformationStepShippingEntity.getFormattedTotalPrivateCopyLevy());
        mOrderStepTotalHt.setText(mInformationStepShippingEntity.getFormattedTotalProductListAmountHT());
        mOrderStepTotalLivraison.setText(mInformationStepShippingEntity.getFormattedDeliveryCost());
        mOrderStepTotalTaxe.setText(mInformationStepShippingEntity.getFormattedTotalTVAAmount());
        mOrderStepTotalTtc.setText(mInformationStepShippingEntity.getFormattedTotalOrderAmount());
    }

    /**
     * Fills every widget from mInformationStepShippingEntity and does nothing while it is null. It
     * runs after each full step-2 load, so all visibilities are recomputed from the latest server
     * data.
     */
    protected void displayStepData() {

        if (mInformationStepShippingEntity != null) {

        if(big_size){
            displayMessages();
        }

        displayPrices();


        // Without a server delivery message, the text is the date label, a space and the delivery
        // date info, and the change link is shown. With a message, that message replaces the text
        // and the link is hidden.
        if (mInformationStepShippingEntity.getDeliveryDate().getDeliveryMessage() == null) {
            mDeliveryMessage.setText(getActivity().getString(R.string.shipping_step_delivery_date_message)
                    + " " + mInformationStepShippingEntity.getDeliveryDate().getDeliveryDateInformation());
            mDateChange.setVisibility(View.VISIBLE);
        } else {
            mDeliveryMessage.setText(mInformationStepShippingEntity.getDeliveryDate().getDeliveryMessage());
            mDateChange.setVisibility(View.GONE);
        }



        mContactAdapter.setContactList(mInformationStepShippingEntity.getContacts());

        // A required phone number gets a trailing asterisk on its label; a label text "Phone"
        // would become "Phone*".
        mPhoneNumber.setText(mInformationStepShippingEntity.getTelephoneNumber().getTelephoneNumber());
        if(mInformationStepShippingEntity.getTelephoneNumber().isRequired()){
            mPhoneNumberLabel.setText(getActivity().getString(R.string.shipping_step_phone_number)+"*");
        } else {
            mPhoneNumberLabel.setText(getActivity().getString(R.string.shipping_step_phone_number));
        }

        // The account number is appended to the label string with no separator added.
        mAccountNumber.setText(getActivity().getString(R.string.shipping_step_account_number)
                + mInformationStepShippingEntity.getDeliveryAddress().getAccountNumber());

        // Editable fields show an EditText and hide the label; read-only fields do the reverse.
        // submitShippingStep reads the same editable flags to choose where each value comes from.
        if (mInformationStepShippingEntity.getDeliveryAddress().isName1Editable()) {
            mAddressName.setVisibility(View.GONE);
            mAddressNameEditText.setVisibility(View.VISIBLE);
            mAddressNameEditText.setText(mInformationStepShippingEntity.getDeliveryAddress().getName1());
        } else {
            mAddressName.setVisibility(View.VISIBLE);
            mAddressNameEditText.setVisibility(View.GONE);
            mAddressName.setText(mInformationStepShippingEntity.getDeliveryAddress().getName1());
        }


        // The label is hidden only for an exact empty string, so a null name3 still shows the
        // label.
        if("".equals(mInformationStepShippingEntity.getDeliveryAddress().getName3())){
            mAddressLine3.setVisibility(View.GONE);
        }else{
            mAddressLine3.setVisibility(View.VISIBLE);
        }

        // The edit text always starts hidden and filled with the server value. The edit-address
        // button toggles it for editing.
        mAddressLine3EditText.setVisibility(View.GONE);
        mAddressLine3EditText.setText(mInformationStepShippingEntity.getDeliveryAddress().getName3());
        mAddressLine3.setText(mInformationStepShippingEntity.getDeliveryAddress().getName3());



        if("".equals(mInformationStepShippingEntity.getDeliveryAddress().getName4())){
            mAddressLine4.setVisibility(View.GONE);
        }else{
            mAddressLine4.setVisibility(View.VISIBLE);
        }
        mAddressLine4EditText.setVisibility(View.GONE);
        mAddressLine4EditText.setText(mInformationStepShippingEntity.getDeliveryAddress().getName4());
        mAddressLine4.setText(mInformationStepShippingEntity.getDeliveryAddress().getName4());

        // The edit-address button appears when at least one of name3 and name4 is editable.
        if(!mInformationStepShippingEntity.getDeliveryAddress().isName3Editable() && 
        		!mInformationStepShippingEntity.getDeliveryAddress().isName4Editable()){
            mEditAddressButton.setVisibility(View.GONE);
        } else {
            mEditAddressButton.setVisibility(View.VISIBLE);
        }

        // Street, zip code and town are each hidden completely when null or empty. When editable,
        // the hint gets an asterisk to mark the field as required.
        if (mInformationStepShippingEntity.getDeliveryAddress().getStreet()!= null &&
                !"".equals(mInformationStepShippingEntity.getDeliveryAddress().getStreet())) {
            if (mInformationStepShippingEntity.getDeliveryAddress().isStreetEditable()) {
                mAddressStreet.setVisibility(View.GONE);
                mAddressStreetEditText.setVisibility(View.VISIBLE);
                mAddressStreetEditText.setText(mInformationStepShippingEntity.getDeliveryAddress().getStreet());
                mAddressStreetEditText.setHint(getString(R.string.shipping_step_shipping_address_street_hint) + "*");
            } else {
                mAddressStreet.setVisibility(View.VISIBLE);
                mAddressStreetEditText.setVisibility(View.GONE);
                mAddressStreet.setText(mInformationStepShippingEntity.getDeliveryAddress().getStreet());
            }
        } else {
            mAddressStreet.setVisibility(View.GONE);
            mAddressStreetEditText.setVisibility(View.GONE);
        }
        if (mInformationStepShippingEntity.getDeliveryAddress().getZipCode() != null &&
                !"".equals(mInformationStepShippingEntity.getDeliveryAddress().getZipCode())) {
            if (mInformationStepShippingEntity.getDeliveryAddress().isZipCodeEditable()) {
                mAddressZipCode.setVisibility(View.GONE);
                mAddressZipCodeEditText.setVisibility(View.VISIBLE);
                mAddressZipCodeEditText.setText(mInformationStepShippingEntity.getDeliveryAddress().getZipCode());
                mAddressZipCodeEditText.setHint(getString(R.string.shipping_step_shipping_address_zip_code_hint) + "*");
            } else {
                mAddressZipCode.setVisibility(View.VISIBLE);
                mAddressZipCodeEditText.setVisibility(View.GONE);
                mAddressZipCode.setText(mInformationStepShippingEntity.getDeliveryAddress().getZipCode());
            }
        } else {
            mAddressZipCode.setVisibility(View.GONE);
            mAddressZipCodeEditText.setVisibility(View.GONE);
        }
        if (mInformationStepShippingEntity.getDeliveryAddress().getTown() != null &&
                !"".equals(mInformationStepShippingEntity.getDeliveryAddress().getTown())) {
            if (mInformationStepShippingEntity.getDeliveryAddress().isTownEditable()) {
                mAddressCity.setVisibility(View.GONE);
                mAddressCityEditText.setVisibility(View.VISIBLE);
                mAddressCityEditText.setText(mInformationStepShippingEntity.getDeliveryAddress().getTown());
                mAddressCityEditText.setHint(getString(R.string.shipping_step_shipping_address_city_hint) + "*");
            } else {
                mAddressCity.setVisibility(View.VISIBLE);
                mAddressCityEditText.setVisibility(View.GONE);
                mAddressCity.setText(mInformationStepShippingEntity.getDeliveryAddress().getTown());
            }
        } else {
            mAddressCity.setVisibility(View.GONE);
            mAddressCityEditText.setVisibility(View.GONE);
        }

        // Only the small layout underlines the address-change and create-contact labels. The
        // edit-address label is underlined in both layouts.
        if(!big_size){
            // Underline labels
            SpannableString content = new SpannableString(mAddressChange.getText());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            mAddressChange.setText(content);

            SpannableString content1 = new SpannableString(mCreateContactLabel.getText());
            content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
            mCreateContactLabel.setText(content1);
      	}
        // Only the big_size layout has the inline title spinner. The small layout sends the titles
        // to CreateContactActivity instead.
        if(big_size){
            // Set title spinner
            mTitlesAdapter.setTitlesList(mInformationStepShippingEntity.getTitles());
      	}
        SpannableString contentEditAdress = new SpannableString(mEditAddressButton.getText());
        contentEditAdress.setSpan(new UnderlineSpan(), 0, contentEditAdress.length(), 0);
        mEditAddressButton.setText(contentEditAdress);


      }
  
    }

    /**
     * Builds the save request from the form and sends it as ChangeInformationOrderStep2Task. For
     * each address field, editable fields send the typed text and read-only fields echo back the
     * server value. The change response then navigates according to mGoback.
     */
    protected void submitShippingStep() {
        // With no step data, basket and back navigation still finish at once, with no save.
        // Forward and contact-us do nothing.
        if (mInformationStepShippingEntity == null) {
            // Nothing was loaded yet, so there is nothing to save; going back still works.
            if (mGoback == GO_BACK_TO_BASKET) {
                getActivity().setResult(BasketFragment.GO_BACK_TO_BASKET_RESPONSE_CODE);
            }
            if (mGoback == GO_BACK_TO_PREVIOUS_CONTROLLER || mGoback == GO_BACK_TO_BASKET) {
                getActivity().finish();
            }
            return;
        }
        ((AbstractActionBarActivity)getActivity()).startLoading();
        ChangeInformationStepShippingRequestEntity changeInformationStepShippingRequestEntity = new ChangeInformationStepShippingRequestEntity();
        // The bypass applies to this one request only, so it is cleared as soon as it has been
        // copied.
        changeInformationStepShippingRequestEntity.setBypassRiskyDay(mBypassRiskyDay);
        mBypassRiskyDay = false;
        // Small layout with the spinner still hidden: the server's current delivery date info is
        // sent unchanged. Once the change link has revealed the spinner, its selected date is sent
        // instead.
        if (mDateList.getVisibility() != View.VISIBLE && !big_size) {
            changeInformationStepShippingRequestEntity.setDeliveryDate(mInformationStepShippingEntity.getDeliveryDate()
                    .getDeliveryDateInformation());
        } else {
            // Big_size sends the date chosen in the calendar. Before the calendar exists, it sends
            // the first deliverable date.
            if(big_size){
                // The date picked in the calendar, the first deliverable date until one is picked.
                changeInformationStepShippingRequestEntity.setDeliveryDate(monthAdapter != null
                        ? monthAdapter.getmFormattedDateChoose() : mBigSizeFormatedDateChoose);
            }else{
                changeInformationStepShippingRequestEntity
                        .setDeliveryDate(((DateLivrableEntity) mDateList.getSelectedItem())
                                .getFormattedDate());
          	}
      	}
        // With no contact selected, an empty id is sent.
        if(mContactSpinner.getSelectedItem()!=null){
            changeInformationStepShippingRequestEntity
                    .setIdContactPerson(((ContactEntity) mContactSpinner.getSelectedItem()).getIdContactPerson());
         } else changeInformationStepShippingRequestEntity.setIdContactPerson("");
        changeInformationStepShippingRequestEntity.setTelephoneNumber(mPhoneNumber.getText().toString());
        if (mInformationStepShippingEntity.getDeliveryAddress().isName1Editable()) {
            changeInformationStepShippingRequestEntity.setName1(mAddressNameEditText.getText().toString());
        } else {
            changeInformationStepShippingRequestEntity.setName1(mInformationStepShippingEntity.getDeliveryAddress()
                    .getName1());
        }
        if (mInformationStepShippingEntity.getDeliveryAddress().isName3Editable()) {
            changeInformationStepShippingRequestEntity.setName3(mAddressLine3EditText.getText().toString());
        } else {
            changeInformationStepShippingRequestEntity.setName3(mInformationStepShippingEntity.getDeliveryAddress()
                    .getName3());
        }
        if (mInformationStepShippingEntity.getDeliveryAddress().isName4Editable()) {
            changeInformationStepShippingRequestEntity.setName4(mAddressLine4EditText.getText().toString());
        } else {
            changeInformationStepShippingRequestEntity.setName4(mInformationStepShippingEntity.getDeliveryAddress()
                    .getName4());
        }
        if (mInformationStepShippingEntity.getDeliveryAddress().isStreetEditable()) {
            changeInformationStepShippingRequestEntity.setStreet(mAddressStreetEditText.getText().toString());
        } else {
            changeInformationStepShippingRequestEntity.setStreet(mInformationStepShippingEntity.getDeliveryAddress()
                    .getStreet());
        }
        if (mInformationStepShippingEntity.getDeliveryAddress().isZipCodeEditable()) {
            changeInformationStepShippingRequestEntity.setZipCode(mAddressZipCodeEditText.getText().toString());
        } else {
            changeInformationStepShippingRequestEntity.setZipCode(mInformationStepShippingEntity.getDeliveryAddress()
                    .getZipCode());
        }
        if (mInformationStepShippingEntity.getDeliveryAddress().isTownEditable()) {
            changeInformationStepShippingRequestEntity.setTown(mAddressCityEditText.getText().toString());
        } else {
            changeInformationStepShippingRequestEntity.setTown(mInformationStepShippingEntity.getDeliveryAddress()
                    .getTown());
        }

        // Hides the edit-address button again when neither name line is editable.
        if(!mInformationStepShippingEntity.getDeliveryAddress().isName3Editable() && 
        		!mInformationStepShippingEntity.getDeliveryAddress().isName4Editable()){
            mEditAddressButton.setVisibility(View.GONE);
        }

        // Every nonzero mGoback counts as going back: back (1), basket (2) and contact us (4) send
        // true, and validate (0) sends false.
        changeInformationStepShippingRequestEntity.setGoBack(mGoback != 0);
        // The response arrives in treatWsChangeInformationOrderStep2 through
        // CHANGE_SHIPPING_INFORMATION_CODE.
        ChangeInformationOrderStep2Task task = new ChangeInformationOrderStep2Task(this, CHANGE_SHIPPING_INFORMATION_CODE,
                getActivity().getApplicationContext());
        task.execute(changeInformationStepShippingRequestEntity);
    }

    /**
     * OnClick listener to the change address * 更改送货信息.
     */
    protected void switchToShipTo() {
        // The "origine" extra of 2 is read by ShipToListActivity. A RESULT_OK return under
        // CHANGE_SHIPPING_ADDRESS_CODE reloads the step.
        Intent intent = new Intent(getActivity(), ShipToListActivity.class);
        intent.putExtra("origine", 2);
        startActivityForResult(intent, CHANGE_SHIPPING_ADDRESS_CODE);
    }

    /**
     * OnClick listener to the create contact button 创建联系人.
     */
    protected void switchToCreateContact() {
        // Big_size opens the inline panel over a disabled shipping form. The names are cleared,
        // and setting the titles adapter again resets the title selection. The small-layout branch
        // reads the titles from the loaded step data, so it needs mInformationStepShippingEntity
        // to be set.
        if(big_size){
            enableDisableView(mShippingLayout, false);
            mFirstNameEditText.setText("");
            mLastNameEditText.setText("");
            mTitleSpinner.setAdapter(mTitlesAdapter);
            mCreateContactLayout.setVisibility(View.VISIBLE);
        }else{
            Intent intent = new Intent(getActivity(), CreateContactActivity.class);
            intent.putParcelableArrayListExtra("listTitleEntity", mInformationStepShippingEntity.getTitles());
            startActivityForResult(intent, CREATE_CONTACT_CODE);
      	}
    }

    /**
     * Switch to the shipping billing step.
     */
    protected void switchToBillingStep() {
        // Passes the info messages on to billing. The request code of 0 sends billing's result to
        // the default branch of onActivityResult.
        Intent intent = new Intent(getActivity(), StepBillingActivity.class);
        intent.putExtra("infoMessages", mInformationMessage);
        startActivityForResult(intent, GO_FORWARD_CODE);
    }

    // Inner classes ===========================================================
    /**
     * Saves the shipping step, then goes back to the basket.
     */
    View.OnClickListener goBackToBasketListener = new View.OnClickListener() {
        // Called by the small layout's totals area; it saves before leaving so the step is not
        // lost.
        @Override
        public void onClick(View view) {
            mGoback = GO_BACK_TO_BASKET;
            submitShippingStep();
        }
    };

    // 删除联系人
    View.OnClickListener deleteContactButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the confirmation dialog first; nothing is deleted until the user confirms.
            displayPopupConfirmDeleteContact();
        }
    };
    
    // 跳到联系我们
    View.OnClickListener contactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((AbstractNavigationActivity)getActivity()).openContactPopUp();
        }
    };

    // 跳到创建联系人界面
    View.OnClickListener createContactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switchToCreateContact();
        }
    };

    /**
     * Opens the ship-to list. Its result is handled in onActivityResult under
     * CHANGE_SHIPPING_ADDRESS_CODE.
     */
    View.OnClickListener changeAddressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switchToShipTo();
        }
    };
    /**
     * Big_size disables the shipping form and shows the calendar overlay. The small layout reveals
     * the date spinner and hides the link, which also makes submitShippingStep send the spinner's
     * date from then on.
     */
    View.OnClickListener changeDateClicListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {

            
            if(big_size){
            	// Disable the main layout
            	enableDisableView(mShippingLayout,false);
                mCalendarLayout.setVisibility(View.VISIBLE);
            }else{
                mDateList.setVisibility(View.VISIBLE);
                mDateChange.setVisibility(View.GONE);
          	}
        }
    };
    
    // 跳到上一个界面 
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mGoback = GO_BACK_TO_PREVIOUS_CONTROLLER;
            submitShippingStep();
        }
    };

    // 点击下一步
    View.OnClickListener validateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mGoback = GO_FORWARD_CODE;
            submitShippingStep();
        }
    };

    // click on edit icon
    View.OnClickListener mEditAddressButtonOnClickListener = new View.OnClickListener() {

        // Toggles name3 and name4 independently, and only when that line is editable. A hidden
        // edit text is shown with its label hidden. A shown edit text is hidden, and its label
        // comes back only if the typed text is not empty.
        @Override
        public void onClick(View v) {
            if (mAddressLine3EditText.getVisibility() == View.GONE && mInformationStepShippingEntity.getDeliveryAddress()
                    .isName3Editable()) {
                mAddressLine3.setVisibility(View.GONE);
                mAddressLine3EditText.setVisibility(View.VISIBLE);
            } else if (mAddressLine3EditText.getVisibility() == View.VISIBLE && mInformationStepShippingEntity.getDeliveryAddress()
                    .isName3Editable()) {
            	
            	if(!"".equals(mAddressLine3EditText.getText().toString())){
                    mAddressLine3.setVisibility(View.VISIBLE);
            	}
                mAddressLine3EditText.setVisibility(View.GONE);
            }

            if (mAddressLine4EditText.getVisibility() == View.GONE && mInformationStepShippingEntity.getDeliveryAddress()
                    .isName4Editable()) {
                mAddressLine4.setVisibility(View.GONE);
                mAddressLine4EditText.setVisibility(View.VISIBLE);
            } else if (mAddressLine4EditText.getVisibility() == View.VISIBLE && mInformationStepShippingEntity.getDeliveryAddress()
                    .isName4Editable()) {
            	
            	if(!"".equals(mAddressLine4EditText.getText().toString())){
                    mAddressLine4.setVisibility(View.VISIBLE);
            	}
                mAddressLine4EditText.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Rewrites the delivery message as the date label, a space and the selected date's formatted
     * text.
     */
    AdapterView.OnItemSelectedListener mOnDateSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            mDeliveryMessage.setText(getActivity().getString(R.string.shipping_step_delivery_date_message) + " "
                    + ((DateLivrableEntity) mDateList.getSelectedItem()).getFormattedDate());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    
    /**
     * Opens the messages panel; bound only in the big_size layout.
     */
    View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchToMessages();
        }
    };

    View.OnClickListener messageReturnClickLitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideMessages();
        }
    };

    View.OnClickListener validateContactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitContact();
        }
    };

    /**
     * Shared by the close icon and the cancel text. It hides the contact panel and re-enables the
     * form without creating a contact.
     */
    View.OnClickListener closeContactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCreateContactLayout.setVisibility(View.GONE);
            enableDisableView(mShippingLayout, true);
        }
    };


    /**
     * Does nothing until the calendar response has created the month, formatter and adapter.
     * Calendar.add carries over year boundaries, so month 0 minus one becomes month 11 of the
     * previous year. The header and the adapter are then updated to the new month and year.
     */
    View.OnClickListener calendarClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
    
            if (mSelectedMonth == null || dateFormatter == null || monthAdapter == null) {
                return;
            }
            if(v.getId()== mCalendarMonthLess.getId()){
                mSelectedMonth.add(Calendar.MONTH, -1);

            }else if(v.getId()== mCalendarMonthMore.getId()){
                 mSelectedMonth.add(Calendar.MONTH, 1);

            }
           
    		mCalendarMonthTxt.setText(dateFormatter.format(mSelectedMonth.getTime()));
    		monthAdapter.setmMonthmYear(mSelectedMonth.get(Calendar.MONTH), mSelectedMonth.get(Calendar.YEAR)); 

        }
    };

    /**
     * Closes the calendar overlay and re-enables the form. The date already chosen stays in
     * monthAdapter for the next submit.
     */
    View.OnClickListener closeCalendarClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	enableDisableView(mShippingLayout,true);
            mCalendarLayout.setVisibility(View.GONE);
        }
    };

    
    /**
     * Saves the step first. The contact-us screen opens only once the change response succeeds.
     */
    View.OnClickListener goContactUsListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        	mGoback=GO_CONTACT_US_CODE;
        	submitShippingStep();
            
        }
    };
    
    /**
     * Treated exactly like the back button: save, then finish.
     */
    View.OnClickListener goStep1Listener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        	mGoback = GO_BACK_TO_PREVIOUS_CONTROLLER;
        	submitShippingStep();
            
        }
    };
    
    /**
     * Skipped while the activity is finishing. Yes deletes the contact selected at confirmation
     * time and does nothing if none is selected. No and cancel only close the dialog.
     */
    private void displayPopupConfirmDeleteContact(){
        if(!getActivity().isFinishing()){
            final YesNoDialog dialog = new YesNoDialog(getActivity());
            dialog.setMessage(getString(R.string.shipping_step_delete_contact_confirm_message));

            dialog.setYesButton(getString(R.string.shipping_step_delete_contact_confirm_yes),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            if (mContactSpinner.getSelectedItem() == null) {
                                return;
                            }
                            ((AbstractActionBarActivity)getActivity()).startLoading();
                            ContactEntity contactToDelete = (ContactEntity) mContactSpinner.getSelectedItem();
                            // The delete result reaches treatWsDeleteContactResponse through
                            // DELETE_CONTACT_CODE and then reloads the step.
                            DeleteContactTask task = new DeleteContactTask(StepShippingFragment.this, DELETE_CONTACT_CODE,
                                    getActivity().getApplicationContext());
                            task.execute(contactToDelete.getIdContactPerson());
                        }
                    });
            dialog.setNoButton(getString(R.string.shipping_step_delete_contact_confirm_no),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInter) {
                }
            });
            dialog.show();
        }

    }
    
    /**
     * Shows the count only when there is at least one message; for example, three messages format
     * the count string with 3. Otherwise the container is hidden.
     */
    private void displayMessages(){
        if (mInformationMessage != null && mInformationMessage.length > 0) {
            mMessagesContener.setVisibility(View.VISIBLE);
            mMessageCount.setText(getString(R.string.basket_message_count, mInformationMessage.length));
        } else {
            mMessagesContener.setVisibility(View.GONE);
        }
    }
    
    /**
     * Joins the messages with a blank line after each, so ["A","B"] becomes "A\n\nB\n\n". The
     * footer is hidden and the panel shown even when there are no messages, and the info block
     * then keeps its previous visibility.
     */
    protected void switchToMessages(){
        if (mInformationMessage != null && mInformationMessage.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (String message : mInformationMessage) {
                builder.append(message);
                builder.append("\n\n");
            }
            mInfoMsg.setText(builder.toString());
            mInfoMsgBlock.setVisibility(View.VISIBLE);
        }
        mFooterPart.setVisibility(View.GONE);
        mMessagePart.setVisibility(View.VISIBLE);
    }
    
    /**
     * Reverses switchToMessages and also hides the info block.
     */
    protected void hideMessages(){
        mMessagePart.setVisibility(View.GONE);
        mInfoMsgBlock.setVisibility(View.GONE);
        mFooterPart.setVisibility(View.VISIBLE);
    }


    // 用于按返回键返回上一层.
    public void onBackPressed(){
    	// Public so the host can forward the back key. It saves like the back button, and the
    	// finish happens in the change response, or at once when no step data is loaded.
    	mGoback=GO_BACK_TO_PREVIOUS_CONTROLLER;
    	submitShippingStep();
    }
    
    /**
     * Recursively sets only the enabled flag on the view and on every descendant, depth first.
     * Visibility is left alone. It is used to lock the shipping form behind the calendar and
     * contact overlays and to unlock it afterwards.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);

        if ( view instanceof ViewGroup ) {
            ViewGroup group = (ViewGroup)view;

            for ( int idx = 0 ; idx < group.getChildCount() ; idx++ ) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    /**
     * Big_size only, since it reads the inline panel's fields. A title must be selected because
     * its code is read without a check. The result arrives in treatWsCreateContactResponse through
     * CREATE_CONTACT_CODE.
     */
    public void submitContact(){
        // Change the loading state
        ((AbstractActionBarActivity)getActivity()).startLoading();

        CreateContactRequestEntity createContactRequestEntity = new CreateContactRequestEntity();
        createContactRequestEntity.setFirstName(mFirstNameEditText.getText().toString());
        createContactRequestEntity.setLastName(mLastNameEditText.getText().toString());
        createContactRequestEntity.setIdTitle(((TitleEntity)mTitleSpinner.getSelectedItem()).getCode());
        CreateContactTask task = new CreateContactTask(this, CREATE_CONTACT_CODE,
                getActivity().getApplicationContext());
        task.execute(createContactRequestEntity);
    }

    /**
     * Error code "ERR_01" shows its description and reopens the creation panel with the names
     * cleared. Other errors go through checkCommonWsError first. Success closes the panel, keeps
     * the new contact, and reloads the step in contact-only mode so the new contact gets selected.
     */
    protected void treatWsCreateContactResponse(AsyncTaskResult<WsCreateContactResponseEntity> result) {
        if (result.getError() != null) {
            ((AbstractActionBarActivity)getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsCreateContactResponseEntity wsCreateContactResponseEntity = result.getResult();
            if ("ERROR".equals(wsCreateContactResponseEntity.getType())) {
                // Compares by calling equals on getCode(), so an error response here needs a
                // non-null code.
                if (wsCreateContactResponseEntity.getCode().equals("ERR_01")) {
                    ((AbstractActionBarActivity)getActivity()).showErrorMessage(wsCreateContactResponseEntity
                            .getDescription());
                    switchToCreateContact();
                } else {
                    if (!((AbstractNavigationActivity)getActivity())
                            .checkCommonWsError(wsCreateContactResponseEntity)) {
                        ((AbstractActionBarActivity)getActivity()).showErrorMessage(wsCreateContactResponseEntity
                                .getDescription());
                    }
                }
            } else {
                mCreateContactLayout.setVisibility(View.GONE);
                enableDisableView(mShippingLayout, true);
                mCreatedContact = wsCreateContactResponseEntity.getResult();
                mUpdateOnlyContactList = true;
                getInformationOrderStep2();
            }
        }
    }
}
