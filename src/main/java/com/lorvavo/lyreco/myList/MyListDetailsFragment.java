/*
 * Shows the contents of one saved product list and lets the user act on it: send the list or
 * single lines to the basket, change quantities, units of measure or notes, delete lines or the
 * whole list, and handle product substitutions. The list id, sort order, position and the full set
 * of lists come from the host activity's intent. Each action calls startLoading and starts an
 * async task tagged with a request code. onTaskResult routes the result by that code to a treat*
 * handler, and each of those handlers calls stopLoading. Shared fields hold the current list id
 * and position, the lines last shown and the lines flagged in error, so later refreshes can keep
 * their messages. A layout tagged "big_size" adds next/previous navigation between lists and a
 * back button.
 */
package com.lorvavo.lyreco.myList;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.basket.entity.AddToBasketRequestEntity;
import com.lorvavo.lyreco.basket.entity.AddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.basket.entity.WsAddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.task.AddToBasketAsyncTask;
import com.lorvavo.lyreco.basket.view.ChangeQuantityDialog;
import com.lorvavo.lyreco.basket.view.CommentDialog;
import com.lorvavo.lyreco.catalogue.ProductDetailsActivity;
import com.lorvavo.lyreco.catalogue.UomSelectorActivity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.entity.UomEntity;
import com.lorvavo.lyreco.catalogue.interfaces.ISubStitionDialog;
import com.lorvavo.lyreco.catalogue.view.AddToBasketConfirmationDialog;
import com.lorvavo.lyreco.catalogue.view.SubstitutionDialog;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.myList.adapter.MyListDetailsAdapter;
import com.lorvavo.lyreco.myList.entity.DeleteProductRequestEntity;
import com.lorvavo.lyreco.myList.entity.MyListAddToSbResponseEntity;
import com.lorvavo.lyreco.myList.entity.MyListDetailEntity;
import com.lorvavo.lyreco.myList.entity.MyListDetailListResponseEntity;
import com.lorvavo.lyreco.myList.entity.SubstitRequestMyListEntity;
import com.lorvavo.lyreco.myList.entity.UpdateQtyRequestEntity;
import com.lorvavo.lyreco.myList.entity.UpdateUomRequestEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListAddToSbResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListDetailResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListResponseEntity;
import com.lorvavo.lyreco.myList.interfaces.IMyListController;
import com.lorvavo.lyreco.myList.task.DeleteListAsyncTask;
import com.lorvavo.lyreco.myList.task.DeleteProductFromMyListAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListAddToSBAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListDetailsAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListSubstitAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListUpdateQtyAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListUpdateUomAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class MyListDetailsFragment extends Fragment implements BindedController, IMyListController,
        ISubStitionDialog {

    /**
     * Request codes tag each async task so onTaskResult can send its result to the matching
     * handler; the values must stay distinct, and each code must be paired with a task whose
     * result type matches the cast in onTaskResult.
     */
    protected static final int MY_LIST_DETAIL_REQUEST_CODE = 100;
    protected static final int MY_LIST_ADD_TO_SB_REQUEST_CODE = 200;
    protected static final int MY_LIST_DELETE_REQUEST_CODE = 300;
    protected static final int MY_LIST_DELETE_PRODUCT_REQUEST_CODE = 500;
    protected static final int MY_LIST_ADD_PRODUCT_TO_LIST = 400;
    protected static final int SUBSTIT_MY_LIST_REQUEST_CODE = 600;
    protected static final int MY_LIST_UPLOAD_QTY_REQUEST_CODE = 700;
    protected static final int MY_LIST_UPDATE_UOM_REQUEST_CODE = 800;
    protected static final int MY_LIST_ADD_PRODUCT_TO_SB_REQUEST_CODE = 900;
    /**
     * Intent extra keys read in onCreateView; LIST_SORT is also written by confirmationListener.
     */
    public static final String LIST = "list";
    public static final String POSITION = "position";
    public static final String MYLIST_ID = "listId";
    public static final String LIST_SORT = "myListSort";
    /**
     * One request object shared by changeProductLineUom and the comment dialog; both overwrite all
     * five fields (line, list, line number, uom, note) before sending, so a UOM change goes out
     * with an empty note and a note change with an empty uom.
     */
    protected UpdateUomRequestEntity updateUomRequestEntity;
    /**
     * Set only when the inflated layout is tagged "big_size"; the navigation buttons and
     * mTempLeftLayout are looked up only in that case and stay null otherwise, and mEnteteLayout
     * is looked up only when it is false.
     */
    protected boolean big_size = false;
    /**
     * Reused for both the list-deleted dialog and the add-to-basket warning dialog; each time a
     * new dialog replaces the previous reference.
     */
    protected ErrorDialog errorDialog;
    /**
     * Last add-to-basket response; displayConfirmation reads its principal product after the
     * handler stores it.
     */
    protected WsAddToBasketResponseEntity wsAddToBasketResponseEntity;

    /**
     * Attached only in the big layout, where the back control exists.
     */
    protected View.OnClickListener onBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            MyListDetailsFragment.this.backButtonPressed();
        }
    };

    /**
     * Moves to the next list in the intent's list: step position, take that list's id, refresh the
     * arrow visibility, then reload. It does not check bounds itself; it relies on
     * initNextPreviousButton hiding this arrow at the last index, e.g. with 3 lists position 1
     * becomes 2 and the next arrow is hidden.
     */
    protected View.OnClickListener nextListListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            position++;
            mylistId = list.get(position).getmId();
            initNextPreviousButton();
            getDetailsList();
        }
    };

    /**
     * Mirror of nextListListener; initNextPreviousButton hides the previous arrow at index 0,
     * which keeps position from going negative through this path.
     */
    protected View.OnClickListener previousListListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            position--;
            mylistId = list.get(position).getmId();
            initNextPreviousButton();
            getDetailsList();
        }
    };
    /**
     * Id of the list currently shown; sent with every list-level request and changed by the
     * next/previous listeners.
     */
    private String mylistId;
    /**
     * Index of the shown list inside list; -1 when the intent carries no POSITION extra.
     */
    private int position;
    private String myListSort;
    private TextView mName;
    private TextView mCreateBy;
    private TextView mLastUse;
    private TextView mType;
    private TextView mNote;
    private TextView mNbProducts;
    private View mBen;
    private View mAddToBasket;
    private Drawable mAddToBasketBackground;
    private ListView mProducts;
    private TextView mError;
    private MyListDetailsAdapter myListDetailsAdapter;
    /**
     * Lines last handed to the adapter; add-to-basket warnings write their messages into matching
     * entries here.
     */
    private List<ProductLineEntity> mCurrentProductLineEntity;
    /**
     * Lines reported in error by the last WARN_251 response; refreshDisplayMyList copies their
     * messages onto matching lines of every later list.
     */
    private ProductLineEntity[] productsOnErrorLineEntities;
    /**
     * Count of lines still in error; decremented when such a line is deleted, and the error banner
     * is hidden once it reaches 0.
     */
    private int nbProductsError;
    private RelativeLayout mEnteteLayout;
    private RelativeLayout mTempLeftLayout;
    private View mNextList;
    private View mPreviousList;
    /**
     * All lists passed by the caller, navigated by position; may be null when the extra is absent.
     */
    private List<MyListDetailListResponseEntity> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request can be made, since both the UOM and comment paths write into
        // it.
        updateUomRequestEntity = new UpdateUomRequestEntity();
        // catch the id of the my list
        mylistId = getActivity().getIntent().getStringExtra(MYLIST_ID);
        myListSort = getActivity().getIntent().getStringExtra(LIST_SORT);
        // Defaults to -1 when the caller passed no position.
        position = getActivity().getIntent().getIntExtra(POSITION, -1);
        // The LIST extra must be a serialized ArrayList of MyListDetailListResponseEntity for this
        // cast; when the extra is missing the result is null and initNextPreviousButton hides both
        // arrows.
        list = (ArrayList<MyListDetailListResponseEntity>) getActivity().getIntent()
                .getSerializableExtra(LIST);
        View view = inflater.inflate(R.layout.fragment_my_list_details, null);
        // layout tagged "big_size"
        if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
            // Only this layout has the navigation arrows, so they are found and wired here and
            // nowhere else.
            big_size = true;
            mNextList = view.findViewById(R.id.nextList);
            mNextList.setOnClickListener(nextListListener);
            mPreviousList = view.findViewById(R.id.previousList);
            mPreviousList.setOnClickListener(previousListListener);
        }
        if (!big_size) {
            // The header stays hidden in the small layout until a successful details response
            // makes it visible.
            mEnteteLayout = (RelativeLayout) view.findViewById(R.id.entete_mylist);
            mEnteteLayout.setVisibility(View.GONE);
        }
        mName = (TextView) view.findViewById(R.id.my_list_detail_name);
        mCreateBy = (TextView) view.findViewById(R.id.my_list_create_by);
        mLastUse = (TextView) view.findViewById(R.id.my_list_last_use);
        mType = (TextView) view.findViewById(R.id.my_list_type);
        mNote = (TextView) view.findViewById(R.id.my_list_note);
        mNbProducts = (TextView) view.findViewById(R.id.my_list_nb_product);
        mBen = view.findViewById(R.id.my_list_detail_ben);
        mBen.setOnClickListener(benClickListener);
        mAddToBasket = view.findViewById(R.id.my_list_details_button_add_to_basket);
        // The original background is kept so fillTxtFields can restore it after showing the
        // disabled gradient.
        mAddToBasketBackground = mAddToBasket.getBackground();
        // The button is hidden when the logged-in account's isAddToSB flag is false; its click
        // listener is still attached below.
        if (!Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity()
                .isAddToSB()) {
            mAddToBasket.setVisibility(View.GONE);
        }
        mAddToBasket.setOnClickListener(addToBasketClickListener);
        mProducts = (ListView) view.findViewById(R.id.my_list_detail_product_list);

        mError = (TextView) view.findViewById(R.id.my_list_detail_error_message);
        // Shown only after a WARN_251 add-to-basket response and hidden again when no error lines
        // remain.
        mError.setVisibility(View.GONE);

        // The adapter is given this fragment, which implements IMyListController, along with the
        // sort order from the intent.
        myListDetailsAdapter = new MyListDetailsAdapter(getActivity(), this);
        myListDetailsAdapter.setSortList(myListSort);
        mProducts.setAdapter(myListDetailsAdapter);
        if (big_size) {
            // Placeholder in the big layout; it is hidden once the first details response has been
            // handled.
            mTempLeftLayout = (RelativeLayout) view.findViewById(R.id.temporary_left_layout);
            view.findViewById(R.id.backMyListDetail).setOnClickListener(onBackClickListener);
        }
        // call to get products by id list
        getDetailsList();
        // Runs right after the request is started, so the arrows are set from the intent data
        // without waiting for the response.
        initNextPreviousButton();
        return view;

    }

    /**
     * Sets arrow visibility from position and the size of list, only in the big layout where the
     * arrows exist. With 3 lists: position 0 hides previous and shows next; position 1 shows both;
     * position 2 shows previous and hides next. With one list both are hidden at position 0, and
     * with a null or empty list both are hidden.
     */
    private void initNextPreviousButton() {
        if (big_size) {
            if (list != null && list.size() > 0) {
                if (position == 0) {
                    mPreviousList.setVisibility(View.GONE);
                    if (list.size() > 1) {
                        mNextList.setVisibility(View.VISIBLE);
                    } else {
                        mNextList.setVisibility(View.GONE);
                    }
                } else if (position < (list.size() - 1)) {
                    mPreviousList.setVisibility(View.VISIBLE);
                    mNextList.setVisibility(View.VISIBLE);
                } else {
                    mNextList.setVisibility(View.GONE);
                    mPreviousList.setVisibility(View.VISIBLE);
                }
            } else {
                mNextList.setVisibility(View.GONE);
                mPreviousList.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Finishes the host activity.
     */
    public void backButtonPressed() {
        getActivity().finish();
    }

    @Override
    public void onTaskProgressUpdate(int progress) {
    }

    /**
     * Makes newMyList the current list, then for each stored error line looks up the equal entry
     * with indexOf (which uses equals) and copies its message onto it; lines not found are
     * skipped. The entries of newMyList are changed in place before the adapter gets the list and
     * redraws.
     */
    protected void refreshDisplayMyList(List<ProductLineEntity> newMyList) {
        mCurrentProductLineEntity = newMyList;
        if (productsOnErrorLineEntities != null && productsOnErrorLineEntities.length > 0) {
            List<ProductLineEntity> productLineEntityList = Arrays
                    .asList(productsOnErrorLineEntities);
            for (ProductLineEntity productLineEntity : productLineEntityList) {
                int indexProductOnError = mCurrentProductLineEntity.indexOf(productLineEntity);
                if (indexProductOnError > -1) {
                    mCurrentProductLineEntity.get(indexProductOnError).setMessageProduct(
                            productLineEntity.getMessageProduct());
                }
            }
        }
        myListDetailsAdapter.setFavoritesListProductEntities(mCurrentProductLineEntity);
        myListDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Any task exception ends the spinner and shows the generic web service error.
     */
    @Override
    public void onException(Throwable exception) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        ((AbstractActionBarActivity) getActivity())
                .showErrorMessage(getActivity().getString(R.string.Webservice_error));
    }

    /**
     * Handles the details response, which also comes back after a line is deleted. A transport
     * error shows the generic message; a response typed "ERROR" goes to checkCommonWsError first,
     * and its own description is shown only when that returns false. On success the header,
     * adapter and lines are refreshed. Loading stops on every path.
     */
    protected void treatWsMyListDetailsResponse(
            AsyncTaskResult<WsMyListDetailResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListDetailResponseEntity wsMyListDetailResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListDetailResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsMyListDetailResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                            wsMyListDetailResponseEntity.getDescription());
                }
            } else {
                // The delete-list control is shown only when the response marks the user as owner
                // of the list.
                if (wsMyListDetailResponseEntity.getResult().ismOwnerMyList()) {
                    mBen.setVisibility(View.VISIBLE);
                } else {
                    mBen.setVisibility(View.GONE);
                }
                // The adapter gets both the lines and the whole detail entity.
                myListDetailsAdapter.setmMyListDetailListResponseEntity(wsMyListDetailResponseEntity
                        .getResult().getmFavoritesList(), wsMyListDetailResponseEntity.getResult());
                myListDetailsAdapter.setMyListId(mylistId);

                MyListDetailEntity result = wsMyListDetailResponseEntity.getResult();
                this.fillTxtFields(result);
                myListDetailsAdapter.notifyDataSetChanged();
                // Goes through refreshDisplayMyList so messages from earlier add-to-basket
                // warnings stay on the reloaded lines.
                refreshDisplayMyList(wsMyListDetailResponseEntity.getResult().getmFavoritesList());
                if (!big_size) {
                    mEnteteLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        // The placeholder is hidden on every path, including errors.
        if (big_size) {
            mTempLeftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On a successful delete, shows a dialog whose confirm button runs confirmationListener, which
     * finishes the host activity; errors follow the same three-way handling as the details
     * response.
     */
    protected void treatWsMyListDeleteResponse(
            AsyncTaskResult<WsMyListResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListResponseEntity wsMyListDetailResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListDetailResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsMyListDetailResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                            wsMyListDetailResponseEntity.getDescription());
                }
            } else {
                errorDialog = new ErrorDialog(getActivity());
                String listDelete = String.format(getString(R.string.my_list_delete));
                errorDialog.setMessage(listDelete);
                errorDialog.setConfirmClickListener(confirmationListener);
                errorDialog.show();

            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Result of sending the whole list to the basket. INFO_431 opens the substitution dialog;
     * WARN_251 marks the failed lines and shows the banner; any other success opens the basket
     * screen.
     */
    protected void treatWsAddToSBMyListResponse(
            AsyncTaskResult<WsMyListAddToSbResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListAddToSbResponseEntity wsMyListResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsMyListResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                            wsMyListResponseEntity.getDescription());
                }
            } else {

                // A substitution is proposed; the user's choice is sent back later through
                // displaySubstitution and myListAddToBasket.
                if ("INFO_431".equals(wsMyListResponseEntity.getCode())) {
                    displaySubstitution(wsMyListResponseEntity.getResult().getSubstitution(),
                            wsMyListResponseEntity.getResult());
                } else if ("WARN_251".equals(wsMyListResponseEntity.getCode())) {
                    ProductLineEntity[] productLineEntities = wsMyListResponseEntity.getResult()
                            .getProductsOnErrorList();
                    List<ProductLineEntity> lineEntityList = Arrays.asList(productLineEntities);
                    for (ProductLineEntity productLineEntity : lineEntityList) {
                        // Before the details have loaded there is no current list, so every error
                        // line counts as not found.
                        int indexProductOnError = mCurrentProductLineEntity == null ? -1
                                : mCurrentProductLineEntity.indexOf(productLineEntity);
                        if (indexProductOnError > -1) {
                            mCurrentProductLineEntity.get(indexProductOnError)
                                    .setMessageProduct(productLineEntity.getMessageProduct());
                        }
                    }
                    myListDetailsAdapter.setError(true);
                    // Kept so later refreshes can put the messages back; its length starts the
                    // count used by deleteProductFromList.
                    productsOnErrorLineEntities = wsMyListResponseEntity.getResult()
                            .getProductsOnErrorList();
                    nbProductsError = productsOnErrorLineEntities.length;
                    mError.setVisibility(View.VISIBLE);
                    mError.setText(wsMyListResponseEntity.getDescription());
                } else {
                    this.refreshBasket();
                }
            }
        }
        // Runs on every path, including errors, so the adapter redraws with any messages set
        // above.
        myListDetailsAdapter.notifyDataSetChanged();
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Shows the substitution choice; when it is dismissed with a non-blank product number, the
     * answer is sent with the response's hash value. Choosing the principal product code sends a
     * refusal, any other product an acceptance. A blank number sends nothing.
     */
    public void displaySubstitution(AddToBasketResponseEntity addToBasketResponseEntity,
            final MyListAddToSbResponseEntity myListAddToSbResponseEntity) {
        final SubstitutionDialog substitutionDialog = new SubstitutionDialog(getActivity(),
                addToBasketResponseEntity, this, true);
        substitutionDialog.show();

        substitutionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                SubstitRequestMyListEntity substitRequestMyListEntity = new SubstitRequestMyListEntity();
                substitRequestMyListEntity.setHashval(myListAddToSbResponseEntity.getHashVal());
                if (!StringUtil.isBlank(substitutionDialog.productNumber)) {

                    // keeping the principal product means the substitution is refused
                    if (substitutionDialog.productNumber.equals(myListAddToSbResponseEntity
                            .getSubstitution().getPrincipalProduct().getProductCode())) {
                        substitRequestMyListEntity.setAcceptSubstit(false);
                        myListAddToBasket(substitRequestMyListEntity);
                    } else {

                        substitRequestMyListEntity.setAcceptSubstit(true);
                        myListAddToBasket(substitRequestMyListEntity);
                    }
                }
            }
        });
    }

    /**
     * Sends the substitution answer; its result comes back under SUBSTIT_MY_LIST_REQUEST_CODE.
     */
    public void myListAddToBasket(SubstitRequestMyListEntity substitRequestMyListEntity) {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        MyListSubstitAsyncTask myListSubstitAsyncTask = new MyListSubstitAsyncTask(this,
                SUBSTIT_MY_LIST_REQUEST_CODE, getActivity().getApplicationContext());
        myListSubstitAsyncTask.execute(substitRequestMyListEntity);
    }

    /**
     * On success the products-on-error list from the response becomes the shown list, through
     * refreshDisplayMyList.
     */
    protected void treatWsAddProductToMyListResponse(
            AsyncTaskResult<WsMyListAddToSbResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListAddToSbResponseEntity wsMyListResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsMyListResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                            wsMyListResponseEntity.getDescription());
                }
            } else {
                wsMyListResponseEntity.getResult();
                List<ProductLineEntity> productLineEntityList = Arrays
                        .asList(wsMyListResponseEntity.getResult().getProductsOnErrorList());
                refreshDisplayMyList(productLineEntityList);
            }

        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Result of a substitution answer. Another INFO_431 opens a new substitution dialog, so the
     * exchange repeats until the server answers with a different code, which opens the basket
     * screen.
     */
    protected void treatWsSubstitMyListResponse(
            AsyncTaskResult<WsMyListAddToSbResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListAddToSbResponseEntity wsMyListResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsMyListResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                            wsMyListResponseEntity.getDescription());
                }
            } else {

                if ("INFO_431".equals(wsMyListResponseEntity.getCode())) {
                    displaySubstitution(wsMyListResponseEntity.getResult().getSubstitution(),
                            wsMyListResponseEntity.getResult());
                } else {

                    this.refreshBasket();
                }

            }

        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Result of a quantity change; the returned lines replace the shown ones, keeping stored error
     * messages.
     */
    protected void treatWsUplaodQtyMyListResponse(
            AsyncTaskResult<WsMyListDetailResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListDetailResponseEntity wsMyListResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsMyListResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                            wsMyListResponseEntity.getDescription());
                }
            } else {
                wsMyListResponseEntity.getResult().getmFavoritesList();
                refreshDisplayMyList(wsMyListResponseEntity.getResult().getmFavoritesList());
            }

        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Result of a UOM or note change; both are sent with MY_LIST_UPDATE_UOM_REQUEST_CODE and end
     * here.
     */
    protected void treatWsUpdateUomMyListResponse(
            AsyncTaskResult<WsMyListDetailResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListDetailResponseEntity wsMyListResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(wsMyListResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(
                            wsMyListResponseEntity.getDescription());
                }
            } else {
                wsMyListResponseEntity.getResult().getmFavoritesList();
                refreshDisplayMyList(wsMyListResponseEntity.getResult().getmFavoritesList());
            }

        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Result of adding one line to the basket. Loading stops first. Unlike the other handlers, an
     * "ERROR" type shows its description directly, without checkCommonWsError.
     */
    protected void treatWsAddToBasketResponse(
            AsyncTaskResult<WsAddToBasketResponseEntity> asyncTaskResult) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            wsAddToBasketResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsAddToBasketResponseEntity.getType())) {
                ((AbstractActionBarActivity) getActivity())
                        .showErrorMessage(wsAddToBasketResponseEntity.getDescription());
            } else {
                // A substitution is proposed for this product; the counters below are not updated
                // on this path.
                if ("INFO_431".equals(wsAddToBasketResponseEntity.getCode())) {
                    displaySubstitutionProd(wsAddToBasketResponseEntity.getResult());
                } else {
                    // A WARN response shows its description in a dialog whose confirm button
                    // closes the activity; otherwise the add-to-basket confirmation dialog opens.
                    if ("WARN".equals(wsAddToBasketResponseEntity.getType())) {
                        errorDialog = new ErrorDialog(getActivity());
                        errorDialog.setMessage(wsAddToBasketResponseEntity.getDescription());
                        errorDialog.setConfirmClickListener(confirmationListener);
                        errorDialog.show();
                    } else {
                        displayConfirmation();
                    }
                    // On both the WARN path and the plain success path, the basket item count and
                    // order totals from the response are copied to the shared login entity before
                    // the action bar is restored.
                    Registry
                            .getInstance(getActivity().getApplicationContext())
                            .getLoginEntity()
                            .setNbShoppingBasketItem(
                                    wsAddToBasketResponseEntity.getResult().getQuantityBasket());
                    Registry
                            .getInstance(getActivity().getApplicationContext())
                            .getLoginEntity()
                            .setFormattedTotalPriceOrder(
                                    wsAddToBasketResponseEntity.getResult()
                                            .getFormattedTotalOrderAmount());
                    Registry
                            .getInstance(getActivity().getApplicationContext())
                            .getLoginEntity()
                            .setTotalPriceOrder(
                                    wsAddToBasketResponseEntity.getResult().getTotalOrderAmount());
                    ((AbstractNavigationActivity) getActivity()).restoreActionBar();

                }
            }
        }

    }

    /**
     * Opens the basket screen for result from this fragment.
     */
    protected void refreshBasket() {
        Intent intent = new Intent(getActivity(), BasketActivity.class);
        startActivityForResult(intent, 0);

    }

    @Override
    public void onTaskResult(int requestCode, Object result) {
        // Results that arrive after the activity is gone or finishing are dropped, since every
        // handler dereferences getActivity().
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The casts are unchecked; each code must only be used by a task whose result matches
            // the type cast here. Codes with no case are ignored.
            switch (requestCode) {
                case MY_LIST_DETAIL_REQUEST_CODE:
                    this.treatWsMyListDetailsResponse((AsyncTaskResult<WsMyListDetailResponseEntity>) result);
                    break;
                case MY_LIST_ADD_TO_SB_REQUEST_CODE:
                    this.treatWsAddToSBMyListResponse((AsyncTaskResult<WsMyListAddToSbResponseEntity>) result);
                    break;
                case MY_LIST_DELETE_REQUEST_CODE:
                    this.treatWsMyListDeleteResponse((AsyncTaskResult<WsMyListResponseEntity>) result);
                    break;
                case MY_LIST_ADD_PRODUCT_TO_LIST:
                    this.treatWsAddProductToMyListResponse((AsyncTaskResult<WsMyListAddToSbResponseEntity>) result);
                    break;
                case SUBSTIT_MY_LIST_REQUEST_CODE:
                    this.treatWsSubstitMyListResponse((AsyncTaskResult<WsMyListAddToSbResponseEntity>) result);
                    break;
                case MY_LIST_UPLOAD_QTY_REQUEST_CODE:
                    this.treatWsUplaodQtyMyListResponse((AsyncTaskResult<WsMyListDetailResponseEntity>) result);
                    break;
                case MY_LIST_UPDATE_UOM_REQUEST_CODE:
                    this.treatWsUpdateUomMyListResponse((AsyncTaskResult<WsMyListDetailResponseEntity>) result);
                    break;
                case MY_LIST_ADD_PRODUCT_TO_SB_REQUEST_CODE:
                    this.treatWsAddToBasketResponse((AsyncTaskResult<WsAddToBasketResponseEntity>) result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the header from the detail entity. With 0 lines the add-to-basket button is disabled
     * and shown with the disabled gradient; with 1 or more it is enabled and gets back the
     * background saved in onCreateView.
     */
    public void fillTxtFields(MyListDetailEntity result) {
        mName.setText(result.getmName());
        mCreateBy.setText(result.getmCustomer());
        mType.setText(result.getmType());
        mNbProducts.setText("" + result.getmNbLines());
        mLastUse.setText(result.getmDateCreate());
        mNote.setText(result.getmDescription());
        if (result.getmNbLines() < 1) {
            mAddToBasket.setEnabled(false);
            mAddToBasket.setBackgroundResource(R.drawable.shipto_disable_gradient_background);
        } else {
            mAddToBasket.setEnabled(true);
            mAddToBasket.setBackgroundDrawable(mAddToBasketBackground);
        }
    }

    /**
     * Loads the lines of mylistId; the result returns under MY_LIST_DETAIL_REQUEST_CODE.
     */
    public void getDetailsList() {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        MyListDetailsAsyncTask myListAsyncTask = new MyListDetailsAsyncTask(this,
                MY_LIST_DETAIL_REQUEST_CODE, getActivity().getApplicationContext());
        myListAsyncTask.execute(mylistId);
    }

    @Override
    public void displayMyListDetail(int position) {

    }

    /**
     * Sends every line of the given list to the basket in one request; handled by
     * treatWsAddToSBMyListResponse.
     */
    @Override
    public void addToSB(String mylistId) {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        MyListAddToSBAsyncTask myListAddToSBAsyncTask = new MyListAddToSBAsyncTask(this,
                MY_LIST_ADD_TO_SB_REQUEST_CODE, getActivity().getApplicationContext());
        myListAddToSBAsyncTask.execute(mylistId);
    }

    /**
     * The product goes as JSON under "smallproduct" with the required quantity. It is started from
     * the activity, so the selector's result is delivered to the activity's onActivityResult, not
     * to this fragment.
     */
    @Override
    public void openUomList(SmallProductEntity smallProduct, int qty) {
        Gson gson = new Gson();
        Intent intent = new Intent(getActivity(), UomSelectorActivity.class);
        intent.putExtra("smallproduct", gson.toJson(smallProduct));
        intent.putExtra("quantityRequired", qty);
        getActivity().startActivityForResult(intent, 0);
    }

    /**
     * Deletes the whole list; success is handled by treatWsMyListDeleteResponse.
     */
    @Override
    public void deleteList(String mylistId) {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        DeleteListAsyncTask deleteMyListAsyncTask = new DeleteListAsyncTask(this,
                MY_LIST_DELETE_REQUEST_CODE, getActivity().getApplicationContext());
        deleteMyListAsyncTask.execute(mylistId);
    }

    @Override
    public void deleteProductFromList(DeleteProductRequestEntity deleteProductRequestEntity,
            boolean productsOnError) {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        // Example: with 2 lines in error, deleting one leaves 1 and the banner stays; deleting the
        // second brings it to 0 and the banner is hidden.
        if (productsOnError) {
            nbProductsError--;
        }
        if (nbProductsError == 0) {
            mError.setVisibility(View.GONE);
        }
        // the response carries the list details, so it is handled like a details response
        DeleteProductFromMyListAsyncTask deleteProductFromMyListAsyncTask = new DeleteProductFromMyListAsyncTask(
                this, MY_LIST_DETAIL_REQUEST_CODE, getActivity()
                        .getApplicationContext());
        // Handled by treatWsMyListDetailsResponse, which reloads the header and lines from the
        // response.
        deleteProductFromMyListAsyncTask.execute(deleteProductRequestEntity);
    }

    @Override
    public void redirectToProductPage(ProductLineEntity productLineEntity) {
        // ProductLineEntity is passed where a SmallProductEntity is expected, so it must extend
        // that type.
        switchToProductDetails(productLineEntity);
    }

    @Override
    public void setMyListDetailFilteredListResponseEntities(
            List<MyListDetailListResponseEntity> myListDetailsResponseEntity) {

    }

    /**
     * Opens a non-cancelable quantity dialog; on validate the line's list id, product code, line
     * number and new quantity are sent only when the quantity differs from the line's current one.
     * The result comes back to treatWsUplaodQtyMyListResponse.
     */
    @Override
    public void openQOQuantitySelector(final ProductLineEntity productLineEntity) {
        final ChangeQuantityDialog alertDialog = new ChangeQuantityDialog(getActivity(),
                productLineEntity);
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.findViewById(R.id.dialog_basket_change_quantity_validate).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        final Integer newQuantity = alertDialog.getQuantity();
                        if (newQuantity != productLineEntity.getQuantity()) {
                            ((AbstractActionBarActivity) MyListDetailsFragment.this.getActivity())
                                    .startLoading();
                            UpdateQtyRequestEntity updateQtyRequestEntity = new UpdateQtyRequestEntity();
                            updateQtyRequestEntity.setLineId(productLineEntity.getProductCode());
                            updateQtyRequestEntity.setMyListId(mylistId);
                            updateQtyRequestEntity.setNoLine(productLineEntity.getIdLigne());
                            updateQtyRequestEntity.setQty(newQuantity);
                            MyListUpdateQtyAsyncTask myListUpdateQtyAsyncTask = new MyListUpdateQtyAsyncTask(
                                    MyListDetailsFragment.this, MY_LIST_UPLOAD_QTY_REQUEST_CODE,
                                    MyListDetailsFragment.this.getActivity()
                                            .getApplicationContext());
                            myListUpdateQtyAsyncTask.execute(updateQtyRequestEntity);
                        }
                    }
                });

    }

    /**
     * Opens the product page with the product as JSON; started from the fragment, so any result
     * returns here.
     */
    protected void switchToProductDetails(SmallProductEntity smallProduct) {
        Gson gson = new Gson();
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        intent.putExtra("smallproduct", gson.toJson(smallProduct));
        startActivityForResult(intent, 0);
    }

    /**
     * Builds a single-line basket request from the line and the basket id of the logged-in
     * account. A quantity of 0 or less is sent as 1, so a line at 0 adds 1 unit while a line at 5
     * adds 5.
     */
    @Override
    public void addProductToBasket(Boolean forceWarning, Boolean ignoreSubstitution,
            ProductLineEntity productLine) {
        AddToBasketRequestEntity addToBasketRequestEntity = new AddToBasketRequestEntity();
        addToBasketRequestEntity.setForceWarning(forceWarning);
        addToBasketRequestEntity.setIgnoreSubstitution(ignoreSubstitution);
        addToBasketRequestEntity.setComentary(productLine.getComment());
        addToBasketRequestEntity.setIdBasket(Registry.getInstance(getActivity()
                .getApplicationContext()).getLoginEntity().getIdBasket());
        addToBasketRequestEntity.setProductCode(productLine.getProductCode());
        addToBasketRequestEntity.setUomCode(productLine.getDefaultUom().getCode());
        addToBasketRequestEntity.setQuantity(productLine.getQuantity() > 0 ? productLine
                .getQuantity() : 1);
        ((AbstractActionBarActivity) getActivity()).startLoading();

        AddToBasketAsyncTask addToBasketAsyncTask = new AddToBasketAsyncTask(this,
                MY_LIST_ADD_PRODUCT_TO_SB_REQUEST_CODE, getActivity().getApplicationContext());
        addToBasketAsyncTask.execute(addToBasketRequestEntity);
    }

    /**
     * The note is emptied so the shared request carries only the unit change.
     */
    @Override
    public void changeProductLineUom(ProductLineEntity productLineEntity, UomEntity selectedUom) {
        ((AbstractActionBarActivity) this.getActivity()).startLoading();

        updateUomRequestEntity.setLineId(productLineEntity.getProductCode());
        updateUomRequestEntity.setMyListId(mylistId);
        updateUomRequestEntity.setNoLine(productLineEntity.getIdLigne());
        updateUomRequestEntity.setUom(selectedUom.getCode());
        updateUomRequestEntity.setNote("");

        MyListUpdateUomAsyncTask myListUpdateUomAsyncTask = new MyListUpdateUomAsyncTask(this,
                MY_LIST_UPDATE_UOM_REQUEST_CODE, getActivity().getApplicationContext());
        myListUpdateUomAsyncTask.execute(updateUomRequestEntity);
    }

    /**
     * Sends a request built elsewhere under the same code as addProductToBasket, so both go
     * through treatWsAddToBasketResponse.
     */
    @Override
    public void addToBasket(AddToBasketRequestEntity addToBasketRequestEntity) {
        ((AbstractActionBarActivity) getActivity()).startLoading();

        AddToBasketAsyncTask addToBasketAsyncTask = new AddToBasketAsyncTask(this,
                MY_LIST_ADD_PRODUCT_TO_SB_REQUEST_CODE, getActivity().getApplicationContext());
        addToBasketAsyncTask.execute(addToBasketRequestEntity);
    }

    /**
     * Non-cancelable confirmation for a product added to the basket; the screen view is sent to
     * analytics when it opens. "View basket" switches to the basket screen, "continue" dismisses
     * the dialog and stops loading.
     */
    private void openConfirmationDialog(final ProductLineEntity principalProduct) {
        final AddToBasketConfirmationDialog alertDialog = new AddToBasketConfirmationDialog(
                getActivity(), principalProduct);
        alertDialog.setCancelable(false);
        alertDialog.show();
        new GoogleAnalyticsService(getActivity().getApplicationContext())
                .sendScreen(getString(R.string.google_tags_pop_up_confirmation));
        alertDialog.setViewBasketButtonClickListenr(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                ((AbstractNavigationActivity) getActivity()).switchToBasket();
            }
        });
        alertDialog.setContinueButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                ((AbstractActionBarActivity) getActivity()).stopLoading();
            }
        });
    }

    /**
     * Substitution dialog for a single product, with this fragment as its callback; unlike
     * displaySubstitution, no dismiss listener is set here.
     */
    private void displaySubstitutionProd(AddToBasketResponseEntity addToBasketResponseEntity) {
        SubstitutionDialog substitutionDialog = new SubstitutionDialog(getActivity(),
                addToBasketResponseEntity, this);
        substitutionDialog.show();
    }

    private void displayConfirmation() {
        // Guards against a confirmation requested before any add-to-basket response was stored.
        if (wsAddToBasketResponseEntity != null) {
            openConfirmationDialog(wsAddToBasketResponseEntity.getResult().getPrincipalProduct());
        }
    }

    /**
     * Sends the whole shown list to the basket.
     */
    View.OnClickListener addToBasketClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            addToSB(mylistId);
        }
    };

    /**
     * Deletes the shown list; the control is visible only for the list owner.
     */
    View.OnClickListener benClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            deleteList(mylistId);
        }
    };

    /**
     * Non-cancelable note editor for a line. On validate a request is sent when the new comment is
     * null or differs from the line's comment, with the uom emptied so only the note changes; the
     * result goes to treatWsUpdateUomMyListResponse.
     */
    @Override
    public void openCommentDialog(final ProductLineEntity productLineEntity) {
        final CommentDialog alertDialog = new CommentDialog(getActivity(), productLineEntity);
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.findViewById(R.id.dialog_comment_validate).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        final String newComment = alertDialog.getComment();
                        if (newComment == null || !newComment.equals(productLineEntity.getComment())) {
                            ((AbstractActionBarActivity) MyListDetailsFragment.this.getActivity())
                                    .startLoading();
                            updateUomRequestEntity.setLineId(productLineEntity.getProductCode());
                            updateUomRequestEntity.setMyListId(mylistId);
                            updateUomRequestEntity.setNoLine(productLineEntity.getIdLigne());
                            updateUomRequestEntity.setUom("");
                            // an empty comment is sent as the "null" note
                            if (newComment == null || newComment.equals("")) {
                                updateUomRequestEntity.setNote("null");
                            } else {
                                updateUomRequestEntity.setNote(newComment);
                            }

                            MyListUpdateUomAsyncTask myListUpdateUomAsyncTask = new MyListUpdateUomAsyncTask(
                                    MyListDetailsFragment.this, MY_LIST_UPDATE_UOM_REQUEST_CODE,
                                    MyListDetailsFragment.this.getActivity()
                                            .getApplicationContext());
                            myListUpdateUomAsyncTask.execute(updateUomRequestEntity);
                        }

                    }
                });
    }

    /**
     * Confirm action of the list-deleted dialog and the add-to-basket warning dialog; it finishes
     * the host activity.
     */
    protected View.OnClickListener confirmationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getActivity().finish();
            Intent intent = new Intent(getActivity(), MyListActivity.class);
            intent.putExtra(LIST_SORT, myListSort);

        }
    };

}
