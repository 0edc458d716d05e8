/*
 * Shows the user's lists, fetched from the server through MyListAsyncTask on every resume, and
 * lets the user search them, filter them to own or shared lists, sort them in an overlay, open one
 * list's details, create a list, or add a whole list to the basket. Each async task is started
 * with a request code and reports back through onTaskResult, which sends the result to the
 * matching treat method. That method then updates the adapter or opens a dialog or activity, and
 * ends the loading spinner. The full fetched list and the adapter's current filtered snapshot are
 * kept side by side: filter toggles restore the full list when turned off, and sorting always
 * works on the snapshot.
 */
package com.lorvavo.lyreco.myList;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.basket.entity.AddToBasketRequestEntity;
import com.lorvavo.lyreco.basket.entity.AddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.entity.UomEntity;
import com.lorvavo.lyreco.catalogue.interfaces.ISubStitionDialog;
import com.lorvavo.lyreco.catalogue.view.SubstitutionDialog;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.myList.adapter.MyListAdapter;
import com.lorvavo.lyreco.myList.adapter.MyListSortAdapter;
import com.lorvavo.lyreco.myList.entity.DeleteProductRequestEntity;
import com.lorvavo.lyreco.myList.entity.MyListAddToSbResponseEntity;
import com.lorvavo.lyreco.myList.entity.MyListDetailListResponseEntity;
import com.lorvavo.lyreco.myList.entity.SubstitRequestMyListEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListAddToSbResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListResponseEntity;
import com.lorvavo.lyreco.myList.interfaces.IMyListController;
import com.lorvavo.lyreco.myList.interfaces.ISortMyListController;
import com.lorvavo.lyreco.myList.task.MyListAddToSBAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListSubstitAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class MyListFragment extends Fragment implements BindedController, IMyListController, ISortMyListController, ISubStitionDialog {
    /**
     * Intent extra key read in onCreateView; only the exact string "true" makes the adapter start
     * with the own-lists filter on.
     */
    public static String LIST_SORT = "myListSort";
    /**
     * Each async task gets one of these codes and passes it back to onTaskResult, which uses it to
     * pick the handler and the type of result to cast to.
     */
    protected static final int MY_LIST_REQUEST_CODE = 100;
    protected static final int MY_LIST_ADD_TO_SB_REQUEST_CODE = 300;
    protected static final int SUBSTIT_MY_LIST_REQUEST_CODE = 400;
    /**
     * Full list from the last successful fetch, kept when a fetch returns no result. It is put
     * back into the adapter when a filter toggle is turned off, and displayMyListDetail uses it
     * when the filtered snapshot is null or empty.
     */
    private List<MyListDetailListResponseEntity> myListDetailListResponseEntities;
    /**
     * Snapshot of the adapter's current list, taken after each filter toggle, or set by the
     * adapter through the interface setter; the sort methods load it into the adapter before
     * sorting.
     */
    private List<MyListDetailListResponseEntity> myListDetailFilteredListResponseEntities;
    private MyListAdapter myListAdapter;
    private MyListSortAdapter myListSortAdapter;
    /**
     * The two toggle handlers below keep these flags exclusive: each one clears the other flag
     * before flipping its own.
     */
    private boolean mMyListSort = false;
    private boolean mSharedList = false;

    private LinearLayout mPrevious;
    /**
     * Ids of the fetched lists as strings, in server order, rebuilt by generateMyListNumber after
     * each fetch that has a result.
     */
    private String[] mMyListList;

    private ListView mMyList;
    private EditText mMyListSearch;
    private View mSearchPicto;
    private LinearLayout mMLCreate;

    private TextView mSortMyLists;
    private TextView mSortSharedLists;
    private View mCancelSortMyListLayer;
    private View mSort;
    private View mSortMyListLayer;
    private ListView mListSort;

    //create my list
    private EditText mMyListName;
    private EditText mMyListNote;

    TextView mPrivateShare;
    TextView mPrivateShareCheck;
    TextView mTeamShare;
    TextView mTeamShareCheck;
    TextView mEveryoneShare;
    TextView mEveryoneShareCheck;
    /**
     * True only when the inflated root view is tagged "big_size"; only then are the create form,
     * share options and step-back views bound, so those fields stay null on other layouts.
     */
    protected boolean big_size = false;

    LinearLayout mNoShare;
    LinearLayout mShareTeam;
    LinearLayout mShareEveryone;

    private RelativeLayout mCreateMyListFragment;
    private ImageView mCreateClose;

    private String myListSort;

    protected ErrorDialog errorDialog;

    @Override
    public void setMyListDetailFilteredListResponseEntities(List<MyListDetailListResponseEntity> myListDetailFilteredListResponseEntities) {
        this.myListDetailFilteredListResponseEntities = myListDetailFilteredListResponseEntities;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read from the host activity's intent, so whatever started the activity
        // decides the initial filter.
        myListSort = getActivity().getIntent().getStringExtra(LIST_SORT);
        View view = inflater.inflate(R.layout.fragment_my_lists, null);
        // set listener
        if (null != view.getTag() && "big_size".equals(view.getTag().toString())) {
            big_size = true;
            mCreateMyListFragment = (RelativeLayout) view.findViewById(R.id.create_mylist_fragment);
            mCreateClose = (ImageView) view.findViewById(R.id.mylist_create_close);
            mCreateClose.setOnClickListener(createListCloseClickListener);
            mMyListName = (EditText) view.findViewById(R.id.my_list_create_name);
            mMyListNote = (EditText) view.findViewById(R.id.my_list_create_note);
            mPrivateShare = (TextView) view.findViewById(R.id.private_share);
            mPrivateShareCheck = (TextView) view.findViewById(R.id.private_share_check);
            mTeamShare = (TextView) view.findViewById(R.id.team_share);
            mTeamShareCheck = (TextView) view.findViewById(R.id.team_share_check);
            mEveryoneShare = (TextView) view.findViewById(R.id.everyone_share);
            mEveryoneShareCheck = (TextView) view.findViewById(R.id.everyone_share_check);

            mNoShare = (LinearLayout) view.findViewById(R.id.no_share);
            mShareTeam = (LinearLayout) view.findViewById(R.id.share_with_team);
            mShareEveryone = (LinearLayout) view.findViewById(R.id.share_with_everyone);

            mPrevious = (LinearLayout) view.findViewById(R.id.my_list_step_back);
            mPrevious.setOnClickListener(myListBackClickListener);
        }

        mMyList = (ListView) view.findViewById(R.id.ML_List);
        mMyListSearch = (EditText) view.findViewById(R.id.ML_Edit_text);
        mSearchPicto = view.findViewById(R.id.ML_search_button);
        mSearchPicto.setOnClickListener(listSearchClickListener);

        mMLCreate = (LinearLayout) view.findViewById(R.id.ML_create);
        mMLCreate.setOnClickListener(createListClickListener);

        mSortMyLists = (TextView) view.findViewById(R.id.my_list_sort_my_lists);
        mSortMyLists.setOnClickListener(sortMyListsClickListener);
        mSortSharedLists = (TextView) view.findViewById(R.id.my_list_sort_shared_lists);
        mSortSharedLists.setOnClickListener(sortSharedListsClickListener);
        mCancelSortMyListLayer = (View) view.findViewById(R.id.layer_my_list_sort_cancel_button);
        mCancelSortMyListLayer.setOnClickListener(cancelClickListener);
        mSortMyListLayer = (View) view.findViewById(R.id.my_list_list_layer_sort);
        mSort = (View) view.findViewById(R.id.my_list_list_sort);
        mSort.setOnClickListener(sortClickListener);

        view.findViewById(R.id.my_list_list_sort).setOnClickListener(sortClickListener);

        mListSort = (ListView) view.findViewById(R.id.lv_my_list_sort_list_items);
        myListSortAdapter = new MyListSortAdapter(getActivity(), this);
        mListSort.setAdapter(myListSortAdapter);

        // The adapter is given this fragment as its controller and the own-lists sort TextView, so
        // it can call back into the methods below.
        myListAdapter = new MyListAdapter(getActivity(), this, mSortMyLists, getActivity());
        mMyList.setAdapter(myListAdapter);

        // A missing extra or any value other than "true" leaves the own-lists filter off.
        if (myListSort != null && myListSort.equals("true")) {
            myListAdapter.setMyListFilter(true);
        }

        // Keeps the soft keyboard hidden when the screen opens, even though the search field is on
        // screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return view;
    }

    /**
     * Attached only in the big_size layout; going back closes the whole host activity.
     */
    View.OnClickListener myListBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getActivity().finish();

        }
    };

    /**
     * Opens the sort overlay after reapplying whichever filter flag is set, and loads the filtered
     * snapshot into the adapter so the chosen sort works on the filtered lists.
     */
    protected View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mSharedList) {
                myListAdapter.setSharedListFilter(true);
            } else if(mMyListSort) {
                myListAdapter.setMyListFilter(true);
            }
            myListAdapter.setmMyListDetailListResponseEntity(myListDetailFilteredListResponseEntities);
            mSortMyListLayer.setVisibility(View.VISIBLE);
        }
    };

    /**
     * On big_size screens the create form is shown in place; otherwise list creation opens in its
     * own activity, and onResume refetches when the user comes back.
     */
    View.OnClickListener createListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (big_size) {
                mCreateMyListFragment.setVisibility(View.VISIBLE);
            } else {
                Intent intent = new Intent(getActivity(), CreateMyListActivity.class);
                startActivityForResult(intent, 0);
            }
        }
    };

    /**
     * Hides the inline panel and clears the name and note fields, so the next time it opens the
     * form is empty.
     */
    View.OnClickListener createListCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mCreateMyListFragment.setVisibility(View.GONE);
            initCreateForm();
        }
    };

    /**
     * Filters the adapter with the trimmed search text, after putting it in search mode, and then
     * hides the keyboard using the fragment root's window token.
     */
    View.OnClickListener listSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String query;
            query = mMyListSearch.getText().toString().trim();
            myListAdapter.setmSearch(true);
            myListAdapter.getFilter().filter(query);

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    };


    /**
     * Closes the sort overlay without changing the order.
     */
    protected View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mSortMyListLayer.setVisibility(View.GONE);
        }
    };

    /**
     * Closes the warning dialog built for the WARN_251 response; errorDialog is set before this
     * listener is attached.
     */
    protected View.OnClickListener confirmationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            errorDialog.dismiss();
        }
    };

    /**
     * Toggles the own-lists filter. If the shared filter is on, it is turned off first. Example:
     * shared on, tap own lists: mSharedList becomes false, the adapter filters own lists with an
     * empty query, and mMyListSort becomes true. Tap again: the full fetched list is restored and
     * the flag clears. In both cases the adapter's resulting list is kept as the snapshot.
     */
    protected View.OnClickListener sortMyListsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mSharedList){
                mSortSharedLists.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.my_list_check_sort));
                mSharedList = false;
            }
            if (!mMyListSort) {
                myListAdapter.setMyListFilter(true);
                myListAdapter.setSharedListFilter(false);
                myListAdapter.getFilter().filter("");
                mMyListSort = true;
            } else {
                mSortMyLists.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.my_list_check_sort));
                myListAdapter.setMyListFilter(false);
                myListAdapter.setSharedListFilter(false);
                myListAdapter.setmMyListDetailListResponseEntity(myListDetailListResponseEntities);
                mMyListSort = false;
            }
            myListDetailFilteredListResponseEntities = myListAdapter.getmMyListDetailListResponseEntity();
        }
    };

    /**
     * Mirror of the own-lists toggle for shared lists. The button gets the my_list_no_check_sort
     * colour while active and my_list_check_sort when reset, and the own-lists flag is cleared
     * first.
     */
    protected View.OnClickListener sortSharedListsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mMyListSort){
                mSortMyLists.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.my_list_check_sort));
                mMyListSort = false;
            }
            if (!mSharedList) {
                mSortSharedLists.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.my_list_no_check_sort));
                myListAdapter.setMyListFilter(false);
                myListAdapter.setSharedListFilter(true);
                myListAdapter.getFilter().filter("");
                mSharedList = true;
            } else {
                mSortSharedLists.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.my_list_check_sort));
                myListAdapter.setMyListFilter(false);
                myListAdapter.setSharedListFilter(false);
                myListAdapter.setmMyListDetailListResponseEntity(myListDetailListResponseEntities);
                mSharedList = false;
            }
            myListDetailFilteredListResponseEntities = myListAdapter.getmMyListDetailListResponseEntity();
        }
    };


    /**
     * Progress updates are ignored; the loading spinner started by the caller is the only
     * feedback.
     */
    public void onTaskProgressUpdate(int progress) {

    }

    /**
     * Any task failure stops the spinner and shows the generic web service error instead of the
     * server's message.
     */
    public void onException(Throwable ex) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
    }

    /**
     * Refetching on every resume means that coming back from create, detail or basket screens
     * shows current server data.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMyList();
    }

    /**
     * Only reached from the big_size close listener, the one case where both fields are bound.
     */
    private void initCreateForm() {
        mMyListName.setText("");
        mMyListNote.setText("");
    }

    /**
     * Results that arrive after the activity is gone or finishing are dropped, so no views of a
     * closed screen are touched. Each cast depends on the request code being paired with the task
     * that produces that result type; unknown codes do nothing.
     */
    public void onTaskResult(int requestCode, Object result) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            switch (requestCode) {
                case MY_LIST_REQUEST_CODE:
                    treatWsMyListResponse((AsyncTaskResult<WsMyListResponseEntity>) result);
                    break;
                case MY_LIST_ADD_TO_SB_REQUEST_CODE:
                    treatWsAddToSBMyListResponse((AsyncTaskResult<WsMyListAddToSbResponseEntity>) result);
                    break;
                case SUBSTIT_MY_LIST_REQUEST_CODE:
                    treatWsSubstitMyListResponse((AsyncTaskResult<WsMyListAddToSbResponseEntity>) result);
                    break;
            }
        }
    }

    /**
     * Starts the spinner; it is stopped in treatWsMyListResponse or in onException.
     */
    public void getMyList() {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        MyListAsyncTask task = new MyListAsyncTask(this, MY_LIST_REQUEST_CODE, getActivity().getApplicationContext());
        task.execute();
    }

    /**
     * There are three outcomes. A transport error shows the generic message. A response of type
     * "ERROR" is first offered to checkCommonWsError, and the server description is shown only
     * when that returns false. Anything else is stored and displayed. The spinner stops in every
     * branch.
     */
    protected void treatWsMyListResponse(AsyncTaskResult<WsMyListResponseEntity> result) {
        if (result.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListResponseEntity wsResponse = result.getResult();
            if ("ERROR".equals(wsResponse.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsResponse)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsResponse.getDescription());
                }
            } else {
                if (wsResponse.getResult() != null) {
                    // The stored full list is replaced only when the response has a result, so a
                    // result-less response keeps the previous lists for later filter resets.
                    myListDetailListResponseEntities = wsResponse.getResult().getMyList();
                }
                useResult(wsResponse);
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }


    /**
     * Same error handling as the list fetch. On success, WARN_251 shows the server description in
     * a dismissable dialog, INFO_431 opens the substitution dialog with the proposed substitute,
     * and any other code opens the basket.
     */
    protected void treatWsAddToSBMyListResponse(AsyncTaskResult<WsMyListAddToSbResponseEntity> result) {
        if (result.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListAddToSbResponseEntity wsResponse = result.getResult();
            if ("ERROR".equals(wsResponse.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsResponse)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsResponse.getDescription());
                }
            } else {
                if ("WARN_251".equals(wsResponse.getCode())){
                    errorDialog = new ErrorDialog(getActivity());
                    errorDialog.setMessage(wsResponse.getDescription());
                    errorDialog.setConfirmClickListener(confirmationListener);
                    errorDialog.show();
                } else if ("INFO_431".equals(wsResponse.getCode())) {
                    displaySubstitution(wsResponse.getResult().getSubstitution(), wsResponse.getResult());
                } else {
                    refreshBasket();
                }
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Handles the reply to a substitution choice. It has no WARN_251 branch, and INFO_431 opens
     * another substitution dialog, so choices can chain until a different code opens the basket.
     */
    protected void treatWsSubstitMyListResponse(AsyncTaskResult<WsMyListAddToSbResponseEntity> result) {
        if (result.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListAddToSbResponseEntity wsResponse = result.getResult();
            if ("ERROR".equals(wsResponse.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsResponse)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsResponse.getDescription());
                }
            } else {
                if ("INFO_431".equals(wsResponse.getCode())) {
                    displaySubstitution(wsResponse.getResult().getSubstitution(), wsResponse.getResult());
                } else {
                    refreshBasket();
                }
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * The basket screen is opened for a result with request code 0; onResume refetches the lists
     * on return.
     */
    protected void refreshBasket() {
        Intent intent = new Intent(getActivity(), BasketActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * The dismiss listener is attached after show() and runs on any dismissal. The request carries
     * the hash value from the add-to-basket response. If the dialog's productNumber is blank, no
     * request is sent. A number equal to the principal product's code means the original is kept
     * (acceptSubstit false); any other number means the substitute is accepted. Example: principal
     * "A1", chosen "B2" gives true.
     */
    public void displaySubstitution(AddToBasketResponseEntity substitution, final MyListAddToSbResponseEntity mAddToSbResponse) {
        final SubstitutionDialog substitutionDialog = new SubstitutionDialog(getActivity(), substitution, this);
        substitutionDialog.show();
        substitutionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SubstitRequestMyListEntity requestEntity = new SubstitRequestMyListEntity();
                requestEntity.setHashval(mAddToSbResponse.getHashVal());
                if (!StringUtil.isBlank(substitutionDialog.productNumber)) {
                    if (substitutionDialog.productNumber.equals(mAddToSbResponse.getSubstitution().getPrincipalProduct().getProductCode())) {
                        requestEntity.setAcceptSubstit(false);
                        myListAddToBasket(requestEntity);
                    } else {
                        requestEntity.setAcceptSubstit(true);
                        myListAddToBasket(requestEntity);
                    }
                }
            }
        });

    }

    /**
     * Sends the substitution choice; the reply comes back under SUBSTIT_MY_LIST_REQUEST_CODE to
     * treatWsSubstitMyListResponse.
     */
    public void myListAddToBasket(SubstitRequestMyListEntity requestEntity) {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        MyListSubstitAsyncTask task = new MyListSubstitAsyncTask(this, SUBSTIT_MY_LIST_REQUEST_CODE, getActivity().getApplicationContext());
        task.execute(requestEntity);
    }


    /**
     * With a result, it rebuilds the id array, loads the fresh lists into the adapter, reapplies
     * the own-lists filter if the adapter still has it, and reapplies any sort key the adapter
     * holds. Without a result, the search, filter and sort controls and the list view are all
     * hidden.
     */
    protected void useResult(WsMyListResponseEntity result) {
        if (result.getResult() != null) {
            generateMyListNumber(result.getResult().getMyList());
            myListAdapter.setmMyListDetailListResponseEntity(result.getResult().getMyList());
            if (myListAdapter.ismMyListFilter()) {
                listSort();
            }
            if (null != myListAdapter.getListFilter()) {
                sortReturn(myListAdapter.getListFilter());
            }
        } else {
            mSortMyLists.setVisibility(View.GONE);
            mSortSharedLists.setVisibility(View.GONE);
            mSort.setVisibility(View.GONE);
            mMyListSearch.setVisibility(View.GONE);
            mSearchPicto.setVisibility(View.GONE);
            mMyList.setVisibility(View.GONE);
        }
    }

    /**
     * Example: lists with ids 7 and 12 give {"7", "12"}; an empty list gives an empty array.
     */
    private void generateMyListNumber(List<MyListDetailListResponseEntity> listResponseEntities) {
        int i, size = listResponseEntities.size();
        mMyListList = new String[size];

        for (i = 0; i < size; i++) {
            mMyListList[i] = String.valueOf(listResponseEntities.get(i).getmId());
        }
    }

    /**
     * The position is taken from the filtered snapshot when it is non-empty, and otherwise from
     * the full list, so it must refer to whichever list the adapter showed. The detail screen gets
     * the position, the list id, the own-filter flag as "true" or "false", and a copy of the whole
     * list. The copy goes through putExtra's Serializable overload, so the entities must be
     * serializable.
     */
    public void displayMyListDetail(int position) {
        Intent intent = new Intent(getActivity(), MyListDetailsActivity.class);
        ArrayList<MyListDetailListResponseEntity> list = new ArrayList();
        if (null != myListDetailFilteredListResponseEntities && !myListDetailFilteredListResponseEntities.isEmpty()) {
            intent.putExtra("position", position);
            intent.putExtra("listId", myListDetailFilteredListResponseEntities.get(position).getmId());
            intent.putExtra("myListSort", String.valueOf(mMyListSort));
            list.addAll(myListDetailFilteredListResponseEntities);
            intent.putExtra("list", list);
        } else {
            intent.putExtra("position", position);
            intent.putExtra("listId", myListDetailListResponseEntities.get(position).getmId());
            intent.putExtra("myListSort", String.valueOf(mMyListSort));
            list.addAll(myListDetailListResponseEntities);
            intent.putExtra("list", list);
        }
        startActivityForResult(intent, 0);
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    public void deleteList(String listId) {
    }

    /**
     * Adds every product of the list with this id to the basket; the reply is handled by
     * treatWsAddToSBMyListResponse.
     */
    public void addToSB(String listId) {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        MyListAddToSBAsyncTask task = new MyListAddToSBAsyncTask(this, MY_LIST_ADD_TO_SB_REQUEST_CODE, getActivity().getApplicationContext());
        task.execute(listId);
    }

    /**
     * Reapplies the own-lists filter after a fetch. Unlike the toggle handler, it leaves
     * mSharedList and the button backgrounds unchanged.
     */
    public void listSort() {
        myListAdapter.setMyListFilter(true);
        myListAdapter.setSharedListFilter(false);
        myListAdapter.getFilter().filter("");
        mMyListSort = true;
        myListAdapter.notifyDataSetChanged();
    }

    /**
     * The product-line and basket callbacks below come from the implemented interfaces and do
     * nothing in this fragment.
     */
    @Override
    public void redirectToProductPage(ProductLineEntity productLine) {

    }

    @Override
    public void openUomList(SmallProductEntity productNode, int productPosition) {

    }

    @Override
    public void changeProductLineUom(ProductLineEntity productLine, UomEntity selectedUom) {

    }

    @Override
    public void openCommentDialog(ProductLineEntity productLine) {

    }

    @Override
    public void addToBasket(final AddToBasketRequestEntity requestEntity) {

    }

    @Override
    public void addProductToBasket(Boolean forceWarning, Boolean ignoreSubstitution, ProductLineEntity productLine) {

    }

    /**
     * Loads the filtered snapshot into the adapter, sorts it by the given key and closes the
     * overlay; useResult calls it with the sort key the adapter kept from earlier.
     */
    public void sortReturn(String s) {
        myListAdapter.setmMyListDetailListResponseEntity(myListDetailFilteredListResponseEntities);
        myListAdapter.sortMyList(s);
        mSortMyListLayer.setVisibility(View.GONE);
    }

    /**
     * Same steps as sortReturn, for a sort key picked in the overlay list.
     */
    public void sortMyList(String s) {
        myListAdapter.setmMyListDetailListResponseEntity(myListDetailFilteredListResponseEntities);
        myListAdapter.sortMyList(s);
        mSortMyListLayer.setVisibility(View.GONE);
    }

    @Override
    public void openQOQuantitySelector(ProductLineEntity productNode) {

    }

    @Override
    public void deleteProductFromList(DeleteProductRequestEntity requestEntity, final boolean nbProductsOnError) {

    }

}
