package com.lorvavo.lyreco.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.login.entity.AddressEntity;
import com.lorvavo.lyreco.orders.adapter.OrderDetailAdapter;
import com.lorvavo.lyreco.orders.entity.OrderDetailResultEntity;
import com.lorvavo.lyreco.orders.entity.OrderValidateEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderDetailResponseEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderValidateResponseEntity;
import com.lorvavo.lyreco.orders.interfaces.IOrderController;
import com.lorvavo.lyreco.orders.task.OrderDetailTask;
import com.lorvavo.lyreco.orders.task.OrderValidateTask;
import com.lorvavo.lyreco.orders.view.ConfirmRefuseDialog;
import com.lorvavo.lyreco.shipto.entity.WsChooseShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.task.ChooseShipToAsyncTask;

/**
 * Detail of one order awaiting approval: information, lines, totals and addresses, with approve,
 * refuse and modify. Opened from the orders list (extras position and orderNumberList, previous and
 * next switch between those orders) or with the extra orderNumber; fromPush "refuse" opens the
 * refuse dialog once the order is shown. Answers RESULT_OK once the order is approved or refused.
 */
public class OrderDetailActivity extends AbstractNavigationActivity implements BindedController, IOrderController {

	protected static final int ORDER_DETAIL_CODE 			= 100;
	protected static final int ORDER_VALIDATE_CODE 			= 200;
	protected static final int ORDER_REFUSE_CODE 			= 300;
	protected static final int SWITCH_SHIPTO_CODE			= 400;

	public static final String PUSH_NOTIFICATION  = "fromPush";
	public static final String PUSH_ORDER_NUMBER  = "orderNumber";
	public static final String POSITION  = "position";
	public static final String ORDER_NUMBER_LIST  = "orderNumberList";

	protected String mFromPush;
	protected String mOrderNumber;
	protected String[] mOrderNumberList;
	protected int mPosition;
	protected OrderDetailResultEntity mDetailEntity;
	protected OrderDetailAdapter mAdapter;

	protected TextView mTitle;
	protected TextView mPrevious;
	protected TextView mNext;
	protected View mContent;
	protected TextView mDate;
	protected TextView mAccount;
	protected TextView mUser;
	protected TextView mPONumber;
	protected TextView mCostCenter;
	protected TextView mMedia;
	protected TextView mDeliveryDate;
	protected TextView mRebateMessage;
	protected LinearLayout mProductLines;
	protected TextView mTotalHT;
	protected TextView mEcoTax;
	protected TextView mPrivateCopyLevy;
	protected TextView mDeliveryCost;
	protected TextView mTva;
	protected TextView mTotalTTC;
	protected TextView mVoucherCode;
	protected TextView mBillingAddress;
	protected TextView mDeliveryAddress;
	protected View mActions;
	protected View mApprove;
	protected View mRefuse;
	protected View mModify;

	// LISTENERS

	protected OnClickListener switchOrderClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			displayDetail(v == mPrevious ? mPosition - 1 : mPosition + 1);
		}
	};

	protected OnClickListener approveClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			validateOrder(mOrderNumber, mPosition);
		}
	};

	protected OnClickListener refuseClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			openRefuseDialog();
		}
	};

	/**
	 * Opens the order as the basket, as OrdersFragment does with an order detail.
	 */
	protected OnClickListener modifyClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switchShipTo(mDetailEntity.getDeliveryAddress().getAccountNumber());
		}
	};

	// METHODES

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_order_detail, (ViewGroup) findViewById(R.id.container));

		mFromPush = getIntent().getStringExtra(PUSH_NOTIFICATION);
		mOrderNumberList = getIntent().getStringArrayExtra(ORDER_NUMBER_LIST);
		if (mOrderNumberList != null) {
			mPosition = getIntent().getIntExtra(POSITION, 0);
			mOrderNumber = mOrderNumberList[mPosition];
		} else {
			mOrderNumber = getIntent().getStringExtra(PUSH_ORDER_NUMBER);
		}

		mTitle = (TextView) findViewById(R.id.order_detail_title);
		mPrevious = (TextView) findViewById(R.id.order_detail_previous);
		mPrevious.setOnClickListener(switchOrderClickListener);
		mNext = (TextView) findViewById(R.id.order_detail_next);
		mNext.setOnClickListener(switchOrderClickListener);
		mContent = findViewById(R.id.order_detail_content);
		mDate = (TextView) findViewById(R.id.order_detail_date);
		mAccount = (TextView) findViewById(R.id.order_detail_account);
		mUser = (TextView) findViewById(R.id.order_detail_user);
		mPONumber = (TextView) findViewById(R.id.order_detail_po_number);
		mCostCenter = (TextView) findViewById(R.id.order_detail_cost_center);
		mMedia = (TextView) findViewById(R.id.order_detail_media);
		mDeliveryDate = (TextView) findViewById(R.id.order_detail_delivery_date);
		mRebateMessage = (TextView) findViewById(R.id.order_detail_rebate_message);
		mProductLines = (LinearLayout) findViewById(R.id.order_detail_product_lines);
		mTotalHT = (TextView) findViewById(R.id.order_detail_total_ht);
		mEcoTax = (TextView) findViewById(R.id.order_detail_eco_tax);
		mPrivateCopyLevy = (TextView) findViewById(R.id.order_detail_private_copy_levy);
		mDeliveryCost = (TextView) findViewById(R.id.order_detail_delivery_cost);
		mTva = (TextView) findViewById(R.id.order_detail_tva);
		mTotalTTC = (TextView) findViewById(R.id.order_detail_total_ttc);
		mVoucherCode = (TextView) findViewById(R.id.order_detail_voucher_code);
		mBillingAddress = (TextView) findViewById(R.id.order_detail_billing_address);
		mDeliveryAddress = (TextView) findViewById(R.id.order_detail_delivery_address);
		mActions = findViewById(R.id.order_detail_actions);
		mApprove = findViewById(R.id.order_detail_approve);
		mApprove.setOnClickListener(approveClickListener);
		mRefuse = findViewById(R.id.order_detail_refuse);
		mRefuse.setOnClickListener(refuseClickListener);
		mModify = findViewById(R.id.order_detail_modify);
		mModify.setOnClickListener(modifyClickListener);

		mAdapter = new OrderDetailAdapter(this);
		getOrderDetail();
	}

	/**
	 * Loads the detail of mOrderNumber; the result comes back under ORDER_DETAIL_CODE.
	 */
	public void getOrderDetail() {
		startLoading();
		mTitle.setText(getString(R.string.order_detail_title, mOrderNumber));
		updateArrows();
		OrderDetailTask task = new OrderDetailTask(this, ORDER_DETAIL_CODE, getApplicationContext());
		task.execute(new String[]{mOrderNumber});
	}

	@Override
	public void onTaskResult(int requestCode, Object result) {
		if (!isFinishing()) {
			switch (requestCode) {
				case ORDER_DETAIL_CODE:
					treatWsOrderDetailResponse((AsyncTaskResult<WsOrderDetailResponseEntity>) result);
					break;
				case ORDER_VALIDATE_CODE:
					treatWsOrderValidateResponse((AsyncTaskResult<WsOrderValidateResponseEntity>) result);
					break;
				case ORDER_REFUSE_CODE:
					treatWsOrderRefuseResponse((AsyncTaskResult<WsOrderValidateResponseEntity>) result);
					break;
				case SWITCH_SHIPTO_CODE:
					treatWsSwitchShipToResponse((AsyncTaskResult<WsChooseShippingAddressResponseEntity>) result);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onTaskProgressUpdate(int progress) { }

	@Override
	public void onException(Throwable e) {
		stopLoading();
		showErrorMessage(getString(R.string.Webservice_error));
	}

	/**
	 * 
	 * treatWsOrderDetailResponse.
	 * @param wsOrderResult
	 */
	protected void treatWsOrderDetailResponse(AsyncTaskResult<WsOrderDetailResponseEntity> wsOrderResult) {
		stopLoading();
		if (wsOrderResult.getError() != null) {
			showErrorMessage(getString(R.string.Webservice_error));
		} else {
			WsOrderDetailResponseEntity wsOrderDetailResponseEntity = wsOrderResult.getResult();
			if ("ERROR".equals(wsOrderDetailResponseEntity.getType())) {
				if (!checkCommonWsError(wsOrderDetailResponseEntity)) {
					showErrorMessage(wsOrderDetailResponseEntity.getDescription());
				}
			} else {
				mDetailEntity = wsOrderDetailResponseEntity.getResult();
				fillDetail(mDetailEntity);
				// The refuse button of a notification opens the dialog once, on the first order shown.
				if ("refuse".equals(mFromPush)) {
					mFromPush = "";
					openRefuseDialog();
				}
			}
		}
	}

	/**
	 * Shows the order. Lines whose value is missing are hidden.
	 * @param detail
	 */
	protected void fillDetail(OrderDetailResultEntity detail) {
		setLine(mDate, R.string.order_detail_date, detail.getOrderDate());
		setLine(mAccount, R.string.order_detail_account, detail.getOrderAccountName());
		setLine(mUser, R.string.order_detail_user, detail.getUserName());
		setLine(mPONumber, R.string.order_detail_po_number, detail.getPurchaseOrderNumber());
		setLine(mCostCenter, R.string.order_detail_cost_center, detail.getCostCenter());
		setLine(mMedia, R.string.order_detail_media, detail.getMedia());
		setLine(mDeliveryDate, R.string.order_detail_delivery_date, detail.getDeliveryDate());
		setLine(mRebateMessage, 0, detail.getRebateMessage());

		// The lines scroll with the rest of the order, so the adapter's rows go into a plain layout.
		mAdapter.setmProductLineList(detail.getProductList());
		mProductLines.removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			mProductLines.addView(mAdapter.getView(i, null, mProductLines));
		}

		setLine(mTotalHT, R.string.order_detail_total_ht, detail.getFormattedTotalOrderAmountHT());
		setLine(mEcoTax, R.string.order_detail_eco_tax, detail.getTotalEcoTaxAmount() > 0 ? detail.getFormattedTotalEcoTaxAmount() : null);
		setLine(mPrivateCopyLevy, R.string.order_detail_private_copy_levy, detail.getTotalPrivateCopyLevy() > 0 ? detail.getFormattedTotalPrivateCopyLevy() : null);
		setLine(mDeliveryCost, R.string.order_detail_delivery_cost, detail.isDisplayFreightCharge() ? detail.getFormattedDeliveryCost() : null);
		setLine(mTva, R.string.order_detail_tva, detail.getFormattedTvaAmount());
		setLine(mTotalTTC, R.string.order_detail_total_ttc, detail.getFormattedTotalOrderAmount());
		setLine(mVoucherCode, R.string.order_detail_voucher_code, detail.getmVoucherCode());

		mBillingAddress.setText(formatAddress(detail.getBillingAddress(), null));
		mDeliveryAddress.setText(formatAddress(detail.getDeliveryAddress(), detail.getShipToTarget()));

		mContent.setVisibility(View.VISIBLE);
		mApprove.setVisibility(detail.isValidateOrderRight() ? View.VISIBLE : View.GONE);
		mRefuse.setVisibility(detail.isValidateOrderRight() ? View.VISIBLE : View.GONE);
		mModify.setVisibility(detail.isCanModifyOrder() ? View.VISIBLE : View.GONE);
		mActions.setVisibility(detail.isValidateOrderRight() || detail.isCanModifyOrder() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sets a label with its value (the value alone for label 0), or hides the view when the value is
	 * null or empty.
	 */
	protected void setLine(TextView view, int label, String value) {
		if (value != null && !"".equals(value)) {
			view.setText(label != 0 ? getString(label, value) : value);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * One address line per non-empty part: account, names, street, zip code and town, then target.
	 */
	protected String formatAddress(AddressEntity address, String target) {
		StringBuilder builder = new StringBuilder();
		if (address != null) {
			String[] parts = {address.getAccountNumber(), address.getName1(), address.getName2(), address.getName3(),
					address.getName4(), address.getStreet(), join(address.getZipCode(), address.getTown())};
			for (String part : parts) {
				if (part != null && !"".equals(part.trim())) {
					builder.append(builder.length() > 0 ? "\n" : "").append(part);
				}
			}
		}
		if (target != null && !"".equals(target)) {
			builder.append(builder.length() > 0 ? "\n" : "").append(getString(R.string.order_detail_ship_to_target, target));
		}
		return builder.toString();
	}

	private String join(String first, String second) {
		return (first != null ? first : "") + " " + (second != null ? second : "");
	}

	/**
	 * Previous and next show only within the list the orders screen passed.
	 */
	protected void updateArrows() {
		mPrevious.setVisibility(mOrderNumberList != null && mPosition > 0 ? View.VISIBLE : View.INVISIBLE);
		mNext.setVisibility(mOrderNumberList != null && mPosition < mOrderNumberList.length - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	protected void openRefuseDialog() {
		ConfirmRefuseDialog dialog = new ConfirmRefuseDialog(this, mOrderNumber, this);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 
	 * displayDetail: shows the order at this position of the list the orders screen passed.
	 */
	@Override
	public void displayDetail(int position) {
		mPosition = position;
		mOrderNumber = mOrderNumberList[position];
		getOrderDetail();
	}

	/**
	 * 
	 * validateOrder.
	 */
	@Override
	public void validateOrder(String orderNumber, int position) {
		startLoading();

		OrderValidateEntity orderValidateEntity = new OrderValidateEntity();
		orderValidateEntity.setValidateStatus("VAL");
		orderValidateEntity.setIdOrder(orderNumber);
		orderValidateEntity.setFromPush(false);
		orderValidateEntity.setMessageRefuse("");

		OrderValidateTask task = new OrderValidateTask(this, ORDER_VALIDATE_CODE, this);
		task.execute(orderValidateEntity);
	}

	/**
	 * 
	 * refuseOrder, called by ConfirmRefuseDialog.
	 */
	@Override
	public void refuseOrder(String orderNumber, String messageRefuse) {
		startLoading();

		OrderValidateEntity orderValidateEntity = new OrderValidateEntity();
		orderValidateEntity.setValidateStatus("REF");
		orderValidateEntity.setIdOrder(orderNumber);
		orderValidateEntity.setFromPush(false);
		orderValidateEntity.setMessageRefuse(messageRefuse);

		OrderValidateTask task = new OrderValidateTask(this, ORDER_REFUSE_CODE, this);
		task.execute(orderValidateEntity);
	}

	/**
	 * 
	 * treatWsOrderValidateResponse: a "sb/view" redirect opens the order as the basket, otherwise
	 * the server's message is shown and the screen closes.
	 * @param wsOrderResult
	 */
	protected void treatWsOrderValidateResponse(AsyncTaskResult<WsOrderValidateResponseEntity> wsOrderResult) {
		stopLoading();
		if (wsOrderResult.getError() != null) {
			showErrorMessage(getString(R.string.Webservice_error));
		} else {
			WsOrderValidateResponseEntity wsOrderResponseEntity = wsOrderResult.getResult();

			if ("ERROR".equals(wsOrderResponseEntity.getType())) {
				if (!checkCommonWsError(wsOrderResponseEntity)) {
					showErrorMessage(wsOrderResponseEntity.getDescription());
				}
			} else if (wsOrderResponseEntity.getResult() != null && wsOrderResponseEntity.getResult().getRedirect().contains("sb/view")) {
				switchShipTo(wsOrderResponseEntity.getResult().getmAccountNumber());
			} else if (wsOrderResponseEntity.getDescription().contains("stamps")) {
				showErrorMessage(getString(R.string.order_validation_stamps_error));
			} else {
				final ErrorDialog dialog = new ErrorDialog(this);
				dialog.setMessage(wsOrderResponseEntity.getDescription());
				dialog.setCancelable(false);
				dialog.setConfirmButton(getString(R.string.connection_close), new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						setResult(RESULT_OK);
						finish();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * 
	 * treatWsOrderRefuseResponse: the refused order leaves the list, so the screen closes.
	 * @param wsOrderResult
	 */
	protected void treatWsOrderRefuseResponse(AsyncTaskResult<WsOrderValidateResponseEntity> wsOrderResult) {
		stopLoading();
		if (wsOrderResult.getError() != null) {
			showErrorMessage(getString(R.string.Webservice_error));
		} else {
			WsOrderValidateResponseEntity wsOrderResponseEntity = wsOrderResult.getResult();

			if ("ERROR".equals(wsOrderResponseEntity.getType())) {
				if (!checkCommonWsError(wsOrderResponseEntity)) {
					showErrorMessage(wsOrderResponseEntity.getDescription());
				}
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Switches to the order's account with the order as basket; the result comes back under
	 * SWITCH_SHIPTO_CODE.
	 * @param accountNumber
	 */
	protected void switchShipTo(String accountNumber) {
		startLoading();
		ChooseShipToAsyncTask chooseShipToAsyncTask = new ChooseShipToAsyncTask(this, SWITCH_SHIPTO_CODE, getApplicationContext());
		chooseShipToAsyncTask.execute(new String[]{accountNumber, "true", mOrderNumber});
	}

	/**
	 * 
	 * treatWsSwitchShipToResponse: opens the basket holding the order, as OrdersFragment does.
	 * @param wsOrderResult
	 */
	protected void treatWsSwitchShipToResponse(AsyncTaskResult<WsChooseShippingAddressResponseEntity> wsOrderResult) {
		stopLoading();
		if (wsOrderResult.getError() != null) {
			showErrorMessage(getString(R.string.Webservice_error));
		} else {
			WsChooseShippingAddressResponseEntity wsChooseShippingAddressResponseEntity = wsOrderResult.getResult();

			if ("ERROR".equals(wsChooseShippingAddressResponseEntity.getType())) {
				if (!checkCommonWsError(wsChooseShippingAddressResponseEntity)) {
					showErrorMessage(wsChooseShippingAddressResponseEntity.getDescription());
				}
			} else {
				Intent intent = new Intent(this, BasketActivity.class);

				if (wsChooseShippingAddressResponseEntity.getResult().getErrors() != null) {
					intent.putExtra("errorsShipTo", wsChooseShippingAddressResponseEntity.getResult().getErrors());
				}

				Registry.getInstance(getApplicationContext()).getLoginEntity().setIdBasket(wsChooseShippingAddressResponseEntity.getResult().getIdBasket());
				Registry.getInstance(getApplicationContext()).setModifyingPendingOrder(true);
				startActivityForResult(intent, 0);
			}
		}
	}
}
