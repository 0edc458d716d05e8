/*
 * Shows the user's quick-order list and sends every change to it through background tasks: adding
 * a product reference, deleting a line, changing a quantity or line note, sending the list to the
 * basket and answering product substitutions. Each action builds a task with this fragment as its
 * callback and a request code. onTaskResult uses that code to pick a treatWs handler, which
 * reports errors or hands the returned lines to the adapter, mostly through
 * refreshDisplayedQuickOrder. The big_size flag, read from the inflated layout's tag, chooses
 * between a compact layout with a product entry field and a large layout that pads the list to at
 * least ten rows. The host activity is cast to both AbstractActionBarActivity and
 * AbstractNavigationActivity, so it must be an instance of both.
 */
package com.lorvavo.lyreco.quickOrder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.basket.entity.AddToBasketRequestEntity;
import com.lorvavo.lyreco.basket.entity.AddToBasketResponseEntity;
import com.lorvavo.lyreco.catalogue.interfaces.ISubStitionDialog;
import com.lorvavo.lyreco.catalogue.view.SubstitutionDialog;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.quickOrder.adapter.QuickOrderAdapter;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderAddToBasketResponseEntity;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderChangeQtyRequestEntity;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderRemoveRequestEntity;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderResponseEntity;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderSubstitRequestEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderAddToCartResponseEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderChangeQtyResponseEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderDeleteResponseEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderListDetailResponseEntity;
import com.lorvavo.lyreco.quickOrder.interfaces.IQuickOrderController;
import com.lorvavo.lyreco.quickOrder.task.AddQuickOrderToCartAsyncTask;
import com.lorvavo.lyreco.quickOrder.task.AddToListQuickOrderAsyncTask;
import com.lorvavo.lyreco.quickOrder.task.ChangeQtyAsyncTask;
import com.lorvavo.lyreco.quickOrder.task.DeleteQuickOrderAsyncTask;
import com.lorvavo.lyreco.quickOrder.task.GetQuickOrderAsyncTask;
import com.lorvavo.lyreco.quickOrder.task.SubstitAsyncTask;
import com.lorvavo.lyreco.quickOrder.view.ChangeQuickOrderQuantityDialog;
import com.lorvavo.lyreco.quickOrder.view.QuickOrderCommentDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class QuickOrderFragment extends Fragment implements BindedController, IQuickOrderController, ISubStitionDialog {

    /**
     * Area that sends the list to the basket. It stays hidden until a non-empty list arrives, and
     * it is greyed and unclickable while any line has no description.
     */
    protected LinearLayout mAddToBasket;
    /**
     * The list last handed to the adapter. In the large layout it also holds the blank padding
     * entries.
     */
    protected List<QuickOrderResponseEntity> mCurentQOList;
    protected ListView mQuickOrderList;
    protected QuickOrderAdapter mQuickOrderAdapter;
    protected TextView mQuickOrderTitle;
    protected Button mButtonOK;
    protected EditText mProduct;
    protected TextView mQty;
    protected TextView mDescription;
    protected TextView mUnitQty;
    protected TextView mNo;
    /**
     * True when the inflated root's tag is "big_size". In that case mProduct, mButtonOK, mQty,
     * mDescription, mUnitQty and mNo are never looked up and stay null.
     */
    protected boolean big_size = false;
    /**
     * Rebuilt by generateMyListNumber from the line numbers in add-to-cart and substitution
     * responses.
     */
    private String[] quickOrderNumber;

    /**
     * Product reference last given to refresh, then passed to the add-to-list task.
     */
    private String mRef;

    /**
     * Each task is created with one of these codes and passes it back to onTaskResult, which picks
     * the handler and the result type to cast to. The codes must stay distinct.
     */
    protected static final int GET_QUICK_ORDER_REQUEST_CODE = 100;
    protected static final int DELETE_QUICK_ORDER_REQUEST_CODE = 200;
    protected static final int ADD_QUICK_ORDER_REQUEST_CODE = 300;
    protected static final int ADD_TO_CART_QUICK_ORDER_REQUEST_CODE = 400;
    protected static final int CHANGE_QTY_REQUEST_CODE = 500;
    protected static final int SUBSTIT_QUICK_ORDER_REQUEST_CODE = 600;

    /**
     * Sends the typed reference to addToList, then clears the field. Clearing fires the text
     * watcher, which disables the OK button again.
     */
    View.OnClickListener OkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addToList(mProduct.getText().toString());
            mProduct.setText("");
        }
    };

    /**
     * Sends the whole list to the basket through addToCart.
     */
    View.OnClickListener AddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addToCart();
        }
    };

    /**
     * Returns a new ArrayList with the elements the predicate accepts, in their original order.
     * The input collection is not changed, and an empty input gives an empty result.
     */
    private static <T> Collection<T> filter(Collection<T> col, Predicate<T> predicate) {
        Collection<T> result = new ArrayList<T>();
        for (T element : col) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_quick_order, container, false);
        // A missing tag, or any tag other than "big_size", leaves the compact layout behaviour in
        // place.
        if(view.getTag() != null && "big_size".equals(view.getTag().toString())){
            big_size = true;
        }

        mQuickOrderTitle = (TextView) view.findViewById(R.id.textViewTitle);
        mQuickOrderList = (ListView) view.findViewById(R.id.list);
        mAddToBasket = (LinearLayout) view.findViewById(R.id.qo_selector_basket);
        mAddToBasket.setOnClickListener(AddClickListener);
        // Stays hidden until refreshDisplayedQuickOrder receives at least one line.
        mAddToBasket.setVisibility(View.GONE);
        // Only the compact layout has the product entry field, the OK button and the header text
        // views.
        if (!big_size) {
            mProduct = (EditText) view.findViewById(R.id.productRef);
            mProduct.addTextChangedListener(productRefTextWatcher);

            mQty = (TextView) view.findViewById(R.id.QOQty);
            mDescription = (TextView) view.findViewById(R.id.QODescription);
            mUnitQty = (TextView) view.findViewById(R.id.QOUnitQty);
            mNo = (TextView) view.findViewById(R.id.QONo);

            mButtonOK = (Button) view.findViewById(R.id.QOButtonOK);
            // OK starts disabled with the grey background. productRefTextWatcher enables it once
            // the field holds non-blank text.
            mButtonOK.setEnabled(false);
            mButtonOK.setClickable(false);
            mButtonOK.setBackgroundResource(R.drawable.delivery_change_date_gradient_background);
            mButtonOK.setOnClickListener(OkClickListener);

            mQuickOrderAdapter = new QuickOrderAdapter(getActivity(), this);
            mQuickOrderList.setAdapter(mQuickOrderAdapter);

            // First load of the list. It shows the loading indicator, and the answer arrives in
            // treatWsQuickOrderListResponse.
            getQuickOrderList();
        } else {
            mQuickOrderAdapter = new QuickOrderAdapter(getActivity(), this);
            mQuickOrderList.setAdapter(mQuickOrderAdapter);

            // The large layout has its own back control, which hands off to the activity's back
            // handling.
            view.findViewById(R.id.back_q_o).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            getQuickOrderList();


        }


        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return view;
    }

    /**
     * Stores the new list, gives it to the adapter, scrolls to the last line and sets the
     * add-to-basket state. In the large layout it then appends blank entries to newQO itself, so
     * the caller's list is changed. Because padding happens after the description check, the blank
     * entries do not count as incomplete lines.
     */
    protected void refreshDisplayedQuickOrder(final List<QuickOrderResponseEntity> newQO) {
        mCurentQOList = newQO;

        mQuickOrderAdapter.setmQuickOrderList(mCurentQOList);

        // Jumps to the last row and shows the basket area only when there is at least one line.
        if (!mCurentQOList.isEmpty()) {
            mQuickOrderList.setSelection(mCurentQOList.size() - 1);
            mAddToBasket.setVisibility(View.VISIBLE);
        }

        // A line counts as incomplete when its description is null or empty.
        Predicate<QuickOrderResponseEntity> qoListPredicate = new Predicate<QuickOrderResponseEntity>() {
            @Override
            public boolean apply(
                    QuickOrderResponseEntity quickOrderEntity) {
                return quickOrderEntity.getmDescription() == null || quickOrderEntity.getmDescription().isEmpty();
            }
        };
        Collection<QuickOrderResponseEntity> result = filter(mCurentQOList,
                qoListPredicate);
        // With at least one incomplete line, the area is greyed and unclickable. Its visibility is
        // left as set above, so a non-empty list keeps it visible.
        if (result.size() > 0) {
            mAddToBasket.setBackgroundResource(R.drawable.delivery_change_date_gradient_background);
            mAddToBasket.setClickable(false);
        } else {
            // When every line is complete, the area is visible only for a non-empty list. For
            // example, an empty list sets it to GONE with the enabled background.
            if (mCurentQOList.size() != 0)
                mAddToBasket.setVisibility(View.VISIBLE);
            else
                mAddToBasket.setVisibility(View.GONE);
            mAddToBasket.setBackgroundResource(R.drawable.menu_switch_account_gradient_background);
            mAddToBasket.setClickable(true);
        }
        // Scrolls to the last real line, before any padding is appended.
        mQuickOrderList.smoothScrollToPosition(newQO.size() - 1);

        // The large layout shows at least ten rows, padded with empty lines
        if (big_size) {
            // With 4 lines the loop appends 6 blank entries to make 10. With 10 or more lines,
            // exactly one blank entry is appended, so 12 lines become 13.
            if (newQO.size() < 10) {
                for (int i = newQO.size(); i < 10; i++)
                    newQO.add(new QuickOrderResponseEntity());
            } else
                newQO.add(new QuickOrderResponseEntity());
            // The padding went into the same list instance the adapter already holds, so it is set
            // again for the adapter to pick up the padded rows.
            mCurentQOList = newQO;

            mQuickOrderAdapter.setmQuickOrderList(mCurentQOList);
        }
    }

    /**
     * Replaces quickOrderNumber with an array of the same length, where entry i is line i's number
     * as text. An empty list gives an empty array.
     */
    private void generateMyListNumber(List<QuickOrderResponseEntity> list) {

        int size = list.size();
        quickOrderNumber = new String[size];
        for ( int i = 0 ; i < size ; i++) {
            quickOrderNumber[i] = String.valueOf( list.get(i).getmNo() );
        }
    }

    /**
     * Opens a non-cancelable comment dialog for one line. On validate it closes the dialog and, if
     * the comment changed, sends a change request. That request carries the line's current number,
     * product and quantity with the new note, through the same task used for quantity changes.
     */
    @Override
    public void openCommentDialog(final QuickOrderResponseEntity quickOrderResponseEntity) {
        final QuickOrderCommentDialog alertDialog = new QuickOrderCommentDialog(getActivity(), quickOrderResponseEntity);
        alertDialog.setCancelable(false);
        alertDialog.show();

        alertDialog.findViewById(R.id.dialog_comment_validate)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((AbstractActionBarActivity) getActivity()).startLoading();
                        alertDialog.dismiss();


                        String newComment = alertDialog.getComment();

                        // A null comment always counts as changed. A comment equal to the current
                        // note sends nothing.
                        if (newComment == null || !newComment.equals(quickOrderResponseEntity.getmLineNote())) {
                            QuickOrderChangeQtyRequestEntity quickOrderRequestEntity = new QuickOrderChangeQtyRequestEntity();

                            quickOrderRequestEntity.setmLineNote(newComment);
                            quickOrderRequestEntity.setmNo(quickOrderResponseEntity.getmNo());
                            quickOrderRequestEntity.setmReference(quickOrderResponseEntity.getmProduct());
                            quickOrderRequestEntity.setmQty(quickOrderResponseEntity.getmOrderQty());
                            // The note is set on the displayed entity at once, so the row shows it
                            // before the refreshed list comes back.
                            quickOrderResponseEntity.setmLineNote(quickOrderRequestEntity.getmLineNote());


                            // The result comes back through onTaskResult with
                            // CHANGE_QTY_REQUEST_CODE and goes to
                            // treatWsQuickOrderChangeQtResponse.
                            ChangeQtyAsyncTask changeQtyAsyncTask = new ChangeQtyAsyncTask(QuickOrderFragment.this,
                                    CHANGE_QTY_REQUEST_CODE,
                                    QuickOrderFragment.this.getActivity().getApplicationContext());
                            changeQtyAsyncTask.execute(quickOrderRequestEntity);
                        }

                        ((AbstractActionBarActivity) getActivity()).stopLoading();
                    }
                });

    }

    /**
     * Records productRef, then may start two tasks. A delete task runs only when the remove entity
     * has a non-zero number or a non-null reference. An add-to-list task for productRef always
     * runs. Each result reaches its own handler when it arrives, and no loading indicator is
     * started here.
     */
    @Override
    public void refresh(String productRef, QuickOrderRemoveRequestEntity quickOrderRemoveRequestEntity) {
        mRef = productRef;
        if (quickOrderRemoveRequestEntity.getmNo() != 0 || quickOrderRemoveRequestEntity.getmReference() != null) {
            final DeleteQuickOrderAsyncTask deleteQuickOrderAsyncTask = new DeleteQuickOrderAsyncTask(this,
                    DELETE_QUICK_ORDER_REQUEST_CODE,
                    getActivity().getApplicationContext());

            deleteQuickOrderAsyncTask.execute(quickOrderRemoveRequestEntity);
        }
        final AddToListQuickOrderAsyncTask addToListQuickOrderAsyncTask = new AddToListQuickOrderAsyncTask(this, ADD_QUICK_ORDER_REQUEST_CODE,
                getActivity().getApplicationContext());
        addToListQuickOrderAsyncTask.execute(mRef);
    }

    /**
     * Shows loading and opens the substitution dialog for a line the server flagged. When the
     * dialog is dismissed after validation, it builds a substitution answer and sends it through
     * getSubstit. A dismissal without validation only calls dismiss again.
     */
    public void displaySubstitution(final AddToBasketResponseEntity addToBasketResponseEntity,
                                    final QuickOrderAddToBasketResponseEntity quickOrderAddToBasketResponseEntity) {

        ((AbstractActionBarActivity) getActivity()).startLoading();

        final SubstitutionDialog substitutionDialog = new SubstitutionDialog(getActivity(), addToBasketResponseEntity,
                this);

        substitutionDialog.show();

        substitutionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {

                if (substitutionDialog.isValidate()) {

                    final QuickOrderSubstitRequestEntity quickOrderSubstitRequestEntity = new QuickOrderSubstitRequestEntity();

                    // The line is identified by the principal product's line id from the
                    // add-to-basket response.
                    quickOrderSubstitRequestEntity.setQuickOrderSubstitNo(addToBasketResponseEntity.getPrincipalProduct().getIdLigne());

                    // When the dialog's productNumber matches the substituted product's code, the
                    // substitution is declined. Any other value accepts it.
                    if (substitutionDialog.productNumber
                            == quickOrderAddToBasketResponseEntity.getSubstitution().getSubstitutedProduct().getProductCode()) {
                        quickOrderSubstitRequestEntity.setAcceptSubstit(false);
                        getSubstit(quickOrderSubstitRequestEntity);
                    } else {
                        quickOrderSubstitRequestEntity.setAcceptSubstit(true);
                        getSubstit(quickOrderSubstitRequestEntity);
                    }
                } else {
                    substitutionDialog.dismiss();
                }
            }
        });


    }

    /**
     * Handles the full-list fetch and has three outcomes. A task error shows the generic web
     * service message. A response of type "ERROR" first goes to checkCommonWsError, and its
     * description is shown only when that returns false. Otherwise the returned lines are
     * displayed. Loading is stopped in every case.
     */
    protected void treatWsQuickOrderListResponse(AsyncTaskResult<WsQuickOrderListDetailResponseEntity> asyncTaskResult) {
        WsQuickOrderListDetailResponseEntity wsQuickOrderListResponseEntity;

        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(
                            R.string.Webservice_error));
        } else {
            wsQuickOrderListResponseEntity = asyncTaskResult.getResult();

            if ("ERROR".equals(wsQuickOrderListResponseEntity
                    .getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsQuickOrderListResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity())
                            .showErrorMessage(wsQuickOrderListResponseEntity.getDescription());
                }
            } else {
                // The cast requires the getter to return an ArrayList, or it throws
                // ClassCastException. refreshDisplayedQuickOrder may append padding entries to
                // this same list.
                ArrayList<QuickOrderResponseEntity> quickOrderResponseEntityList = (ArrayList<QuickOrderResponseEntity>) wsQuickOrderListResponseEntity
                        .getResult()
                        .getmQuickOrderLineResultUser();
                Log.e("", "");
                refreshDisplayedQuickOrder(quickOrderResponseEntityList);
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Handles results of addToList and refresh in the same way as a full-list fetch. Its success
     * path replaces the displayed list with the returned lines.
     */
    protected void treatWsQuickOrderAddToListResponse(AsyncTaskResult<WsQuickOrderListDetailResponseEntity> asyncTaskResult) {
        WsQuickOrderListDetailResponseEntity wsQuickOrderListResponseEntity;

        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(
                            R.string.Webservice_error));
        } else {
            wsQuickOrderListResponseEntity = asyncTaskResult.getResult();

            if ("ERROR".equals(wsQuickOrderListResponseEntity
                    .getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsQuickOrderListResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity())
                            .showErrorMessage(wsQuickOrderListResponseEntity.getDescription());
                }
            } else {
                ArrayList<QuickOrderResponseEntity> quickOrderResponseEntityList = (ArrayList<QuickOrderResponseEntity>) wsQuickOrderListResponseEntity
                        .getResult()
                        .getmQuickOrderLineResultUser();
                refreshDisplayedQuickOrder(quickOrderResponseEntityList);
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Handles the answer to sending the list to the basket. Both error paths stop loading. On
     * success it rebuilds quickOrderNumber, then acts on the response code. INFO_431 opens the
     * substitution dialog and updates the adapter. WARN_251 only updates the adapter. Any other
     * code opens BasketActivity with request code 0.
     */
    protected void treatWsQuickOrderAddToCartResponse(AsyncTaskResult<WsQuickOrderAddToCartResponseEntity> asyncTaskResult) {
        WsQuickOrderAddToCartResponseEntity wsQuickOrderAddToCartResponseEntity;

        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(
                            R.string.Webservice_error));
            ((AbstractActionBarActivity) getActivity()).stopLoading();
        } else {
            wsQuickOrderAddToCartResponseEntity = asyncTaskResult.getResult();

            if ("ERROR".equals(wsQuickOrderAddToCartResponseEntity
                    .getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsQuickOrderAddToCartResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity())
                            .showErrorMessage(wsQuickOrderAddToCartResponseEntity.getDescription());
                }
                ((AbstractActionBarActivity) getActivity()).stopLoading();
            } else {
                generateMyListNumber(wsQuickOrderAddToCartResponseEntity
                        .getResult()
                        .getmQuickOrderLineResultUser());

                List<QuickOrderResponseEntity> quickOrderResponseEntityList =
                        wsQuickOrderAddToCartResponseEntity
                                .getResult()
                                .getmQuickOrderLineResultUser();
                // INFO_431 carries a substitution to resolve. Its dismissal leads to getSubstit
                // and then to treatWsSubstitResponse.
                if ("INFO_431".equals(wsQuickOrderAddToCartResponseEntity.getCode())) {
                    displaySubstitution(wsQuickOrderAddToCartResponseEntity.getResult().getSubstitution(),
                            wsQuickOrderAddToCartResponseEntity.getResult());

                    mQuickOrderAdapter.setmQuickOrderList(quickOrderResponseEntityList);
                } else if ("WARN_251".equals(wsQuickOrderAddToCartResponseEntity.getCode())) {
                    mQuickOrderAdapter.setmQuickOrderList(quickOrderResponseEntityList);
                } else {
                    Intent intent = new Intent(getActivity(), BasketActivity.class);
                    startActivityForResult(intent, 0);
                }
                // Pads the same list instance already handed to the adapter, using the rule in
                // refreshDisplayedQuickOrder. For example, 7 lines get 3 blank entries.
                if (big_size) {
                    if (quickOrderResponseEntityList.size() < 10) {
                        for (int i = quickOrderResponseEntityList.size(); i < 10; i++)
                            quickOrderResponseEntityList.add(new QuickOrderResponseEntity());
                    } else
                        quickOrderResponseEntityList.add(new QuickOrderResponseEntity());
                }
                ((AbstractActionBarActivity) getActivity()).stopLoading();
            }
        }
    }

    /**
     * Handles the answer to a substitution decision. INFO_431 means another substitution is
     * pending, so the dialog opens again for it. WARN_251 only refreshes the adapter. Any other
     * success code opens the basket when the description is "urlViewBasketWS", and otherwise calls
     * addToCart again. In that last case loading is left on, because addToCart starts a new
     * request.
     */
    protected void treatWsSubstitResponse(AsyncTaskResult<WsQuickOrderAddToCartResponseEntity> asyncTaskResult) {
        WsQuickOrderAddToCartResponseEntity submitBasketResponseEntity;

        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(
                            R.string.Webservice_error));
            ((AbstractActionBarActivity) getActivity()).stopLoading();
        } else {
            submitBasketResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(submitBasketResponseEntity
                    .getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(submitBasketResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity())
                            .showErrorMessage(submitBasketResponseEntity.getDescription());
                }
                ((AbstractActionBarActivity) getActivity()).stopLoading();
            } else {
                if ("INFO_431".equals(submitBasketResponseEntity.getCode())) {
                    generateMyListNumber(submitBasketResponseEntity
                            .getResult()
                            .getmQuickOrderLineResultUser());
                    List<QuickOrderResponseEntity> quickOrderResponseEntityList =
                            submitBasketResponseEntity
                                    .getResult()
                                    .getmQuickOrderLineResultUser();
                    displaySubstitution(submitBasketResponseEntity.getResult().getSubstitution(),
                            submitBasketResponseEntity.getResult());
                    mQuickOrderAdapter.setmQuickOrderList(quickOrderResponseEntityList);
                    ((AbstractActionBarActivity) getActivity()).stopLoading();
                } else if ("WARN_251".equals(submitBasketResponseEntity.getCode())) {
                    generateMyListNumber(submitBasketResponseEntity
                            .getResult()
                            .getmQuickOrderLineResultUser());
                    List<QuickOrderResponseEntity> quickOrderResponseEntityList =
                            submitBasketResponseEntity
                                    .getResult()
                                    .getmQuickOrderLineResultUser();
                    mQuickOrderAdapter.setmQuickOrderList(quickOrderResponseEntityList);
                    ((AbstractActionBarActivity) getActivity()).stopLoading();
                } else {
                    // Resubmitting through addToCart can bring another INFO_431. The exchange
                    // repeats until the basket opens, a warning arrives or an error ends it.
                    if (submitBasketResponseEntity.getDescription().equals("urlViewBasketWS")) {
                        Intent intent = new Intent(getActivity(), BasketActivity.class);
                        startActivityForResult(intent, 0);
                        ((AbstractActionBarActivity) getActivity()).stopLoading();
                    } else
                        addToCart();
                }
            }
        }
    }

    /**
     * Stops loading first, then handles errors as the other handlers do. On success it shows the
     * returned lines and then calls getQuickOrderList. That shows loading again and reloads the
     * list from the server.
     */
    protected void treatWsQuickOrderChangeQtResponse(AsyncTaskResult<WsQuickOrderChangeQtyResponseEntity> asyncTaskResult) {
        WsQuickOrderChangeQtyResponseEntity wsQuickOrderDeleteResponseEntity;

        ((AbstractActionBarActivity) getActivity()).stopLoading();

        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(
                            R.string.Webservice_error));

        } else {
            wsQuickOrderDeleteResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsQuickOrderDeleteResponseEntity
                    .getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsQuickOrderDeleteResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity())
                            .showErrorMessage(wsQuickOrderDeleteResponseEntity.getDescription());
                }
            } else {
                ArrayList<QuickOrderResponseEntity> listQO = (ArrayList<QuickOrderResponseEntity>) wsQuickOrderDeleteResponseEntity
                        .getResult()
                        .getmQuickOrderLineResultUser();
                refreshDisplayedQuickOrder(listQO);
                getQuickOrderList();
            }
        }
    }

    /**
     * Handles delete results. On success it shows the lines returned by the delete, stops loading,
     * then reloads the full list through getQuickOrderList, which starts loading again.
     */
    protected void treatWsQuickOrderDeleteResponse(AsyncTaskResult<WsQuickOrderDeleteResponseEntity> asyncTaskResult) {
        WsQuickOrderDeleteResponseEntity wsQuickOrderDeleteResponseEntity;

        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(
                            R.string.Webservice_error));
            ((AbstractActionBarActivity) getActivity()).stopLoading();
        } else {
            wsQuickOrderDeleteResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsQuickOrderDeleteResponseEntity
                    .getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsQuickOrderDeleteResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity())
                            .showErrorMessage(wsQuickOrderDeleteResponseEntity.getDescription());
                }
                ((AbstractActionBarActivity) getActivity()).stopLoading();
            } else {
                ArrayList<QuickOrderResponseEntity> listQO = (ArrayList<QuickOrderResponseEntity>) wsQuickOrderDeleteResponseEntity
                        .getResult()
                        .getmQuickOrderLineResultUser();
                Log.e("", "");
                refreshDisplayedQuickOrder(listQO);
                ((AbstractActionBarActivity) getActivity()).stopLoading();
                getQuickOrderList();
            }
        }
    }

    /**
     * Opens a non-cancelable quantity dialog for one line. On validate, a change request is sent
     * only when the chosen quantity differs from the line's order quantity. For example, with a
     * current quantity of 5, choosing 5 sends nothing and choosing 8 sends 8. The note, product
     * and number are carried over unchanged.
     */
    @Override
    public void openQOQuantitySelector(final QuickOrderResponseEntity quickOrderResponseEntity) {
        final ChangeQuickOrderQuantityDialog alertDialog = new ChangeQuickOrderQuantityDialog(getActivity(),
                quickOrderResponseEntity);
        alertDialog.setCancelable(false);
        alertDialog.show();

        alertDialog.findViewById(R.id.dialog_basket_change_quantity_validate)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ((AbstractActionBarActivity) getActivity()).startLoading();
                        alertDialog.dismiss();

                        Integer newQuantity = alertDialog.getQuantity();
                        if (newQuantity.intValue() != quickOrderResponseEntity.getmOrderQty()) {
                            QuickOrderChangeQtyRequestEntity changeQtyRequestEntity = new QuickOrderChangeQtyRequestEntity();

                            changeQtyRequestEntity.setmQty(newQuantity);
                            changeQtyRequestEntity.setmNo(quickOrderResponseEntity.getmNo());
                            changeQtyRequestEntity.setmReference(quickOrderResponseEntity.getmProduct());
                            // A line without a note is sent with a single space as its note.
                            if (quickOrderResponseEntity.getmLineNote() != null) {
                                changeQtyRequestEntity.setmLineNote(quickOrderResponseEntity.getmLineNote());
                            } else
                                changeQtyRequestEntity.setmLineNote(" ");

                            // The result goes to treatWsQuickOrderChangeQtResponse, which
                            // refreshes the list and then reloads it.
                            ChangeQtyAsyncTask changeQtyAsyncTask = new ChangeQtyAsyncTask(QuickOrderFragment.this,
                                    CHANGE_QTY_REQUEST_CODE,
                                    QuickOrderFragment.this.getActivity().getApplicationContext());
                            changeQtyAsyncTask.execute(changeQtyRequestEntity);
                        }

                        ((AbstractActionBarActivity) getActivity()).stopLoading();

                    }
                });
    }

    /**
     * Shows loading and starts the fetch task with no parameters. Its result is handled by
     * treatWsQuickOrderListResponse.
     */
    public void getQuickOrderList() {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        final GetQuickOrderAsyncTask getQuickOrderTask = new GetQuickOrderAsyncTask(this,
                GET_QUICK_ORDER_REQUEST_CODE,
                getActivity().getApplicationContext());

        getQuickOrderTask.execute();

    }

    /**
     * Shows loading and sends the substitution decision. Its result is handled by
     * treatWsSubstitResponse.
     */
    public void getSubstit(final QuickOrderSubstitRequestEntity quickOrderSubstitRequestEntity) {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        final SubstitAsyncTask substitAsyncTask = new SubstitAsyncTask(this, SUBSTIT_QUICK_ORDER_REQUEST_CODE,
                getActivity().getApplicationContext());

        substitAsyncTask.execute(quickOrderSubstitRequestEntity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addToBasket(AddToBasketRequestEntity addToBasketRequestEntity) {
    }

    /**
     * Ignores results once the fragment has no activity or the activity is finishing, because
     * every handler casts and uses getActivity(). Unknown codes are ignored. The casts are
     * unchecked, so each task must return the result type expected for its code.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onTaskResult(int requestCode, Object result) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        switch (requestCode) {
            case SUBSTIT_QUICK_ORDER_REQUEST_CODE:
                treatWsSubstitResponse((AsyncTaskResult<WsQuickOrderAddToCartResponseEntity>) result);
                break;

            case GET_QUICK_ORDER_REQUEST_CODE:
                treatWsQuickOrderListResponse((AsyncTaskResult<WsQuickOrderListDetailResponseEntity>) result);
                break;

            case DELETE_QUICK_ORDER_REQUEST_CODE:
                treatWsQuickOrderDeleteResponse((AsyncTaskResult<WsQuickOrderDeleteResponseEntity>) result);
                break;

            case ADD_QUICK_ORDER_REQUEST_CODE:
                treatWsQuickOrderAddToListResponse((AsyncTaskResult<WsQuickOrderListDetailResponseEntity>)
                        result);
                break;

            case ADD_TO_CART_QUICK_ORDER_REQUEST_CODE:
                treatWsQuickOrderAddToCartResponse((AsyncTaskResult<WsQuickOrderAddToCartResponseEntity>)
                        result);
                break;

            case CHANGE_QTY_REQUEST_CODE:
                treatWsQuickOrderChangeQtResponse((AsyncTaskResult<WsQuickOrderChangeQtyResponseEntity>)
                        result);
                break;

            default:
                break;
        }
    }

    @Override
    public void onTaskProgressUpdate(int progress) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows loading and sends the reference as typed. The OK button only allows this for non-blank
     * text. The answer goes to treatWsQuickOrderAddToListResponse.
     */
    public void addToList(final String productRef) {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        final AddToListQuickOrderAsyncTask addToListQuickOrderAsyncTask = new AddToListQuickOrderAsyncTask(this, ADD_QUICK_ORDER_REQUEST_CODE,
                getActivity().getApplicationContext());

        addToListQuickOrderAsyncTask.execute(productRef);
    }

    /**
     * Shows loading and starts the delete task for the given line. treatWsQuickOrderDeleteResponse
     * then refreshes the list and reloads it.
     */
    @Override
    public void deleteQOLine(final QuickOrderRemoveRequestEntity removeQuickOrderEntity) {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        final DeleteQuickOrderAsyncTask removeQuickOrderAsyncTask = new DeleteQuickOrderAsyncTask(this,
                DELETE_QUICK_ORDER_REQUEST_CODE,
                getActivity().getApplicationContext());
        removeQuickOrderAsyncTask.execute(removeQuickOrderEntity);
    }


    /**
     * Called when a task fails. It stops loading and shows the generic web service error.
     */
    @Override
    public void onException(Throwable exception) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();

        ((AbstractActionBarActivity) getActivity())
                .showErrorMessage(getActivity().getString(
                        R.string.Webservice_error));
    }

    /**
     * Shows loading and starts the add-to-cart task without passing any list from this fragment.
     * The answer goes to treatWsQuickOrderAddToCartResponse, which may lead to substitution
     * dialogs.
     */
    public void addToCart() {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        final AddQuickOrderToCartAsyncTask addQuickOrderToCartAsyncTask = new AddQuickOrderToCartAsyncTask(this, ADD_TO_CART_QUICK_ORDER_REQUEST_CODE,
                getActivity().getApplicationContext());

        addQuickOrderToCartAsyncTask.execute();
    }

    /**
     * Keeps the OK button's enabled state, clickability and background in step with the product
     * field. It is attached only in the compact layout, where mProduct and mButtonOK exist.
     */
    TextWatcher productRefTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(final Editable s) {
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // isBlank treats whitespace as empty, so a field holding only spaces keeps OK disabled
            // with the grey background.
            if (!StringUtil.isBlank(mProduct.getText().toString())) {
                mButtonOK.setEnabled(true);
                mButtonOK.setBackgroundResource(R.drawable.shipto_ok_gradient_background);
                mButtonOK.setClickable(true);
            } else {
                mButtonOK.setEnabled(false);
                mButtonOK.setBackgroundResource(R.drawable.delivery_change_date_gradient_background);
                mButtonOK.setClickable(false);
            }
        }
    };
}
