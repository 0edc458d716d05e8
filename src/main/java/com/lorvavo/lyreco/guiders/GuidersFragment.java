/*
 * A guider search screen: the user picks a brand to load its models, types a reference to search
 * products, or replays a saved search. The root view's tag picks one of two layouts. The compact
 * one uses a brand spinner and opens GuidersModelsActivity for models. The big_size one uses a
 * brand list and feeds models into a child GuidersModelsFragment. Each web request runs as an
 * async task that reports back through onTaskResult with its request code, and a treat method then
 * shows an error or uses the result. Past searches are kept in shared preferences and reloaded
 * into GuidersAdapter.
 */
package com.lorvavo.lyreco.guiders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.NoResultActivity;
import com.lorvavo.lyreco.catalogue.ProductDetailsActivity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.guiders.adapter.GuidersAdapter;
import com.lorvavo.lyreco.guiders.adapter.GuidersBrandsListAdapter;
import com.lorvavo.lyreco.guiders.adapter.GuidersModelsListAdapter;
import com.lorvavo.lyreco.guiders.entity.BrandsEntity;
import com.lorvavo.lyreco.guiders.entity.GuidersEntity;
import com.lorvavo.lyreco.guiders.entity.GuidersSearchHistoryEntity;
import com.lorvavo.lyreco.guiders.entity.GuidersSearchReferenceEntity;
import com.lorvavo.lyreco.guiders.entity.GuidersSearchRequestEntity;
import com.lorvavo.lyreco.guiders.entity.ModelsEntity;
import com.lorvavo.lyreco.guiders.entity.WsGuidersBrandListResponseEntity;
import com.lorvavo.lyreco.guiders.entity.WsGuidersModelsListResponseEntity;
import com.lorvavo.lyreco.guiders.entity.WsSearchGuidersResponseEntity;
import com.lorvavo.lyreco.guiders.interfaces.IGuidersModelsController;
import com.lorvavo.lyreco.guiders.task.GetBrandAsyncTask;
import com.lorvavo.lyreco.guiders.task.GetModelsAsyncTask;
import com.lorvavo.lyreco.guiders.task.SearchGuidersAsyncTask;
import com.lorvavo.lyreco.guiders.task.SearchGuidersReferenceAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GuidersFragment extends Fragment implements BindedController, IGuidersModelsController {

	public final static String POSITION = "position";
	public final static String GUIDERS_NUMBER_LIST = "guidersNumberList";

	/**
	 * Holds the codes of the last loaded brand list in list order. A model list response replaces
	 * them with model codes. The array is sent to GuidersActivity from displayModelsDetail.
	 */
	private String[] mGuidersNumberList;

	protected GuidersModelsListAdapter mModelsListAdapter;
	public List<String> guiders;
	protected GuidersEntity guidersEntity;

	protected ListView mBrandList;
	protected GridView mPreviousSearch;
	/**
	 * Set only in onCreateView from the root tag. It chooses which views are bound there, and in
	 * getModelsList it chooses between loading models here and opening a separate activity.
	 */
	protected boolean big_size = false;
	protected GuidersBrandsListAdapter mGuidersBrandsListAdapter;
	protected GuidersAdapter mGuidersAdapter;
	protected EditText mGuidersSearch;
	protected LinearLayout mPrevious;
	protected Spinner mBrand;
	protected Button mGuidersGo;
	protected ListView mGuidersPrevious;
	protected RelativeLayout modelListFragment;
	/**
	 * Passed to the brand adapter's setBrandsList. It is true for the compact spinner layout and
	 * false for the big_size list layout.
	 */
	protected boolean isSpinner;
	protected TextView mGuidersSearchButton;
	private View guidersModelsFragment;
	/**
	 * Brand currently chosen, set by the spinner listener or getModelsList. It is written into
	 * saved searches and handed to the child models fragment.
	 */
	private String brandId;
	/**
	 * Last searched text or reference. It becomes "searchTerms" for NoResultActivity and
	 * "searchWord" for GuidersSearchRefActivity when results come back.
	 */
	private String guidersSearch;

	/**
	 * Request codes are given to each async task and echoed back to onTaskResult to route the
	 * result to its handler.
	 */
	protected final static int GET_BRAND_LIST_REQUEST_CODE = 100;
	protected final static int DISPLAY_DETAIL_GUIDERS = 200;
	protected final static int GET_MODELS_LIST_REQUEST_CODE = 300;
	protected final static int SEARCH_GUIDERS_REQUEST_CODE = 400;
	protected final static int SEARCH_REF_GUIDERS_REQUEST_CODE = 500;

	View.OnClickListener guidersBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getActivity().finish();
		}
	};

	View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The history entry is saved before the search task starts, so it is stored even if
			// the search later fails. Its model id is always empty here.
			guidersSearch = mGuidersSearch.getText().toString();
			GuidersSearchHistoryEntity guidersSearchHistoryEntity = new GuidersSearchHistoryEntity();
			guidersSearchHistoryEntity.setBrandId(brandId);
			guidersSearchHistoryEntity.setModelId("");
			guidersSearchHistoryEntity.setDescription(mGuidersSearch.getText().toString());
			SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getActivity().getApplicationContext());
			sharedPreferencesService.setGuidersList(guidersSearchHistoryEntity);

			switchToProductList(guidersSearch);
		}
	};

	AdapterView.OnItemSelectedListener mModelsList = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 is ignored, so the spinner's default first selection does not trigger a
			// model request. Any other position looks up that brand's code in the adapter and
			// loads its models.
			if (position != 0) {
				brandId = mGuidersBrandsListAdapter.getItem(position).getmCode();
				getModelsList(brandId);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_guiders, null);

		// A tag of exactly "big_size" on the inflated root selects the big layout. A missing or
		// different tag keeps the compact layout.
		if (view.getTag()!=null && "big_size".equals(view.getTag().toString())) {
			big_size = true;
		}

		guiders = new ArrayList<String>();
		mGuidersBrandsListAdapter = new GuidersBrandsListAdapter(getActivity(), this);
		mModelsListAdapter = new GuidersModelsListAdapter(getActivity(), this);
		mGuidersAdapter = new GuidersAdapter(getActivity(), this);

		mGuidersSearch = (EditText) view.findViewById(R.id.guiders_example);

		// The branches bind different view ids and listeners, so the views of the other layout
		// stay null. Later code checks big_size before touching them.
		if (!big_size) {
			mGuidersGo = (Button) view.findViewById(R.id.guiders_go);
			mGuidersGo.setOnClickListener(searchClickListener);

			mBrand = (Spinner) view.findViewById(R.id.brands_list);
			mBrand.setAdapter(mGuidersBrandsListAdapter);
			mBrand.setOnItemSelectedListener(mModelsList);

			mGuidersPrevious = (ListView) view.findViewById(R.id.previous_research_list);
			mGuidersPrevious.setAdapter(mGuidersAdapter);
			isSpinner = true;
		} else {
			mGuidersSearchButton = (TextView) view.findViewById(R.id.guiders_search_bar_search_button);
			mGuidersSearchButton.setOnClickListener(searchClickListener);
			isSpinner = false;
			mBrandList = (ListView) view.findViewById(R.id.brand_list);
			mBrandList.setAdapter(mGuidersBrandsListAdapter);

			modelListFragment = (RelativeLayout) view.findViewById(R.id.models_list_fragment);

			mPrevious = (LinearLayout) view.findViewById(R.id.guiders_step_back);
			mPrevious.setOnClickListener(guidersBackClickListener);
			mPreviousSearch = (GridView) view.findViewById(R.id.previous_research_list);
			mPreviousSearch.setAdapter(mGuidersAdapter);
			guidersModelsFragment = view.findViewById(R.id.listModels);
		}

		// History is loaded before the brand request, and the soft keyboard is kept hidden on
		// entry.
		guidersList();

		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		getBrandList();

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Reloading history on each resume shows searches saved while another screen was open. The
		// compact layout also rebinds the spinner's adapter.
		guidersList();
		if (!big_size) {
			mBrand.setAdapter(mGuidersBrandsListAdapter);
		}
		super.onResume();
	}

	@Override
	public void displayModelsDetail(int position) {

		// Refreshes the brand adapter from guidersEntity, then opens GuidersActivity with the
		// tapped position and the current code array. The detail screen is started from the host
		// activity, so its result goes there.
		mGuidersBrandsListAdapter.setBrandsList(
				guidersEntity.getmBrandsEntityList(), isSpinner);

		Intent intent = new Intent(getActivity(), GuidersActivity.class);
		intent.putExtra(POSITION, position);
		intent.putExtra(GUIDERS_NUMBER_LIST, mGuidersNumberList);
		getActivity().startActivityForResult(intent, DISPLAY_DETAIL_GUIDERS);
	}

	@Override
	public void displayHistoryModelsDetail(String brandId, String modelId, String searchWord) {
		((AbstractNavigationActivity) getActivity()).startLoading();
		guidersSearch = searchWord;

		GuidersSearchRequestEntity guidersSearchRequestEntity = new GuidersSearchRequestEntity();
		guidersSearchRequestEntity.setModel(modelId);
		guidersSearchRequestEntity.setBrand(brandId);

		SearchGuidersAsyncTask task = new SearchGuidersAsyncTask(this, SEARCH_REF_GUIDERS_REQUEST_CODE, getActivity().getApplicationContext());
		task.execute(guidersSearchRequestEntity);
	}

	@Override
	public void displaySearchRef(String ref) {
		// Sets the search term first, because the response handler reads guidersSearch when it
		// builds the result screens.
		guidersSearch = ref;
		((AbstractNavigationActivity) getActivity()).startLoading();

		SearchGuidersReferenceAsyncTask task = new SearchGuidersReferenceAsyncTask(this, SEARCH_REF_GUIDERS_REQUEST_CODE, getActivity().getApplicationContext());
		task.execute(ref);
	}

	@Override
	public void onTaskProgressUpdate(int requestCode) {

	}

	/**
	 * Shared pattern for the handlers below. A task error shows the generic web service message. A
	 * response typed "ERROR" is first offered to checkCommonWsError, and its own description is
	 * shown only if that check returns false. Any other response is used. stopLoading runs at the
	 * end on every path, matching the startLoading that began the request.
	 */
	protected void treatWsGuidersListResponse(
			AsyncTaskResult<WsGuidersBrandListResponseEntity> taskResult) {
		if (taskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity())
					.showErrorMessage(getActivity().getString(
							R.string.Webservice_error));
		} else {
			WsGuidersBrandListResponseEntity response = taskResult.getResult();
			if ("ERROR".equals(response
					.getType())) {
				// if no common Ws Error we display standard
				if (!((AbstractNavigationActivity) getActivity())
						.checkCommonWsError(response)) {
					((AbstractActionBarActivity) getActivity())
							.showErrorMessage(response.getDescription());
				}
			} else {
				// everything fine let's display the results !!
				Log.e("", "");
				useResult(response);
			}
		}
		((AbstractActionBarActivity) getActivity()).stopLoading();
	}

	protected void treatWsModelsListResponse(
			AsyncTaskResult<WsGuidersModelsListResponseEntity> taskResult) {
		if (taskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity())
					.showErrorMessage(getActivity().getString(
							R.string.Webservice_error));
		} else {
			WsGuidersModelsListResponseEntity response = taskResult.getResult();
			if ("ERROR".equals(response
					.getType())) {
				// if no common Ws Error we display standard
				if (!((AbstractNavigationActivity) getActivity())
						.checkCommonWsError(response)) {
					((AbstractActionBarActivity) getActivity())
							.showErrorMessage(response.getDescription());
				}
			} else {
				// everything fine let's display the results !!
				useResults(response);
			}
		}
		((AbstractActionBarActivity) getActivity()).stopLoading();
	}

	/**
	 * Error handling is the same as in the other handlers, and loading is stopped on every path.
	 */
	protected void treatWsSearchGuiders(
			AsyncTaskResult<WsSearchGuidersResponseEntity> taskResult) {
		if (taskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity())
					.showErrorMessage(getActivity().getString(
							R.string.Webservice_error));
		} else {
			WsSearchGuidersResponseEntity response = taskResult.getResult();
			if ("ERROR".equals(response
					.getType())) {
				// if no common Ws Error we display standard
				if (!((AbstractNavigationActivity) getActivity())
						.checkCommonWsError(response)) {
					((AbstractActionBarActivity) getActivity())
							.showErrorMessage(response.getDescription());
				}
			} else {
				Log.e("", "");
				GuidersSearchReferenceEntity result = response.getResult();
				result.getProducts();
			}
		}
		((AbstractActionBarActivity) getActivity()).stopLoading();
	}

	protected void treatWsSearchRefGuiders(
			AsyncTaskResult<WsSearchGuidersResponseEntity> taskResult) {
		if (taskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity())
					.showErrorMessage(getActivity().getString(
							R.string.Webservice_error));
		} else {
			WsSearchGuidersResponseEntity response = taskResult.getResult();
			if ("ERROR".equals(response
					.getType())) {
				// if no common Ws Error we display standard
				if (!((AbstractNavigationActivity) getActivity())
						.checkCommonWsError(response)) {
					((AbstractActionBarActivity) getActivity())
							.showErrorMessage(response.getDescription());
				}
			} else {
				// everything fine let's display the results !!
				ProductLineEntity[] products = response.getResult().getProducts();
				// An empty product array opens NoResultActivity with the search term and an empty
				// replacing word. One or more products go to use.
				if (response.getResult().getProducts().length == 0) {
					Intent intent = new Intent(getActivity(),
							NoResultActivity.class);
					intent.putExtra("searchTerms", guidersSearch);
					intent.putExtra("replacingWord", "");
					startActivityForResult(intent, 0);
				} else {
					use(products);
				}
				// The search field is cleared after any response that is not an error, whether or
				// not products were found.
				mGuidersSearch.setText("");
			}
		}
		((AbstractActionBarActivity) getActivity()).stopLoading();
	}

	/**
	 * Exactly one product skips the list and opens its details directly. Two or more open
	 * GuidersSearchRefActivity with the array and the search word.
	 */
	protected void use(ProductLineEntity[] products) {
		if (products.length == 1) {
			switchToProductDetails(products[0]);
		} else {
			Intent intent = new Intent(getActivity(),
					GuidersSearchRefActivity.class);
			intent.putExtra("productList", products);
			intent.putExtra("searchWord", guidersSearch);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * The product goes to the detail screen as a JSON string made by Gson under "smallproduct".
	 * The detail screen is started from the host activity.
	 */
	protected void switchToProductDetails(SmallProductEntity smallProduct) {
		Gson gson = new Gson();

		Intent intent = new Intent(getActivity(),
				ProductDetailsActivity.class);
		intent.putExtra("smallproduct", gson.toJson(smallProduct));
		getActivity().startActivityForResult(intent, 0);
	}

	/**
	 * The code array is rebuilt from the models in both layouts. Only the big_size layout pushes
	 * models into the child fragment at R.id.listModels: models and brand are set first, then
	 * initAdapter, then getIndexList.
	 */
	protected void useResults(WsGuidersModelsListResponseEntity response) {
		List<ModelsEntity> modelsEntities = response.getResult()
				.getmModelList();
		
		generateGuidersModelsNumberList(modelsEntities);

		if (big_size) {
			GuidersModelsFragment guidersModelsFragment = (GuidersModelsFragment) getChildFragmentManager().findFragmentById(R.id.listModels);
			guidersModelsFragment.setModelsEntities(modelsEntities);
			guidersModelsFragment.setBrandId(brandId);
			guidersModelsFragment.initAdapter();
			guidersModelsFragment.getIndexList();
		}
	}

	protected void useResult(WsGuidersBrandListResponseEntity response) {
		generateGuidersBrandsNumberList(response.getResult().getmBrands());
		mGuidersBrandsListAdapter.setBrandsList(response.getResult()
				.getmBrands(), isSpinner);
	}

	/**
	 * An empty brand list leaves the previous array unchanged. Otherwise, three brands give a
	 * three-entry array of their codes in the same order.
	 */
	private void generateGuidersBrandsNumberList(List<BrandsEntity> brandsEntities) {
		if (brandsEntities.size() != 0) {
			int listSize = brandsEntities.size();
			mGuidersNumberList = new String[listSize];
			for (int i = 0; i < listSize; i++) {
				mGuidersNumberList[i] = brandsEntities.get(i).getmCode();
			}
		}
	}
	
	/**
	 * Unlike the brand version, this always replaces the array, so an empty model list leaves a
	 * zero-length array.
	 */
	private void generateGuidersModelsNumberList(List<ModelsEntity> brandsEntities) {
		int listSize = brandsEntities.size();
		mGuidersNumberList = new String[listSize];
		for (int i = 0; i < listSize; i++) {
			mGuidersNumberList[i] = brandsEntities.get(i).getmCode();
		}
	}

	@Override
	public void onTaskResult(int requestCode, Object taskResult) {
		// Results that arrive after the fragment has lost its activity, or while that activity is
		// finishing, are dropped, because every handler casts and uses getActivity. Unknown
		// request codes are ignored.
		if (getActivity() != null && !getActivity().isFinishing()) {
			switch (requestCode) {
			case GET_BRAND_LIST_REQUEST_CODE:
				treatWsGuidersListResponse((AsyncTaskResult<WsGuidersBrandListResponseEntity>) taskResult);
				break;
			case GET_MODELS_LIST_REQUEST_CODE:
				treatWsModelsListResponse((AsyncTaskResult<WsGuidersModelsListResponseEntity>) taskResult);
				break;
			case SEARCH_GUIDERS_REQUEST_CODE:
				treatWsSearchGuiders((AsyncTaskResult<WsSearchGuidersResponseEntity>) taskResult);
				break;
			case SEARCH_REF_GUIDERS_REQUEST_CODE:
				treatWsSearchRefGuiders((AsyncTaskResult<WsSearchGuidersResponseEntity>) taskResult);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Starts the loading indicator, then searches by the given text as a reference. The response
	 * arrives under SEARCH_REF_GUIDERS_REQUEST_CODE.
	 */
	protected void switchToProductList(String text) {

		// Start loading
		((AbstractNavigationActivity) getActivity()).startLoading();

		SearchGuidersReferenceAsyncTask task = new SearchGuidersReferenceAsyncTask(
				this, SEARCH_REF_GUIDERS_REQUEST_CODE, getActivity().getApplicationContext());
		task.execute(text);
	}

	/**
	 * Called from onCreateView; the brand response fills the adapter and the code array.
	 */
	public void getBrandList() {

		// Start loading
		((AbstractNavigationActivity) getActivity()).startLoading();
		GetBrandAsyncTask task = new GetBrandAsyncTask(this,
				GET_BRAND_LIST_REQUEST_CODE, getActivity().getApplicationContext());
		task.execute();
	}

	@Override
	public void getModelsList(String brandId) {
		// In the big_size layout the models panel is shown, the brand is stored, and the models
		// are requested here. In the compact layout GuidersModelsActivity is opened with the brand
		// id and loads them itself.
		if (big_size) {
			this.modelListFragment.setVisibility(View.VISIBLE);
			this.brandId = brandId;
			((AbstractNavigationActivity) getActivity()).startLoading();
			GetModelsAsyncTask task = new GetModelsAsyncTask(this,
					GET_MODELS_LIST_REQUEST_CODE, getActivity().getApplicationContext());
			task.execute(brandId);
		} else {
			Intent intent = new Intent(getActivity(), GuidersModelsActivity.class);
			intent.putExtra("brandId", brandId);
			getActivity().startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onException(Throwable error) {
		((AbstractActionBarActivity) getActivity()).stopLoading();
		((AbstractActionBarActivity) getActivity())
				.showErrorMessage(getActivity().getString(
						R.string.Webservice_error));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Reads the saved search history from shared preferences and hands the whole list to the
	 * history adapter, replacing what it showed.
	 */
	public void  guidersList() {
		SharedPreferencesService mSharedPreferencesService = new SharedPreferencesService(getActivity().getApplicationContext());
		List<GuidersSearchHistoryEntity> guidersSearchHistoryEntityList = mSharedPreferencesService.getGuidersList();
		mGuidersAdapter.setGuiders(guidersSearchHistoryEntityList);
	}
}
