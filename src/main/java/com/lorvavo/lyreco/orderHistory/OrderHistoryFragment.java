/*
 * Lists the user's orders. onCreateView builds the list with a hidden header and footer, wires the
 * sort overlay and, on large screens, the search bar, then calls getOrderHistoryList. That method
 * shows the loader and runs OrderHistoryListUserTask under ORDERS_HISTORY_CODE. onTaskResult
 * passes the reply to treatWsOrderListUserResponse, which shows an error or a return-home dialog,
 * or calls useResult. useResult fills the adapter and totals, or with exactly one order opens that
 * order's detail screen directly. mOrderHistoryNumberList carries the order numbers handed to
 * OrderHistoryDetailActivity together with the chosen position.
 */
package com.lorvavo.lyreco.orderHistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.myList.MyListDetailsActivity;
import com.lorvavo.lyreco.orderHistory.adapter.OrderHistoryAdapter;
import com.lorvavo.lyreco.orderHistory.adapter.OrderHistorySortAdapter;
import com.lorvavo.lyreco.orderHistory.entity.OrderHistoryEntity;
import com.lorvavo.lyreco.orderHistory.entity.WsOrderHistoryListUserResponseEntity;
import com.lorvavo.lyreco.orderHistory.interfaces.IOrderHistoryController;
import com.lorvavo.lyreco.orderHistory.interfaces.ISortOrderHistoryController;
import com.lorvavo.lyreco.orderHistory.task.OrderHistoryListUserTask;

import java.util.List;

/**
 * List of the user's orders
 *
 */
public class OrderHistoryFragment extends Fragment implements BindedController, IOrderHistoryController, ISortOrderHistoryController {

    /**
     * Both detail screens are started through getActivity(), so their results come back to the
     * host activity, not to this fragment.
     */
    protected static final int DISPLAY_DETAIL_ORDER_HISTORY = 200;
    protected static final int DISPLAY_DETAIL_MY_LIST = 600;
    // order numbers list
    private String[] mOrderHistoryNumberList;

    // tablet layout
    protected boolean big_size = false;

    /**
     * These three views are looked up only when big_size is true, so they stay null on smaller
     * screens and their listeners are not registered there.
     */
    protected LinearLayout mPrevious;
    protected EditText searchOrderHistory;
    protected ImageView searchButonOrderHistory;

    protected ListView mOrderHistoryList;
    private OrderHistoryAdapter adapter;
    private OrderHistorySortAdapter sortAdapter;
    protected ListView mOrderHistoryListSort;
    protected TextView mOrderHistoryOrderNumber;
    protected TextView mOrderHistoryTotalAmount;

    private View listOrderHistoryHeader;
    private View listOrderHistoryFooter;

    /**
     * Shown by sortClickListener and hidden again by cancelClickListener or after a sort code is
     * chosen.
     */
    private View mSortOrderHistoryLayer;
    private View mCancelSortOrderHistoryLayer;

    /**
     * onTaskResult matches this code to recognise the order-history task.
     */
    protected final static int ORDERS_HISTORY_CODE = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_order_history, container, false);

        // check screen size
        if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
            big_size = true;
        }

        mOrderHistoryList = (ListView) view.findViewById(R.id.order_history_list);
        mSortOrderHistoryLayer = view.findViewById(R.id.order_history_list_layer_sort);

        view.findViewById(R.id.order_history_list_sort).setOnClickListener(sortClickListener);

        mCancelSortOrderHistoryLayer = view.findViewById(R.id.layer_order_history_sort_cancel_button);
        mCancelSortOrderHistoryLayer.setOnClickListener(cancelClickListener);

        // Header and footer are added before setAdapter, which older ListView versions require,
        // and are not selectable. They stay GONE until useResult has figures to show.
        listOrderHistoryFooter = inflater.inflate(R.layout.row_order_history_total, null);
        mOrderHistoryList.addFooterView(listOrderHistoryFooter, null, false);
        listOrderHistoryFooter.setVisibility(View.GONE);

        listOrderHistoryHeader = inflater.inflate(R.layout.row_order_history_header, null);
        mOrderHistoryList.addHeaderView(listOrderHistoryHeader, null, false);
        listOrderHistoryHeader.setVisibility(View.GONE);

        adapter = new OrderHistoryAdapter(getActivity(), this);
        mOrderHistoryList.setAdapter(adapter);

        // These TextViews live inside the header and footer rows, so they are found there rather
        // than in the main view.
        mOrderHistoryOrderNumber = (TextView) listOrderHistoryHeader.findViewById(R.id.tv_order_history_header_nb_orders);
        mOrderHistoryTotalAmount = (TextView) listOrderHistoryFooter.findViewById(R.id.tv_row_order_history_total_value);

        mOrderHistoryListSort = (ListView) view.findViewById(R.id.lv_order_history_sort_list_items);
        sortAdapter = new OrderHistorySortAdapter(getActivity(), this);
        mOrderHistoryListSort.setAdapter(sortAdapter);

        // only for large screen
        if (big_size) {
            searchOrderHistory = (EditText) view.findViewById(R.id.order_history_search_bar_field);
            searchButonOrderHistory = (ImageView) view.findViewById(R.id.order_history_search_bar_search_button);
            searchButonOrderHistory.setOnClickListener(searchResultOrderHistory);
            mPrevious = (LinearLayout) listOrderHistoryHeader.findViewById(R.id.backToCategorie);
            mPrevious.setOnClickListener(orderHistoryBackClickListener);
        }

        // The request runs each time the view is created, not in onResume.
        getOrderHistoryList();

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onTaskResult(int requestCode, Object result) {
        // Results that arrive after the host activity is gone or finishing are dropped, so nothing
        // below runs against a closing activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            switch (requestCode) {
                case OrderHistoryFragment.ORDERS_HISTORY_CODE: {
                    // The unchecked cast relies on the task started with ORDERS_HISTORY_CODE
                    // delivering this result type.
                    treatWsOrderListUserResponse((AsyncTaskResult<WsOrderHistoryListUserResponseEntity>) result);
                }
                break;
                default:
                    break;
            }
        }
    }

    protected void treatWsOrderListUserResponse(AsyncTaskResult<WsOrderHistoryListUserResponseEntity> asyncTaskResult) {
        // Failures are handled in order. A task error shows the generic webservice message. A
        // reply typed "ERROR" goes first to checkCommonWsError, and its own description is shown
        // only when that returns false. Code "ERR_600" opens a dialog that leads home. The loader
        // is stopped after every branch.
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));

        } else {
            WsOrderHistoryListUserResponseEntity wsOrderHistoryListUserResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsOrderHistoryListUserResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsOrderHistoryListUserResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsOrderHistoryListUserResponseEntity
                            .getDescription());
                }
            } else if(wsOrderHistoryListUserResponseEntity.getCode().equals("ERR_600")){
                // back to home
                ErrorDialog dialog = new ErrorDialog(getActivity());
                dialog.setMessage(wsOrderHistoryListUserResponseEntity.getDescription());
                dialog.setConfirmClickListener(closeDialogAndGoToHome);
                dialog.show();
            } else {
                useResult(wsOrderHistoryListUserResponseEntity);
            }

        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    @Override
    public void onTaskProgressUpdate(int percent) {

    }

    /**
     * Handles a failure of the task itself by ending the loader and showing the same generic
     * message as a task error.
     */
    @Override
    public void onException(Throwable e) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));

    }

    /**
     * The loader started here is stopped either by treatWsOrderListUserResponse or by onException.
     */
    public void getOrderHistoryList() {
        ((AbstractNavigationActivity) getActivity()).startLoading();

        OrderHistoryListUserTask orderHistoryTask = new OrderHistoryListUserTask(this, ORDERS_HISTORY_CODE, getActivity().getApplicationContext());
        orderHistoryTask.execute(new String[0]);

    }

    /**
     * Used only by the back link in the large-screen header, and it closes the host activity.
     */
    OnClickListener orderHistoryBackClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    protected OnClickListener closeDialogAndGoToHome = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AbstractNavigationActivity)getActivity()).backToHome();
        }
    };

    protected OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mSortOrderHistoryLayer.setVisibility(View.GONE);
        }
    };

    protected OnClickListener sortClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mSortOrderHistoryLayer.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Filters the adapter with the trimmed search text after switching it into search mode, then
     * hides the keyboard. The footer with the overall total is hidden once a filter runs, and
     * nothing in this code shows it again.
     */
    protected OnClickListener searchResultOrderHistory = new OnClickListener() {
        @Override
        public void onClick(View v) {

            String search = searchOrderHistory.getText().toString().trim();
            adapter.setmSearch(true);
            adapter.getFilter().filter(search);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            listOrderHistoryFooter.setVisibility(View.GONE);
        }
    };

    // redirect to product from contextual menu
    @Override
    public void redirectToProductPage(ProductLineEntity productLineEntity) {
        // no contextual menu for order History
    }

    // list through contextual menu
    @Override
    public void getList(ProductLineEntity productList) {
        // no contextual menu for order History
    }

    // list through contextual menu
    @Override
    public void getListName(ProductLineEntity productList) {
        // no contextual menu for order History
    }

    @Override
    public void openUomList(SmallProductEntity product, int idx) {
        // no uom for order History

    }

    /**
     * When the adapter holds a list, the number array is rebuilt from it so idx lines up with the
     * rows the adapter holds. Otherwise the array built in useResult is used. Example: idx 2 opens
     * the detail screen on the third number.
     */
    @Override
    public void displayOrderHistoryDetail(int idx) {
        Intent productIntent;

        if (adapter.getmOrderHistoryEntityList() != null) {
            generateOrderHistoryNumberList(adapter.getmOrderHistoryEntityList());
        }

        productIntent = new Intent(getActivity(), OrderHistoryDetailActivity.class);

        productIntent.putExtra("position", idx);
        productIntent.putExtra("orderHistoryNumberList", mOrderHistoryNumberList);
        getActivity().startActivityForResult(productIntent, DISPLAY_DETAIL_ORDER_HISTORY);
    }

    /**
     * Opens one saved list's details, and ends the loader after starting the screen.
     */
    @Override
    public void displayMyListNameDetail(String listId) {
        Intent productIntent;
        productIntent = new Intent(getActivity(), MyListDetailsActivity.class);

        productIntent.putExtra("listId", listId);
        // No list sort on order History page
        productIntent.putExtra("myListSort", "");
        getActivity().startActivityForResult(productIntent, DISPLAY_DETAIL_MY_LIST);
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * The number array is built from the full reply first, because the single-order path never
     * gives the list to the adapter in this code.
     */
    protected void useResult(WsOrderHistoryListUserResponseEntity result) {

        generateOrderHistoryNumberList(result.getResult().getOrderHistoryList());

        switch (result.getResult().getNbOrderHistory()) {
            // User has only one order: display order history detail page of
            // order (for this order)
            case 1: {
                // finish() only marks the host to close, so getActivity() is still usable when
                // displayOrderHistoryDetail starts the detail screen at position 0.
                getActivity().finish();
                displayOrderHistoryDetail(0);
                break;
            }
            // More than one order: display the orders list
            default:
                adapter.setOrderHistoryList(result.getResult().getOrderHistoryList());

                // Example: 5 orders give the header text "5 " followed by the localized label.
                mOrderHistoryOrderNumber.setText((result.getResult().getNbOrderHistory()) + " " + getString(R.string.order_history_list_nb_order));
                mOrderHistoryTotalAmount.setText(result.getResult().getFormattedTotalOrderHistoryAmount());
                listOrderHistoryFooter.setVisibility(View.VISIBLE);
                listOrderHistoryHeader.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * The adapter does the reordering by sort code, and the overlay is closed afterwards.
     */
    @Override
    public void sortOrderHistory(String sortCode) {

        adapter.sortOrderHistory(sortCode);
        mSortOrderHistoryLayer.setVisibility(View.GONE);
    }

    /**
     * Replaces the array on each call so that entry i is the order number at list position i. An
     * empty list gives an empty array.
     */
    private void generateOrderHistoryNumberList(List<OrderHistoryEntity> list) {
        int size = list.size();
        mOrderHistoryNumberList = new String[size];
        for (int i = 0; i < size; i++) {
            mOrderHistoryNumberList[i] = list.get(i).getmOrderNumber();
        }

    }

}
