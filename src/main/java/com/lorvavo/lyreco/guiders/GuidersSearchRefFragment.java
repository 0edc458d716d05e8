/*
 * Shows a list of product lines that the host activity passes in its "productList" intent extra,
 * and runs the follow-up actions started from those rows. onCreateView reads the search word and
 * the products, builds a header and a footer that depend on the layout's tag, and hands the
 * products to GuidersProductsAdapter. Every background task reports back through onTaskResult,
 * which picks a handler by request code. In the favorites flow, getList or getListName stores the
 * chosen product line in productLineEntity. The add or create calls, and the handlers for their
 * results, then read that field and listName, so one of the first two must run before them.
 */
package com.lorvavo.lyreco.guiders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.ProductDetailsActivity;
import com.lorvavo.lyreco.catalogue.UomSelectorActivity;
import com.lorvavo.lyreco.catalogue.adapter.SmallProductAdapter;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.entity.WsDetailProductResponseEntity;
import com.lorvavo.lyreco.catalogue.interfaces.IFavoritesListsController;
import com.lorvavo.lyreco.catalogue.task.GetDetailProductAsyncTask;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.contactus.ContactusActivity;
import com.lorvavo.lyreco.guiders.adapter.GuidersProductsAdapter;
import com.lorvavo.lyreco.guiders.entity.WsSearchGuidersResponseEntity;
import com.lorvavo.lyreco.guiders.interfaces.IGuidersProductController;
import com.lorvavo.lyreco.guiders.task.SearchGuidersReferenceAsyncTask;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the task, list-name, product-row, favorites and dialog callback interfaces, so
 * adapters, dialogs and async tasks can all call back into this one fragment.
 */
public class GuidersSearchRefFragment extends Fragment implements BindedController, IMyListNameDisplayDetail, IGuidersProductController, IFavoritesListsController, IAddToFavoritesDialog {


    /**
     * Request codes tell onTaskResult which task finished, so each switch case needs its own
     * distinct value. DISPLAY_DETAIL_MY_LIST is used only as an activity request code and never
     * reaches the switch.
     */
    protected static final int SEARCH_REF_GUIDERS_REQUEST_CODE = 600;

    /**
     * The key is looked up in the fragment arguments first and in the host activity's intent
     * extras second.
     */
    public static final String PARAM_SEARCHWORD = "searchWord";
    protected static final int GET_LIST = 100;
    protected static final int GET_DETAIL_PRODUCT_REQUEST_CODE = 200;
    protected static final int CREATE_AND_ADD_LIST = 300;
    protected static final int ADD_TO_FAVORITES = 400;
    protected static final int DISPLAY_DETAIL_MY_LIST =  500;

    protected SmallProductAdapter smallProductAdapter;
    protected GuidersProductsAdapter guidersProductsAdapter;

    protected MyListSpinnerAdapter myListSpinnerAdapter;
    protected TextView mCategorieName;
    protected TextView mProductCount;
    protected TextView mSearchInformationMessage;
    protected ListView mProductListView;
    protected String mSearchWord;
    protected View footer;
    protected View mLoadMoreProduct;
    protected View mFooterContact;
    /**
     * Set from the inflated layout's tag. It decides which footer is built and what the contact
     * button does.
     */
    protected boolean bigSize = false;
    /**
     * Holds the rows currently given to the adapter. A successful reference search replaces the
     * whole array.
     */
    protected ProductLineEntity[] productLineEntities;
    /**
     * The product line the current favorites action targets. It is written by getList and
     * getListName, and read by the add and create requests, by detailList and by both result
     * handlers.
     */
    protected ProductLineEntity productLineEntity;
    protected FavoriteListNameAdapter favoriteListNameAdapter;
    protected ErrorDialog errorDialog;
    /**
     * Kept only so the confirmation message can name the list after the server answers.
     */
    protected String listName;
    protected String idList;
    /**
     * Holds every list from the server at first. It is then replaced by the favorites read back
     * from the spinner adapter, or by the filtered set that the dialog reports.
     */
    private List<MyListDetailListResponseEntity> myListDetailListResponseEntities;



    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Must come before the header is built, because the product count is read from the array
        // this fills.
        setProductLineEntitiesFromExtra();
        Bundle params = getArguments();
        // Arguments win when present. Without them the word comes from the activity intent, so a
        // missing intent extra throws here.
        if (params == null) {
            mSearchWord = getActivity().getIntent().getExtras().getString(PARAM_SEARCHWORD);
        } else {
            mSearchWord = params.getString(PARAM_SEARCHWORD);
        }

        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_guiders_product_list, container, false);

        // A root view whose tag is exactly "big_size" switches on the big-size header, footer and
        // contact behaviour. Any other tag, or no tag at all, keeps the small variant.
        if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
            bigSize = true;
        }

        //call the products list and adapter
        mProductListView = view.findViewById(R.id.product_list_list);
        View header = View.inflate(getActivity(), R.layout.header_smallproduct_list, null);
        mCategorieName = header.findViewById(R.id.header_smallproduct_list_title);
        mProductCount = header.findViewById(R.id.header_smallproduct_list_count);
        // The count comes from the array loaded from the extra, e.g. three entries give "3 "
        // followed by the localized suffix. It is not recalculated after a search replaces the
        // rows.
        mProductCount.setText(productLineEntities.length + " " + getActivity().getString(R.string.product_list_productTotal));
        mSearchInformationMessage = header.findViewById(R.id.header_smallproduct_list_message);

        // The big-size header gets a back button that delegates to the activity. Its orientation
        // toggle buttons are hidden with INVISIBLE, so they still take up space.
        if (bigSize) {
            footer = View.inflate(getActivity(), R.layout.footer_contact_us_big_size, null);
            footer.findViewById(R.id.product_no_result_contact).setOnClickListener(contactClickListener);

            header.findViewById(R.id.backToCategorie).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            header.findViewById(R.id.horizontalProductBtn).setVisibility(View.INVISIBLE);
            header.findViewById(R.id.verticalProductBtn).setVisibility(View.INVISIBLE);
        } else {
            // The small footer shows the contact value from the login entity held by Registry. Its
            // load-more view is hidden and its contact block is shown.
            footer = View.inflate(getActivity(), R.layout.footer_smallproduct_list, null);
            TextView productListContactNumber = footer.findViewById(R.id.product_list_contact_number);
            productListContactNumber.setText(Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getContact());
            footer.findViewById(R.id.product_list_contact).setOnClickListener(contactClickListener);
            mLoadMoreProduct = footer.findViewById(R.id.product_list_footer_load_more);
            mLoadMoreProduct.setVisibility(View.GONE);
            mFooterContact = footer.findViewById(R.id.product_list_footer_contact);
            mFooterContact.setVisibility(View.VISIBLE);
        }

        // Header and footer are added with isSelectable false, and before setAdapter, which older
        // ListView versions require. Because of the header, adapter positions are shifted by one.
        mProductListView.addHeaderView(header, null, false);
        mProductListView.addFooterView(footer, null, false);

        smallProductAdapter = new SmallProductAdapter(getActivity(), null, false, false);
        guidersProductsAdapter = new GuidersProductsAdapter(getActivity(),this);
        myListSpinnerAdapter = new MyListSpinnerAdapter(getActivity(), this);
        mProductListView.setAdapter(guidersProductsAdapter);
        // Row clicks go to smallProductClickListener, which corrects for the header offset.
        mProductListView.setOnItemClickListener(smallProductClickListener);

        getModelsDetailsList();

        return view;
    }

    private void setProductLineEntitiesFromExtra() {

        // The extra is read as an Object[] and each element is cast to ProductLineEntity. A
        // missing extra causes a NullPointerException, and an element of another type causes a
        // ClassCastException.
        Object[] objectProductLineEntities = (Object[]) getActivity().getIntent().getExtras().get("productList");
        List<ProductLineEntity> productLineEntityList = new ArrayList<>();
        for (Object objectProductLineEntity : objectProductLineEntities) {
            ProductLineEntity productLineEntity = (ProductLineEntity) objectProductLineEntity;
            productLineEntityList.add(productLineEntity);

        }
        // The array is presized to the list's size, so toArray fills it and returns that same
        // array.
        ProductLineEntity[] result = new ProductLineEntity[productLineEntityList.size()];
        result = productLineEntityList.toArray(result);

        this.productLineEntities = result;
    }


    /**
     * Only pushes the current array into the adapter. It is called at creation and again after a
     * successful search.
     */
    public void getModelsDetailsList() {
        guidersProductsAdapter.setProductLineEntityList(productLineEntities);

    }

    /**
     * Shows the loader, then searches by mSearchWord. The result comes back under
     * SEARCH_REF_GUIDERS_REQUEST_CODE, where the loader is stopped.
     */
    public void getSearchList() {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        SearchGuidersReferenceAsyncTask searchGuidersReferenceAsyncTask = new SearchGuidersReferenceAsyncTask(this, SEARCH_REF_GUIDERS_REQUEST_CODE, getActivity().getApplicationContext());
        searchGuidersReferenceAsyncTask.execute(mSearchWord);
    }


    @Override
    public void onTaskResult(final int requestCode, final Object result) {
        // Results that arrive after the activity is gone or finishing are ignored, because every
        // handler casts and uses getActivity(). Codes not listed in the switch are ignored as
        // well.
        if (getActivity() != null && !getActivity().isFinishing()) {
            switch (requestCode) {
                case SEARCH_REF_GUIDERS_REQUEST_CODE:
                    treatWsSearchRefGuiders((AsyncTaskResult<WsSearchGuidersResponseEntity>) result);
                    break;
                case GET_DETAIL_PRODUCT_REQUEST_CODE:
                    treatWsGetDetailProduct((AsyncTaskResult<WsDetailProductResponseEntity>) result);
                    break;
                case GET_LIST:
                    this.treatWsMyListResponse((AsyncTaskResult<WsMyListResponseEntity>) result);
                    break;
                case CREATE_AND_ADD_LIST:
                    this.treatWsCreateAndAddProductToFavorites((AsyncTaskResult<WsMyListAddProductResponseEntity>) result);
                    break;
                case ADD_TO_FAVORITES:
                    this.treatWsAddProductToFavorites((AsyncTaskResult<WsMyListAddProductResponseEntity>) result);
                    break;

            }
        }
    }

    /**
     * Has three outcomes. A transport error shows a generic message. A response of type "ERROR" is
     * offered to checkCommonWsError first, and its description is shown only if that check does
     * not handle it. Anything else replaces the rows. The loader is stopped in every case.
     */
    protected void treatWsSearchRefGuiders(AsyncTaskResult<WsSearchGuidersResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsSearchGuidersResponseEntity wsSearchGuidersResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsSearchGuidersResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsSearchGuidersResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsSearchGuidersResponseEntity.getDescription());
                }
            } else {
                ProductLineEntity[] productLines = wsSearchGuidersResponseEntity.getResult().getProducts();

                this.productLineEntities = productLines;
                getModelsDetailsList();
            }

        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * On success it stores all the lists and starts a detail request for productLineEntity. It
     * then loads the spinner adapter and filters it, takes the favorites back from that adapter,
     * and opens the add-to-favorites dialog with them. Errors follow the same path as the search
     * handler.
     */
    protected void treatWsMyListResponse(AsyncTaskResult<WsMyListResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListResponseEntity wsMyListResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsMyListResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsMyListResponseEntity.getDescription());
                }
            } else {
                myListDetailListResponseEntities = wsMyListResponseEntity.getResult().getMyList();
                this.detailList();
                myListSpinnerAdapter.setmAllMyList(myListDetailListResponseEntities);
                myListSpinnerAdapter.getFilter().filter("");

                myListDetailListResponseEntities = myListSpinnerAdapter.getmMyFavorites();
                this.addToFavorites(myListDetailListResponseEntities, myListSpinnerAdapter);
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Only the error outcomes have a visible effect here. This handler never stops the loader.
     */
    protected void treatWsGetDetailProduct(AsyncTaskResult<WsDetailProductResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsDetailProductResponseEntity wsDetailProductResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsDetailProductResponseEntity.getType())) {
                ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsDetailProductResponseEntity.getDescription());
            }
        }
    }

    /**
     * Stops the loader first. On success it reuses ErrorDialog as a confirmation, built from the
     * product's name and listName. It then copies the server's list membership into
     * productLineEntity and refreshes the rows. An "ERROR" response skips checkCommonWsError and
     * shows the description directly.
     */
    protected void treatWsCreateAndAddProductToFavorites(AsyncTaskResult<WsMyListAddProductResponseEntity> asyncTaskResult) {
        ((AbstractNavigationActivity) getActivity()).stopLoading();
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListAddProductResponseEntity wsMyListResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListResponseEntity.getType())) {
                ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsMyListResponseEntity.getDescription());
            } else {
                errorDialog = new ErrorDialog(getActivity());
                String productAdded = String.format(getString(R.string.my_list_product_added), productLineEntity.getNameProduct(), listName);
                errorDialog.setMessage(productAdded);
                errorDialog.setConfirmClickListener(confirmationListener);
                errorDialog.show();
                productLineEntity.setmMyLists(wsMyListResponseEntity.getResult().getmMyLists());
                guidersProductsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the rows when the fragment comes back, for example after the detail or
        // unit-of-measure screens.
        guidersProductsAdapter.notifyDataSetChanged();
    }

    // Add one product to an existing list.
    protected void treatWsAddProductToFavorites(AsyncTaskResult<WsMyListAddProductResponseEntity> asyncTaskResult) {
        ((AbstractNavigationActivity) getActivity()).stopLoading();
        // Works like the create-and-add handler, except that an "ERROR" response goes through
        // checkCommonWsError before its description is shown.
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListAddProductResponseEntity wsMyListResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsMyListResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsMyListResponseEntity.getDescription());
                }
            } else {
                errorDialog = new ErrorDialog(getActivity());
                String productAdded = String.format(getString(R.string.my_list_product_added), productLineEntity.getNameProduct(), listName);
                errorDialog.setMessage(productAdded);
                errorDialog.setConfirmClickListener(confirmationListener);
                errorDialog.show();
                productLineEntity.setmMyLists(wsMyListResponseEntity.getResult().getmMyLists());
                guidersProductsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Progress updates from the tasks are ignored.
     */
    @Override
    public void onTaskProgressUpdate(final int progress) {

    }

    /**
     * A failing task stops the loader and shows the generic web-service message.
     */
    @Override
    public void onException(final Throwable exception) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
    }

    View.OnClickListener contactClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Big-size layouts open the contact activity. Otherwise the navigation activity's
            // contact pop-up is shown.
            if (bigSize) {
                Intent intent = new Intent(getActivity(), ContactusActivity.class);
                startActivityForResult(intent, 0);
            } else {
                ((AbstractNavigationActivity) getActivity()).openContactPopUp();
            }
        }
    };

    protected View.OnClickListener confirmationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismisses whichever confirmation dialog was stored last in errorDialog.
            errorDialog.dismiss();
        }
    };

    AdapterView.OnItemClickListener smallProductClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position counts the header, so the header count is subtracted: with one
            // header, tapping position 1 selects adapter item 0. The adapter's item is expected to
            // be a SmallProductEntity.
            SmallProductEntity smallProductEntity = (SmallProductEntity) guidersProductsAdapter.getItem(position - mProductListView.getHeaderViewsCount());
            switchToProductDetails(smallProductEntity);

        }
    };

    protected void switchToProductDetails(SmallProductEntity smallProductEntity) {
        // The product is serialized to JSON under "smallproduct". It is started from the activity,
        // so any result goes to the activity and not to this fragment.
        Gson gson = new Gson();
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        intent.putExtra("smallproduct", gson.toJson(smallProductEntity));
        getActivity().startActivityForResult(intent, 0);

    }

    @Override
    public void openUomList(SmallProductEntity smallProductEntity) {
        Gson gson = new Gson();
        // Uses the same JSON extra as the detail screen, and is also started from the activity.
        Intent intent = new Intent(getActivity(), UomSelectorActivity.class);
        intent.putExtra("smallproduct", gson.toJson(smallProductEntity));
        getActivity().startActivityForResult(intent, 0);

    }

    /**
     * Stores the tapped product line, shows the loader and fetches the user's lists. The flow
     * continues in treatWsMyListResponse.
     */
    @Override
    public void getList(ProductLineEntity productLineEntity) {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        this.productLineEntity = productLineEntity;
        MyListAsyncTask myListAsyncTask = new MyListAsyncTask(this, GET_LIST, getActivity().getApplicationContext());
        myListAsyncTask.execute();
    }

    /**
     * Stores the product line and starts a detail request for it. It then builds the name adapter
     * from the product's own lists and opens a cancelable dialog for that product.
     */
    @Override
    public void getListName(ProductLineEntity productLineEntity) {
        this.productLineEntity = productLineEntity;
        this.detailList();
        favoriteListNameAdapter = new FavoriteListNameAdapter(productLineEntity.getmMyLists(), getActivity(), this);
        FavoriteListNameDialog alertDialog = new FavoriteListNameDialog(getActivity(), productLineEntity, this);
        alertDialog.setCancelable(true);
        alertDialog.show();

    }

    // show pop up whit favorite list
    public void addToFavorites(List<MyListDetailListResponseEntity> myListDetailListResponseEntities, MyListSpinnerAdapter myListSpinnerAdapter) {
        // The dialog cannot be cancelled, so it closes only through its own buttons.
        AddToFavoritesDialog alertDialog = new AddToFavoritesDialog(getActivity(), myListDetailListResponseEntities, this, myListSpinnerAdapter);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public void detailList() {

        // Needs productLineEntity and its default unit of measure to be set, otherwise it throws
        // before the task starts. The result is handled under GET_DETAIL_PRODUCT_REQUEST_CODE.
        String codeProduct = productLineEntity.getProductCode();
        String codeUom = productLineEntity.getDefaultUom().getCode();
        GetDetailProductAsyncTask getDetailProductAsyncTask = new GetDetailProductAsyncTask(this, GET_DETAIL_PRODUCT_REQUEST_CODE, getActivity().getApplicationContext());
        getDetailProductAsyncTask.execute(codeProduct, codeUom);
    }

    /**
     * Always adds a quantity of 1, using the product's default unit of measure and its line id.
     * The list name is kept for the confirmation message.
     */
    @Override
    public void addProductToMyList(String listId, String listName) {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        this.idList = listId;
        this.listName = listName;

        AddToMyListRequestEntity addToMyListRequestEntity = new AddToMyListRequestEntity();
        addToMyListRequestEntity.setListId(idList);
        addToMyListRequestEntity.setIdItem(productLineEntity.getProductCode());
        addToMyListRequestEntity.setQtyItem(1);
        addToMyListRequestEntity.setUomItem(productLineEntity.getDefaultUom().getCode());
        addToMyListRequestEntity.setSbLineItem(productLineEntity.getIdLigne());

        MyListAddToListAsyncTask myListAddToListAsyncTask = new MyListAddToListAsyncTask(this, ADD_TO_FAVORITES, getActivity().getApplicationContext());
        myListAddToListAsyncTask.execute(addToMyListRequestEntity);
    }

    /**
     * The caller supplies the request with the new list's data. Only the item fields are filled in
     * here, with the same quantity, unit of measure and line id rules as an add to an existing
     * list.
     */
    @Override
    public void createAndAddToMyList(AddAndCreateListRequestEntity addAndCreateListRequestEntity, String listName) {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        this.listName = listName;
        addAndCreateListRequestEntity.setIdItem(productLineEntity.getProductCode());
        addAndCreateListRequestEntity.setQtyItem(1);
        addAndCreateListRequestEntity.setUomItem(productLineEntity.getDefaultUom().getCode());
        addAndCreateListRequestEntity.setSbLineItem(productLineEntity.getIdLigne());
        CreateAndAddProductToListAsyncTask createAndAddProductToListAsyncTask = new CreateAndAddProductToListAsyncTask(this, CREATE_AND_ADD_LIST, getActivity().getApplicationContext());
        createAndAddProductToListAsyncTask.execute(addAndCreateListRequestEntity);
    }

    @Override
    public void setMyFavoritesListsFilteredResponseEntities(List<MyListDetailListResponseEntity> myFavoritesListsFilteredResponseEntities) {
        // Called back by the dialog's filter, and replaces the stored list collection with the
        // filtered one.
        this.myListDetailListResponseEntities = myFavoritesListsFilteredResponseEntities;
    }

    /**
     * The parameter carries a list id, which is passed on as "listId" with an empty sort. The
     * result returns to the activity under DISPLAY_DETAIL_MY_LIST.
     */
    @Override
    public void displayMyListNameDetail(String position) {
        Intent intent = new Intent(getActivity(), MyListDetailsActivity.class);
        intent.putExtra("listId", position);
        intent.putExtra("myListSort", "");
        getActivity().startActivityForResult(intent, DISPLAY_DETAIL_MY_LIST);
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

}
