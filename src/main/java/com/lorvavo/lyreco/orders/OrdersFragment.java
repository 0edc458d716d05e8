package com.lorvavo.lyreco.orders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.orders.adapter.OrdersAdapter;
import com.lorvavo.lyreco.orders.adapter.OrdersSortAdapter;
import com.lorvavo.lyreco.orders.entity.OrderDetailResultEntity;
import com.lorvavo.lyreco.orders.entity.OrderListEntity;
import com.lorvavo.lyreco.orders.entity.OrderValidateEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderDetailResponseEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderListUserResponseEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderValidateResponseEntity;
import com.lorvavo.lyreco.orders.interfaces.IOrderController;
import com.lorvavo.lyreco.orders.interfaces.ISortOrderController;
import com.lorvavo.lyreco.orders.task.OrderListUserTask;
import com.lorvavo.lyreco.orders.task.OrderValidateTask;
import com.lorvavo.lyreco.shipto.entity.WsChooseShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.task.ChooseShipToAsyncTask;

import java.util.List;

public class OrdersFragment extends Fragment implements BindedController, IOrderController, ISortOrderController {
	protected OrderValidateEntity orderValidateEntity;
	
	protected static final int ORDERS_CODE 					= 100;
	protected static final int ORDER_VALIDATE_CODE 			= 200;
	protected static final int ORDER_REFUSE_CODE 			= 300;
	protected static final int ORDER_DETAIL_CODE 			= 400;
	protected static final int SWITCH_SHIPTO_CODE			= 500;
	protected static final int DISPLAY_DETAIL_ORDER			= 100;
	
	protected LinearLayout mOrders_step_back;
	private OrdersAdapter adapter;
	private ListView ordersListView;
	private View mCancelSort;
	private View mSortLayer;
	private ListView mListSort;
	private OrdersSortAdapter sortAdapter;
	private View listFooter;
	private View listHeader;
	protected OrderDetailResultEntity mDetailEntity;
	
	protected String fromPush = "";
	protected String orderNumber; 
	
	
	protected int position;
	public static final String PUSH_NOTIFICATION  = "fromPush";
	public static final String PUSH_ORDER_NUMBER  = "orderNumber";
	
	/*
	 * Used to store order number list in cache
	 * to use in details pager
	 */
	private String[] mOrderNumberList;

	// used to detect large size
	protected boolean big_size = false;
	
	// LISTENERS
	
	/**
	 * This listener closes current dialog and goes to home
	 */
	protected OnClickListener closeDialogAndGoToHome = new OnClickListener() {
		@Override
		public void onClick(View v) {
			((AbstractNavigationActivity)getActivity()).backToHome();
		} 
	};
	
	protected OnClickListener sortClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mSortLayer.setVisibility(View.VISIBLE);
		}
	};
	protected OnClickListener cancelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mSortLayer.setVisibility(View.GONE);
		}
	};
	
	// METHODES
	
	/**
	 * 
	 * onCreateView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		if (getActivity().getIntent().getExtras() != null) {
			Bundle params = getActivity().getIntent().getExtras();
			
			if (params != null) {
				fromPush = params.getString(PUSH_NOTIFICATION);
				orderNumber = params.getString(PUSH_ORDER_NUMBER);
			}
		}		
		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_orders, null);
		
		// Manage big_size
		if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
			big_size = true;
			
			mOrders_step_back = (LinearLayout)view.findViewById(R.id.orders_step_back);
			mOrders_step_back.setOnClickListener(backClickListener);
		}
		
		ordersListView = (ListView)view.findViewById(R.id.order_list);
		mSortLayer = (View)view.findViewById(R.id.order_list_layer_sort);
		view.findViewById(R.id.order_list_sort).setOnClickListener(sortClickListener);
		mCancelSort = (View)view.findViewById(R.id.layer_order_sort_cancel_button);
		mCancelSort.setOnClickListener(cancelClickListener);
		listFooter = inflater.inflate(R.layout.row_order_total, null);
		ordersListView.addFooterView(listFooter, null, false);
		listFooter.setVisibility(View.GONE);
		
		if (big_size) { // Manage big_size
			listHeader = view;
		} else {
			listHeader = inflater.inflate(R.layout.row_order_header, null);
			ordersListView.addHeaderView(listHeader, null, false);
			listHeader.setVisibility(View.GONE);
		}
		
		adapter = new OrdersAdapter(getActivity(), this);
		ordersListView.setAdapter(adapter);
		
		mListSort = (ListView)view.findViewById(R.id.lv_order_sort_list_items);
		sortAdapter = new OrdersSortAdapter(getActivity(), this);
		mListSort.setAdapter(sortAdapter);
		getOrderList();
		return view;
		
	}
	
	@Override
	public void onResume() {
		new GoogleAnalyticsService(getActivity().getApplicationContext()).sendScreen(getString(R.string.google_tags_order_validation));
		super.onResume();
	}
	
	
	
	/**
	 * 
	 * onTaskResult.
	 */
	@Override
	public void onTaskResult(int requestCode, Object result) {
		
		if(getActivity()!=null && !getActivity().isFinishing())
        {
			switch(requestCode)
			{	
				case ORDERS_CODE:
					treatWsOrderListUserResponse((AsyncTaskResult<WsOrderListUserResponseEntity>)result);
					break;
				case ORDER_VALIDATE_CODE:
					treatWsOrderValidateResponse((AsyncTaskResult<WsOrderValidateResponseEntity>)result);
					break;
					
				case ORDER_REFUSE_CODE:
					treatWsOrderRefuseResponse((AsyncTaskResult<WsOrderValidateResponseEntity>)result);
					break;
				case ORDER_DETAIL_CODE:
					treatWsOrderDetailResponse((AsyncTaskResult<WsOrderDetailResponseEntity>)result);
					break;
				case SWITCH_SHIPTO_CODE:
					treatWsSwitchShipToResponse((AsyncTaskResult<WsChooseShippingAddressResponseEntity>)result);
					break;
				default:
					break;
			}
        }
	}
	

	/**
	 * 
	 * treatWsOrderListUserResponse.
	 * @param wsOrderResult
	 */
	protected void treatWsOrderListUserResponse(AsyncTaskResult<WsOrderListUserResponseEntity> wsOrderResult) {
			if (wsOrderResult.getError() != null) {
				((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
			} else {
				WsOrderListUserResponseEntity wsOrderListUserResponseEntity = wsOrderResult.getResult();
				
				if (wsOrderListUserResponseEntity.getResult() != null) {
					Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setIdBasket(wsOrderListUserResponseEntity.getResult().getIdBasketInitial());					
				}
				
				if  ("ERROR".equals(wsOrderListUserResponseEntity.getType())) {
					if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsOrderListUserResponseEntity)) {
						((AbstractActionBarActivity) getActivity()).showErrorMessage(wsOrderListUserResponseEntity.getDescription());
					}
				}  else if (wsOrderListUserResponseEntity.getCode().equals("INFO_301")) {

					ErrorDialog dialog = new ErrorDialog(getActivity());
					dialog.setMessage(wsOrderListUserResponseEntity.getDescription());					
					dialog.setConfirmClickListener(closeDialogAndGoToHome);
					dialog.show();

				} else {
					if (fromPush.contains("true")) {
						getDetails(orderNumber);					
					} else {
											
						this.useResult(wsOrderListUserResponseEntity);
					}
				}
			}
		
		((AbstractActionBarActivity) getActivity()).stopLoading();
	}
	
	
	/**
	 * 
	 * getDetails.
	 * @param orderNumber
	 */
	public void getDetails(String orderNumber) {
		Intent intent = new Intent(getActivity().getApplicationContext(), OrderDetailActivity.class);
		intent.putExtra("fromPush", "false");
		intent.putExtra("orderNumber", orderNumber);
		startActivityForResult(intent, 0);
		new GoogleAnalyticsService(getActivity().getApplicationContext()).getGoogleAnalyticsEvent(getString(R.string.GAI_PushEventCategory), getString(R.string.GAI_PushActionDetailOrder), getString(R.string.GAI_PushEventCategory)+ " " + getString(R.string.GAI_PushActionDetailOrder) + " " + getString(R.string.GAI_Android));
	}
	
	/**
	 * 
	 * treatWsOrderDetailResponse.
	 * @param wsOrderResult
	 */
	protected void treatWsOrderDetailResponse(AsyncTaskResult<WsOrderDetailResponseEntity> wsOrderResult) {
		if (wsOrderResult.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
		} else {
			WsOrderDetailResponseEntity wsdetailresponseentity = wsOrderResult.getResult();				
			if ("ERROR".equals(wsdetailresponseentity.getType())) {
				if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsdetailresponseentity)) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(wsdetailresponseentity.getDescription());
				}
				
			} else {
				mDetailEntity = wsdetailresponseentity.getResult();
				
				((AbstractActionBarActivity) getActivity()).startLoading();
				ChooseShipToAsyncTask chooseShipToAsyncTask = new ChooseShipToAsyncTask(this, SWITCH_SHIPTO_CODE, getActivity().getApplicationContext());
				chooseShipToAsyncTask.execute(new String[]{mDetailEntity.getDeliveryAddress().getAccountNumber(), "true", orderNumber});
			}
		}
		((AbstractActionBarActivity) getActivity()).stopLoading();
		
	}
	
	/**
	 * 
	 * treatWsSwitchShipToResponse.
	 * @param wsOrderResult
	 */
	protected void treatWsSwitchShipToResponse(AsyncTaskResult<WsChooseShippingAddressResponseEntity> wsOrderResult) {
			if (wsOrderResult.getError() != null) {
				if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsOrderResult.getResult())) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
				}
				
			} else {
				WsChooseShippingAddressResponseEntity wsChooseShippingAddressResponseEntity = wsOrderResult.getResult();

				if ("ERROR".equals(wsChooseShippingAddressResponseEntity.getType())) {
					if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsChooseShippingAddressResponseEntity)) {
						((AbstractActionBarActivity) getActivity()).showErrorMessage(wsChooseShippingAddressResponseEntity.getDescription());
					}
				} else {
					Intent intent = new Intent(getActivity(), BasketActivity.class);
					
					if (wsChooseShippingAddressResponseEntity.getResult().getErrors() != null) {
						String errors = wsChooseShippingAddressResponseEntity.getResult().getErrors();
						intent.putExtra("errorsShipTo", errors);
					}
					
					Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setIdBasket(wsChooseShippingAddressResponseEntity.getResult().getIdBasket());
					Registry.getInstance(getActivity().getApplicationContext()).setModifyingPendingOrder(true);
					startActivityForResult(intent, 0);
				}
			}
		((AbstractActionBarActivity) getActivity()).stopLoading();
	}
	
	/**
	 * 
	 * treatWsOrderValidateResponse.
	 * @param wsOrderResult
	 */
	protected void treatWsOrderValidateResponse(AsyncTaskResult<WsOrderValidateResponseEntity> wsOrderResult) {
		((AbstractActionBarActivity) getActivity()).stopLoading();
		if (wsOrderResult.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
		} else {
			WsOrderValidateResponseEntity wsOrderResponseEntity = wsOrderResult.getResult();

			if ("ERROR".equals(wsOrderResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsOrderResponseEntity)) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(wsOrderResponseEntity.getDescription());
				}
			// ShipTo needed -> calling web service and redirect to basket page
			} else {
				((AbstractActionBarActivity) getActivity()).stopLoading();
				((AbstractActionBarActivity) getActivity()).startLoading();
				if (wsOrderResponseEntity.getResult() != null && wsOrderResponseEntity.getResult().getRedirect().contains("sb/view")) {
					String orderAccountNumber = wsOrderResponseEntity.getResult().getmAccountNumber();
					((AbstractNavigationActivity) getActivity()).startLoading();
					ChooseShipToAsyncTask chooseShipToAsyncTask = new ChooseShipToAsyncTask(this, SWITCH_SHIPTO_CODE, getActivity().getApplicationContext());
					chooseShipToAsyncTask.execute(new String[]{orderAccountNumber, "true", orderNumber});
				
				} else {
					((AbstractActionBarActivity) getActivity()).stopLoading();
					if (wsOrderResponseEntity.getDescription().contains("stamps")) {
						displayPopUpConnection(getString(R.string.order_validation_stamps_error), false);
					} else {
						displayPopUpConnection(wsOrderResponseEntity.getDescription(), true);	
					}
				
				}

			}
		}
	}
	
	/**
	 * 
	 * displayPopUpConnection.
	 * @param connectfailed_message
	 * @param reloadPending
	 */
	public void displayPopUpConnection(String connectfailed_message, final boolean reloadPending) {

		final ErrorDialog dialog = new ErrorDialog(getActivity());
		dialog.setMessage(connectfailed_message);
		dialog.setCancelable(false);

		dialog.setConfirmButton(getString(R.string.connection_close), new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (reloadPending) {
					OrderListUserTask orderTask = new OrderListUserTask(OrdersFragment.this, ORDERS_CODE, getActivity().getApplicationContext());
					orderTask.execute(new String[]{});
				}
			}
	 	});
		dialog.show();
	}
	
	
	/**
	 * 
	 * treatWsOrderRefuseResponse.
	 * @param wsOrderResult
	 */
	protected void treatWsOrderRefuseResponse(AsyncTaskResult<WsOrderValidateResponseEntity> wsOrderResult) {
		((AbstractActionBarActivity) getActivity()).stopLoading();
		
		if (wsOrderResult.getError() != null) {
			if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsOrderResult.getResult())) {
				((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
			}
		} else {
			WsOrderValidateResponseEntity wsOrderResponseEntity = wsOrderResult.getResult();

			if ("ERROR".equals(wsOrderResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsOrderResponseEntity)) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(wsOrderResponseEntity.getDescription());
				}
			} else {
				((AbstractActionBarActivity) getActivity()).stopLoading();
				((AbstractActionBarActivity) getActivity()).startLoading();
						
				OrderListUserTask orderTask = new OrderListUserTask(this, ORDERS_CODE, getActivity().getApplicationContext());
				orderTask.execute(new String[]{});
			}
				
		}
	}
	

	
	/**
	 * 
	 * onTaskProgressUpdate.
	 */
	@Override
	public void onTaskProgressUpdate(int progress) { }
	
	/**
	 * 
	 * onException.
	 */
	@Override
	public void onException(Throwable e) {
		((AbstractActionBarActivity) getActivity()).stopLoading();
		((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
	}
	
	/**
	 * 
	 * getOrderList.
	 */
	public void getOrderList() {
		((AbstractNavigationActivity)getActivity()).startLoading();
		
		OrderListUserTask orderTask = new OrderListUserTask(this, ORDERS_CODE, getActivity().getApplicationContext());
		orderTask.execute(new String[]{});
	}
	
	/**
	 * 
	 * validateOrder.
	 */
	@Override
	public void validateOrder(String orderNumber, int position) {
		
		((AbstractActionBarActivity) getActivity()).startLoading();

		this.orderValidateEntity	= new OrderValidateEntity();
		this.position				= position;
		this.orderNumber 			= orderNumber;
		
		OrderValidateTask task = new OrderValidateTask(this, ORDER_VALIDATE_CODE, getActivity());

		orderValidateEntity.setValidateStatus("VAL");
		orderValidateEntity.setIdOrder(orderNumber);
		orderValidateEntity.setFromPush(false);
		orderValidateEntity.setMessageRefuse("");
		
		task.execute(orderValidateEntity);
	}
	
	
	/**
	 * 
	 * refuseOrder.
	 */
	@Override
	public void refuseOrder(String orderNumber, String messageRefuse) {
		((AbstractActionBarActivity) getActivity()).startLoading();

		OrderValidateTask task = new OrderValidateTask(this, ORDER_REFUSE_CODE, getActivity());

		orderValidateEntity	= new OrderValidateEntity();
		orderValidateEntity.setValidateStatus("REF");
		orderValidateEntity.setIdOrder(orderNumber);
		orderValidateEntity.setFromPush(false);
		orderValidateEntity.setMessageRefuse(messageRefuse);
		
		task.execute(orderValidateEntity);
	}
	
	/**
	 * 
	 * displayDetail.
	 */
	@Override
	public void displayDetail(int position) {
		if (adapter.getOrdersList() != null) {
			generateOrderNumberList(adapter.getOrdersList());
		}
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("orderNumberList", mOrderNumberList);
		getActivity().startActivityForResult(intent, DISPLAY_DETAIL_ORDER);
	}
	
	/**
	 * 
	 * useResult.
	 * @param result
	 */
	protected void useResult(WsOrderListUserResponseEntity result) {
		
		generateOrderNumberList(result.getResult().getOrderList());
		Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setNbPendingOrder(result.getResult().getOrderList().size());
		Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setIdBasket(result.getResult().getIdBasketInitial());				 		
		Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setNbShoppingBasketItem(result.getResult().getNbShoppingBasketItemInitial());
		Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setFormattedTotalPriceOrder(result.getResult().getFormattedTotalPriceOrderInitial());

		((AbstractNavigationActivity) getActivity()).restoreActionBar();
		
		switch (result.getResult().getOrderList().size()) {
		
			case 1:
				this.adapter.setOrdersList(result.getResult().getOrderList());
				displayDetail(0);
				getActivity().finish();
				break;
			
			default:
				adapter.setOrdersList(result.getResult().getOrderList());
				
				((TextView)listFooter.findViewById(R.id.tv_row_order_total_value)).setText(result.getResult().getFormattedTotalOrderAmount());
				listFooter.setVisibility(View.VISIBLE);
				
				((TextView)listHeader.findViewById(R.id.tv_order_header_nb_orders)).setText(result.getResult().getOrderList().size()+" "+getString(R.string.order_validation_list_nb_order));
				if (!big_size) listHeader.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * 
	 * generateOrderNumberList.
	 * @param list
	 */
	private void generateOrderNumberList(List<OrderListEntity> list) {
		int size = list.size();
		mOrderNumberList = new String[size];
		for (int i = 0; i < size; ++i) {
			mOrderNumberList[i] = list.get(i).getOrderNumber();
		}
	}
	
	/**
	 * 
	 * sortOrders.
	 */
	@Override
	public void sortOrders(final String sortBy) {
		adapter.sortOrders(sortBy);
		mSortLayer.setVisibility(View.GONE);
	}
	
	View.OnClickListener backClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			getActivity().finish();			
		}
	};
	

}
