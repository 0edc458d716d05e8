/*
 * Hosts the products found for a reference: once the navigation base is created, one
 * GuidersSearchRefFragment fills the container view.
 */
package com.lorvavo.lyreco.guiders;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity listing the products found for a typed reference (extras "productList", "searchWord").
 */
public class GuidersSearchRefActivity extends AbstractNavigationActivity {

    private GuidersSearchRefFragment mGuidersSearchRefFragment = new GuidersSearchRefFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The support manager is needed because replace takes a support-library fragment here; the
        // commit is applied asynchronously.
        fragmentManager.beginTransaction().replace(R.id.container, mGuidersSearchRefFragment).commit();
    }
}
