/*
 * Shows the filters for a product search result in a two-column grid when the inflated layout is
 * tagged "big_size", and in a plain list otherwise. The result and the current sort come from the
 * hosting activity's intent and go to a FilterListAdapter, which also gets this fragment as its
 * BindedController. Task results come back through onTaskResult, which replaces the result and the
 * stored FilterIn entity and refreshes the adapter. Cancel finishes the activity with
 * RESULT_CANCELED. Validate opens the product details when exactly one product remains and
 * otherwise hands over to the activity's onBackPressed. The getters expose the latest result and
 * FilterIn to the host.
 */
package com.lorvavo.lyreco.catalogue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.adapter.FilterListAdapter;
import com.lorvavo.lyreco.catalogue.entity.FilterInEntity;
import com.lorvavo.lyreco.catalogue.entity.SearchListProductResultEntity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.entity.SortItem;
import com.lorvavo.lyreco.catalogue.entity.WsSearchListProductResponseEntity;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.customView.AutoGridView;

public class FilterListFragment extends Fragment implements BindedController {
	/**
	 * Stays false unless the inflated layout's root view carries the tag "big_size"; it picks the
	 * grid or list setup and never changes after onCreateView.
	 */
	protected boolean big_size = false;

	private FilterListAdapter mAdapter;
	protected static final int PRODUCT_DETAIL_REQUEST_CODE = 100;
	/**
	 * onTaskResult routes results with this code to treatWsSearchListProductResponse.
	 */
	protected static final int PRODUCT_LIST_REQUEST_CODE = 100;

	/* contient la liste des produits */
	private SearchListProductResultEntity result;
	/* contient les élements triable de cete liste sous forme de FiterIn */
	private FilterInEntity mFilterInEntity;

	/**
	 * Read from the "currentSort" intent extra and handed to the adapter; it is null when the
	 * caller did not set that extra.
	 */
	private SortItem mCurrentSort;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_filter, null);

		if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
			this.big_size = true;
		}

		// Null when the intent has no "listProductResultEntity" extra; the adapter receives it as
		// is, and the validate listener checks for null before reading products.
		result = (SearchListProductResultEntity) getActivity()
				.getIntent().getSerializableExtra("listProductResultEntity");

		view.findViewById(R.id.tv_filter_cancel).setOnClickListener(onCancelClickListener);
		view.findViewById(R.id.tv_filter_valid).setOnClickListener(onValidClickListener);

		mAdapter = new FilterListAdapter(getActivity(), result, this);
		
		mCurrentSort = (SortItem) getActivity().getIntent().getSerializableExtra("currentSort");
		mAdapter.setmCurrentSort(mCurrentSort);

		// The id lv_filter must resolve to an AutoGridView in the big layout and to a ListView
		// otherwise, or the cast fails.
		if (this.big_size) {
			final AutoGridView filtres = (AutoGridView) view.findViewById(R.id.lv_filter);
			filtres.setNumColumns(2);
			filtres.setAdapter(mAdapter);
			// In the big layout, tapping the backFilter area cancels exactly like the cancel
			// button.
			final LinearLayout backFilter = (LinearLayout) view.findViewById(R.id.backFilter);
			backFilter.setOnClickListener(onCancelClickListener);

		} else {
			final ListView filtres = (ListView) view.findViewById(R.id.lv_filter);
			filtres.setAdapter(mAdapter);

		}

		return view;
	}

	@Override
	public void onResume() {
		// A screen view is sent on every resume, not only the first display.
		new GoogleAnalyticsService(getActivity().getApplicationContext()).sendScreen(getString(R.string.google_tags_filter));
		super.onResume();
	}

	View.OnClickListener onCancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// ProductListActivity applies filter data only on RESULT_OK, so cancelling leaves its
			// list as it was.
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
		}
	};

	View.OnClickListener onValidClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// With products of length 1 the single product opens directly; with null, 0 or, say, 3
			// products the activity's own onBackPressed decides what happens.
			if (result != null && result.getProducts() != null
					&& result.getProducts().length == 1) {

				switchToProductDetails(result.getProducts()[0]);

			} else {
				getActivity().onBackPressed();
			}
		}

	};

	/**
	 * The product travels as a Gson JSON string under SMALLPRODUCT_PARAM rather than as a
	 * serializable extra.
	 */
	protected void switchToProductDetails(SmallProductEntity smallProduct) {
		Gson gson = new Gson();
		final Intent intent = new Intent(getActivity(),
				ProductDetailsActivity.class);
		intent.putExtra(ProductDetailsActivity.SMALLPRODUCT_PARAM,
				gson.toJson(smallProduct));
		startActivityForResult(intent, PRODUCT_DETAIL_REQUEST_CODE);

	}

	/**
	 * méthode appelée à la réception d'une réponse du WS
	 */
	@Override
	public void onTaskResult(int resultCode, Object results) {

		// Results that arrive after the activity has gone or started finishing are dropped,
		// because every later step casts and calls the activity.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		switch (resultCode) {
		case PRODUCT_LIST_REQUEST_CODE:
			this.treatWsSearchListProductResponse((AsyncTaskResult<WsSearchListProductResponseEntity>) results);
			break;
		}
	}

	@Override
	public void onTaskProgressUpdate(int resultCode) {
	}

	@Override
	public void onException(Throwable exception) {
		// Si une exception a eu lieu lors de l'exécution de la tâche.

	}

	/**
	 * The host must extend AbstractNavigationActivity, which the casts below rely on. A task error
	 * shows the generic Webservice_error message. A response of type "ERROR" goes first to
	 * checkCommonWsError and shows its own description only when that returns false. Any other
	 * response replaces result.
	 */
	protected void treatWsSearchListProductResponse(
			AsyncTaskResult<WsSearchListProductResponseEntity> asyncTaskResult) {
		// Si un exception c'est produite
		if (asyncTaskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity())
					.showErrorMessage(getActivity().getString(
							R.string.Webservice_error));
		} else {
			final WsSearchListProductResponseEntity wsSearchListProductponseEntity = asyncTaskResult
					.getResult();

			// gestion des éventuelles erreurs retournées par les ws
			if ("ERROR".equals(wsSearchListProductponseEntity.getType())) {
				// Check si l'erreur est traitée par la méthode commune
				if (!((AbstractNavigationActivity) getActivity())
						.checkCommonWsError(wsSearchListProductponseEntity)) {
					((AbstractActionBarActivity) getActivity())
							.showErrorMessage(wsSearchListProductponseEntity
									.getDescription());
				}
			} else {
				// Affichage de la liste des produit
				result = wsSearchListProductponseEntity.getResult();
				// The adapter gets the new result even when it is null; mFilterInEntity then keeps
				// its previous value.
				mAdapter.setSearchListProduct(result);
				if (wsSearchListProductponseEntity.getResult() != null) {
					mFilterInEntity = wsSearchListProductponseEntity.getResult().getFilterIn();
				}
			}
		}
		// Runs on every path, errors included, so the loading indicator always stops after a
		// response.
		mAdapter.notifyDataSetChanged();
		((AbstractNavigationActivity) getActivity()).stopLoading();
	}

	public SearchListProductResultEntity getResult() {
		return result;
	}

	public FilterInEntity getmFilterInEntity() {
		return mFilterInEntity;
	}

}
