/*
 * Hosts the guide screen: once the navigation base is created, one GuidersFragment fills the
 * container view.
 */
package com.lorvavo.lyreco.guiders;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity of the cartridge guide: brands, reference search and search history.
 */
public class GuidersActivity extends AbstractNavigationActivity {

    private GuidersFragment mGuidersFragment = new GuidersFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Also runs after recreation, so this new fragment replaces any one the manager restored;
        // the commit is applied asynchronously.
        fragmentManager.beginTransaction().replace(R.id.container, mGuidersFragment).commit();
    }
}
