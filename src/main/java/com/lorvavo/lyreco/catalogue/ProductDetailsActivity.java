/*
 * Hosts a ProductDetailsFragment in R.id.container and hands Back presses to it. When any child
 * activity returns BACK_TO_HOME_RESULT_CODE, it finishes with that same code so its own caller
 * closes too.
 */
package com.lorvavo.lyreco.catalogue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

public class ProductDetailsActivity extends AbstractNavigationActivity {
	/**
	 * Intent key for the product JSON that FilterListFragment.switchToProductDetails puts.
	 */
	public static final String SMALLPRODUCT_PARAM = "smallproduct";

	/**
	 * Fragment gérant l'affichage du détail d'un produit
	 */
	private ProductDetailsFragment productDetailsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new fragment is created on each onCreate; replace swaps out whatever the container
		// already holds.
		productDetailsFragment = new ProductDetailsFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();

		fragmentManager.beginTransaction()
				.replace(R.id.container, productDetailsFragment).commit();
	}

	@Override
	public void onBackPressed() {
		// Back never reaches the default handling here; the fragment decides whether and how to
		// leave.
		productDetailsFragment.backButtonPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every other result code is ignored, and super is not called.
		if (resultCode == BACK_TO_HOME_RESULT_CODE) {
			setResult(BACK_TO_HOME_RESULT_CODE);
			finish();
		}
	}
}
