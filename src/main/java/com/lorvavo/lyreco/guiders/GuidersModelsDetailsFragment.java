/*
 * Shows a list of product lines taken from the hosting activity's intent extras, with a header
 * giving the product count and a footer offering contact. The fragment is the callback target for
 * its adapters, dialogs and async tasks, and onTaskResult routes each task result by request code
 * to a treatWs handler. Adding a product to a favorites list is a chain of calls: getList stores
 * the chosen product and loads the user's lists. The list response opens a dialog, and that dialog
 * calls addProductToMyList or createAndAddToMyList. The add result shows a confirmation and
 * updates the product's lists, so productLineEntity and listName must be set before each request
 * is started.
 */
package com.lorvavo.lyreco.guiders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.contactus.ContactusActivity;
import com.lorvavo.lyreco.guiders.adapter.GuidersProductsAdapter;
import com.lorvavo.lyreco.guiders.entity.WsSearchGuidersResponseEntity;
import com.lorvavo.lyreco.guiders.interfaces.IGuidersProductController;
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
 * The fragment passes itself as this to every async task, adapter and dialog it creates, so the
 * results and user choices from all of them come back through the interface methods below.
 */
public class GuidersModelsDetailsFragment extends Fragment implements BindedController, IMyListNameDisplayDetail, IGuidersProductController, IFavoritesListsController, IAddToFavoritesDialog {
	protected ListView mProductListView;
	protected TextView mCategorieName;
	protected TextView mProductCount;
	/* Info to display with the list */
	protected ErrorDialog errorDialog;
	/**
	 * Product count read from the "productCount" extra as text and shown in the header before a
	 * localized suffix.
	 */
	protected String productNumber;
	/**
	 * Identifier of the list chosen in addProductToMyList, copied into the add request.
	 */
	protected String idList;
	/**
	 * Name of the target list, set before each add request and read by both add result handlers to
	 * build the confirmation message.
	 */
	protected String listName;
	protected LinearLayout mLayerSort;
	protected SmallProductAdapter smallProductAdapter;

	// for pagination
	protected View footer;
	protected View mLoadMoreProduct;
	protected View mFooterContact;
	/**
	 * Becomes true when the inflated layout root is tagged "big_size"; it selects the footer
	 * layout, hides the orientation buttons and changes what the contact click does.
	 */
	protected boolean bigSize = false;

	/* loading new category list or new list */
	protected static final int GET_LIST = 100;
	/**
	 * Request codes that onTaskResult uses to tell task results apart; DISPLAY_DETAIL_MY_LIST is
	 * used only as an activity request code.
	 */
	protected static final int GET_DETAIL_PRODUCT_REQUEST_CODE = 200;
	protected static final int CREATE_AND_ADD_LIST = 300;
	protected static final int ADD_TO_FAVORITES = 400;
	protected static final int DISPLAY_DETAIL_MY_LIST = 500;

	/**
	 * Product currently going through the favorites flow, set by getList or getListName;
	 * detailList, the add methods and the add result handlers all read it, so it must be set
	 * before any of them runs.
	 */
	protected ProductLineEntity productLineEntity;
	protected FavoriteListNameAdapter favoriteListNameAdapter;
	/**
	 * Holds the full server list after a GET_LIST response, then the filtered favorites from the
	 * spinner adapter, and can also be replaced through
	 * setMyFavoritesListsFilteredResponseEntities.
	 */
	private List<MyListDetailListResponseEntity> myListDetailListResponseEntities;
	protected MyListSpinnerAdapter myListSpinnerAdapter;
	protected TextView mSearchInformationMessage;
	protected GuidersProductsAdapter guidersProductsAdapter;

	/**
	 * Product lines shown in the list, built once from the intent extra in onCreateView.
	 */
	protected ProductLineEntity[] productLineEntities;

	/**
	 * Builds the list with its header and footer, then attaches the guide adapter; the intent
	 * extras "productList" and "productCount" are required here.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setProductLineEntitiesFromExtra();
		// get("productCount").toString() throws if the extra is absent, so the launching intent
		// must always carry it.
		productNumber = getActivity().getIntent().getExtras().get("productCount").toString();

		View view = inflater.inflate(R.layout.fragment_guiders_product_list, container, false);

		mProductListView = (ListView) view.findViewById(R.id.product_list_list);

		/* Dealing with header */
		View header = View.inflate(getActivity(), R.layout.header_smallproduct_list, null);

		// The layout variant is chosen by the tag on the inflated root view, so only a layout
		// tagged exactly "big_size" turns on the large mode.
		if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
			bigSize = true;
		}

		mCategorieName = (TextView) header.findViewById(R.id.header_smallproduct_list_title);
		mProductCount = (TextView) header.findViewById(R.id.header_smallproduct_list_count);
		mSearchInformationMessage = (TextView) header.findViewById(R.id.header_smallproduct_list_message);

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
			footer = View.inflate(getActivity(), R.layout.footer_smallproduct_list, null);
			SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getActivity().getApplicationContext());
			// For any country other than "country_uk", the footer shows the contact number from
			// the stored login entity.
			if (!sharedPreferencesService.getCountryName().equals("country_uk")) {
				((TextView) footer.findViewById(R.id.product_list_contact_number)).setText(Registry.getInstance(getActivity()
						.getApplicationContext()).getLoginEntity().getContact());
			}
			footer.findViewById(R.id.product_list_contact).setOnClickListener(contactClickListener);

			mFooterContact = footer.findViewById(R.id.product_list_footer_contact);
			mFooterContact.setVisibility(View.VISIBLE);
			footer.findViewById(R.id.product_list_footer_load_more).setVisibility(View.GONE);
		}
		mProductListView.setAdapter(smallProductAdapter);
		mProductListView.setOnItemClickListener(smallProductClickListener);
		// Header and footer are added as non-selectable views, which shifts item positions by the
		// header count; the item click listener corrects for this.
		mProductListView.addHeaderView(header, null, false);
		mProductListView.addFooterView(footer, null, false);
		// For example, a count of 12 displays as "12 " followed by the localized total label.
		mProductCount.setText(productNumber + " " + getActivity().getString(R.string.product_list_productTotal));
		smallProductAdapter = new SmallProductAdapter(getActivity(), null, false, false);

		// The adapter gets this fragment as its controller, so row actions call back into getList
		// and getListName.
		guidersProductsAdapter = new GuidersProductsAdapter(getActivity(), this);
		guidersProductsAdapter.setProductLineEntityList(productLineEntities);
		// This setAdapter replaces the adapter set earlier, so the guide adapter is the one the
		// list actually shows.
		mProductListView.setAdapter(guidersProductsAdapter);

		myListSpinnerAdapter = new MyListSpinnerAdapter(getActivity(), this);
        mProductListView.setOnItemClickListener(smallProductClickListener);
		return view;
	}

	/**
	 * Copies the untyped array extra into a typed array by casting each element; an element that
	 * is not a ProductLineEntity throws ClassCastException, and a missing extra fails at the loop.
	 */
	private void setProductLineEntitiesFromExtra() {
		Object[] productLineObjects = (Object[]) getActivity().getIntent().getExtras().get("productList");
		List<ProductLineEntity> productLineList = new ArrayList<ProductLineEntity>();

		for (Object object : productLineObjects) {
			productLineList.add((ProductLineEntity)object);
		}

		// Because the target array is passed in at the exact size, toArray fills it and returns
		// that same array.
		this.productLineEntities = (ProductLineEntity[]) productLineList.toArray(new ProductLineEntity[productLineList.size()]);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskResult(int requestCode, Object result) {
		// Results that arrive after the fragment is detached or the activity is finishing are
		// dropped, so the handlers never touch a dead activity.
		if (getActivity() != null && !getActivity().isFinishing()) {
			switch (requestCode) {
			case GET_LIST:
				treatWsMyListResponse((AsyncTaskResult<WsMyListResponseEntity>) result);
				break;
			case GET_DETAIL_PRODUCT_REQUEST_CODE:
				treatWsGetDetailProduct((AsyncTaskResult<WsDetailProductResponseEntity>) result);
				break;
			case CREATE_AND_ADD_LIST:
				treatWsCreateAndAddProductToFavorites((AsyncTaskResult<WsMyListAddProductResponseEntity>) result);
				break;
			case ADD_TO_FAVORITES:
				treatWsAddProductToFavorites((AsyncTaskResult<WsMyListAddProductResponseEntity>) result);
				break;
			default:
				break;
			}
		}
	}


	/**
	 * Call when WS got result, gets asyncTaskResult thanks to onTaskResult, and treat it to display ErrorDialog or open dialog to choose a MyList
	 */
	protected void treatWsMyListResponse(AsyncTaskResult<WsMyListResponseEntity> asyncTaskResult) {
		// A task exception shows a generic web service error; a response of type "ERROR" first
		// goes through the activity's common error check, and its own description is shown only
		// when that check does not handle it.
		if (asyncTaskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
		} else {
			WsMyListResponseEntity wsMyListResponseEntity = asyncTaskResult.getResult();
			/* if we receive an error we inform the user */
			if ("ERROR".equals(wsMyListResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsMyListResponseEntity)) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(wsMyListResponseEntity.getDescription());
				}
			} else { // else ok receive a list of mylist
				// On success the full set of the user's lists comes from the response and is
				// handed to the spinner adapter.
				myListDetailListResponseEntities = wsMyListResponseEntity.getResult().getMyList();
				
				// Starts a product detail request for the stored product alongside the favorites
				// dialog.
				detailList();

				myListSpinnerAdapter.setmAllMyList(myListDetailListResponseEntities);
				// Filters with an empty constraint, then reads the adapter's favorites subset as
				// the list of choices for the dialog.
				myListSpinnerAdapter.getFilter().filter("");

				myListDetailListResponseEntities = myListSpinnerAdapter.getmMyFavorites();
				addToFavorites(myListDetailListResponseEntities, myListSpinnerAdapter);

			}
		}
		((AbstractActionBarActivity)getActivity()).stopLoading();
	}

	/**
	 * Call when WS got result, gets asyncTaskResult thanks to onTaskResult,
	 * if there is error we display error Dialog
	 */
	protected void treatWsGetDetailProduct(AsyncTaskResult<WsDetailProductResponseEntity> asyncTaskResult) {
		// Only failures are acted on here; a successful detail response is not used by this
		// fragment.
		if (asyncTaskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
		} else {
			WsDetailProductResponseEntity wsDetailProductResponseEntity = asyncTaskResult.getResult();

			/* if we receive an error we inform the user */
			if ("ERROR".equals(wsDetailProductResponseEntity.getType())) {
				((AbstractActionBarActivity) getActivity()).showErrorMessage(wsDetailProductResponseEntity.getDescription());
			}
		}
	}

	/**
	 * Call when WS got result, gets asyncTaskResult thanks to onTaskResult, if there is error we display error Dialog
	 */
	protected void treatWsAddProductToFavorites(AsyncTaskResult<WsMyListAddProductResponseEntity> asyncTaskResult) {
		// Loading is stopped whether or not the task itself returned an exception.
		if (asyncTaskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
		} else {
			// Success confirms with the product and list names, then stores the server's updated
			// list membership on the product so its row can reflect it.
			WsMyListAddProductResponseEntity wsMyListAddProductResponseEntity = asyncTaskResult.getResult();

			/* if we receive an error we inform the user */
			if ("ERROR".equals(wsMyListAddProductResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsMyListAddProductResponseEntity)) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(wsMyListAddProductResponseEntity.getDescription());
				}
			} else {
				errorDialog = new ErrorDialog(getActivity());
				String productAdded = String.format(getString(R.string.my_list_product_added),
						productLineEntity.getNameProduct(), listName);
				errorDialog.setMessage(productAdded);
				errorDialog.setConfirmClickListener(confirmationListener);
				errorDialog.show();
				productLineEntity.setmMyLists(wsMyListAddProductResponseEntity.getResult().getmMyLists());
			}
			// Runs on both the error-type and success branches, but not when the task itself
			// threw.
			guidersProductsAdapter.notifyDataSetChanged();
		}
		((AbstractNavigationActivity) getActivity()).stopLoading();
	}

	/**
	 * Refreshes the rows on return so that list membership changed elsewhere is drawn again.
	 */
	public void onResume() {
		super.onResume();
		guidersProductsAdapter.notifyDataSetChanged();
	}

	/**
	 * Call when WS got result, gets asyncTaskResult thanks to onTaskResult, if there is error we display error Dialog
	 */
	protected void treatWsCreateAndAddProductToFavorites(AsyncTaskResult<WsMyListAddProductResponseEntity> asyncTaskResult) {
		// Unlike treatWsAddProductToFavorites, common web service errors are not checked here.
		// stopLoading runs on every path.
		if (asyncTaskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
		} else {
			// A response of type "ERROR" shows its description directly, with no common error
			// check.
			WsMyListAddProductResponseEntity wsMyListAddProductResponseEntity = asyncTaskResult.getResult();

			/* if we receive an error we inform the user */
			if ("ERROR".equals(wsMyListAddProductResponseEntity.getType())) {
				((AbstractActionBarActivity) getActivity()).showErrorMessage(wsMyListAddProductResponseEntity.getDescription());
			} else {
				errorDialog = new ErrorDialog(getActivity());
				String productAdded = String.format(getString(R.string.my_list_product_added),
						productLineEntity.getNameProduct(), listName);
				errorDialog.setMessage(productAdded);
				errorDialog.setConfirmClickListener(confirmationListener);
				errorDialog.show();
				productLineEntity.setmMyLists(wsMyListAddProductResponseEntity.getResult().getmMyLists());
				// Here the rows are refreshed only on success.
				guidersProductsAdapter.notifyDataSetChanged();
			}
		}
		((AbstractNavigationActivity) getActivity()).stopLoading();
	}

	/**
	 * Replaces the adapter's products with those from a guide search response.
	 */
	protected void useResult(WsSearchGuidersResponseEntity result) {
		guidersProductsAdapter.setProductLineEntityList(result.getResult().getProducts());
	}


	/**
	 * Progress and exception callbacks are ignored; errors reach the handlers through the
	 * AsyncTaskResult instead.
	 */
	@Override
	public void onTaskProgressUpdate(int progress) {
	}

	@Override
	public void onException(Throwable exception) {
	}

	/**
	 * Passes the product to the details screen as JSON under "smallproduct"; the hosting activity
	 * starts it, so the activity and not this fragment receives the result, and loading stops as
	 * soon as the launch is issued.
	 */
	protected void switchToProductDetails(SmallProductEntity smallProduct) {
		((AbstractNavigationActivity)getActivity()).startLoading();
		Gson gson = new Gson();
		Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
		intent.putExtra("smallproduct", gson.toJson(smallProduct));
		getActivity().startActivityForResult(intent, 0);
		((AbstractActionBarActivity) getActivity()).stopLoading();
	}

	@Override
	public void openUomList(SmallProductEntity smallProduct) {
		// Opens the unit of measure selector with the product passed as JSON, using the same extra
		// key and launch path as the details screen.
		Gson gson = new Gson();
		Intent intent = new Intent(getActivity(), UomSelectorActivity.class);
		intent.putExtra("smallproduct", gson.toJson(smallProduct));
		getActivity().startActivityForResult(intent, 0);
	}

	/**
	 * First step of adding to favorites: shows loading, remembers the product, then fetches the
	 * user's lists, whose result goes to treatWsMyListResponse.
	 */
	@Override
	public void getList(ProductLineEntity productLineEntity) {
		((AbstractNavigationActivity) getActivity()).startLoading();
		this.productLineEntity = productLineEntity;
		MyListAsyncTask myListAsyncTask = new MyListAsyncTask(this, GET_LIST, getActivity().getApplicationContext());
		myListAsyncTask.execute();
	}

	/**
	 * Shows which lists the product belongs to, and also starts a detail request for it.
	 */
	@Override
	public void getListName(ProductLineEntity productLineEntity) {
		this.productLineEntity = productLineEntity;
		detailList();
		favoriteListNameAdapter = new FavoriteListNameAdapter(productLineEntity.getmMyLists(), getActivity(), this);

		FavoriteListNameDialog favoriteListNameDialog = new FavoriteListNameDialog(getActivity(), productLineEntity, this);
		favoriteListNameDialog.setCancelable(true);
		favoriteListNameDialog.show();
	}

	/**
	 * The dialog cannot be cancelled, so the user has to use its own controls to leave it.
	 */
	public void addToFavorites(List<MyListDetailListResponseEntity> myListDetailListResponseEntities, MyListSpinnerAdapter myListSpinnerAdapter) {
		AddToFavoritesDialog alertDialog = new AddToFavoritesDialog(getActivity(), myListDetailListResponseEntities, this, myListSpinnerAdapter);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Requests details for the stored product in its default unit of measure; the result arrives
	 * as GET_DETAIL_PRODUCT_REQUEST_CODE.
	 */
	public void detailList() {
		String productCode = productLineEntity.getProductCode();
		String uomCode = productLineEntity.getDefaultUom().getCode();
		GetDetailProductAsyncTask getDetailProductAsyncTask = new GetDetailProductAsyncTask(this, GET_DETAIL_PRODUCT_REQUEST_CODE, getActivity().getApplicationContext());
		getDetailProductAsyncTask.execute(productCode, uomCode);
	}

	/**
	 * Lets a dialog or adapter replace the current list of favorites with a filtered one.
	 */
	@Override
	public void setMyFavoritesListsFilteredResponseEntities(List<MyListDetailListResponseEntity> myFavoritesListsFilteredResponseEntities) {
		this.myListDetailListResponseEntities = myFavoritesListsFilteredResponseEntities;
	}

	/**
	 * Adds one unit of the stored product, in its default unit of measure and with its line id, to
	 * an existing list; the result is handled by treatWsAddProductToFavorites.
	 */
	@Override
	public void addProductToMyList(String listId, String listName) {
		((AbstractNavigationActivity) getActivity()).startLoading();
		idList = listId;
		this.listName = listName;
		AddToMyListRequestEntity addToMyListRequestEntity = new AddToMyListRequestEntity();
		addToMyListRequestEntity.setListId(idList);
		addToMyListRequestEntity.setIdItem(productLineEntity.getProductCode());
		addToMyListRequestEntity.setQtyItem(1);
		addToMyListRequestEntity.setUomItem(productLineEntity.getDefaultUom().getCode());
		addToMyListRequestEntity.setSbLineItem(productLineEntity.getIdLigne());
		MyListAddToListAsyncTask myListAddToListAsyncTask = new MyListAddToListAsyncTask(this, ADD_TO_FAVORITES,
				getActivity().getApplicationContext());
		myListAddToListAsyncTask.execute(addToMyListRequestEntity);
	}

	/**
	 * Fills in the item fields on the caller's request, which is expected to describe the new list
	 * already, with the same values as addProductToMyList, then sends it as CREATE_AND_ADD_LIST.
	 */
	@Override
	public void createAndAddToMyList(AddAndCreateListRequestEntity addAndCreateListRequestEntity, String listName) {
		((AbstractNavigationActivity) getActivity()).startLoading();
		this.listName = listName;
		addAndCreateListRequestEntity.setIdItem(productLineEntity.getProductCode());
		addAndCreateListRequestEntity.setQtyItem(1);
		addAndCreateListRequestEntity.setUomItem(productLineEntity.getDefaultUom().getCode());
		addAndCreateListRequestEntity.setSbLineItem(productLineEntity.getIdLigne());
		CreateAndAddProductToListAsyncTask createAndAddProductToListAsyncTask = new CreateAndAddProductToListAsyncTask(this,
				CREATE_AND_ADD_LIST, getActivity().getApplicationContext());
		createAndAddProductToListAsyncTask.execute(addAndCreateListRequestEntity);
	}

	/**
	 * The position argument is sent as the "listId" extra, with an empty sort value.
	 */
	@Override
	public void displayMyListNameDetail(String position) {
		Intent intent = new Intent(getActivity(), MyListDetailsActivity.class);
		intent.putExtra("listId", position);
		intent.putExtra("myListSort", "");
		getActivity().startActivityForResult(intent, DISPLAY_DETAIL_MY_LIST);
		((AbstractActionBarActivity) getActivity()).stopLoading();
	}

	// Click listeners!
	// displaying Contact Pop up.
	View.OnClickListener contactClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// In large mode the contact screen is opened as an activity; otherwise the hosting
			// activity shows its contact pop-up.
			if (bigSize) {
				Intent intent = new Intent(getActivity(), ContactusActivity.class);
				startActivityForResult(intent, 0);
			} else {
				((AbstractNavigationActivity) getActivity()).openContactPopUp();
			}
		}
	};

	// confirmation Listener to dimiss Error dialog
	protected View.OnClickListener confirmationListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismisses the most recently created confirmation dialog, because errorDialog is
			// replaced on each successful add.
			errorDialog.dismiss();
		}
	};



	AdapterView.OnItemClickListener smallProductClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions count the header rows, so with one header a tap at position 3 reads
            // adapter item 2.
            SmallProductEntity smallProduct = (SmallProductEntity) guidersProductsAdapter.getItem(position - mProductListView.getHeaderViewsCount());
			switchToProductDetails(smallProduct);
		}
	};
}
