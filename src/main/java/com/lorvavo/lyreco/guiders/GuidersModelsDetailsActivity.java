/*
 * Hosts the product list of a model: once the navigation base is created, one
 * GuidersModelsDetailsFragment fills the container view.
 */
package com.lorvavo.lyreco.guiders;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity listing the products found for a printer model (extras "productList", "productCount").
 */
public class GuidersModelsDetailsActivity extends AbstractNavigationActivity {

    private GuidersModelsDetailsFragment mGuidersModelsDetailsFragment = new GuidersModelsDetailsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commit() only schedules the transaction, so the fragment is not attached yet when
        // onCreate returns.
        fragmentManager.beginTransaction().replace(R.id.container, mGuidersModelsDetailsFragment).commit();
    }
}
