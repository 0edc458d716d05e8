/*
 * Hosts the gift choice screen: a single VistexGiftChoiceFragment, made when the activity is
 * built, fills R.id.container in onCreate.
 */
package com.lorvavo.lyreco.vistex;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity letting the user choose the gifts of the basket's promotions.
 */
public class VistexGiftChoiceActivity extends AbstractNavigationActivity {

	private VistexGiftChoiceFragment mVistexGiftChoiceFragment = new VistexGiftChoiceFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// commit is asynchronous, so the fragment's views exist only once the transaction runs,
		// not when onCreate returns.
		fragmentManager.beginTransaction().replace(R.id.container, mVistexGiftChoiceFragment).commit();
	}
}
