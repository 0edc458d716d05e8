/*
 * Shows the empty search result by placing a NoResultFragment into R.id.container when the
 * activity is created.
 */
package com.lorvavo.lyreco.catalogue;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity shown when a search finds nothing (extras "searchTerms" and "replacingWord").
 */
public class NoResultActivity extends AbstractNavigationActivity {

	/**
	 * A new fragment is built with each activity instance and committed without arguments.
	 */
	private NoResultFragment mNoResultFragment = new NoResultFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, mNoResultFragment).commit();
	}
}
