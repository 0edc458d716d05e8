/*
 * Hosts a ProductListFragment, exposed through getFragment, and relays results from the screens it
 * opens. A filter result with FILTRES_REQUEST_CODE and RESULT_OK carries a filtered product list
 * and its FilterInEntity, which are pushed into the fragment and shown from page 1.
 * BACK_TO_HOME_RESULT_CODE from a child finishes this activity with the same code, and other
 * results go to the superclass. switchToNoResult replaces this screen with NoResultActivity.
 */
package com.lorvavo.lyreco.catalogue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.entity.FilterInEntity;
import com.lorvavo.lyreco.catalogue.entity.SearchListProductResultEntity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

public class ProductListActivity extends AbstractNavigationActivity {

	/**
	 * Keys for the launch extras. The "mode" value is PRODUCT_LIST_MODE_PARAM_CATEGORIE (1) or
	 * PRODUCT_LIST_MODE_PARAM_SEARCH (2).
	 */
	public static final String PRODUCT_LIST_MODE_PARAM_NAME = "mode";
	public static final String PRODUCT_LIST_CATEGORIE_PARAM_NAME = "codeCategorie";
	public static final String PRODUCT_LIST_SEARCH_TERMS_PARAM_NAME = "searchTerms";

	public static final int PRODUCT_LIST_MODE_PARAM_CATEGORIE = 1;
	public static final int PRODUCT_LIST_MODE_PARAM_SEARCH = 2;

	/**
	 * Fragment gérant l'affichage les produits sous forme de liste (ou de
	 * grille pour les grands écrans)
	 */
	private ProductListFragment productListFragment;
	
	/**
	 * Keys under which the filter screen's result intent must carry the filtered list and its
	 * FilterInEntity.
	 */
	public static final String FILTRES_RESULT_OBJECT = "filtresResultObject";
	public static final String FILTRES_IN_RESULT_OBJECT = "filtresInResultObject";
	public final static int FILTRES_REQUEST_CODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		productListFragment = new ProductListFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();

		fragmentManager.beginTransaction()
				.replace(R.id.container, productListFragment).commit();
	}

	/**
	 * Puts the extras under the keys NoResultFragment reads when it has no arguments, then
	 * finishes, so Back from the no-result screen does not return to this empty list.
	 */
	public void switchToNoResult(final String searchTerms, final String replacingWord) {
		final Intent intent = new Intent(this, NoResultActivity.class);
		intent.putExtra("searchTerms", searchTerms);
		intent.putExtra("replacingWord", replacingWord);
		startActivityForResult(intent, 0);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// With this request code and RESULT_OK, data must be non-null, since it is read without a
		// check.
		if (requestCode == FILTRES_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			final SearchListProductResultEntity listeProduct = (SearchListProductResultEntity) data
					.getSerializableExtra(FILTRES_RESULT_OBJECT);
			final FilterInEntity filterInEntity = (FilterInEntity) data
					.getSerializableExtra(FILTRES_IN_RESULT_OBJECT);
			
			// The filter state, the page and the result are all stored on the fragment before
			// useResult displays the list.
			productListFragment.setmCurrentFilterInEntity(filterInEntity);
			// The filtered list starts again from its first page.
			productListFragment.mPagination = 1;
			productListFragment.setListProductResultEntity(listeProduct);
			productListFragment.useResult(listeProduct);
		}
		
		// A back-to-home code is passed up and ends this screen; any other code, including a
		// handled filter result, also reaches super.
		if (resultCode == BACK_TO_HOME_RESULT_CODE) {
			setResult(BACK_TO_HOME_RESULT_CODE);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is left entirely to the fragment.
		productListFragment.backButtonPressed();
	}
	
	/**
	 * Retourne l'instance du fragment
	 */
	public ProductListFragment getFragment() {
		return productListFragment;
	}
}
