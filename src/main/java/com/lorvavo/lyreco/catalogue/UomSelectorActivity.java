package com.lorvavo.lyreco.catalogue;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity choosing the unit of measure and quantity of a product (extra "smallproduct").
 */
public class UomSelectorActivity extends AbstractNavigationActivity {

	private UomSelectorFragment mUomSelectorFragment = new UomSelectorFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, mUomSelectorFragment).commit();
	}
}
