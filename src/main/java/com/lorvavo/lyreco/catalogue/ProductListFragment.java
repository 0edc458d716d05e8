/*
 * Shows a paged list of catalogue products for either a category code or search keywords. Small
 * layouts use a list with a header and footer, big layouts a grid plus a category side panel. Each
 * server call runs as an async task that reports back through onTaskResult, which sends the answer
 * by request code to a treat method; product answers end in useResult, which fills the adapter,
 * the sort list and the stored filter. The page number, current sort and current filter are fields
 * shared by getProducts, sortList, searchListProduct and loadMoreProducts. Adding a product to a
 * favourites list first asks for the product detail, whose line id the add request needs, and
 * mPendingAdd covers the case where the user picks a list before that detail arrives.
 */
package com.lorvavo.lyreco.catalogue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.adapter.SmallProductAdapter;
import com.lorvavo.lyreco.catalogue.adapter.SortListAdapter;
import com.lorvavo.lyreco.catalogue.adapter.UniversRightAdapter;
import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;
import com.lorvavo.lyreco.catalogue.entity.CharacteristicEntity;
import com.lorvavo.lyreco.catalogue.entity.DetailProductEntity;
import com.lorvavo.lyreco.catalogue.entity.FilterInEntity;
import com.lorvavo.lyreco.catalogue.entity.ProductListParameterRequestEntity;
import com.lorvavo.lyreco.catalogue.entity.SearchListProductResultEntity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.entity.SortItem;
import com.lorvavo.lyreco.catalogue.entity.WsDetailProductResponseEntity;
import com.lorvavo.lyreco.catalogue.entity.WsSearchListProductResponseEntity;
import com.lorvavo.lyreco.catalogue.interfaces.IFavoritesListsController;
import com.lorvavo.lyreco.catalogue.interfaces.IProductListController;
import com.lorvavo.lyreco.catalogue.service.CatalogueService;
import com.lorvavo.lyreco.catalogue.task.GetDetailProductAsyncTask;
import com.lorvavo.lyreco.catalogue.task.GetProductListForCategorieCodeAsyncTask;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.customView.AutoGridView;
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

import java.util.List;

import org.jsoup.helper.StringUtil;

/**
 * Every async task started here is built with this fragment as its callback. The fragment also
 * serves as the controller for the product, sort and side-panel adapters and for the favourites
 * dialogs.
 */
public class ProductListFragment extends Fragment implements BindedController, IProductListController, IAddToFavoritesDialog, IFavoritesListsController, IMyListNameDisplayDetail {

	/**
	 * Shared by the list and grid modes and replaced outright in sortList, refreshFavoritelist and
	 * refreshProductList, so any code holding an older reference will see a detached adapter.
	 */
	protected SmallProductAdapter smallProductAdapter;
	protected ListView mProductListView;
	protected AutoGridView mProductGridView;
	/**
	 * Its visibility also acts as the in-flight flag for product requests. getProducts and
	 * sortList set it to VISIBLE, while the product answer and onException set it to GONE, and
	 * loadMoreProducts refuses to run while it is visible.
	 */
	protected View mLoadMoreProduct;
	protected TextView mProductCount;
	protected TextView mSearchInformationMessage; 
	protected TextView mCategorieName;
	/**
	 * Sent as the codeSub2Category parameter. It is empty in search mode and is overwritten from
	 * the server's echoed filter on every product answer.
	 */
	protected String mCategorieCode;
	/**
	 * Read from the "mode" intent extra in onActivityCreated, with -1 when the extra is absent.
	 */
	protected int mMode = 1;
	/**
	 * One-based page number, sent to the server as a string. refreshProductList, searchListProduct
	 * and sortList (when past page one) reset it to 1.
	 */
	protected Integer mPagination = 1;
	/**
	 * Taken from each list answer. For example, with 5 pages and mPagination at 5,
	 * loadMoreProducts does nothing.
	 */
	protected Integer mMaxPagination = 1;
	protected LinearLayout mLayerSort;
	protected TextView mSortButton;
	protected ListView mSortList;
	/**
	 * True gives three grid columns, false one. Each new SmallProductAdapter receives this value,
	 * so it has to be set before an adapter is rebuilt.
	 */
	protected boolean mVerticalProduct = false;
	/**
	 * Cleared while the grid is being dragged, so the layout buttons cannot rebuild the adapter
	 * mid-scroll.
	 */
	protected boolean mCanChangeListProduct = true;
	protected boolean mDisplayFooter = false;
	/**
	 * Set when the intent carries no category code. It makes side-panel clicks refilter the
	 * current search instead of opening CategorieActivity.
	 */
	protected boolean mFromSearch = false;
	/**
	 * Filter echoed by the last list answer. Its characteristic ids are resent, comma-joined, by
	 * getProducts and sortList.
	 */
	protected FilterInEntity mCurrentFilterInEntity;
	protected SortItem mCurrentSort;
	/**
	 * Detail of the product currently being added to a list. It is set to null before each new
	 * detail request, so addProductToMyList can tell that the matching detail has not arrived yet.
	 */
	private DetailProductEntity productEntity;
	/**
	 * True when the user chose a list before the detail answer came back. treatWsGetDetailProduct
	 * then performs the add and clears this flag.
	 */
	private boolean mPendingAdd;
	/**
	 * Product currently being added to a list. getList and getListName set it, and the detail,
	 * create and add callbacks read it.
	 */
	private SmallProductEntity smallProductEntity ;
	private List<MyListDetailListResponseEntity> myListDetailListResponseEntities;
	/**
	 * True only while the grid is shrunk by the footer height, so showFooter(false) grows the grid
	 * back only after a matching shrink.
	 */
	protected boolean boolExpand;

	/**
	 * Height of the load-more view, measured when a product answer arrives and used by showFooter
	 * to resize the grid.
	 */
	protected int mFooterHeight;

	protected int savedHeightList = 0;

	/**
	 * Chosen from the root view's tag. True means the grid layout with the side panel, and the
	 * list-only views are then never looked up.
	 */
	protected boolean big_size = false;
	/**
	 * Set by onPause and consumed by onResume, which then copies back list membership that was
	 * stored in shared preferences while the fragment was paused.
	 */
	protected boolean mFav;

    /**
     * Request codes handed to the async tasks and switched on in onTaskResult. The values must
     * stay distinct, because each one also decides how the untyped result is cast.
     */
    protected static final int PRODUCT_LIST_REQUEST_CODE = 100;
    protected static final int GET_LIST = 200;
    protected static final int CREATE_AND_ADD_LIST = 300;
    protected static final int GET_DETAIL_PRODUCT_REQUEST_CODE = 400;
    protected static final int ADD_TO_FAVORITES = 500;
    /**
     * Used as the activity request code when a list's details screen is opened.
     */
    protected static final int DISPLAY_DETAIL_MY_LIST = 600;
    protected static final int GET_DETAIL_FOR_CREATE_AND_ADD_TO_FAVORITE = 800;
    /**
     * Id and name of the list chosen in the add dialog. They are kept so a deferred add can run
     * later and the confirmation text can name the list.
     */
    protected String idList;
    protected String listName;
    protected MyListSpinnerAdapter myListSpinnerAdapter;
    /**
     * Create-and-add request from the dialog, completed with the product line id once the detail
     * answer arrives.
     */
    protected AddAndCreateListRequestEntity addAndCreateListRequestEntity;
    protected FavoriteListNameAdapter favoriteListNameAdapter;
    /**
     * Latest confirmation dialog, closed by confirmationListener.
     */
    protected ErrorDialog errorDialog;

	protected String sortList;

	/**
	 * Inflates the layout and wires it for one of two modes. In list mode, mProductGridView,
	 * mListeListView and the layout buttons stay unset; in grid mode, mProductListView does, so
	 * later code checks big_size before touching them.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);

        // The layout variant marks itself with the tag "big_size". A missing tag or any other tag
        // means list mode.
        if(view.getTag() != null && "big_size".equals(view.getTag().toString())) {
            big_size = true;
        }

        mLayerSort = (LinearLayout) view.findViewById(R.id.product_list_layer_sort);
        mSortButton = (TextView) view.findViewById(R.id.product_list_sort);
        view.findViewById(R.id.product_sort_cancel_button).setOnClickListener(cancelSortClickListener);
        view.findViewById(R.id.product_list_filter).setOnClickListener(filterClickListener);


        // Built before the mode branch so both views share it. At first creation mVerticalProduct
        // still holds its false default.
        smallProductAdapter = new SmallProductAdapter(getActivity(), this, mVerticalProduct, big_size);


        if (!big_size) {

            // Header
            mProductListView = (ListView) view.findViewById(R.id.product_list_list);
            View header = View.inflate(getActivity(), R.layout.header_smallproduct_list, null);
            mCategorieName = (TextView) header.findViewById(R.id.header_smallproduct_list_title);
            mProductCount = (TextView) header.findViewById(R.id.header_smallproduct_list_count);
            mSearchInformationMessage = (TextView) header.findViewById(R.id.header_smallproduct_list_message);
            // The header is added as non-selectable, so taps on it do not reach
            // smallProductClickListener.
            mProductListView.addHeaderView(header, null, false);

            // Footer
            View footer = View.inflate(getActivity(), R.layout.footer_smallproduct_list, null);
            SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getActivity().getApplicationContext());
            // The contact number from the login entity is written into the footer for every
            // country name except "country_uk".
            if(!sharedPreferencesService.getCountryName().equals("country_uk")) {
                TextView contactNumber = (TextView) footer.findViewById(R.id.product_list_contact_number);
                contactNumber.setText(Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getContact());
            }

            footer.findViewById(R.id.product_list_contact).setOnClickListener(contactClickListener);
            mLoadMoreProduct = footer.findViewById(R.id.product_list_footer_load_more);
            mFooterContact = (View) footer.findViewById(R.id.product_list_footer_contact);
            // Header and footer are added before setAdapter, which older ListView versions
            // require.
            mProductListView.addFooterView(footer, null, false);

            mProductListView.setAdapter(smallProductAdapter);

            mProductListView.setOnItemClickListener(smallProductClickListener);


            // Footer contact
            view.findViewById(R.id.product_list_contact).setOnClickListener(contactClickListener);

        } else {

            // Header
            mProductGridView = (AutoGridView) view.findViewById(R.id.product_list_list);


            // One column for the horizontal row layout, three for the vertical card layout.
            if (mVerticalProduct) {
                mProductGridView.setNumColumns(3);
            } else {
                mProductGridView.setNumColumns(1);
            }


            mCategorieName = (TextView) view.findViewById(R.id.header_smallproduct_list_title);
            mProductCount = (TextView) view.findViewById(R.id.header_smallproduct_list_count);
            mSearchInformationMessage = (TextView) view.findViewById(R.id.header_smallproduct_list_message);

            // Only the grid layout has this back link, and onActivityCreated wires it to
            // backButtonPressed.
            mBackToCategorie = (LinearLayout) view.findViewById(R.id.backToCategorie);

            // Footer
            mLoadMoreProduct = view.findViewById(R.id.product_list_footer_load_more);
            mFooterContact = (View) view.findViewById(R.id.product_list_footer_contact);

            // Used only to track touch scrolling for mCanChangeListProduct.
            mProductGridView.setOnScrollListener(onScrollProductListListener);
            mListeListView = (ListView) view.findViewById(R.id.list_univers_right);
            // The side-panel adapter is built in onActivityCreated, once the intent extras are
            // known.
            mListeListView.setAdapter(mUniversRightAdapter);
            mListeListView.setOnItemClickListener(itemClickUniversRightListener);

            mHorizontalProductBtn = (ImageView) view.findViewById(R.id.horizontalProductBtn);
            mHorizontalProductBtn = (ImageView) view.findViewById(R.id.horizontalProductBtn);
            mVerticalProductBtn = (ImageView) view.findViewById(R.id.verticalProductBtn);

            mHorizontalProductBtn.setOnClickListener(onClickHorizontalVerticalListener);
            mVerticalProductBtn.setOnClickListener(onClickHorizontalVerticalListener);

            mProductGridView.setAdapter(smallProductAdapter);

            mProductGridView.setOnItemClickListener(smallProductClickListener);

            // Footer contact
            mFooterLayout = (LinearLayout) view.findViewById(R.id.footerLayout);

        }



        
        // Kept so adapters rebuilt in refreshFavoritelist and refreshProductList receive the same
        // controller.
        mproductListController = this;
        mSortList = (ListView) view.findViewById(R.id.lv_product_sort_list_items);
        // Feeds the add-to-favourites dialog. treatWsMyListResponse fills it with the user's
        // lists.
        myListSpinnerAdapter = new MyListSpinnerAdapter(getActivity(), this);
        

        return view;
    }

    
    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Turns the tapped side-panel row into a top-level category code by prefixing "00" to
     * position+1; for example, position 2 gives "003". In search mode that category is added to
     * the current filter; otherwise the category screen opens.
     */
    AdapterView.OnItemClickListener itemClickUniversRightListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CatalogueService catalogueService = new CatalogueService(getActivity().getApplicationContext());

            if(mFromSearch) {

                searchListProduct(true, null, catalogueService.getCategorieByCode("00"+String.valueOf(position+1)));
            } else {
                displayCategorie(catalogueService.getCategorieByCode("00"+String.valueOf(position+1)));
            }
        }
    };

    /**
     * Display selected categorie
     * @param categorieEntity selected categorie
     */
    protected void displayCategorie(CategorieEntity categorieEntity) {
        // Stores the category in the Registry so the category screen and backButtonPressed can
        // read it.
        Registry.getInstance(getActivity()).setSelectedCatalogueEntity(categorieEntity);
        Intent intent = new Intent(getActivity(), CategorieActivity.class);
        // The first three code digits, minus one, give the category position; for example, code
        // "003" gives position 2.
        intent.putExtra("categoriePosition", Integer.valueOf(categorieEntity.getCode().substring(0, 3)) - 1);
        intent.putExtra("fromProductList", true);
        startActivityForResult(intent, 0);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        (new GoogleAnalyticsService(getActivity().getApplicationContext())).sendScreen(getString(R.string.google_tags_list_product));
        super.onResume();

        if (mFav) {
            SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getActivity().getApplicationContext());
            if(!StringUtil.isBlank(sharedPreferencesService.getLineProduct())) {
                // Row index stored by smallProductClickListener from the tapped item's id.
                int line = Integer.valueOf(sharedPreferencesService.getLineProduct());
                if(sharedPreferencesService.getSmallproduct() != null) {
                    SmallProductEntity[] smallProduct = smallProductAdapter.getmSmallProducts();
                    // Only the saved product's list membership is copied onto the row; all other
                    // fields of the row keep their current values.
                    smallProduct[line].setmMyLists(sharedPreferencesService.getSmallproduct().getmMyLists());
                    smallProductAdapter.setmSmallProducts(smallProduct);
                    // Rebuilds the adapter so every row redraws with the updated list markers.
                    refreshFavoritelist();
                }
            }
            // Cleared on every resume that follows a pause, so a stale row index cannot be applied
            // twice.
            sharedPreferencesService.setLineProduct("");
            sharedPreferencesService.setSmallProduct(null);
        }

        mFav = false;
    }

    /**
     * Refresh product list
     */
    public void refreshProductList(String categorieCode) {
        ((AbstractNavigationActivity) getActivity()).startLoading();

        mCurrentFilterInEntity = null;
        mPagination = 1;
        mCategorieCode = categorieCode;
        smallProductAdapter.setmSmallProducts(new SmallProductEntity[] {});
        mUniversRightAdapter.notifyDataSetChanged();
        getProducts();
    }

    /**
     * Reads the category code, search terms and mode from the intent extras, which must be
     * present. It then configures the side panel and title and fires the first product request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        mMode = getActivity().getIntent().getExtras().getInt("mode", -1);

        mCategorieCode = getActivity().getIntent().getExtras().getString("codeCategorie");


        // No category extra means a keyword search. The code becomes empty, so the request filters
        // by keyword alone.
        if(mCategorieCode == null) {
            mCategorieCode = "";
            mFromSearch = true;
        	if (big_size) {
	            mUniversRightAdapter = new UniversRightAdapter(getActivity(), Registry.getInstance(getActivity().getApplicationContext()).getCurrentCatalogue(), null, true, listProductResultEntity, mCurrentSort, this);
        	}
        } else {
        	if (big_size) {
	            // In category mode the side panel shows the current catalogue from the Registry.
	            mUniversRightAdapter = new UniversRightAdapter(getActivity(), Registry.getInstance(getActivity().getApplicationContext()).getCurrentCatalogue(), null);
	            mListeListView.setAdapter(mUniversRightAdapter);
        	}

            CatalogueService catalogueService = new CatalogueService(getActivity().getApplicationContext());
            CategorieEntity selectedCategorie = catalogueService.getCategorieByCode(mCategorieCode);
            if(selectedCategorie != null) {
                // The title is uppercased with the device locale.
                mCategorieName.setText(selectedCategorie.getDescription().toUpperCase(getResources().getConfiguration().locale));
            }
        }

        mSearchTerms = getActivity().getIntent().getExtras().getString("searchTerms");
        // Defaults to empty, so the keyword parameter built by getProducts is never null from this
        // source.
        if(mSearchTerms == null) {
            mSearchTerms = "";
        }
        
        if(mBackToCategorie != null) {
            mBackToCategorie.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    backButtonPressed();
                }
            });
        }
        
        // Fires only after both the category code and the search terms are set, because
        // getProducts copies both into the request.
        getProducts();
        
        
        
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Single callback for every task started here. Answers that arrive after the activity is gone
     * or finishing are dropped, so they never touch a dead view.
     */
    @Override
    public void onTaskResult(int requestCode, Object result) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            switch (requestCode) {
    	        case PRODUCT_LIST_REQUEST_CODE:
    	            // Measured before the view is hidden, so the height is the one it had while
    	            // shown.
    	            mFooterHeight = mLoadMoreProduct.getHeight();
                    mLoadMoreProduct.setVisibility(View.GONE);
                    showFooter(false);

                    if(!big_size) {
                        // The contact footer appears only in list mode, once the first answer has
                        // arrived.
                        mFooterContact.setVisibility(View.VISIBLE);
                    }
    	            treatWsSearchListProductResponse((AsyncTaskResult<WsSearchListProductResponseEntity>) result);
    	            break;
    	        case GET_LIST:
                    treatWsMyListResponse((AsyncTaskResult<WsMyListResponseEntity>) result);
                    break;
    	        case CREATE_AND_ADD_LIST:
                    treatWsCreateAndAddProductToFavorites((AsyncTaskResult<WsMyListAddProductResponseEntity>) result);
                    break;
    	        case GET_DETAIL_PRODUCT_REQUEST_CODE:
               	 	treatWsGetDetailProduct((AsyncTaskResult<WsDetailProductResponseEntity>) result);
               	 	break;
    	        case ADD_TO_FAVORITES:
                    treatWsAddProductToFavorites((AsyncTaskResult<WsMyListAddProductResponseEntity>) result);
                    break;
    	        case GET_DETAIL_FOR_CREATE_AND_ADD_TO_FAVORITE:
 	                treatWsGetDetailProductToCreateList((AsyncTaskResult<WsDetailProductResponseEntity>) result);
 	                break;
            }
        }
    }

    /**
     * traitement resonse add product
     */
    protected void treatWsAddProductToFavorites(AsyncTaskResult<WsMyListAddProductResponseEntity> asyncTaskResult) {
	    if (asyncTaskResult.getError() != null) {
	        ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
	    } else {
	        WsMyListAddProductResponseEntity wsMyListAddProductResponseEntity = asyncTaskResult.getResult();
	        if ("ERROR".equals(wsMyListAddProductResponseEntity.getType())) {
	            if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsMyListAddProductResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsMyListAddProductResponseEntity.getDescription());
	            }
	
	        } else {
                errorDialog = new ErrorDialog(getActivity());
	            // The string resource takes the product name first and the list name second.
	            String productAdded = String.format(getString(R.string.my_list_product_added), smallProductEntity.getNameProduct(), listName);
                errorDialog.setMessage(productAdded);
                errorDialog.setConfirmClickListener(confirmationListener);
                errorDialog.show();
                smallProductEntity.setmMyLists(wsMyListAddProductResponseEntity.getResult().getmMyLists());
	            smallProductAdapter.notifyDataSetChanged();
	        }
	    }
        ((AbstractNavigationActivity) getActivity()).stopLoading();
    }

    /**
     * traitement resonse get product
     */
    protected void treatWsGetDetailProduct(AsyncTaskResult<WsDetailProductResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsDetailProductResponseEntity wsDetailProductResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsDetailProductResponseEntity.getType())) {
                ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsDetailProductResponseEntity.getDescription());
            } else {
                productEntity = wsDetailProductResponseEntity.getResult();
                if (mPendingAdd) {
                    mPendingAdd = false;
                    addProductToMyList(idList, listName);
                }
            }
        }
    }

    /**
     * traitement resonse get product to create
     */
    protected void treatWsGetDetailProductToCreateList(AsyncTaskResult<WsDetailProductResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsDetailProductResponseEntity wsDetailProductResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsDetailProductResponseEntity.getType())) {
                ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsDetailProductResponseEntity.getDescription());
                ((AbstractNavigationActivity) getActivity()).stopLoading();
                // Loading stops and the create request is not sent when the detail answer is an
                // error.
                return;
            } else {
                productEntity = wsDetailProductResponseEntity.getResult();
            }

            addAndCreateListRequestEntity.setIdItem(smallProductEntity.getProductCode());
            addAndCreateListRequestEntity.setQtyItem(1);
            addAndCreateListRequestEntity.setUomItem(smallProductEntity.getDefaultUom().getCode());
            addAndCreateListRequestEntity.setSbLineItem(productEntity.getIdLigne());
            ((AbstractNavigationActivity) getActivity()).startLoading();
            CreateAndAddProductToListAsyncTask createAndAddProductToListAsyncTask = new CreateAndAddProductToListAsyncTask(this, CREATE_AND_ADD_LIST, getActivity().getApplicationContext());
            createAndAddProductToListAsyncTask.execute(addAndCreateListRequestEntity);
        }
    }
    
    /**
     * traitement resonse getMyLists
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
    	        if (wsMyListResponseEntity.getResult() != null) {
    	            myListDetailListResponseEntities = wsMyListResponseEntity.getResult().getMyList();
    	            myListSpinnerAdapter.setmAllMyList(myListDetailListResponseEntities);
    	            myListSpinnerAdapter.getFilter().filter("");
    	        }
    	        // Reached on any non-ERROR answer. With a null result, the dialog receives
    	        // whichever list was stored by an earlier call.
    	        addToFavorites(myListDetailListResponseEntities, myListSpinnerAdapter);
    		}

        }
        ((AbstractNavigationActivity) getActivity()).stopLoading();
    }

    /**
     * traitement resonse add and create to favorites
     */
    protected void treatWsCreateAndAddProductToFavorites(AsyncTaskResult<WsMyListAddProductResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListAddProductResponseEntity wsMyListAddProductResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListAddProductResponseEntity.getType())) {
                ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsMyListAddProductResponseEntity.getDescription());
            } else {
                errorDialog = new ErrorDialog(getActivity());
                String productAdded = String.format(getString(R.string.my_list_product_added), smallProductEntity.getNameProduct(), listName);
                errorDialog.setMessage(productAdded);
                errorDialog.setConfirmClickListener(confirmationListener);
                errorDialog.show();
                smallProductEntity.setmMyLists(wsMyListAddProductResponseEntity.getResult().getmMyLists());
                smallProductAdapter.notifyDataSetChanged();
            }
        }

        ((AbstractNavigationActivity) getActivity()).stopLoading();
    }
    
    /**
     * Closes whichever confirmation dialog was created last.
     */
    protected View.OnClickListener confirmationListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
        	errorDialog.dismiss();
        }
    };

    @Override
	public void getList(SmallProductEntity smallProductEntity) {
        ((AbstractNavigationActivity) getActivity()).startLoading();
    	// Stored for the add-to-list callbacks that run after the list dialog is answered. Loading
    	// stops in treatWsMyListResponse. The detail, asked first, gives the line id the add sends.
    	this.smallProductEntity = smallProductEntity;
    	// Clearing the old detail makes addProductToMyList wait for this product's detail instead
    	// of reusing another product's line id.
    	productEntity = null;
    	mPendingAdd = false;
    	// The detail request is sent before the list request. If the user answers the list dialog
    	// before the detail returns, mPendingAdd holds the add until it does.
    	detailList();
    	MyListAsyncTask myListAsyncTask = new MyListAsyncTask(this, GET_LIST, getActivity().getApplicationContext());
        myListAsyncTask.execute();
	}

    /**
     * Shows the lists that already contain this product. It also prefetches the detail, so an add
     * started from that dialog has a line id.
     */
    @Override
    public void getListName(SmallProductEntity smallProductEntity) {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        this.smallProductEntity = smallProductEntity;
        productEntity = null;
        mPendingAdd = false;
        detailList();
        favoriteListNameAdapter = new FavoriteListNameAdapter(smallProductEntity.getmMyLists(), getActivity(), this);
        FavoriteListNameDialog favoriteListNameDialog = new FavoriteListNameDialog(getActivity(), smallProductEntity, this);
        favoriteListNameDialog.setCancelable(true);
        favoriteListNameDialog.show();

        ((AbstractNavigationActivity) getActivity()).stopLoading();
    }

    
	@Override
	public void onTaskProgressUpdate(int progress) {
		
	}

	/**
	 * Hiding the load-more view also clears the in-flight flag, so loadMoreProducts can try again.
	 */
	@Override
	public void onException(Throwable exception) {
        ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        mLoadMoreProduct.setVisibility(View.GONE);
        showFooter(false);
	}

	/**
	 * Treat the web service answer
	 * @param asyncTaskResult WS result
	 */
	protected void treatWsSearchListProductResponse(AsyncTaskResult<WsSearchListProductResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsSearchListProductResponseEntity wsSearchListProductponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsSearchListProductponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsSearchListProductponseEntity)) {

                    if ("ERR_231".equals(wsSearchListProductponseEntity.getCode())) {
                        ((ProductListActivity) getActivity()).switchToNoResult(mSearchTerms, null);
                    } else {
                        ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsSearchListProductponseEntity.getDescription());
                    }
                }
            } else {
                useResult(wsSearchListProductponseEntity.getResult());
            }
        }
        ((AbstractNavigationActivity) getActivity()).stopLoading();
    }

    /**
	 * Call web service to list products
	 */
	protected void getProducts() {
		mLoadMoreProduct.setVisibility(View.VISIBLE);
        showFooter(true);
	        
	    GetProductListForCategorieCodeAsyncTask getProductListForCategorieCodeAsyncTask = new GetProductListForCategorieCodeAsyncTask(this,
	                PRODUCT_LIST_REQUEST_CODE, getActivity().getApplicationContext());
	
	    ProductListParameterRequestEntity param = new ProductListParameterRequestEntity();
	    param.setCodeSub2Category(mCategorieCode);
	    param.setKeyword(mSearchTerms);
	    
	    // Sent as text; for example, page 3 becomes "3".
	    param.setNbPagination(mPagination.toString());
	    
	    if (mCurrentSort != null) {
	    	param.setIdSort(mCurrentSort.getIdSort());
	    	param.setNameSort(mCurrentSort.getNameSort());
	    }
	    
	    if (mCurrentFilterInEntity != null && mCurrentFilterInEntity.getFilterIn() != null) {
	    	
	    	StringBuilder filterStringBuilder = new StringBuilder();
	    	// Joins the stored characteristic ids with commas; for example, ids 12 and 45 become
	    	// "12,45". An empty array gives an empty string.
	    	for (int i = 0; i < mCurrentFilterInEntity.getFilterIn().getIdCharacteristic().length; i++) {
	    		filterStringBuilder.append(mCurrentFilterInEntity.getFilterIn().getIdCharacteristic()[i]);
	    		if (i < mCurrentFilterInEntity.getFilterIn().getIdCharacteristic().length - 1) {
	    			filterStringBuilder.append(",");
	    		}
	    	}
	    	param.setIdCharacteristic(filterStringBuilder.toString());
	    }
	
	    getProductListForCategorieCodeAsyncTask.execute(param);
	}

    @Override
    public void loadMoreProducts() {
        if(mLoadMoreProduct.getVisibility() != View.VISIBLE && mPagination < mMaxPagination) {
        	mPagination++;
            getProducts();
        }
    }

    /**
     * The product travels as JSON in the "smallproduct" extra. The activity, not this fragment,
     * starts the screen, so the activity receives its result.
     */
    @Override
    public void openUomList(SmallProductEntity smallProduct) {
    	Gson gson = new Gson();
        Intent intent = new Intent(getActivity(), UomSelectorActivity.class);
        intent.putExtra("smallproduct", gson.toJson(smallProduct));
        getActivity().startActivityForResult(intent, 0);
    }

    /**
     * Open product details
     * @param smallProduct product to display details
     */
    protected void switchToProductDetails(SmallProductEntity smallProduct) {
	    Gson gson = new Gson();
	    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
	    intent.putExtra("smallproduct", gson.toJson(smallProduct));
	    startActivityForResult(intent, 0);
    }

    /**
     * Each new sort answer gets a fresh adapter for the sort layer.
     */
    public void setSortList(SortItem[] sorts) {

        SortListAdapter sortAdapter = new SortListAdapter(getActivity(), sorts, this);
        mSortList.setAdapter(sortAdapter);
    }

	/**
	 * Stores the latest answer, updates the title in category mode and, for a big-layout search,
	 * rebuilds the side panel tree. The category code and keywords are then copied from the
	 * server's echoed filter, so later page and sort requests repeat what the server applied.
	 */
	public void setListProductResultEntity(SearchListProductResultEntity listProductResultEntity) {
		this.listProductResultEntity = listProductResultEntity;
        CatalogueService catalogueService = new CatalogueService(getActivity().getApplicationContext());
        CategorieEntity selectedCategorie = catalogueService.getCategorieByCode(mCategorieCode);
        // The category title is set in list mode, or in grid mode when the side panel is not in
        // search form.
        if(selectedCategorie != null && (!big_size || (big_size && !mUniversRightAdapter.ismForSearch()))) {
            mCategorieName.setText(selectedCategorie.getDescription().toUpperCase(getResources().getConfiguration().locale));
        } else if (big_size) {
        	if (mUniversRightAdapter.ismForSearch()) {

        		CategorieEntity[] oldCategories;
        		// Without a category filter, the tree starts from the answer's categories.
        		// Otherwise the current side-panel tree is reused, so sibling categories stay
        		// listed.
        		if (listProductResultEntity.getFilterIn().getFilterIn().getCodeSub2Category().length() == 0) {
        			oldCategories = listProductResultEntity.getFilterOut().getCategories();
        		} else {
        			oldCategories = mUniversRightAdapter.getmCategories();
        		}

                if (oldCategories != null) {
                    for(CategorieEntity oldCategorie : oldCategories) {
                        if(oldCategorie.getChildrens() != null) {
                            // Category codes are built of three-digit segments. For example, with
                            // filter "001002", only category "001" is opened, and among its
                            // children only "002" gets the answer's first category's children;
                            // other children lose theirs.
                            if(oldCategorie.getCode().length() > 0 && listProductResultEntity.getFilterIn().getFilterIn().getCodeSub2Category().length() > 0 && oldCategorie.getCode().substring(0, 3).equals(listProductResultEntity.getFilterIn().getFilterIn().getCodeSub2Category().substring(0, 3))) {
                                for(CategorieEntity oldSubCategorie : oldCategorie.getChildrens()) {
                                    if(oldSubCategorie.getCode().length() > 3 && listProductResultEntity.getFilterIn().getFilterIn().getCodeSub2Category().length() > 3 && oldSubCategorie.getCode().substring(3, 6).equals(listProductResultEntity.getFilterIn().getFilterIn().getCodeSub2Category().substring(3, 6))) {
                                        // For a nine-digit filter such as "001002003", only
                                        // grandchild "003" under "002" receives children, and
                                        // every other grandchild is emptied.
                                        if(listProductResultEntity.getFilterIn().getFilterIn().getCodeSub2Category().length() == 9) {
                                            for(CategorieEntity oldLastCategorie : oldSubCategorie.getChildrens()) {
                                                if(oldLastCategorie.getCode().substring(6, 9).equals(listProductResultEntity.getFilterIn().getFilterIn().getCodeSub2Category().substring(6, 9))) {
                                                    oldLastCategorie.setChildrens(listProductResultEntity.getFilterOut().getCategories()[0].getChildrens());
                                                } else {
                                                    oldLastCategorie.setChildrens(null);
                                                }
                                            }
                                        } else {
                                            oldSubCategorie.setChildrens(listProductResultEntity.getFilterOut().getCategories()[0].getChildrens());
                                        }
                                    } else {
                                        oldSubCategorie.setChildrens(null);
                                    }
                                }
                            } else {
                                // Categories outside the filtered branch have their children's
                                // subtrees cleared, so only the chosen path stays expanded.
                                for(CategorieEntity oldSubCategorie : oldCategorie.getChildrens()) {
                                    oldSubCategorie.setChildrens(null);
                                }
                            }
                        }
                    }
                }
                mUniversRightAdapter =  new UniversRightAdapter(getActivity(), oldCategories, null, true, listProductResultEntity, mCurrentSort, this);
	            mListeListView.setAdapter(mUniversRightAdapter);
        	} else {
	            mUniversRightAdapter = new UniversRightAdapter(getActivity(), listProductResultEntity.getFilterOut().getCategories(), null, true, listProductResultEntity, mCurrentSort, this);
	            mListeListView.setAdapter(mUniversRightAdapter);
        	}
        }
        mCategorieCode = this.listProductResultEntity.getFilterIn().getFilterIn().getCodeSub2Category();
        mSearchTerms = this.listProductResultEntity.getFilterIn().getKeyword();
        
	}

    /**
     * Requests page one in the chosen sort with the current filter. When the user had paged past
     * page one, an empty adapter replaces the old one so sorted results do not append to earlier
     * pages.
     */
    @Override
    public void sortList(SortItem sortItem) {
    	mLayerSort.setVisibility(View.GONE);

        ((AbstractNavigationActivity) getActivity()).startLoading();

        // At page one the adapter is kept, because useResult replaces its content whenever
        // mPagination is 1.
        if(mPagination >1) {
            smallProductAdapter = new SmallProductAdapter(getActivity(), this, mVerticalProduct, big_size);
            if(big_size) {
                mProductGridView.setAdapter(smallProductAdapter);
            } else {
                mProductListView.setAdapter(smallProductAdapter);
                mFooterContact.setVisibility(View.GONE);

            }


            mPagination = 1;
            mLoadMoreProduct.setVisibility(View.VISIBLE);
        }


        
        GetProductListForCategorieCodeAsyncTask getProductListForCategorieCodeAsyncTask = new GetProductListForCategorieCodeAsyncTask(this,
                PRODUCT_LIST_REQUEST_CODE, getActivity().getApplicationContext());

        ProductListParameterRequestEntity param = new ProductListParameterRequestEntity();
        param.setCodeSub2Category(mCategorieCode);
        param.setKeyword(mSearchTerms);
        param.setNbPagination("1");
        
        param.setNameSort(sortItem.getNameSort());
        param.setIdSort(sortItem.getIdSort());
        // Stored before the answer, so a filter started in the meantime already uses this sort as
        // its fallback.
        mCurrentSort = sortItem;
        
	    if (mCurrentFilterInEntity != null && mCurrentFilterInEntity.getFilterIn() != null) {
	    	
	    	StringBuilder filterStringBuilder = new StringBuilder();
	    	for (int i = 0; i < mCurrentFilterInEntity.getFilterIn().getIdCharacteristic().length; i++) {
	    		filterStringBuilder.append(mCurrentFilterInEntity.getFilterIn().getIdCharacteristic()[i]);
	    		if (i < mCurrentFilterInEntity.getFilterIn().getIdCharacteristic().length - 1) {
	    			filterStringBuilder.append(",");
	    		}
	    	}
	    	param.setIdCharacteristic(filterStringBuilder.toString());
	    }
        
        getProductListForCategorieCodeAsyncTask.execute(param);
    }

    public void useResult(SearchListProductResultEntity searchListProductResultEntity) {
        // Runs before the count check, so the title, side panel, code and terms update even when
        // the answer leads to the no-result or detail screen.
        setListProductResultEntity(searchListProductResultEntity);

        // On the first page, zero products switch to the no-result screen and one product opens
        // its details directly. Only two or more, or any later page, fill the list, and only then
        // are pagination, sorts and the stored filter updated.
        switch (mPagination > 1 ? -1 : searchListProductResultEntity.getProducts().length) {
        
        // No result
        case 0:
            if(!big_size) {
            mFooterContact.setVisibility(View.GONE);
            }
            showFooter(false);
            
            ((ProductListActivity) getActivity()).switchToNoResult(mSearchTerms, searchListProductResultEntity.getReplaceWord());
            break;
            
        // Only one, product details
        case 1:
            if(!big_size) {
            mFooterContact.setVisibility(View.GONE);
            }
            showFooter(false);
            
            switchToProductDetails(searchListProductResultEntity.getProducts()[0]);
            break;
            
        // Display the list of products
        default:
            
            mSortButton.setOnClickListener(sortClickListener);
            
            // The page limit, the sort button and the sorts are set only on this path, so
            // loadMoreProducts cannot advance after a zero or one product answer.
            mMaxPagination = searchListProductResultEntity.getMaxPagination();


            // Page one replaces the adapter content and later pages append to it.
            if (mPagination == 1) {
                smallProductAdapter.setmSmallProducts(searchListProductResultEntity.getProducts());
            } else {
                smallProductAdapter.addSmallProducts(searchListProductResultEntity.getProducts());
            }

            smallProductAdapter.setmMaxPagination(mMaxPagination);
            smallProductAdapter.setmPagination(mPagination);

            smallProductAdapter.notifyDataSetChanged();
            
            // The count shows the server's total hits, not the number of products on this page.
            mProductCount.setText(searchListProductResultEntity.getFilterOut().getTotalHits() + " " + getActivity().getString(R.string.product_list_productTotal));
            
            if(searchListProductResultEntity.getSorts() != null && searchListProductResultEntity.getSorts().length > 0) {
                // Marks as current only the first sort whose id matches the sort the server
                // reports as applied.
                for(SortItem sortItem : searchListProductResultEntity.getSorts()) {
                    if(searchListProductResultEntity.getFilterOut() != null) {
                        SortItem currentSort = searchListProductResultEntity.getFilterOut().getSort();
                        if(currentSort != null && currentSort.getIdSort() != null && currentSort.getIdSort().equals(sortItem.getIdSort())) {
                            sortItem.setCurrentSort(true);
                            break;
                        }
                    }
                }
            }
            
            setSortList(searchListProductResultEntity.getSorts());
            
            if(searchListProductResultEntity.getSearchInformationMessage() != null) {
                mSearchInformationMessage.setText(searchListProductResultEntity.getSearchInformationMessage());
                mSearchInformationMessage.setVisibility(View.VISIBLE);
            } else {
                mSearchInformationMessage.setVisibility(View.GONE);
            }
            
            // Kept so later page and sort requests resend the same characteristic filter.
            mCurrentFilterInEntity = searchListProductResultEntity.getFilterIn();
            
            if(searchListProductResultEntity.getFilterOut() != null && searchListProductResultEntity.getFilterOut().getSort() != null) {
                mCurrentSort = searchListProductResultEntity.getFilterOut().getSort();
            }
            
            break;
        }
    }
    
    View.OnClickListener contactClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((AbstractNavigationActivity) getActivity()).openContactPopUp();
        }
    };
    
    /**
     * Wired in useResult only when a list of products is shown, so the sort layer cannot open
     * before sorts are loaded.
     */
    View.OnClickListener sortClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            
            mLayerSort.setVisibility(View.VISIBLE);
        }
    };
    
    View.OnClickListener cancelSortClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            
            mLayerSort.setVisibility(View.GONE);
        }
    };
    
    /**
     * Opens the filter screen only once an answer exists. The activity starts the screen with its
     * own request code, so the activity receives the result.
     */
    View.OnClickListener filterClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            
            if(listProductResultEntity != null) {
                Intent intent = new Intent(getActivity(), FilterListActivity.class);
                intent.putExtra("listProductResultEntity", listProductResultEntity);
                intent.putExtra("currentSort", mCurrentSort);
                getActivity().startActivityForResult(intent, ProductListActivity.FILTRES_REQUEST_CODE);
            }
        }
    };

    /**
     * A back-to-home result is passed up and the activity closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AbstractNavigationActivity.BACK_TO_HOME_RESULT_CODE) {
            getActivity().setResult(AbstractNavigationActivity.BACK_TO_HOME_RESULT_CODE);
            getActivity().finish();
        }
    	// The screen stays open only when the last answer had more than one hit. With no answer
    	// yet, or with zero or one hit, as after the details screen opened for a single product,
    	// returning closes the activity.
    	if (listProductResultEntity != null && listProductResultEntity.getFilterOut().getTotalHits() > 1) {
    		
	    			} else {
    		getActivity().finish();
    	}
    }

    public void setmCurrentFilterInEntity(FilterInEntity mCurrentFilterInEntity) {
        this.mCurrentFilterInEntity = mCurrentFilterInEntity;
    }
    
    /**
     * Saves the tapped item's id as the row index that onResume later reads, then opens that
     * product's details. In grid mode the position is shifted by one before the lookup.
     */
    AdapterView.OnItemClickListener smallProductClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Save item
            SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getActivity().getApplicationContext());
            sharedPreferencesService.setLineProduct(String.valueOf(id));

        	if(big_size) {
                switchToProductDetails((SmallProductEntity) smallProductAdapter.getItem(position+1));
        	} else {
                switchToProductDetails((SmallProductEntity) smallProductAdapter.getItem(position));
        	}
        }

    };

    
    @Override
    public void onPause() {
    	super.onPause();
        // Marks that onResume must check shared preferences for list changes made while paused.
        mFav = true;
    }

    /**
     * Moves the Registry selection up one level by dropping the last three digits of a code longer
     * than six; for example, "001002003" becomes "001002". It then closes the activity.
     */
    public void backButtonPressed() {
        if(getActivity() != null && Registry.getInstance(getActivity().getApplicationContext()) != null &&
                Registry.getInstance(getActivity().getApplicationContext()).getSelectedCatalogueEntity() != null) {
            CategorieEntity mSelectedCategorie = Registry.getInstance(getActivity().getApplicationContext()).getSelectedCatalogueEntity();

            if(mSelectedCategorie != null && mSelectedCategorie.getCode() != null && mSelectedCategorie.getCode().length() > 6) {
                CatalogueService catalogueService = new CatalogueService(getActivity().getApplicationContext());
                CategorieEntity parentCategorie = catalogueService.getCategorieByCode(mSelectedCategorie.getCode().substring(0, mSelectedCategorie.getCode().length() - 3));
                Registry.getInstance(getActivity().getApplicationContext()).setSelectedCatalogueEntity(parentCategorie);
            }
        }

        getActivity().finish();
    }
    
    protected UniversRightAdapter mUniversRightAdapter;
    protected ListView mListeListView;
    protected LinearLayout mBackToCategorie;
    protected LinearLayout mFooterLayout;
    /**
     * Last list answer, read by the filter button, setListProductResultEntity, searchListProduct
     * and onActivityResult.
     */
    protected SearchListProductResultEntity listProductResultEntity;
    /**
     * Keywords sent with each request. They are empty for category browsing and are refreshed from
     * each answer's echoed filter.
     */
    protected String mSearchTerms;
    protected ImageView mHorizontalProductBtn;
    protected ImageView mVerticalProductBtn;
    protected IProductListController mproductListController;
    
    /**
     * Switches the grid between one and three columns only when the tapped button changes the mode
     * and the grid is not being dragged. It updates both icons and rebuilds the adapter so rows
     * inflate in the new form.
     */
    View.OnClickListener onClickHorizontalVerticalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCanChangeListProduct) {
                if(mVerticalProduct && v.getId() == R.id.horizontalProductBtn) {
                    mVerticalProduct = false;
                    mProductGridView.setNumColumns(1);
                    mVerticalProductBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.grid_view));
                    mHorizontalProductBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.line_view_blue));
                    refreshProductList();

                } else if (!mVerticalProduct && v.getId() == R.id.verticalProductBtn){
                    mVerticalProduct = true;
                    mProductGridView.setNumColumns(3);
                    mVerticalProductBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.grid_view_blue));
                    mHorizontalProductBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.line_view));
                    refreshProductList();
                }
            }
        }
    };

    /**
     * Value 1 is SCROLL_STATE_TOUCH_SCROLL and 0 is SCROLL_STATE_IDLE. A fling leaves the flag as
     * it was.
     */
    AbsListView.OnScrollListener onScrollProductListListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if(scrollState == 1) {
                mCanChangeListProduct = false;
            } if (scrollState == 0) {
                mCanChangeListProduct = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };


	/**
	 * Builds a new adapter with the same products and page data and sets it on whichever view the
	 * current layout uses.
	 */
	private void refreshFavoritelist() {
		SmallProductEntity[] smallProductEntities = smallProductAdapter.getmSmallProducts();
		
		smallProductAdapter = new SmallProductAdapter(getActivity(), mproductListController, mVerticalProduct, big_size);
        smallProductAdapter.setmSmallProducts(smallProductEntities);
        smallProductAdapter.setmMaxPagination(mMaxPagination);
        smallProductAdapter.setmPagination(mPagination);
        
		if (big_size) {
	        mProductGridView.setAdapter(smallProductAdapter);
        } else {
            mProductListView.setAdapter(smallProductAdapter);
        }		
	}
	
	/**
	 * Same rebuild as refreshFavoritelist, but it sets the grid only; its caller is the layout
	 * toggle, which exists only in grid mode.
	 */
	private void refreshProductList() {
        SmallProductEntity[] smallProductEntities = smallProductAdapter.getmSmallProducts();
        
        smallProductAdapter = new SmallProductAdapter(getActivity(), mproductListController, mVerticalProduct, big_size);
        smallProductAdapter.setmSmallProducts(smallProductEntities);
        smallProductAdapter.setmMaxPagination(mMaxPagination);
        smallProductAdapter.setmPagination(mPagination);

        mProductGridView.setAdapter(smallProductAdapter);

    }
	
	protected View mFooterContact;

    /**
     * Show/Hide footer
     * @param show if true footer is displayed else footer is hidden
     */
    private void showFooter(boolean show) {

        if(big_size && smallProductAdapter.getmSmallProducts().length > 0) {

            if(show) {
                boolExpand = true;
                mProductGridView.setLayoutParams(new LinearLayout.LayoutParams(mProductGridView.getWidth(), mProductGridView.getHeight()-mFooterHeight));
            } else if(boolExpand) {
                boolExpand = false;
                mProductGridView.setLayoutParams(new LinearLayout.LayoutParams(mProductGridView.getWidth(), mProductGridView.getHeight()+mFooterHeight));

            }
        }
    }

    /**
     * Add or remove filter
     * @param characteristicChange variable to find the characteristic to change
     * @param categorieChange variable to find the categorie to change
     * @param add if true add characteristic to filter else remove characteristic from filter
     */
    private void searchListProduct(boolean add, CharacteristicEntity characteristicChange, CategorieEntity categorieChange) {
        ((AbstractNavigationActivity) getActivity()).startLoading();

        GetProductListForCategorieCodeAsyncTask getProductListForCategorieCodeAsyncTask = new GetProductListForCategorieCodeAsyncTask(this,
                PRODUCT_LIST_REQUEST_CODE, getActivity());

        ProductListParameterRequestEntity param = new ProductListParameterRequestEntity();

        // Current filter
        FilterInEntity filterIn = listProductResultEntity.getFilterIn();

        // New filter parameters
        param.setKeyword(filterIn.getKeyword());
        // A filter always asks for the first page.
        mPagination = 1;
        // The page is reset before the request, so the answer replaces the list instead of being
        // appended.
        param.setNbPagination(mPagination.toString());

        // Category change
        String categorieCode = filterIn.getFilterIn().getCodeSub2Category();

        // Char change
        String caracteristiqueCode = "";


        String[] caracteristiques = filterIn.getFilterIn().getIdCharacteristic();

        // Add char or category to filter
        if(add) {

            // Change is characteristic
            if(characteristicChange != null) {

                // Add all char already in filter
                for(String carac : caracteristiques) {
                    caracteristiqueCode += carac + ",";
                }
                // The new id is appended after the existing ones; for example, ids 12 and 45 plus
                // 77 give "12,45,77".
                caracteristiqueCode += characteristicChange.getIdCharacteristic();
            }

            // Change is category
            else {
                categorieCode = categorieChange.getCode();

                // Add all char already in filter
                for(String carac : caracteristiques) {
                    caracteristiqueCode += carac + ",";
                }

                // Remove last comma (no problem if empty string)
                if(caracteristiqueCode.length() > 1) {
                    caracteristiqueCode = caracteristiqueCode.substring(0, caracteristiqueCode.length() - 1);
                }
            }
        }

        // Remove char or category from filter
        else {

            // Change is characteristic
            if(characteristicChange != null) {
                for(String carac : caracteristiques) {

                    // Keeps every id except the removed one; for example, removing 12 from 12 and
                    // 45 gives "45," and then "45".
                    if(!characteristicChange.getIdCharacteristic().equals(carac)) {
                        caracteristiqueCode += carac + ",";
                    }
                }
                if(caracteristiqueCode.length() > 1 && caracteristiqueCode.endsWith(",")) {
                    caracteristiqueCode = caracteristiqueCode.substring(0, caracteristiqueCode.length() - 1);
                }
            }

            // Change is category
            else {
                // An empty category code removes the category filter but keeps every
                // characteristic.
                categorieCode = "";
                for(String carac : caracteristiques) {
                    caracteristiqueCode += carac + ",";
                }
                if(caracteristiqueCode.length() > 1) {
                    caracteristiqueCode = caracteristiqueCode.substring(0, caracteristiqueCode.length() - 1);
                }

            }
        }

        // Set new value
        param.setCodeSub2Category(categorieCode);
        param.setIdCharacteristic(caracteristiqueCode);
        if(filterIn.getSort().getIdSort() != null && !"".equals(filterIn.getSort().getIdSort())) {
            param.setIdSort(filterIn.getSort().getIdSort());
        } else {
            param.setIdSort(mCurrentSort.getIdSort());
        }
        if(filterIn.getSort().getNameSort() != null && !"".equals(filterIn.getSort().getNameSort())) {
            param.setNameSort(filterIn.getSort().getNameSort());
        } else {
            param.setNameSort(mCurrentSort.getNameSort());
        }

        // Start loading
        getProductListForCategorieCodeAsyncTask.execute(param);

    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must pick a list, create
     * one or cancel inside it.
     */
    public void addToFavorites(List<MyListDetailListResponseEntity> myListDetailListResponseEntities, MyListSpinnerAdapter myListSpinnerAdapter ) {
        AddToFavoritesDialog alertDialog = new AddToFavoritesDialog(getActivity(), myListDetailListResponseEntities,this, myListSpinnerAdapter) ;
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void createAndAddToMyList(AddAndCreateListRequestEntity addAndCreateListRequestEntity,String listName) {
        this.addAndCreateListRequestEntity = addAndCreateListRequestEntity;
        this.listName = listName;
        detailListToCreate();
    }

    @Override
    public void addProductToMyList(String listId, String listName) {
    	idList = listId;
    	this.listName = listName;
    	if (productEntity == null) {
    	    mPendingAdd = true;
    	    return;
    	}
    	AddToMyListRequestEntity addToMyListRequestEntity = new AddToMyListRequestEntity();
        addToMyListRequestEntity.setListId(idList);
        addToMyListRequestEntity.setIdItem(smallProductEntity.getProductCode());
        addToMyListRequestEntity.setQtyItem(1);
        addToMyListRequestEntity.setUomItem(smallProductEntity.getDefaultUom().getCode());
        addToMyListRequestEntity.setSbLineItem(productEntity.getIdLigne());
        ((AbstractNavigationActivity) getActivity()).startLoading();
        MyListAddToListAsyncTask myListAddToListAsyncTask = new MyListAddToListAsyncTask(this, ADD_TO_FAVORITES, getActivity().getApplicationContext());
        myListAddToListAsyncTask.execute(addToMyListRequestEntity);
    }

    /**
     * Requests the detail by product code and default unit. Its answer goes to
     * treatWsGetDetailProduct.
     */
    public void detailList() {
        ((AbstractNavigationActivity) getActivity()).startLoading();
    	String productCode =  smallProductEntity.getProductCode();
    	String uomCode = smallProductEntity.getDefaultUom().getCode();
        GetDetailProductAsyncTask getDetailProductAsyncTask = new GetDetailProductAsyncTask(this, GET_DETAIL_PRODUCT_REQUEST_CODE, getActivity().getApplicationContext());
        getDetailProductAsyncTask.execute(productCode,uomCode );
    }

    /**
     * Same request under another code, so its answer goes to the create-and-add path.
     */
    public void detailListToCreate() {
        ((AbstractNavigationActivity) getActivity()).startLoading();
        String productCode =  smallProductEntity.getProductCode();
        String uomCode = smallProductEntity.getDefaultUom().getCode();
        GetDetailProductAsyncTask getDetailProductAsyncTask = new GetDetailProductAsyncTask(this, GET_DETAIL_FOR_CREATE_AND_ADD_TO_FAVORITE, getActivity().getApplicationContext());
        getDetailProductAsyncTask.execute(productCode,uomCode );
    }

	@Override
	public void setMyFavoritesListsFilteredResponseEntities(List<MyListDetailListResponseEntity> myFavoritesListsFilteredResponseEntities) {
	}


    @Override
    public void displayMyListNameDetail(String position) {
        Intent intent = new Intent(getActivity(), MyListDetailsActivity.class);
        intent.putExtra("listId", position);
        intent.putExtra("myListSort", "");
        getActivity().startActivityForResult(intent, DISPLAY_DETAIL_MY_LIST);
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }
}
