/*
 * Hosts the model list: once the navigation base is created, one GuidersModelsFragment fills the
 * container view.
 */
package com.lorvavo.lyreco.guiders;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity listing the printer models of one brand (extra "brandId").
 */
public class GuidersModelsActivity extends AbstractNavigationActivity {

    private GuidersModelsFragment mGuidersModelsFragment = new GuidersModelsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replace removes whatever already sits in the container, so a fragment restored after
        // recreation gives way to this one.
        fragmentManager.beginTransaction().replace(R.id.container, mGuidersModelsFragment).commit();
    }
}
