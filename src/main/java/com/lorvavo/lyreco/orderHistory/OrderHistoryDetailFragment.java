/*
 * Shows one order from the order history: its product lines in a list, plus totals, order, billing
 * and shipping details. From this screen the user can page to neighbouring orders, re-add the
 * order to the basket, or put a line into a favourites list. onCreateView reads the order-number
 * array and start index from the host activity's intent, binds views for one of two layouts, and
 * then starts the detail request. Each background task reports back through onTaskResult, which
 * picks a treatWs* handler by request code; that handler updates the views. The favourites flow
 * shares the productLineEntity and listName fields across calls, so getList or getListName must
 * set the product before addProductToMyList or createAndAddToMyList use it.
 */
package com.lorvavo.lyreco.orderHistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.ProductDetailsActivity;
import com.lorvavo.lyreco.catalogue.UomSelectorActivity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.interfaces.IFavoritesListsController;
import com.lorvavo.lyreco.catalogue.task.GetDetailProductAsyncTask;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.login.entity.AddressEntity;
import com.lorvavo.lyreco.myList.MyListDetailsActivity;
import com.lorvavo.lyreco.myList.adapter.FavoriteListNameAdapter;
import com.lorvavo.lyreco.myList.adapter.MyListSpinnerAdapter;
import com.lorvavo.lyreco.myList.entity.AddAndCreateListRequestEntity;
import com.lorvavo.lyreco.myList.entity.AddToMyListRequestEntity;
import com.lorvavo.lyreco.myList.entity.MyListDetailListResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListAddProductResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListResponseEntity;
import com.lorvavo.lyreco.myList.interfaces.IAddToFavoritesDialog;
import com.lorvavo.lyreco.myList.interfaces.IMyListNameDisplayDetail;
import com.lorvavo.lyreco.myList.task.CreateAndAddProductToListAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListAddToListAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListAsyncTask;
import com.lorvavo.lyreco.myList.view.AddToFavoritesDialog;
import com.lorvavo.lyreco.myList.view.FavoriteListNameDialog;
import com.lorvavo.lyreco.orderHistory.adapter.OrderHistoryDetailAdapter;
import com.lorvavo.lyreco.orderHistory.entity.OrderHistoryAddToBasketRequestEntity;
import com.lorvavo.lyreco.orderHistory.entity.OrderHistoryDetailResultEntity;
import com.lorvavo.lyreco.orderHistory.entity.WsOrderHistoryAddToBasketResponseEntity;
import com.lorvavo.lyreco.orderHistory.entity.WsOrderHistoryDetailResponseEntity;
import com.lorvavo.lyreco.orderHistory.interfaces.IOrderHistoryController;
import com.lorvavo.lyreco.orderHistory.task.OrderHistoryAddToBasketTask;
import com.lorvavo.lyreco.orderHistory.task.OrderHistoryDetailTask;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The fragment is the callback target for every task it starts and the listener for the adapter
 * rows and the favourites dialogs, so all of them report back through this one object and its
 * shared fields.
 */
public class OrderHistoryDetailFragment extends Fragment implements BindedController, IOrderHistoryController, IMyListNameDisplayDetail, IAddToFavoritesDialog, IFavoritesListsController {

    /**
     * Request codes that tag each background task; onTaskResult routes a result to its handler by
     * these values. Codes 600 and 700 are not among onTaskResult's cases: 600 tags the
     * product-detail task and 700 is passed to the activity when opening a list's details.
     */
    protected static final int ADD_TO_BASKET_REQUEST_CODE = 200;
    protected static final int ORDER_HISTORY_DETAIL_CODE = 100;
    protected static final int GET_LIST = 300;
    protected static final int CREATE_AND_ADD_LIST = 400;
    protected static final int ADD_TO_FAVORITES = 500;
    protected static final int GET_DETAIL_PRODUCT_REQUEST_CODE = 600;
    protected static final int DISPLAY_DETAIL_MY_LIST = 700;
    /**
     * Intent extra keys read in onCreateView; the caller must supply a non-null order-number array
     * and an index inside it. A missing index defaults to 0.
     */
    public static final String POSITION = "position";
    public static final String ORDER_HISTORY_NUMBER_LIST = "orderHistoryNumberList";
    protected ErrorDialog errorDialog;
    protected TextView mDetailsTitle;
    protected MyListSpinnerAdapter myListSpinnerAdapter;
    protected FavoriteListNameAdapter favoriteListNameAdapter;
    private OrderHistoryDetailAdapter adapter;
    /**
     * Index into mOrderHistoryNumberList of the order on screen; the carousel moves it by one per
     * tap and updateArrows keeps it in range by hiding the button at each end.
     */
    private int position;
    protected String listName;
    protected String idList;

    private TextView mTotalEco;
    private TextView mTotalEcoLabel;
    private TextView mTotalHT;
    private TextView mTVA;
    private TextView mTotalTTC;
    private TextView mMedia;
    private TextView mDateCommande;
    private TextView mPONumber;
    private TextView mCentreCout;
    private TextView mVotreNumCommande;
    private TextView mNumCompteInvoice;
    private TextView mFacturationName1;
    private TextView mFacturationName2;
    private TextView mFacturationName3;
    private TextView mFacturationName4;
    private TextView mFacturationStreet;
    private TextView mFacturationZipCode;
    private TextView mFacturationAddressCity;
    private TextView mNumCompteShipping;
    private TextView mShipTo;
    private TextView mShippingAddressName1;
    private TextView mShippingAddressName2;
    private TextView mShippingAddressName3;
    private TextView mShippingAddressName4;
    private TextView mShippingAddressStreet;
    private TextView mShippingAddressZipCode;
    private TextView mShippingAddressCity;
    private TextView mShippingDate;
    private TextView mAddFees;
    private TextView mAddFeesValue;
    protected TextView mError;

    private View listFooter;
    private View listHeader;
    private ListView orderHistoryDetailListView;
    /**
     * Product line the favourites flow is working on, set by getList or getListName. The list
     * handlers and request builders read it afterwards, so it must be set before any of them runs.
     */
    private ProductLineEntity productLineEntity;

    protected View mFacturationInfoContener;
    protected ImageView mFacturationInfoArrow;

    private TextView mVoucherCode;
    private TextView mVoucherCodeValue;

    protected View mOrderInfoContener;
    protected ImageView mOrderInfoArrow;
    protected View mShippingInfoContener;
    protected ImageView mShippingInfoArrow;

    private List<MyListDetailListResponseEntity> myListDetailListResponseEntities;

    protected TextView mOrderDetailTotalPrivateCopyLevy;
    protected View mOrderDetailTotalPrivateCopyLevyLine;

    /**
     * Product lines of the order on screen, kept so an ERR_433 add-to-basket response can be
     * matched back to these same objects, which the adapter also shows.
     */
    private ProductLineEntity[] mCurentOrderHistoryList;
    private String[] mOrderHistoryNumberList;
    /**
     * Order number fixed in onCreateView; getOrderHistoryDetail always loads this one, while
     * switchOrder reads the array at the current position instead.
     */
    private String orderHistoryNumber;

    protected LinearLayout mOrder_detail_layout;

    /**
     * True when the inflated root carries the tag big_size; it picks the single-layout mode and
     * decides which views and listeners exist.
     */
    protected boolean big_size = false;

    /**
     * Sets the enabled state on the view and then recurses into every child of each ViewGroup, so
     * a whole subtree is blocked or freed by one call.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root's tag decides the layout mode; a root without a tag, or with any other tag,
        // keeps the list-based mode.
        View view = inflater.inflate(R.layout.fragment_order_history_detail, null);
        if (view.getTag() != null) {
            if("big_size".equals(view.getTag().toString())){
                big_size = true;
            }
        }

        this.position = getActivity().getIntent().getIntExtra(POSITION, 0);
        this.mOrderHistoryNumberList = getActivity().getIntent().getStringArrayExtra(ORDER_HISTORY_NUMBER_LIST);
        // Throws if the intent lacks the array or if the index is outside it, so the caller must
        // pass both consistently.
        this.orderHistoryNumber = this.mOrderHistoryNumberList[this.position];
        orderHistoryDetailListView = (ListView) view.findViewById(R.id.order_history_detail_list);
        // In big_size mode, header and footer are the root view itself, so all later footer
        // lookups search the whole layout.
        if(big_size){

            mFooterPart = (RelativeLayout) view.findViewById(R.id.footerPart);
            orderHistoryDetailListView = (ListView) view.findViewById(R.id.order_history_detail_list);
            listHeader = view;
            listFooter = view;
            this.mOrder_information = (RelativeLayout) view.findViewById(R.id.order_history_detail_information);
            this.mOrder_detail_layout = (LinearLayout) view.findViewById(R.id.order_history_detail_layout);
            this.mAddToBasket = (LinearLayout) view.findViewById(R.id.oh_selector_basket);

        }else {
            // In list mode the root view is the ListView itself; header and footer rows are
            // inflated separately and attached to it below.
            orderHistoryDetailListView = (ListView) view;
            listHeader = inflater.inflate(R.layout.row_order_history_detail_header, null);
            listFooter = inflater.inflate(R.layout.row_order_history_detail_footer, null);
            // The footer stays hidden until a detail response succeeds and
            // treatWsOrderHistoryDetailResponse shows it, so empty totals are never displayed.
            listFooter.setVisibility(View.GONE);
        }

        mTotalEcoLabel = (TextView)listFooter.findViewById(R.id.tv_row_order_history_detail_total_eco);
        mTotalEco = (TextView)listFooter.findViewById(R.id.tv_row_order_history_detail_total_eco_value);
        mOrderDetailTotalPrivateCopyLevy = (TextView)listFooter.findViewById(R.id.row_order_history_detail_total_private_copy_levy);
        mOrderDetailTotalPrivateCopyLevyLine = listFooter.findViewById(R.id.row_order_history_detail_total_private_copy_levy_line);
        mTotalHT = (TextView)listFooter.findViewById(R.id.tv_row_order_history_detail_total_ht_value);
        mTotalTTC = (TextView)listFooter.findViewById(R.id.tv_row_order_history_detail_total_ttc_value);
        mAddFeesValue = (TextView)listFooter.findViewById(R.id.tv_row_order_history_detail_additional_fees_value);
        mAddFees = (TextView)listFooter.findViewById(R.id.tv_row_order_history_detail_additional_fees);
        mTVA = (TextView)listFooter.findViewById(R.id.tv_row_order_history_detail_tva_value);

        // The error line sits in the header so that scrolling to position 0 after an ERR_433
        // response brings it into view.
        mError = (TextView)listHeader.findViewById(R.id.row_order_history_detail_header_error);
        mError.setVisibility(View.GONE);

        this.mVoucherCodeValue = (TextView)listFooter.findViewById(R.id.tv_row_order_history_detail_voucher_code_value);
        this.mVoucherCode = (TextView)listFooter.findViewById(R.id.tv_row_order_history_detail_voucher_code);

        this.mOrderInfoContener = listFooter.findViewById(R.id.ll_order_history_detail_order_section_more);
        this.mOrderInfoArrow = (ImageView)listFooter.findViewById(R.id.iv_order_history_detail_order_section);
        this.mMedia = (TextView) listFooter.findViewById(R.id.order_history_detail_order_info_media);
        this.mDateCommande = (TextView) listFooter.findViewById(R.id.order_history_detail_order_info_order_date);
        this.mPONumber = (TextView) listFooter.findViewById(R.id.order_history_detail_order_info_po_number);
        this.mCentreCout = (TextView) listFooter.findViewById(R.id.order_history_detail_order_info_cost_center);
        this.mVotreNumCommande = (TextView) listFooter.findViewById(R.id.order_history_detail_order_info_bpo);

        this.mFacturationInfoContener = listFooter.findViewById(R.id.ll_order_history_detail_invoice_section_more);
        this.mFacturationInfoArrow = (ImageView)listFooter.findViewById(R.id.iv_order_history_detail_invoice_section);
        this.mNumCompteInvoice = (TextView) listFooter.findViewById(R.id.order_history_detail_billing_account_number);
        this.mFacturationName1 = (TextView) listFooter.findViewById(R.id.order_history_detail_billing_address_name1);
        this.mFacturationName2 = (TextView) listFooter.findViewById(R.id.order_history_detail_billing_address_name2);
        this.mFacturationName3 = (TextView) listFooter.findViewById(R.id.order_history_detail_billing_address_name3);
        this.mFacturationName4 = (TextView) listFooter.findViewById(R.id.order_history_detail_billing_address_name4);
        this.mFacturationStreet = (TextView) listFooter.findViewById(R.id.order_history_detail_billing_address_street);
        this.mFacturationZipCode = (TextView) listFooter.findViewById(R.id.order_history_detail_billing_address_zipcode);
        this.mFacturationAddressCity = (TextView) listFooter.findViewById(R.id.order_history_detail_billing_address_city);

        this.mShippingInfoContener = listFooter.findViewById(R.id.ll_order_history_detail_shipping_section_more);
        this.mShippingInfoArrow = (ImageView)listFooter.findViewById(R.id.iv_order_history_detail_shipping_section);
        this.mNumCompteShipping = (TextView) listFooter.findViewById(R.id.order_history_detail_shipping_account_number);
        this.mShipTo = (TextView) listFooter.findViewById(R.id.order_history_detail_shipping_target);
        this.mShippingAddressName1 = (TextView) listFooter.findViewById(R.id.order_history_detail_shipping_address_name1);
        this.mShippingAddressName2 = (TextView) listFooter.findViewById(R.id.order_history_detail_shipping_address_name2);
        this.mShippingAddressName3 = (TextView) listFooter.findViewById(R.id.order_history_detail_shipping_address_name3);
        this.mShippingAddressName4 = (TextView) listFooter.findViewById(R.id.order_history_detail_shipping_address_name4);
        this.mShippingAddressStreet = (TextView) listFooter.findViewById(R.id.order_history_detail_shipping_address_street);
        this.mShippingAddressZipCode = (TextView) listFooter.findViewById(R.id.order_history_detail_shipping_address_zipcode);
        this.mShippingAddressCity = (TextView) listFooter.findViewById(R.id.order_history_detail_shipping_address_city);

        this.mShippingDate = (TextView) listFooter.findViewById(R.id.order_history_detail_shipping_delivery_date);

        // In list mode the three section headers act as accordions. In big_size mode there are
        // back, open-info and close-info buttons instead.
        if (!big_size) {

            listFooter.findViewById(R.id.ll_order_history_detail_order_section).setOnClickListener(orderInfoSectionClickListener);
            listFooter.findViewById(R.id.ll_order_history_detail_invoice_section).setOnClickListener(billingSectionClickListener);
            listFooter.findViewById(R.id.ll_order_history_detail_shipping_section).setOnClickListener(shippingSectionClickListener);
        }else {
            view.findViewById(R.id.order_history_detail_step_back).setOnClickListener(orderDetailBackClickListener);
            view.findViewById(R.id.order_history_detail_display_information).setOnClickListener(mOrderInformationClickListener);
            view.findViewById(R.id.closeInfosBtn).setOnClickListener(mCloseOrderInformationClickListener);
        }
        if (!big_size) {

            // The carousel buttons in list mode are TextViews, but in big_size mode the same ids
            // are LinearLayouts. Both share one listener that switches on the view id, so the ids
            // must stay the same in both layouts.
            mSwitchOrderLayout = listFooter.findViewById(R.id.order_history_detail_carrousel);
            mSwitchOrderPrevious = (TextView)listFooter.findViewById(R.id.order_history_detail_carrousel_previous);
            mSwitchOrderNext = (TextView)listFooter.findViewById(R.id.order_history_detail_carrousel_next);
            mSwitchOrderPrevious.setOnClickListener(switchOrderHistoryListener);
            mSwitchOrderNext.setOnClickListener(switchOrderHistoryListener);
            mAddToBasketOrderHistoryList = ((Button)listFooter.findViewById(R.id.row_order_history_detail_add_to_basket));
            mAddToBasketOrderHistoryList.setOnClickListener(switchAddToBasketListener);
            // Header and footer are added before setAdapter below, because on older platform
            // versions ListView refuses addHeaderView or addFooterView after an adapter is set.
            orderHistoryDetailListView.addHeaderView(listHeader);
            orderHistoryDetailListView.addFooterView(listFooter);
        }else {
            // Here listFooter is the root view, so these lookups search the whole big_size layout.
            mSwitchOrderPreviousBigSize = (LinearLayout) listFooter.findViewById(R.id.order_history_detail_carrousel_previous);
            mSwitchOrderNextBigSize =  (LinearLayout) listFooter.findViewById(R.id.order_history_detail_carrousel_next);
            mSwitchOrderPreviousBigSize.setOnClickListener(switchOrderHistoryListener);
            mSwitchOrderNextBigSize.setOnClickListener(switchOrderHistoryListener);
            mAddToBasket.setOnClickListener(switchAddToBasketListener);
        }



        // The adapter gets this fragment as its controller; row actions come back through the
        // IOrderHistoryController methods below.
        this.adapter = new OrderHistoryDetailAdapter(getActivity(), this);
        orderHistoryDetailListView.setAdapter(this.adapter);


        myListSpinnerAdapter = new MyListSpinnerAdapter(getActivity(), this );
        // These lookups search the root view rather than listFooter; fillTxtFields only sets them
        // to VISIBLE when the matching user or purchaser data is non-blank.
        this.mOrderInfoFaContener = view.findViewById(R.id.order_history_detail_order_info_fa_contener);
        this.mOrderInfoDvContener = view.findViewById(R.id.order_history_detail_order_info_dv_contener);
        this.mOrderInfoLoginContener = view.findViewById(R.id.order_history_detail_order_info_login_contener);
        this.mOrderInfoFaLogin = (TextView) view.findViewById(R.id.order_history_detail_order_info_fa_login);
        this.mOrderInfoFaMail = (TextView) view.findViewById(R.id.order_history_detail_order_info_fa_mail);
        this.mOrderInfoDvLogin = (TextView) view.findViewById(R.id.order_history_detail_order_info_dv_login);
        this.mOrderInfoDvMail = (TextView) view.findViewById(R.id.order_history_detail_order_info_dv_mail);
        this.mOrderInfoLogin = (TextView) view.findViewById(R.id.order_history_detail_order_info_login);
        this.mOrderInfoMail = (TextView) view.findViewById(R.id.order_history_detail_order_info_mail);
        // Starts the first load; the views bound above must all exist before the result arrives
        // and fillTxtFields writes into them.
        getOrderHistoryDetail();
        return view;
    }

    /**
     * Closes the shared errorDialog, which the favourites handlers also use to show their success
     * message.
     */
    protected View.OnClickListener confirmationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            errorDialog.dismiss();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading indicator and requests the detail of orderHistoryNumber; the answer
     * arrives in onTaskResult under ORDER_HISTORY_DETAIL_CODE.
     */
    public void getOrderHistoryDetail(){
        ((AbstractNavigationActivity)getActivity()).startLoading();
        OrderHistoryDetailTask orderHistoryTask = new OrderHistoryDetailTask(this, ORDER_HISTORY_DETAIL_CODE, getActivity().getApplicationContext());
        String[] param = {orderHistoryNumber};
        orderHistoryTask.execute(param);
    }

    /*************************************************************/
    /** callback asyncTask section                               */
    /*************************************************************/

    @Override
    public void onTaskProgressUpdate(int progress) {
    }

    /**
     * Results are dropped when the fragment has no activity or the activity is finishing, because
     * every handler casts and calls getActivity. Each unchecked cast depends on the task having
     * been started with the matching request code.
     */
    @Override
    public void onTaskResult(int requestCode, Object result) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            switch (requestCode) {
                case ORDER_HISTORY_DETAIL_CODE:
                    treatWsOrderHistoryDetailResponse((AsyncTaskResult<WsOrderHistoryDetailResponseEntity>) result);
                    break;
                case ADD_TO_BASKET_REQUEST_CODE:
                    treatWsOrderHistoryAddToBasketResponse((AsyncTaskResult<WsOrderHistoryAddToBasketResponseEntity>) result);
                    break;
                case GET_LIST:
                    treatWsMyListResponse((AsyncTaskResult<WsMyListResponseEntity>) result);
                    break;
                case CREATE_AND_ADD_LIST:
                    treatWsCreateAndAddProductToFavorites((AsyncTaskResult<WsMyListAddProductResponseEntity>) result);
                    break;
                case ADD_TO_FAVORITES:
                    treatWsAddProductToFavorites((AsyncTaskResult<WsMyListAddProductResponseEntity>) result);
                    break;
            }
        }
    }

    /**
     * Any task exception ends the same way: the loading indicator stops and the generic
     * web-service error message appears.
     */
    @Override
    public void onException(Throwable exception) {
        ((AbstractActionBarActivity)getActivity()).stopLoading();
        ((AbstractActionBarActivity)getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
    }


    /*************************************************************/
    /**          treatment of asyncTaskResponse section         */
    /*************************************************************/

    protected void treatWsMyListResponse(AsyncTaskResult<WsMyListResponseEntity> asyncTaskResult) {
        // A transport error only shows the generic message. An ERROR response first goes to
        // checkCommonWsError, and its own description is shown only when that call returns false.
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity)getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListResponseEntity wsMyListResponseEntity = asyncTaskResult.getResult();
            if("ERROR".equals(wsMyListResponseEntity.getType())){
                if(!((AbstractNavigationActivity)getActivity()).checkCommonWsError(wsMyListResponseEntity)) {
                    ((AbstractActionBarActivity)getActivity()).showErrorMessage(wsMyListResponseEntity.getDescription());
                }
            } else {
                // When the result is null, the field keeps whatever list it held before and the
                // dialog below still opens with it.
                if(wsMyListResponseEntity.getResult()!=null ){
                    myListDetailListResponseEntities = wsMyListResponseEntity.getResult().getMyList();
                    // Starts a product-detail request for productLineEntity, so getList must have
                    // stored the product before this response arrives.
                    detailList();
                    myListSpinnerAdapter.setmAllMyList(myListDetailListResponseEntities);
                    // The empty filter makes the spinner adapter build its favourites subset,
                    // which then replaces the field; setMyFavoritesListsFilteredResponseEntities
                    // can also replace it later.
                    myListSpinnerAdapter.getFilter().filter("");
                    myListDetailListResponseEntities = myListSpinnerAdapter.getmMyFavorites();
                }

                addToFavorites(myListDetailListResponseEntities, myListSpinnerAdapter);
            }
            ((AbstractActionBarActivity)getActivity()).stopLoading();
        }
    }

    /**
     * Stops loading before anything else, so the indicator ends on success, on an ERROR response
     * and on a transport error alike.
     */
    protected void treatWsAddProductToFavorites(AsyncTaskResult<WsMyListAddProductResponseEntity> asyncTaskResult) {
        ((AbstractNavigationActivity)getActivity()).stopLoading();
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity)getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListAddProductResponseEntity wsMyListAddProductResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListAddProductResponseEntity.getType())) {
                if(!((AbstractNavigationActivity)getActivity()).checkCommonWsError(wsMyListAddProductResponseEntity)) {
                    ((AbstractActionBarActivity)getActivity()).showErrorMessage(wsMyListAddProductResponseEntity.getDescription());
                }
            } else {

                // The confirmation names the product and the listName stored by
                // addProductToMyList, for example product Pen and list Office.
                errorDialog = new ErrorDialog(getActivity());
                String productAdded = String.format(getString(R.string.my_list_product_added), productLineEntity.getNameProduct(), listName);
                errorDialog.setMessage(productAdded);
                errorDialog.setConfirmClickListener(confirmationListener);
                errorDialog.show();


                // The product's list memberships are copied from the response, and the adapter
                // redraw makes the row show its new lists.
                productLineEntity.setmMyLists(wsMyListAddProductResponseEntity.getResult().getmMyLists());
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Same flow as treatWsAddProductToFavorites, except that an ERROR response shows its
     * description directly and skips checkCommonWsError.
     */
    protected void treatWsCreateAndAddProductToFavorites(AsyncTaskResult<WsMyListAddProductResponseEntity> asyncTaskResult) {
        ((AbstractNavigationActivity)getActivity()).stopLoading();
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity)getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListAddProductResponseEntity wsMyListAddProductResponseEntity = asyncTaskResult.getResult();

            if ("ERROR".equals(wsMyListAddProductResponseEntity.getType())) {
                ((AbstractActionBarActivity)getActivity()).showErrorMessage(wsMyListAddProductResponseEntity.getDescription());

            } else {

                errorDialog = new ErrorDialog(getActivity());
                String productAdded = String.format(getString(R.string.my_list_product_added), productLineEntity.getNameProduct(), listName);
                errorDialog.setMessage(productAdded);
                errorDialog.setConfirmClickListener(confirmationListener);
                errorDialog.show();

                // listName here is the name given to createAndAddToMyList for the new list.
                productLineEntity.setmMyLists(wsMyListAddProductResponseEntity.getResult().getmMyLists());


                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Keeps the array in mCurentOrderHistoryList and hands the same array to the adapter, so later
     * changes to its elements show after notifyDataSetChanged.
     */
    protected void refreshDisplayedOrderHistory(ProductLineEntity[] newOH){
        mCurentOrderHistoryList = newOH;
        adapter.setmProductLineList(this.mCurentOrderHistoryList);
    }

    /**
     * Used both for the first load and for every carousel switch, since each request goes out
     * under ORDER_HISTORY_DETAIL_CODE.
     */
    protected void treatWsOrderHistoryDetailResponse(AsyncTaskResult<WsOrderHistoryDetailResponseEntity> asyncTaskResult) {

        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity)getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsOrderHistoryDetailResponseEntity wsOrderHistoryDetailResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsOrderHistoryDetailResponseEntity.getType())) {
                if(!((AbstractNavigationActivity)getActivity()).checkCommonWsError(wsOrderHistoryDetailResponseEntity)) {
                    ((AbstractActionBarActivity)getActivity()).showErrorMessage(wsOrderHistoryDetailResponseEntity.getDescription());
                }
            } else {
                // Product lines go in first, then the text fields; the footer appears only after
                // both are filled.
                refreshDisplayedOrderHistory(wsOrderHistoryDetailResponseEntity.getResult().getmProductList());
                fillTxtFields(wsOrderHistoryDetailResponseEntity.getResult());


                listFooter.setVisibility(View.VISIBLE);
                if(big_size){
                    // In big_size mode the totals live in a separate footer part, which must be
                    // shown as well.
                    mFooterPart.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

            }
        }
        // The arrows and the loading stop run on every outcome, so a failed switch still updates
        // the carousel for the new position.
        updateArrows();
        ((AbstractActionBarActivity)getActivity()).stopLoading();
    }

    /**
     * ERR_433 is checked only when the response type is not ERROR; any other successful code opens
     * the basket.
     */
    protected void treatWsOrderHistoryAddToBasketResponse(AsyncTaskResult<WsOrderHistoryAddToBasketResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity)getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsOrderHistoryAddToBasketResponseEntity wsOrderHistoryAddToBasketResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsOrderHistoryAddToBasketResponseEntity.getType())) {

                if(!((AbstractNavigationActivity)getActivity()).checkCommonWsError(wsOrderHistoryAddToBasketResponseEntity)) {
                    ((AbstractActionBarActivity)getActivity()).showErrorMessage(wsOrderHistoryAddToBasketResponseEntity.getDescription());
                }
            } else {
                if ("ERR_433".equals(wsOrderHistoryAddToBasketResponseEntity.getCode())) {

                    // Arrays.asList makes views over the arrays, so get(i) returns the same
                    // objects the adapter shows. The message set below changes the displayed rows
                    // without copying them.
                    ProductLineEntity[] productLineEntities = wsOrderHistoryAddToBasketResponseEntity.getResult().getProductsOnErrorList();

                    List<ProductLineEntity> lineEntityList = Arrays.asList(productLineEntities);
                    List<ProductLineEntity> currentLineEntityList = Arrays.asList(this.mCurentOrderHistoryList);

                    for (ProductLineEntity productLineEntity : lineEntityList) {

                        // Matching uses ProductLineEntity.equals. An error product with no match
                        // is skipped; for example, two error products with one match give a
                        // message to one row only.
                        int indexProductOnError = currentLineEntityList.indexOf(productLineEntity);
                        if (indexProductOnError > -1) {
                            currentLineEntityList.get(indexProductOnError).setMessageProduct(productLineEntity.getMessageProduct());
                        }

                    }
                    this.mError.setText(wsOrderHistoryAddToBasketResponseEntity.getDescription());
                    this.mError.setVisibility(View.VISIBLE);

                    // Scrolls to the header so the error line just filled in is visible.
                    orderHistoryDetailListView.smoothScrollToPosition(0);

                } else {
                    // Fragment-level startActivityForResult sends the basket activity's result
                    // back to this fragment, with request code 0.
                    Intent intent = new Intent(getActivity(), BasketActivity.class);
                    startActivityForResult(intent, 0);
                }
                // Arrows, adapter refresh and loading stop run only on this branch; the error and
                // ERROR branches show a message only.
                updateArrows();
                adapter.notifyDataSetChanged();
                ((AbstractActionBarActivity)getActivity()).stopLoading();
            }
        }
    }

    /*************************************************************/
    /**          View and content listeners and onclick         */
    /*************************************************************/
    public void fillTxtFields(OrderHistoryDetailResultEntity result) {
        // Freight charges show only when the server sends a formatted value; a null value hides
        // both the label and the value.
        if(result.getmOrderHistory().getFormattedFreightCharges() != null ){
            mAddFeesValue.setText(result.getmOrderHistory().getFormattedFreightCharges());
        }else{
            mAddFeesValue.setVisibility(View.GONE);
            mAddFees.setVisibility(View.GONE);
        }
        // The private copy levy views are used only in list mode. Their text is always set there,
        // but the line shows only when the numeric total is above zero.
        if(!big_size) {
            mOrderDetailTotalPrivateCopyLevy.setText(result.getmOrderHistory().getmPrivateCopyLevy());
            if (result.getmOrderHistory().getTotalPrivateCopyLevy() > 0.0f) {
                mOrderDetailTotalPrivateCopyLevyLine.setVisibility(View.VISIBLE);
            } else {
                mOrderDetailTotalPrivateCopyLevyLine.setVisibility(View.GONE);
            }
        }
        mTotalEco.setText(result.getmOrderHistory().getmFormattedEcoTaxe());
        mTotalHT.setText(result.getmOrderHistory().getFormattedTotalOrderAmountHT());
        mTVA.setText(result.getmOrderHistory().getFormattedTvaAmount());
        mTotalTTC.setText(result.getmOrderHistory().getFormattedTotalOrderAmount());

        // A null voucher code hides both label and value; an empty string still counts as present
        // and is shown.
        if(result.getmOrderHistory().getmVoucherCode() != null ){
            this.mVoucherCodeValue.setText(result.getmOrderHistory().getmVoucherCode());
            this.mVoucherCodeValue.setVisibility(View.VISIBLE);
            mVoucherCode.setVisibility(View.VISIBLE);
        }else{
            this.mVoucherCodeValue.setVisibility(View.GONE);
            mVoucherCode.setVisibility(View.GONE);
        }

        this.mMedia.setText(result.getmOrderHistory().getmOrderType());
        this.mDateCommande.setText(result.getmOrderHistory().getmDateFrom());
        this.mPONumber.setText(result.getmOrderHistory().getmPONumber());
        this.mCentreCout.setText(result.getmOrderHistory().getmCostCenter());
        this.mVotreNumCommande.setText(result.getmOrderHistory().getmOrderNumber());

        // The eco-tax label and value appear only for a positive total; zero or a negative total
        // hides them.
        if(result.getmOrderHistory().getTotalEcoTaxAmount() > 0){
            mTotalEcoLabel.setVisibility(View.VISIBLE);
            mTotalEco.setVisibility(View.VISIBLE);
        }else{
            mTotalEcoLabel.setVisibility(View.GONE);
            mTotalEco.setVisibility(View.GONE);
        }


        if(result.getmOrderHistory().getmBillingAddress() != null ){
            AddressEntity billingAddress = result.getmOrderHistory().getmBillingAddress();

            this.mNumCompteInvoice.setText(billingAddress.getAccountNumber());
            this.mFacturationName1.setText(billingAddress.getName1());

            if(billingAddress.getName2() != null && !"".equals(billingAddress.getName2())){
                this.mFacturationName2.setText(billingAddress.getName2());
            }else{
                this.mFacturationName2.setVisibility(View.GONE);
            }

            if(billingAddress.getName3() != null && !"".equals(billingAddress.getName3())){
                this.mFacturationName3.setText(billingAddress.getName3());
            }else{
                this.mFacturationName3.setVisibility(View.GONE);
            }
            if(billingAddress.getName4() != null && !"".equals(billingAddress.getName4())){
                this.mFacturationName4.setText(billingAddress.getName4());
            }else{
                this.mFacturationName4.setVisibility(View.GONE);
            }

            if(billingAddress.getStreet() != null && !"".equals(billingAddress.getStreet())){
                this.mFacturationStreet.setText(billingAddress.getStreet());
            }else{
                this.mFacturationStreet.setVisibility(View.GONE);
            }

            if(billingAddress.getZipCode() != null && !"".equals(billingAddress.getZipCode())){
                this.mFacturationZipCode.setText(billingAddress.getZipCode());
            }else{
                this.mFacturationZipCode.setVisibility(View.GONE);
            }
            if(billingAddress.getTown() != null && !"".equals(billingAddress.getTown())){
                this.mFacturationAddressCity.setText(billingAddress.getTown());
            }else{
                this.mFacturationAddressCity.setVisibility(View.GONE);
            }


        }
        // Shipping name2 to name4 are hidden only when null, so an empty name stays visible as a
        // blank line. Street, zip code and town are hidden when null or empty.
        if(result.getmOrderHistory().getmDeliveryAdress() != null ){

            AddressEntity shippingAddressEntity = result.getmOrderHistory().getmDeliveryAdress();

            this.mNumCompteShipping.setText(shippingAddressEntity.getAccountNumber());
            // The attention-of entity must be present whenever a delivery address is present. Java
            // string concatenation writes a null part as the text null.
            mShipTo.setText(result.getmOrderHistory().getmAttentionOf().getTitle() + " " + result.getmOrderHistory().getmAttentionOf().getFirstName() + " " + result.getmOrderHistory().getmAttentionOf().getLastName());
            mShippingAddressName1.setText(shippingAddressEntity.getName1());

            if(shippingAddressEntity.getName2() != null) {
                this.mShippingAddressName2.setText(shippingAddressEntity.getName2());
            }else{
                this.mShippingAddressName2.setVisibility(View.GONE);
            }

            if(shippingAddressEntity.getName3() != null) {
                this.mShippingAddressName3.setText(shippingAddressEntity.getName3());
            }else{
                this.mShippingAddressName3.setVisibility(View.GONE);
            }

            if(shippingAddressEntity.getName4() != null) {
                this.mShippingAddressName4.setText(shippingAddressEntity.getName4());
            }else{
                this.mShippingAddressName4.setVisibility(View.GONE);
            }

            if(shippingAddressEntity.getStreet() != null && !"".equals(shippingAddressEntity.getStreet())) {
                this.mShippingAddressStreet.setText(shippingAddressEntity.getStreet());
            }else{
                this.mShippingAddressStreet.setVisibility(View.GONE);
            }

            if(shippingAddressEntity.getZipCode() != null && !"".equals(shippingAddressEntity.getZipCode())){
                this.mShippingAddressZipCode.setText(shippingAddressEntity.getZipCode());
            }else{
                this.mShippingAddressZipCode.setVisibility(View.GONE);
            }

            if(shippingAddressEntity.getTown() != null && !"".equals(shippingAddressEntity.getTown())) {
                this.mShippingAddressCity.setText(shippingAddressEntity.getTown());
            }else{
                this.mShippingAddressCity.setVisibility(View.GONE);
            }



        }
        this.mShippingDate.setText(result.getmOrderHistory().getmDateTo());

        // StringUtils.isNotBlank treats null, empty and whitespace-only as blank, so these blocks
        // appear only for real values and are only ever set to VISIBLE here.
        if (StringUtils.isNotBlank(result.getmOrderHistory().getUserFA())) {
            this.mOrderInfoFaContener.setVisibility(View.VISIBLE);
            this.mOrderInfoFaLogin.setText(result.getmOrderHistory().getUserFA()+ " - " + result.getmOrderHistory().getUserFAContactName());
            this.mOrderInfoFaMail.setText(result.getmOrderHistory().getUserFAEmail());
        }

        if (StringUtils.isNotBlank(result.getmOrderHistory().getUserDV())) {
            this.mOrderInfoDvContener.setVisibility(View.VISIBLE);
            this.mOrderInfoDvLogin.setText(result.getmOrderHistory().getUserDV() + " - " + result.getmOrderHistory().getUserDVContactName());
            this.mOrderInfoDvMail.setText(result.getmOrderHistory().getUserDVEmail());
        }

        // The purchaser block appears when any one of the three fields is non-blank; concatenation
        // may then show null for a missing login or contact name.
        if (StringUtils.isNotBlank(result.getmOrderHistory().getmPurchaserLogin()) || StringUtils.isNotBlank(result.getmOrderHistory().getmPurchaserContactName()) || StringUtils.isNotBlank(result.getmOrderHistory().getmPurchaserEmail())) {
            this.mOrderInfoLoginContener.setVisibility(View.VISIBLE);
            this.mOrderInfoLogin.setText(result.getmOrderHistory().getmPurchaserLogin() + " - " + result.getmOrderHistory().getmPurchaserContactName());
            this.mOrderInfoMail.setText(result.getmOrderHistory().getmPurchaserEmail());
        }

    }

    /**
     * Resets all three sections to closed with the chevron icon; the open methods call it first so
     * that at most one section is open.
     */
    protected void closeAlldetails() {
        this.mOrderInfoContener.setVisibility(View.GONE);
        this.mFacturationInfoContener.setVisibility(View.GONE);
        this.mShippingInfoContener.setVisibility(View.GONE);
        this.mOrderInfoArrow.setImageResource(R.drawable.profil_chevron);
        this.mFacturationInfoArrow.setImageResource(R.drawable.profil_chevron);
        this.mShippingInfoArrow.setImageResource(R.drawable.profil_chevron);

    }

    protected void openCloseOrderInfoDetail(){

        // isShown is true only when the view and all its ancestors are visible, so a section
        // inside a hidden footer counts as closed and gets opened.
        if(this.mOrderInfoContener.isShown()){
            closeAlldetails();
        }else{
            closeAlldetails();
            this.mOrderInfoContener.setVisibility(View.VISIBLE);
            this.mOrderInfoArrow.setImageResource(R.drawable.profil_close);
        }
    }
    /**
     * Same accordion toggle as the order section, for the billing block: open it alone, or close
     * everything if it was open.
     */
    protected void openCloseFacturationDetail(){
        if(this.mFacturationInfoContener.isShown()){
            closeAlldetails();

        }else{
            closeAlldetails();
            this.mFacturationInfoContener.setVisibility(View.VISIBLE);
            this.mFacturationInfoArrow.setImageResource(R.drawable.profil_close);
        }
    }
    /**
     * Same accordion toggle for the shipping block.
     */
    protected void openCloseShippingDetail(){
        if(this.mShippingInfoContener.isShown()){
            closeAlldetails();
        }else{
            closeAlldetails();
            this.mShippingInfoContener.setVisibility(View.VISIBLE);
            this.mShippingInfoArrow.setImageResource(R.drawable.profil_close);
        }
    }
    View.OnClickListener orderInfoSectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openCloseOrderInfoDetail();
        }
    };

    View.OnClickListener billingSectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openCloseFacturationDetail();
        }
    };

    View.OnClickListener shippingSectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openCloseShippingDetail();
        }
    };

    /**
     * Finishes the host activity, since in big_size mode the back control leaves the whole screen.
     */
    View.OnClickListener orderDetailBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getActivity().finish();
        }
    };
    /**
     * Attached only in big_size mode; opens the order-information overlay over a disabled detail
     * layout.
     */
    View.OnClickListener mOrderInformationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            displayOrderInformation();
        }
    };
    View.OnClickListener mCloseOrderInformationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideOrderInformation();
        }
    };

    /**
     * Sets the adapter flag before sending the request, so rows can render add-to-basket state
     * while it runs; paging clears it again.
     */
    View.OnClickListener switchAddToBasketListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            adapter.setAddToCartBoolean(true);
            switchOrderHistoryAddToBasket();
        }
    };


    /**
     * Previous and next move the index by one, hide any old ERR_433 message and clear the
     * adapter's add-to-cart state. A view with another id reloads the current position unchanged.
     */
    View.OnClickListener switchOrderHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.order_history_detail_carrousel_previous:
                    position --;
                    mError.setVisibility(View.GONE);
                    adapter.setAddToCartBoolean(false);
                    break;
                case R.id.order_history_detail_carrousel_next:
                    position ++;
                    mError.setVisibility(View.GONE);
                    adapter.setAddToCartBoolean(false);
                    break;
            }
            switchOrder();
        }
    };
    /**
     * Loads the order at the current position. Unlike getOrderHistoryDetail, it reads the array,
     * so a switch from index 1 to 2 requests mOrderHistoryNumberList[2].
     */
    private void switchOrder(){

        ((AbstractNavigationActivity)getActivity()).startLoading();
        OrderHistoryDetailTask orderHistoryTask = new OrderHistoryDetailTask(this, ORDER_HISTORY_DETAIL_CODE, getActivity().getApplicationContext());
        String[] param = {mOrderHistoryNumberList[position]};
        orderHistoryTask.execute(param);
    }
    /**
     * The request only sets both substitution flags to false before the task runs; the outcome
     * arrives under ADD_TO_BASKET_REQUEST_CODE.
     */
    private void switchOrderHistoryAddToBasket(){
        ((AbstractNavigationActivity)getActivity()).startLoading();

        OrderHistoryAddToBasketRequestEntity orderHistoryAddToBasketRequestEntity = new OrderHistoryAddToBasketRequestEntity();
        orderHistoryAddToBasketRequestEntity.setAcceptSubstit(false);
        orderHistoryAddToBasketRequestEntity.setRespondSubstit(false);

        OrderHistoryAddToBasketTask orderHistoryAddToBasketTask = new OrderHistoryAddToBasketTask(this, ADD_TO_BASKET_REQUEST_CODE, getActivity().getApplicationContext());
        OrderHistoryAddToBasketRequestEntity[] params = {orderHistoryAddToBasketRequestEntity};
        orderHistoryAddToBasketTask.execute(params);
    }

    /**
     * The dialog cannot be cancelled and gets this fragment as its callback, so it ends through
     * addProductToMyList, createAndAddToMyList or the dialog's own controls.
     */
    public void addToFavorites(List<MyListDetailListResponseEntity> myListDetailListResponseEntities, final MyListSpinnerAdapter myListSpinnerAdapter) {

        AddToFavoritesDialog alertDialog = new AddToFavoritesDialog(getActivity(), myListDetailListResponseEntities, this, myListSpinnerAdapter);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Reads the product code and default unit code from productLineEntity, so both the product and
     * its default unit must be set. Results come back under GET_DETAIL_PRODUCT_REQUEST_CODE.
     */
    public void detailList(){
        String productCode = productLineEntity.getProductCode();
        String uomCode = productLineEntity.getDefaultUom().getCode();
        GetDetailProductAsyncTask getDetailProductAsyncTask = new GetDetailProductAsyncTask(this, GET_DETAIL_PRODUCT_REQUEST_CODE, getActivity().getApplicationContext());
        String[] param = {productCode, uomCode};
        getDetailProductAsyncTask.execute(param);
    }

    //Order informations
    protected TextView mOrderInfoFaLogin;
    protected TextView mOrderInfoFaMail;
    protected TextView mOrderInfoDvLogin;
    protected TextView mOrderInfoDvMail;
    protected TextView mOrderInfoLogin;
    protected TextView mOrderInfoMail;
    protected View mOrderInfoFaContener;
    protected View mOrderInfoDvContener;
    protected View mOrderInfoLoginContener;
    protected View mSwitchOrderLayout;
    protected TextView mSwitchOrderPrevious;
    protected TextView mSwitchOrderNext;
    protected LinearLayout mSwitchOrderPreviousBigSize;
    protected LinearLayout mSwitchOrderNextBigSize;
    protected RelativeLayout mOrder_information;
    protected RelativeLayout mFooterPart;
    protected LinearLayout mAddToBasket;
    protected Button mAddToBasketOrderHistoryList;

    /**
     * Disables every view in the detail layout first, so taps cannot reach the layout under the
     * overlay while it is open.
     */
    public void displayOrderInformation(){
        enableDisableView(mOrder_detail_layout,false);
        this.mOrder_information.setVisibility(View.VISIBLE);

    }

    /**
     * Undoes displayOrderInformation in reverse order: hide the overlay, then enable the detail
     * subtree again.
     */
    public void hideOrderInformation(){
        this.mOrder_information.setVisibility(View.GONE);
        enableDisableView(mOrder_detail_layout,true);

    }

    /**
     * Shows only the carousel buttons that lead to a valid index. For three orders: at 0 previous
     * is hidden, at 2 next is hidden, at 1 both show. In list mode a single order hides the whole
     * carousel; in big_size mode it hides both buttons.
     */
    private void updateArrows(){

        int size = mOrderHistoryNumberList.length;

        if(size == 1 && !big_size){
            mSwitchOrderLayout.setVisibility(View.GONE);
        }
        else if(!big_size){
            if (position == 0) {
                mSwitchOrderPrevious.setVisibility(View.GONE);
                mSwitchOrderNext.setVisibility(View.VISIBLE);

            } else if (position == size-1) {
                mSwitchOrderPrevious.setVisibility(View.VISIBLE);
                mSwitchOrderNext.setVisibility(View.GONE);

            } else{
                mSwitchOrderPrevious.setVisibility(View.VISIBLE);
                mSwitchOrderNext.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (mOrderHistoryNumberList.length == 1) {
                mSwitchOrderPreviousBigSize.setVisibility(View.GONE);
                mSwitchOrderNextBigSize.setVisibility(View.GONE);

            } else if (position == 0) {
                mSwitchOrderPreviousBigSize.setVisibility(View.GONE);
                mSwitchOrderNextBigSize.setVisibility(View.VISIBLE);

            } else if (position == size - 1) {
                mSwitchOrderPreviousBigSize.setVisibility(View.VISIBLE);
                mSwitchOrderNextBigSize.setVisibility(View.GONE);
            }else{
                mSwitchOrderPreviousBigSize.setVisibility(View.VISIBLE);
                mSwitchOrderNextBigSize.setVisibility(View.VISIBLE);
            }
        }
    }
    /****** IOrderHistoryController ***************/
    @Override
    public void displayOrderHistoryDetail(int position) {

    }

    /**
     * Sends the product as JSON with the required quantity. Activity-level startActivityForResult
     * delivers the result to the host activity, not to this fragment.
     */
    @Override
    public void openUomList(SmallProductEntity smallProduct, int quantity) {
        Gson gson = new Gson();
        Intent intent = new Intent(getActivity(), UomSelectorActivity.class);

        intent.putExtra("smallproduct", gson.toJson(smallProduct));
        intent.putExtra("quantityRequired", quantity);

        getActivity().startActivityForResult(intent, 0);
    }

    /**
     * A ProductLineEntity is passed where a SmallProductEntity is expected. Gson serializes the
     * runtime class, so the line's own fields go into the JSON too.
     */
    @Override
    public void redirectToProductPage(ProductLineEntity productLineEntity) {
        switchToProductDetails(productLineEntity);
    }

    /**
     * Stores the product before fetching the user's lists; treatWsMyListResponse and the later add
     * requests all read this field.
     */
    @Override
    public void getList(ProductLineEntity productLineEntity) {
        ((AbstractNavigationActivity)getActivity()).startLoading();
        this.productLineEntity = productLineEntity ;
        MyListAsyncTask myListAsyncTask = new MyListAsyncTask(this, GET_LIST, getActivity().getApplicationContext());
        myListAsyncTask.execute();
    }

    /**
     * Sets the product, starts its detail request, and opens a cancellable dialog showing the
     * lists the product already belongs to.
     */
    @Override
    public void getListName(ProductLineEntity productLineEntity) {
        this.productLineEntity = productLineEntity;
        detailList();

        favoriteListNameAdapter = new FavoriteListNameAdapter(productLineEntity.getmMyLists(), getActivity(), this);

        FavoriteListNameDialog favoriteListNameDialog = new FavoriteListNameDialog(getActivity(), productLineEntity , this);

        favoriteListNameDialog.setCancelable(true);
        favoriteListNameDialog.show();

    }

    /**
     * Uses the fragment's startActivityForResult with code 0, so any result comes back to this
     * fragment.
     */
    protected void switchToProductDetails(SmallProductEntity smallProduct) {
        Gson gson = new Gson();
        Intent intent = null;

        intent = new Intent(getActivity(), ProductDetailsActivity.class);
        intent.putExtra("smallproduct", gson.toJson(smallProduct));

        startActivityForResult(intent, 0);
    }

    /**
     * Stores the list id and name for the success message. The request reuses the product code,
     * quantity, default unit and line id of productLineEntity, so the favourites flow must have
     * set that field first.
     */
    @Override
    public void addProductToMyList(String listId, String listName) {
        this.idList = listId;
        this.listName = listName;
        AddToMyListRequestEntity addToMyListRequestEntity = new AddToMyListRequestEntity();
        addToMyListRequestEntity.setListId(idList);
        addToMyListRequestEntity.setIdItem(productLineEntity.getProductCode());
        addToMyListRequestEntity.setQtyItem(productLineEntity.getQuantity());
        addToMyListRequestEntity.setUomItem(productLineEntity.getDefaultUom().getCode());
        addToMyListRequestEntity.setSbLineItem(productLineEntity.getIdLigne());

        ((AbstractNavigationActivity)getActivity()).startLoading();
        MyListAddToListAsyncTask myListAddToListAsyncTask = new MyListAddToListAsyncTask(this, ADD_TO_FAVORITES, getActivity().getApplicationContext());
        myListAddToListAsyncTask.execute(addToMyListRequestEntity);
    }

    /**
     * The dialog supplies the request already describing the new list; only the item fields are
     * filled here from productLineEntity, and the result arrives under CREATE_AND_ADD_LIST.
     */
    @Override
    public void createAndAddToMyList(AddAndCreateListRequestEntity addAndCreateListRequestEntity, String listName ) {
        this.listName = listName;
        addAndCreateListRequestEntity.setIdItem(productLineEntity.getProductCode());
        addAndCreateListRequestEntity.setQtyItem(productLineEntity.getQuantity());
        addAndCreateListRequestEntity.setUomItem(productLineEntity.getDefaultUom().getCode());
        addAndCreateListRequestEntity.setSbLineItem(productLineEntity.getIdLigne());

        ((AbstractNavigationActivity)getActivity()).startLoading();
        CreateAndAddProductToListAsyncTask createAndAddProductToListAsyncTask = new CreateAndAddProductToListAsyncTask(this, CREATE_AND_ADD_LIST, getActivity().getApplicationContext());
        createAndAddProductToListAsyncTask.execute(addAndCreateListRequestEntity);
    }

    /**
     * Replaces the favourites list kept for the next dialog, whoever calls it after filtering.
     */
    @Override
    public void setMyFavoritesListsFilteredResponseEntities(List<MyListDetailListResponseEntity> myFavoritesListsFilteredResponseEntities) {
        myListDetailListResponseEntities = myFavoritesListsFilteredResponseEntities;
    }

    /**
     * Opens the list details with the given position and an empty sort value through the activity,
     * using DISPLAY_DETAIL_MY_LIST, and stops any running loading indicator.
     */
    @Override
    public void displayMyListNameDetail(String position) {

        Intent intent = new Intent(getActivity(), MyListDetailsActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("myListSort", "");
        getActivity().startActivityForResult(intent, DISPLAY_DETAIL_MY_LIST);
        ((AbstractActionBarActivity)getActivity()).stopLoading();

    }
}
