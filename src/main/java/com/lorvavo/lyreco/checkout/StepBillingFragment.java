/*
 * Runs the billing step of checkout, where the user picks a cost center and a payment method,
 * accepts the terms and then places the order or moves to another step. On view creation it binds
 * the views and starts a background fetch of the step data. Each task reports back through
 * onTaskResult, which picks a handler by request code. Every navigation action sets mGoback and
 * calls submitForm; only after the server accepts that save does the chosen navigation run.
 * Validating the order chains three calls: save, inject the order, then reload the basket, and
 * then opens the order recap. The big_size flag, read from the layout tag, switches between tablet
 * and phone wiring.
 */
package com.lorvavo.lyreco.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketFragment;
import com.lorvavo.lyreco.basket.entity.BasketEntity;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.basket.entity.WsViewBasketResponseEntity;
import com.lorvavo.lyreco.basket.task.GetBasketAsyncTask;
import com.lorvavo.lyreco.checkout.adapter.BusinessCostCenterAdapter;
import com.lorvavo.lyreco.checkout.adapter.CerditCardMonthAdapter;
import com.lorvavo.lyreco.checkout.adapter.CreditCardAdapter;
import com.lorvavo.lyreco.checkout.adapter.CreditCardTypeAdapter;
import com.lorvavo.lyreco.checkout.adapter.CreditCardYearAdapter;
import com.lorvavo.lyreco.checkout.entity.BusinessCostCenterEntity;
import com.lorvavo.lyreco.checkout.entity.ChangeInformationStepBillingRequestEntity;
import com.lorvavo.lyreco.checkout.entity.CreditCardEntity;
import com.lorvavo.lyreco.checkout.entity.CreditCardTypeEntity;
import com.lorvavo.lyreco.checkout.entity.InformationStepBillingEntity;
import com.lorvavo.lyreco.checkout.entity.InjectOrderEntity;
import com.lorvavo.lyreco.checkout.entity.WsChangeInformationOrderStep3ResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsInformationOrderStep3ResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsInjectOrderResponseEntity;
import com.lorvavo.lyreco.checkout.task.ChangeInformationOrderStep3Task;
import com.lorvavo.lyreco.checkout.task.GetInformationOrderStep3Task;
import com.lorvavo.lyreco.checkout.task.InjectOrderTask;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.contactus.ContactusActivity;
import com.lorvavo.lyreco.webview.WebBrowserActivity;

public class StepBillingFragment extends Fragment implements BindedController {

	/**
	 * Navigation choices held in mGoback until the save response arrives. GO_FORWARD_CODE doubles
	 * as the request code when ContactusActivity and OrderRecapActivity are started for a result.
	 */
	private static final int GO_FORWARD_CODE = 0;
	private static final int GO_BACK_TO_PREVIOUS_CONTROLLER = 1;
	private static final int GO_BACK_TO_BASKET = 2;
	private static final int GO_TO_WEBVIEW_BROWSER_CODE = 3;
	private static final int GO_BACK_TO_STEP1 = 4;
	private static final int GO_CONTACT_US_CODE = 5;
	/**
	 * Request codes passed to each background task and handed back to onTaskResult, which uses
	 * them to pick the response handler.
	 */
	protected static final int GET_INFORMATION_ORDER_STEP3_CODE = 100;
	protected static final int CHANGE_INFORMATION_ORDER_STEP3_CODE = 200;
	protected static final int INJECT_ORDER_CODE = 300;
	protected static final int GET_BASKET_CODE = 400;

	/**
	 * When the selected card type's name equals this value, changeItemListener hides the card
	 * entry fields.
	 */
	private static final String INVOICE_CODE = "STD"; // key for invoice to show
														// textfield

	protected int mGoback = GO_FORWARD_CODE;

	protected View mContactUs;
	protected EditText mCostCenterField;
	/**
	 * Step data from the last successful fetch. It stays null until then, and displayStepData,
	 * displayPrices and displayDuplicateInfos all read it.
	 */
	protected InformationStepBillingEntity mInformationStepBillingEntity;
	/**
	 * Read from the activity intent extra "infoMessages"; null when there are no extras or no such
	 * key. Only the tablet message panel uses it.
	 */
	protected String[] mInformationMessage;
	protected BusinessCostCenterAdapter mCostCenterAdapter;
	protected Spinner mCostCenterList;
	protected RelativeLayout mMessagePart;
	protected View mFooterPart;
	protected TextView mCostCenterSwitch;
	protected View mCostCenterContener;
	protected TextView mCostCenterLabel;
	protected View mMessagesContener;
	protected TextView mMessageCount;
	protected TextView mBillingLabel;
	protected Spinner mBillingList;
	protected CreditCardTypeAdapter mCreditCardTypeAdapter;
	protected CerditCardMonthAdapter mCreditCardMonthAdapter;
	protected CreditCardYearAdapter mCreditCardYearAdapter;
	protected View mBillingEditContener;
	protected EditText mCreditCardNumber;
	protected Spinner mCreditCardTypeList;
	protected Spinner mCreditCardMonth;
	protected Spinner mCreditCardYear;
	protected TextView mAccountNumber;
	protected TextView mAddressName;
	protected TextView mAddressLine1;
	protected TextView mAddressLine2;
	protected TextView mAddressCity;
	protected CheckBox mCgvCheck;
	/**
	 * Set by treatWsInjectOrderResponse before the basket task starts; treatWsGetBasketResponse
	 * and makeGoogleAnalytics read it afterwards.
	 */
	protected InjectOrderEntity injectOrderResult;
	protected LinearLayout mInfoMsgBlock;
	protected TextView mInfoMsg;
	protected TextView mOrderStepTotalHt;
	protected TextView mOrderStepTotalEcotaxe;
	protected TextView mOrderStepTotalLivraison;
	protected TextView mOrderStepTotalTaxe;
	protected TextView mOrderStepTotalTtc;
	/**
	 * Shows the server's double-order message; displayStepData toggles its visibility.
	 */
	protected TextView mDoublonMessage = null;
	/**
	 * Lists the duplicate order numbers that match the current cost center, as built by
	 * displayDuplicateInfos.
	 */
	protected TextView mDuplicateOrderListLabel;
	/**
	 * Both billing containers are made visible by displayStepData once data arrives.
	 */
	protected View mBillingContainer1;
	protected View mBillingContainer2;

	/**
	 * Private copy levy amount and the optional total lines that displayPrices shows or hides by
	 * amount.
	 */
	protected TextView mBillingStepTotalPrivateCopyLevy;
	protected View mBillingStepTotalPrivateCopyLevyLine;
	protected View mBillingStepTotalEcotaxeLine;
	protected View mBillingStepTotalLivraisonLine;
	protected View mBillingStepTotalTaxeLine;
	
	/**
	 * Terms link; its text is re-underlined by displayStepData, and tapping it opens the terms
	 * page in the web browser activity.
	 */
	protected TextView mBillingStepTermsAndConditionLink;

	/**
	 * Tablet ui components
	 */
	protected RelativeLayout mCheckout_messages_return;
	/**
	 * Tablet step headers; tapping one saves the form and then returns to that step.
	 */
	protected TextView mStep1Title;
	protected TextView mStep2Title;
	/**
	 * Hidden after every task result and every task exception.
	 */
	protected RelativeLayout mWhiteBackground;
	
	/**
	 * Holds the saved cards for the payment method type that uses a stored-card list.
	 */
	protected CreditCardAdapter mCreditCardAdapter;
	
	/**
	 * True only when the inflated root view carries the tag "big_size". Tablet-only fields such as
	 * mFooterPart and mMessagePart are bound only in that case.
	 */
	protected boolean big_size = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reads the messages, inflates and binds the views, wires the listeners for the layout in
		// use, then starts the step data fetch.
		super.onCreate(savedInstanceState);
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			mInformationMessage = extras.getStringArray("infoMessages");
		}
		// Passes false for attachToRoot because the fragment's view is attached by the fragment
		// manager.
		View view = inflater.inflate(R.layout.fragment_step_billing, container, false);
		// The tag is compared through toString, so any tag whose string form is "big_size" selects
		// the tablet layout.
		if(view.getTag()!=null && "big_size".equals(view.getTag().toString())){
			big_size = true;
		}

		
		// Bound here and hidden in onTaskResult and onException.
		mWhiteBackground = (RelativeLayout) view.findViewById(R.id.whiteBackground);
		
		mMessagesContener = view.findViewById(R.id.billing_step_messages_contener);
		mMessageCount = (TextView) view.findViewById(R.id.billing_step_messages_count);

		// The message counter opens the message panel only on the tablet layout.
		if (big_size) {
			mMessagesContener.setOnClickListener(messageClickListener);
		}

		mCostCenterContener = view.findViewById(R.id.billing_step_cost_center_contener);
		mCostCenterLabel = (TextView) view.findViewById(R.id.billing_step_cost_center_label);
		mCostCenterField = (EditText) view.findViewById(R.id.billing_step_cost_center_edit);
		mCostCenterList = (Spinner) view.findViewById(R.id.billing_step_cost_center_list);
		mCostCenterSwitch = (TextView) view.findViewById(R.id.billing_step_cost_center_switch);

		mBillingLabel = (TextView) view.findViewById(R.id.billing_step_billing_label);
		mBillingList = (Spinner) view.findViewById(R.id.billing_step_billing_list);
		mBillingEditContener = view.findViewById(R.id.billing_step_billing_edit_contener);
		mCreditCardTypeList = (Spinner) view.findViewById(R.id.billing_step_credit_card_type_list);
		mCreditCardNumber = (EditText) view.findViewById(R.id.billing_step_billing_card_number);
		mCreditCardMonth = (Spinner) view.findViewById(R.id.billing_step_credit_card_month_list);
		mCreditCardYear = (Spinner) view.findViewById(R.id.billing_step_credit_card_year_list);

		mAccountNumber = (TextView) view.findViewById(R.id.billing_step_account_number);
		mAddressName = (TextView) view.findViewById(R.id.billing_step_billing_address_name);
		mAddressLine1 = (TextView) view.findViewById(R.id.billing_step_billing_address_line1);
		mAddressLine2 = (TextView) view.findViewById(R.id.billing_step_billing_address_line2);
		mAddressCity = (TextView) view.findViewById(R.id.billing_step_billing_address_city);

		mCgvCheck = (CheckBox) view.findViewById(R.id.shipping_step_cgv);

		/*
		 * Setup dynamic lists
		 */
		mCostCenterAdapter = new BusinessCostCenterAdapter(getActivity());
		// The adapters start empty; displayStepData fills them once the server data arrives.
		mCostCenterList.setAdapter(mCostCenterAdapter);
		// Changing the selected cost center refreshes the list of duplicate orders.
		mCostCenterList.setOnItemSelectedListener(changeBusinessCostCenterItemListener);

		// Spinner of saved cards, used when the payment method type is 2.
		mCreditCardAdapter = new CreditCardAdapter(getActivity());
		mBillingList.setAdapter(mCreditCardAdapter);

		mCreditCardTypeAdapter = new CreditCardTypeAdapter(getActivity());
		mCreditCardTypeList.setAdapter(mCreditCardTypeAdapter);

		// Month and year spinners; submitForm joins their selected items into the expiration date.
		mCreditCardMonthAdapter = new CerditCardMonthAdapter(getActivity());
		mCreditCardMonth.setAdapter(mCreditCardMonthAdapter);

		mCreditCardYearAdapter = new CreditCardYearAdapter(getActivity());
		mCreditCardYear.setAdapter(mCreditCardYearAdapter);

		// Double-order message and duplicate order list, both filled from the step data.
		mDoublonMessage = (TextView) view.findViewById(R.id.tv_billing_step_doublon_message);
		mDuplicateOrderListLabel = (TextView) view.findViewById(R.id.tv_billing_step_duplicate_order_list);

		// Billing containers that displayStepData makes visible.
		mBillingContainer1 = view.findViewById(R.id.ll_billing_step_container);
		mBillingContainer2 = view.findViewById(R.id.ll_billing_step_container2);

		// On défini le listener de saisie
		mCostCenterField.setOnEditorActionListener(onCacActionListener);

		// Solde
		mOrderStepTotalHt = (TextView) view.findViewById(R.id.billing_step_total_ht);
		// Total fields; displayPrices writes the server-formatted amounts into them.
		mOrderStepTotalEcotaxe = (TextView) view.findViewById(R.id.billing_step_total_ecotaxe);
		mBillingStepTotalPrivateCopyLevy = (TextView) view.findViewById(R.id.billing_step_total_private_copy_levy);
		mOrderStepTotalTaxe = (TextView) view.findViewById(R.id.billing_step_total_taxe);
		mOrderStepTotalLivraison = (TextView) view.findViewById(R.id.billing_step_total_livraison);
		mOrderStepTotalTtc = (TextView) view.findViewById(R.id.billing_step_total_ttc);

		// Whole rows rather than just amounts, so displayPrices can hide an entire line when its
		// amount is zero.
		mBillingStepTotalPrivateCopyLevyLine = view.findViewById(R.id.billing_step_total_private_copy_levy_line);
		mBillingStepTotalEcotaxeLine = view.findViewById(R.id.billing_step_total_ecotaxe_line);
		mBillingStepTotalLivraisonLine = view.findViewById(R.id.billing_step_total_livraison_line);
		mBillingStepTotalTaxeLine = view.findViewById(R.id.billing_step_total_taxe_line);
		
		mBillingStepTermsAndConditionLink = (TextView) view.findViewById(R.id.billing_step_see_terms_and_conditions);
		// Opens the terms page through switchToWebBrowser.
		mBillingStepTermsAndConditionLink.setOnClickListener(mTermsAndConditionsLinkClickListener);
		
		// On a phone, tapping the totals block saves the form and then returns to the basket. On a
		// tablet, the header titles, contact button and message panel are wired instead.
		if(!big_size){
			view.findViewById(R.id.billing_step_total_layout).setOnClickListener(goBackToBasketListener);			
		}else{
			/**
			 * Tablet header init
			 */
			mFooterPart = view.findViewById(R.id.footerPart);
			// Message panel and footer swap visibility in switchToMessages and hideMessages.
			mMessagePart = (RelativeLayout) view.findViewById(R.id.messagePart);
			mInfoMsgBlock = (LinearLayout) view.findViewById(R.id.infoMsgBlock);
			mInfoMsg = (TextView) view.findViewById(R.id.infoMsg);
			mCheckout_messages_return = (RelativeLayout) view.findViewById(R.id.checkout_messages_return);
			// Closing the message panel brings the footer back.
			mCheckout_messages_return.setOnClickListener(messageReturnClickLitener);
			
			mContactUs = view.findViewById(R.id.contactUsStepBilling);
			// Tablet contact saves the form first and then opens ContactusActivity, unlike the
			// phone contact pop-up.
			mContactUs.setOnClickListener(goContactUsListener);
			
			mStep1Title = (TextView) view.findViewById(R.id.header_orderstep1_title);
			mStep1Title.setOnClickListener(goStep1Listener);
			
			mStep2Title = (TextView) view.findViewById(R.id.header_orderstep2_title);
			mStep2Title.setOnClickListener(goStep2Listener);
			
		}

		// Used by both layouts; each listener sets mGoback and then saves the form.
		view.findViewById(R.id.billing_step_back).setOnClickListener(backClickListener);
		view.findViewById(R.id.billing_step_order_validate).setOnClickListener(validateClickListener);

		if(!big_size){
			// The phone contact button opens a pop-up without saving the form.
			view.findViewById(R.id.billing_step_contact).setOnClickListener(contactClickListener);
			SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getActivity().getApplicationContext());
			// For every country except the one stored as "country_uk", the contact number shown
			// comes from the session login entity.
			if (!sharedPreferencesService.getCountryName().equals("country_uk")) {
				((TextView) view.findViewById(R.id.billing_step_contact_number)).setText(Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getContact());
			}

		}

		// Runs on every view creation; the response returns with GET_INFORMATION_ORDER_STEP3_CODE.
		getInformationOrderStep3();
		if(!big_size){
			// Keeps the soft keyboard hidden when the phone screen opens, even though the cost
			// center field can take focus.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		return view;
	}
	
	/**
	 * Sends a screen view to Google Analytics on every resume, not only the first time the screen
	 * is shown.
	 */
	@Override
	public void onResume() {
		new GoogleAnalyticsService(getActivity().getApplicationContext()).sendScreen(getString(R.string.google_tags_tunnel_step_billing));
		super.onResume();
	}

	/** CALL WEB SERVICE **/
	protected void getInformationOrderStep3() {
		((AbstractActionBarActivity) getActivity()).startLoading();
		// The task gets this fragment as its controller, so its result comes back through
		// onTaskResult.
		GetInformationOrderStep3Task getInformationOrderStep3Task = new GetInformationOrderStep3Task(this, GET_INFORMATION_ORDER_STEP3_CODE, getActivity().getApplicationContext());
		getInformationOrderStep3Task.execute();
	}

	/** WEBSERVICES TREATMENT **/
	@SuppressWarnings("unchecked")
	@Override
	public void onTaskResult(int requestCode, Object result) {
		// Handlers are skipped once the activity is gone or finishing, because each one casts and
		// uses getActivity(). The white background is still hidden either way.
		if (getActivity() != null && !getActivity().isFinishing()) {
			switch (requestCode) {
				// Only the step data response stops the loader here; the other handlers start or
				// stop it themselves depending on what they chain next.
				case GET_INFORMATION_ORDER_STEP3_CODE:
					treatWsGetInformationOrderStep3Response((AsyncTaskResult<WsInformationOrderStep3ResponseEntity>) result);
					((AbstractActionBarActivity) getActivity()).stopLoading();
					break;
				case CHANGE_INFORMATION_ORDER_STEP3_CODE:
					treatWsChangeInformationOrderStep3Response((AsyncTaskResult<WsChangeInformationOrderStep3ResponseEntity>) result);
					break;
				case INJECT_ORDER_CODE:
					treatWsInjectOrderResponse((AsyncTaskResult<WsInjectOrderResponseEntity>) result);
					break;
				case GET_BASKET_CODE:
					treatWsGetBasketResponse((AsyncTaskResult<WsViewBasketResponseEntity>) result);
					break;
			}
		}
		// Runs after every result, whatever the request code.
		mWhiteBackground.setVisibility(View.GONE);
	}

	@Override
	public void onTaskProgressUpdate(int progress) {}

	/**
	 * Any task failure hides the overlay, stops the loader and shows the generic web service
	 * error.
	 */
	@Override
	public void onException(Throwable exception) {
		mWhiteBackground.setVisibility(View.GONE);
		((AbstractActionBarActivity) getActivity()).stopLoading();
		((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
	}

	/**
	 * Has three outcomes: a transport error shows the generic message; a response of type "ERROR"
	 * goes to checkCommonWsError first and shows its own description only if that returns false;
	 * anything else is stored and displayed.
	 */
	protected void treatWsGetInformationOrderStep3Response(AsyncTaskResult<WsInformationOrderStep3ResponseEntity> asyncTaskResult) {
		if (asyncTaskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
		} else {
			WsInformationOrderStep3ResponseEntity wsInformationOrderStep3ResponseEntity = asyncTaskResult.getResult();
			// The constant is on the left, so a null type does not throw and is treated as
			// success.
			if ("ERROR".equals(wsInformationOrderStep3ResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsInformationOrderStep3ResponseEntity)) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(wsInformationOrderStep3ResponseEntity.getDescription());
				}
			} else {
				mInformationStepBillingEntity = wsInformationOrderStep3ResponseEntity.getResult();
				displayStepData();
			}
		}
	}

	/**
	 * Handles the save response. Only on success does the navigation chosen in mGoback run; on any
	 * error the loader is stopped and the user stays on this step.
	 */
	protected void treatWsChangeInformationOrderStep3Response(AsyncTaskResult<WsChangeInformationOrderStep3ResponseEntity> asyncTaskResult) {
		if (asyncTaskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
			((AbstractActionBarActivity) getActivity()).stopLoading();
		} else {
			WsChangeInformationOrderStep3ResponseEntity wsChangeInformationOrderStep3ResponseEntity = asyncTaskResult.getResult();
			if ("ERROR".equals(wsChangeInformationOrderStep3ResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsChangeInformationOrderStep3ResponseEntity)) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(wsChangeInformationOrderStep3ResponseEntity.getDescription());
				}
				((AbstractActionBarActivity) getActivity()).stopLoading();
			} else {
				((AbstractActionBarActivity) getActivity()).startLoading();

				// mGoback was set by whichever listener called submitForm. For example, Validate
				// sets GO_FORWARD_CODE, which injects the order, while Back sets
				// GO_BACK_TO_PREVIOUS_CONTROLLER, which just finishes the activity.
				switch (mGoback) {
					case GO_FORWARD_CODE:
						// The inject order response comes back with INJECT_ORDER_CODE and
						// continues in treatWsInjectOrderResponse.
						InjectOrderTask injectOrderTask = new InjectOrderTask(this, INJECT_ORDER_CODE, getActivity().getApplicationContext());
						injectOrderTask.execute();
						break;
					case GO_BACK_TO_PREVIOUS_CONTROLLER:
						getActivity().finish();
						break;
					// The loader is stopped because this step stays open under the contact screen.
					case GO_CONTACT_US_CODE:
						((AbstractActionBarActivity) getActivity()).stopLoading();
						Intent intent = new Intent(getActivity(), ContactusActivity.class);
						startActivityForResult(intent, GO_FORWARD_CODE);
						break;
					case GO_BACK_TO_BASKET:
						// Gives the caller BasketFragment's response code before finishing.
						getActivity().setResult(BasketFragment.GO_BACK_TO_BASKET_RESPONSE_CODE);
						getActivity().finish();
						break;
					case GO_BACK_TO_STEP1:
						getActivity().setResult(3);
						getActivity().finish();
						break;
				}

			}
		}
	}

	/**
	 * On success, stores the new basket id in the session, keeps the inject result and fetches the
	 * new basket. The recap opens only after that fetch succeeds.
	 */
	protected void treatWsInjectOrderResponse(AsyncTaskResult<WsInjectOrderResponseEntity> asyncTaskResult) {
		if (asyncTaskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
			((AbstractActionBarActivity) getActivity()).stopLoading();
		} else {
			WsInjectOrderResponseEntity wsInjectOrderResponseEntity = asyncTaskResult.getResult();
			if ("ERROR".equals(wsInjectOrderResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsInjectOrderResponseEntity)) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(wsInjectOrderResponseEntity.getDescription());
				}
				((AbstractActionBarActivity) getActivity()).stopLoading();
			} else {
				((AbstractActionBarActivity) getActivity()).startLoading();
				// The session's basket id is replaced by the id returned for the new basket.
				Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setIdBasket(wsInjectOrderResponseEntity.getResult().getNewIdBasket());
				// Must be set before the basket task runs, because treatWsGetBasketResponse reads
				// it.
				injectOrderResult = wsInjectOrderResponseEntity.getResult();
				GetBasketAsyncTask getBasketTask = new GetBasketAsyncTask(this, GET_BASKET_CODE, getActivity().getApplicationContext());
				getBasketTask.execute();
				// Sent while the basket fetch is still running, and only after injectOrderResult
				// has been set.
				makeGoogleAnalytics();
			}
		}
	}

	/**
	 * On a transport error, the result object is still passed to checkCommonWsError. The loader is
	 * stopped at the end on every path.
	 */
	protected void treatWsGetBasketResponse(AsyncTaskResult<WsViewBasketResponseEntity> asyncTaskResult) {
		if (asyncTaskResult.getError() != null) {
			if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(asyncTaskResult.getResult())) {
				((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
			}
		} else {
			WsViewBasketResponseEntity wsViewBasketResponseEntity = asyncTaskResult.getResult();
			if ("ERROR".equals(wsViewBasketResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsViewBasketResponseEntity)) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(wsViewBasketResponseEntity.getDescription());
				}
			} else {

				BasketEntity newBasket = wsViewBasketResponseEntity.getResult();
				// Updates the session with the new basket's formatted HT total and the pending
				// order count from the inject result, then refreshes the action bar.
				Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setEmptyBasket(newBasket.getFormattedTotalOrderAmountHT());
				Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setNbPendingOrder(injectOrderResult.getNbPendingOrder());
				((AbstractNavigationActivity) getActivity()).restoreActionBar();
				// Opens the order recap and then sends the hosting activity back to home.
				switchToBillingStep(injectOrderResult);
				((AbstractActionBarActivity) getActivity()).stopLoading();

			}
		}
		((AbstractActionBarActivity) getActivity()).stopLoading();
	}

	/** DISPLAY WS RESULTS METHODS **/
	private void displayPrices() {
		// Each optional line is shown only when its amount is above zero; a delivery cost of 0.0,
		// for instance, hides the delivery row. The big_size branches set the same visibility, so
		// layout size does not change the outcome.
		if (mInformationStepBillingEntity.getTotalPrivateCopyLevy() > 0.0f) {
			if(big_size){
				mBillingStepTotalPrivateCopyLevyLine.setVisibility(View.VISIBLE);				
			}else{
				mBillingStepTotalPrivateCopyLevyLine.setVisibility(View.VISIBLE);
			}
		} else {
			if(big_size){
				mBillingStepTotalPrivateCopyLevyLine.setVisibility(View.GONE);				
			}else{				
				mBillingStepTotalPrivateCopyLevyLine.setVisibility(View.GONE);
			}
		}
		if (mInformationStepBillingEntity.getTotalEcoTaxeAmount() > 0.0f) {
			if(big_size){
				mBillingStepTotalEcotaxeLine.setVisibility(View.VISIBLE);				
			}else{
				mBillingStepTotalEcotaxeLine.setVisibility(View.VISIBLE);
			}
		} else {
			if(big_size){
				mBillingStepTotalEcotaxeLine.setVisibility(View.GONE);				
			}else{				
				mBillingStepTotalEcotaxeLine.setVisibility(View.GONE);
			}
		}
		if (mInformationStepBillingEntity.getDeliveryCost() > 0.0f) {
			if(big_size){
				mBillingStepTotalLivraisonLine.setVisibility(View.VISIBLE);				
			}else{
				mBillingStepTotalLivraisonLine.setVisibility(View.VISIBLE);
			}
		} else {
			if(big_size){
				mBillingStepTotalLivraisonLine.setVisibility(View.GONE);				
			}else{				
				mBillingStepTotalLivraisonLine.setVisibility(View.GONE);
			}
		}
		// The tax line is shown or hidden without a big_size branch.
		if (mInformationStepBillingEntity.getTotalTVAAmount() > 0.0f) {
			mBillingStepTotalTaxeLine.setVisibility(View.VISIBLE);
		} else {
			mBillingStepTotalTaxeLine.setVisibility(View.GONE);
		}
		
		// Amounts are written even to hidden lines. They use the server's formatted strings, with
		// no local formatting.
		mOrderStepTotalEcotaxe.setText(mInformationStepBillingEntity.getFormattedTotalEcoTaxeAmount());
		mBillingStepTotalPrivateCopyLevy.setText(mInformationStepBillingEntity.getFormattedTotalPrivateCopyLevy());
		mOrderStepTotalHt.setText(mInformationStepBillingEntity.getFormattedTotalProductListAmountHT());
		mOrderStepTotalLivraison.setText(mInformationStepBillingEntity.getFormattedDeliveryCost());
		mOrderStepTotalTaxe.setText(mInformationStepBillingEntity.getFormattedTotalTVAAmount());
		mOrderStepTotalTtc.setText(mInformationStepBillingEntity.getFormattedTotalOrderAmount());
	}

	protected void displayStepData() {
		// Containers are shown first; the cost center container can be hidden again further down
		// by isBusinessCostCenterVisible.
		mCostCenterContener.setVisibility(View.VISIBLE);
		mBillingContainer1.setVisibility(View.VISIBLE);
		mBillingContainer2.setVisibility(View.VISIBLE);
			
		if (mInformationStepBillingEntity != null) {
			
			if (big_size) {
				displayMessages();	
			}
			
			displayPrices();

			// 1: cost center typed in, 2: cost center chosen from a list
			switch (mInformationStepBillingEntity.getBusinessCostCenterType()) {
				// Type 1: a free text field, prefilled with the default cost center's label, plus
				// a switch to toggle to the list. Duplicate info is computed from the text now in
				// the field.
				case 1:
					mCostCenterList.setVisibility(View.GONE);
					mCostCenterField.setVisibility(View.VISIBLE);

					if (mInformationStepBillingEntity.getDefaultBusinessCostCenter() != null) {
						mCostCenterField.setText(mInformationStepBillingEntity.getDefaultBusinessCostCenter().getLabel());
					}
					mCostCenterSwitch.setVisibility(View.VISIBLE);
					mCostCenterSwitch.setOnClickListener(switchCostCenterChooseClickListener);
					displayDuplicateInfos(mCostCenterField.getText().toString());
					break;
				// Type 2: only the list is shown. Any other type value leaves both controls'
				// visibility as set by the layout.
				case 2:
					mCostCenterList.setVisibility(View.VISIBLE);
					mCostCenterField.setVisibility(View.GONE);
					break;
			}
			// The list is filled for both types so the type 1 switch has entries to show.
			mCostCenterAdapter.setBusinessCostCenterList(mInformationStepBillingEntity.getBusinessCostCenters());

			// A position of -1 means the default is not in the list, and the spinner keeps its
			// current selection.
			int positionDefault = mCostCenterAdapter.getPositionForItem(mInformationStepBillingEntity.getDefaultBusinessCostCenter());
			if (positionDefault > -1) {
				mCostCenterList.setSelection(positionDefault);
			}
			// For type 2, duplicate info follows the preselected item's number. intValue unboxes
			// the type here, as the switch above does.
			if (2 == mInformationStepBillingEntity.getBusinessCostCenterType().intValue() && mCostCenterList.getSelectedItem() != null) {
				displayDuplicateInfos(((BusinessCostCenterEntity) mCostCenterList.getSelectedItem()).getNumber());
			}

			if (mInformationStepBillingEntity.isBusinessCostCenterVisible()) {
				mCostCenterContener.setVisibility(View.VISIBLE);
			} else {
				mCostCenterContener.setVisibility(View.GONE);
			}

			// The asterisk marks the cost center as required; nothing in this class enforces it.
			if (mInformationStepBillingEntity.isBusinessCostCenterRequired()) {
				mCostCenterLabel.setText(getString(R.string.billing_step_cost_center_label) + "*");
			} else {
				mCostCenterLabel.setText(getString(R.string.billing_step_cost_center_label));
			}
			// One server flag disables both the text field and the list.
			mCostCenterField.setEnabled(!mInformationStepBillingEntity.isBusinessCostCenterDisabled());
			mCostCenterList.setEnabled(!mInformationStepBillingEntity.isBusinessCostCenterDisabled());

			// 1: card typed in, 2: saved card list, 3: invoice
			switch (mInformationStepBillingEntity.getPaymentMethodType()) {
				// Type 1 shows card entry with a card type spinner; its listener is attached only
				// after the type list is set. Type 2 shows the saved card list. Type 3 hides every
				// payment control. Other values leave visibility unchanged.
				case 1:
					mBillingList.setVisibility(View.GONE);
					mBillingEditContener.setVisibility(View.VISIBLE);

					mCreditCardTypeAdapter.setCreditCardTypeList(mInformationStepBillingEntity.getCreditCardTypes());
					mCreditCardTypeList.setOnItemSelectedListener(changeItemListener);

					break;
				case 2:
					mBillingList.setVisibility(View.VISIBLE);
					mBillingEditContener.setVisibility(View.GONE);
					mCreditCardAdapter.setCreditCardList(mInformationStepBillingEntity.getCreditCards());
					mCreditCardTypeList.setVisibility(View.GONE);
					break;
				case 3:
					mBillingList.setVisibility(View.GONE);
					mBillingEditContener.setVisibility(View.GONE);
					mBillingLabel.setVisibility(View.GONE);
					mCreditCardTypeList.setVisibility(View.GONE);

					break;
			}

			// The account number is appended directly to the label string, and the zip code and
			// town share one line separated by a space.
			mAccountNumber.setText(getActivity().getString(R.string.billing_step_account_number) + mInformationStepBillingEntity.getBillingAddress().getAccountNumber());
			mAddressName.setText(mInformationStepBillingEntity.getBillingAddress().getName1());
			mAddressLine1.setText(mInformationStepBillingEntity.getBillingAddress().getName2());
			mAddressLine2.setText(mInformationStepBillingEntity.getBillingAddress().getName3());
			mAddressCity.setText(mInformationStepBillingEntity.getBillingAddress().getZipCode() + " " + mInformationStepBillingEntity.getBillingAddress().getTown());

			// The checkbox starts from the server's accepted state; a separate flag controls
			// whether it and the terms link are shown.
			mCgvCheck.setChecked(mInformationStepBillingEntity.isCheckedAcceptTermsAndConditions());
			if (mInformationStepBillingEntity.getDisplayAcceptTermsAndConditions()) {
				mCgvCheck.setVisibility(View.VISIBLE);
				mBillingStepTermsAndConditionLink.setVisibility(View.VISIBLE);
			} else {
				mCgvCheck.setVisibility(View.GONE);
				mBillingStepTermsAndConditionLink.setVisibility(View.GONE);
			}

		}
		
		// The double-order message is shown only when it is non-null and non-empty.
		if(mInformationStepBillingEntity.getDoubleOrderMessage()!=null && !"".equals(mInformationStepBillingEntity.getDoubleOrderMessage())){
			mDoublonMessage.setText(mInformationStepBillingEntity.getDoubleOrderMessage());
			mDoublonMessage.setVisibility(View.VISIBLE);
		}else{
			mDoublonMessage.setVisibility(View.GONE);			
		}
		
    	// Rebuilds the link text with an underline span over its whole length, from 0 to length.
    	SpannableString termsAndConditionsLinkContent = new SpannableString(mBillingStepTermsAndConditionLink.getText());
    	termsAndConditionsLinkContent.setSpan(new UnderlineSpan(), 0, termsAndConditionsLinkContent.length(), 0);
    	mBillingStepTermsAndConditionLink.setText(termsAndConditionsLinkContent);
	}

	/** ACTIONS METHODS **/
	// ON VALIDE UNE ETAPE
	protected void submitForm() {
		((AbstractActionBarActivity) getActivity()).startLoading();

		// Builds the save request from whichever controls are visible, so the values sent match
		// what the user sees.
		ChangeInformationStepBillingRequestEntity requestEntity = new ChangeInformationStepBillingRequestEntity();

		// A visible text field sends the typed text. Otherwise the selected list item's label (not
		// its number) is sent. With neither, no cost center is set on the request.
		if (mCostCenterField.getVisibility() == View.VISIBLE) {
			requestEntity.setBusinessCostCenter(mCostCenterField.getText().toString());
		} else if (mCostCenterList.getSelectedItem() != null) {
			requestEntity.setBusinessCostCenter(((BusinessCostCenterEntity) mCostCenterList.getSelectedItem()).getLabel());
		}

		// A visible saved card list sends only the selected card's id. Otherwise, when a card type
		// is selected, the typed number, type name and expiration date are sent.
		if (mBillingList.getVisibility() == View.VISIBLE) {
			requestEntity.setIdCard(((CreditCardEntity) mBillingList.getSelectedItem()).getIdCard());
		} else if (mCreditCardTypeList.getSelectedItem() != null) {
			requestEntity.setCardNumber(mCreditCardNumber.getText().toString());
			// The expiration date is the selected month and year items' string forms joined by
			// "/".
			requestEntity.setExpirationDate(mCreditCardMonth.getSelectedItem() + "/" + mCreditCardYear.getSelectedItem());
			requestEntity.setCardType(((CreditCardTypeEntity) mCreditCardTypeList.getSelectedItem()).getName());
		}
		// The checkbox state is always sent, even when the checkbox is hidden.
		requestEntity.setAcceptTermsAndConditions(mCgvCheck.isChecked());
		// Every action except Validate marks the request as going back.
		requestEntity.setGoBack(mGoback != GO_FORWARD_CODE);

		// The response returns with CHANGE_INFORMATION_ORDER_STEP3_CODE and is handled in
		// treatWsChangeInformationOrderStep3Response.
		ChangeInformationOrderStep3Task changeInformationOrderStep3Task = new ChangeInformationOrderStep3Task(this, CHANGE_INFORMATION_ORDER_STEP3_CODE, getActivity().getApplicationContext());
		changeInformationOrderStep3Task.execute(requestEntity);
	}

	/** GOOGLE ANALYTICS METHOD **/
	private void makeGoogleAnalytics() {
		// Picks one of four event actions from the order's validation and promo flags, all under
		// the order validation category. Nothing is sent when the product list is null.
		ProductLineEntity[] productLineEntity = injectOrderResult.getProductList();

		if (productLineEntity != null) {
			if (injectOrderResult.isNeedValidation()) {
				if (injectOrderResult.isHasPromo()) {
					googleAnalytics(getString(R.string.GAI_OrderValidation), getString(R.string.GAI_OrderApprovalConfirmValidationPromo));
				} else {
					googleAnalytics(getString(R.string.GAI_OrderValidation), getString(R.string.GAI_OrderApprovalConfirmValidation));
				}
			} else {
				if (injectOrderResult.isHasPromo()) {
					googleAnalytics(getString(R.string.GAI_OrderValidation), getString(R.string.GAI_OrderConfirmValidationPromo));
				} else {
					googleAnalytics(getString(R.string.GAI_OrderValidation), getString(R.string.GAI_OrderConfirmValidation));
				}
			}
		}
	}

	/**
	 * The event label is the category, the action and the platform string, joined by spaces.
	 */
	public void googleAnalytics(String category, String action) {
		GoogleAnalyticsService googleAnalyticsService = new GoogleAnalyticsService(getActivity().getApplicationContext());
		googleAnalyticsService.getGoogleAnalyticsEvent(category, action, category + " " + action + " " + getString(R.string.GAI_Android));
	}

	/** DISPLAY METHOD **/
	private void displayDuplicateInfos(String selectedBusinessCostCenterNumber) {
		// Gathers the duplicate order numbers whose cost center number equals the given one, one
		// per line. For example, matches "A1" and "B2" build "A1\nB2\n", and the final newline is
		// cut to give "A1\nB2".
		if (selectedBusinessCostCenterNumber != null) {
			StringBuilder duplicateOrderStringBuilder = new StringBuilder();
			// With no duplicate list, the label keeps its previous text. With a list but no match,
			// the label is cleared to an empty string.
			if (mInformationStepBillingEntity.getDuplicateOrderNumberList() != null) {

				for (BusinessCostCenterEntity businessCostCenterEntity : mInformationStepBillingEntity.getDuplicateOrderNumberList()) {
					if (selectedBusinessCostCenterNumber.equals(businessCostCenterEntity.getNumber())) {
						duplicateOrderStringBuilder.append(businessCostCenterEntity.getDuplicateOrderNumber());
						duplicateOrderStringBuilder.append("\n");
					}
				}
				String duplicateOrderString = "";
				if (duplicateOrderStringBuilder.toString().length() > 0) {
					// Only runs when something was appended, so the trailing newline always exists
					// to cut.
					duplicateOrderString = duplicateOrderStringBuilder.toString().substring(0, duplicateOrderStringBuilder.toString().length() - 1);
				}

				mDuplicateOrderListLabel.setText(duplicateOrderString);
			}
		}
	}

	/** SWITCH TO ANOTHER CONTROLLER **/
	protected void switchToBillingStep(InjectOrderEntity injectOrderEntity) {
		// Opens OrderRecapActivity with the inject result as the "orderRecap" extra, then calls
		// backToHome on the hosting activity.
		Intent intent = new Intent(getActivity(), OrderRecapActivity.class);
		intent.putExtra("orderRecap", injectOrderEntity);
		startActivityForResult(intent, GO_FORWARD_CODE);
		((AbstractNavigationActivity)getActivity()).backToHome();
	}

	/**
	 * The terms URL comes from a string resource, not from the step data.
	 */
	protected void switchToWebBrowser() {
		Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
		intent.putExtra("urlToLoad", getString(R.string.billing_step_cgv_link));
		startActivityForResult(intent, GO_TO_WEBVIEW_BROWSER_CODE);
	}

	/**
	 * Each message is followed by a blank line. The info block appears only when there are
	 * messages, but the panel replaces the footer either way.
	 */
	protected void switchToMessages() {
		if (mInformationMessage != null && mInformationMessage.length > 0) {
			StringBuilder messageBuilder = new StringBuilder();
			for (String message : mInformationMessage) {
				messageBuilder.append(message).append("\n\n");
			}
			mInfoMsg.setText(messageBuilder.toString());
			mInfoMsgBlock.setVisibility(View.VISIBLE);
		}
		mFooterPart.setVisibility(View.GONE);
		mMessagePart.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the footer and hides both the panel and its info block.
	 */
	protected void hideMessages() {
		mMessagePart.setVisibility(View.GONE);
		mInfoMsgBlock.setVisibility(View.GONE);
		mFooterPart.setVisibility(View.VISIBLE);
	}

	/** GO BACK TO BASKET **/
	View.OnClickListener goBackToBasketListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The form is saved first; the move back to the basket happens only when the save
			// succeeds.
			mGoback = GO_BACK_TO_BASKET;
			submitForm();
		}
	};

	/** CONTACT US **/
	View.OnClickListener contactClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((AbstractNavigationActivity)getActivity()).openContactPopUp();
		}
	};

	/** DISPLAY BACK **/
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The activity finishes only after the save succeeds.
			mGoback = GO_BACK_TO_PREVIOUS_CONTROLLER;
			submitForm();
		}
	};

	/** VALIDATE ORDER **/
	View.OnClickListener validateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A successful save leads to order injection instead of navigation.
			mGoback = GO_FORWARD_CODE;
			submitForm();
		}
	};

	/** SEE TERMS AND CONDITIONS INTENT **/
	View.OnClickListener mTermsAndConditionsLinkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Leaves the form as it is; the browser is started for a result with
			// GO_TO_WEBVIEW_BROWSER_CODE.
			switchToWebBrowser();
		}
	};

	/**
	 * Shows the card entry fields for every card type except the one named INVOICE_CODE.
	 */
	AdapterView.OnItemSelectedListener changeItemListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Assumes every adapter item is a CreditCardTypeEntity with a non-null name.
			String keyCardType = ((CreditCardTypeEntity) parent.getItemAtPosition(position)).getName();
			if (keyCardType.equals(INVOICE_CODE)) {
				mBillingEditContener.setVisibility(View.GONE);
			} else {
				mBillingEditContener.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};

	/**
	 * Refreshes the duplicate order list for each newly selected cost center; null items are
	 * skipped.
	 */
	AdapterView.OnItemSelectedListener changeBusinessCostCenterItemListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			BusinessCostCenterEntity selectedBusinessCostCenterEntity = (BusinessCostCenterEntity) parent.getItemAtPosition(position);
			if (selectedBusinessCostCenterEntity != null) {
				displayDuplicateInfos(selectedBusinessCostCenterEntity.getNumber());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	
	/**
	 * Recomputes duplicates when the user presses Done in the cost center field. Returning false
	 * leaves the editor's default handling of the action in place.
	 */
	TextView.OnEditorActionListener onCacActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				displayDuplicateInfos(v.getText().toString());
			}
			return false;
		}

	};
	
	/**
	 * Toggles between the text field and the list, updates the switch text, and recomputes
	 * duplicates from whichever control becomes visible.
	 */
	View.OnClickListener switchCostCenterChooseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mCostCenterField.getVisibility() == View.VISIBLE) {
				mCostCenterField.setVisibility(View.GONE);
				mCostCenterList.setVisibility(View.VISIBLE);
				((TextView) v).setText(getString(R.string.billing_step_cost_center_switch_list));
				
				// Duplicates are refreshed only when the list has a selection; otherwise the label
				// keeps its previous text.
				if (mCostCenterList.getSelectedItem() != null) {
					displayDuplicateInfos(((BusinessCostCenterEntity) mCostCenterList.getSelectedItem()).getNumber());
				}

			} else {
				mCostCenterField.setVisibility(View.VISIBLE);
				mCostCenterList.setVisibility(View.GONE);
				((TextView) v).setText(getString(R.string.billing_step_cost_center_switch_saisie));
				// Uses the current text, which may still be the prefilled label.
				displayDuplicateInfos(mCostCenterField.getText().toString());
			}
		}
	};
	
	
    /**
     * Wired only on the tablet layout, where the message views are bound.
     */
    View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchToMessages();
        }
    };
	
    /**
     * Tablet only, like the message panel it closes.
     */
    View.OnClickListener messageReturnClickLitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideMessages();
        }
    };

	View.OnClickListener goContactUsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// On a successful save the loader stops and ContactusActivity opens over this step.
			mGoback = GO_CONTACT_US_CODE;
			submitForm();
		}
	};
	
	View.OnClickListener goStep1Listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// On a successful save the activity finishes with result code 3.
			mGoback = GO_BACK_TO_STEP1;
			submitForm();
		}
	};
	
	
	View.OnClickListener goStep2Listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Behaves exactly like the back button.
			mGoback = GO_BACK_TO_PREVIOUS_CONTROLLER;
			submitForm();
		}
	};
    
    /**
     * Tablet only. The count text is built from a format resource with the number of messages; the
     * container is hidden when there are none.
     */
    private void displayMessages() {
        if (mInformationMessage != null && mInformationMessage.length > 0) {
            mMessagesContener.setVisibility(View.VISIBLE);
            mMessageCount.setText(getString(R.string.basket_message_count, mInformationMessage.length));
        } else {
            mMessagesContener.setVisibility(View.GONE);
        }
    }
    
	/**
	 * Behaves like the back button: saves with goBack set, and finishes only when the save
	 * succeeds.
	 */
	public void onBackPressed() {
		mGoback = GO_BACK_TO_PREVIOUS_CONTROLLER;
		submitForm();
	}

}
