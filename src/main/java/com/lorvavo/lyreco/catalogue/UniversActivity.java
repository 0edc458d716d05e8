/*
 * Lists the catalogue universes by placing a UniversFragment into R.id.container when the activity
 * is created.
 */
package com.lorvavo.lyreco.catalogue;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity listing the universes of the current catalogue.
 */
public class UniversActivity extends AbstractNavigationActivity {

	private UniversFragment mUniversFragment = new UniversFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first so the fragment manager has restored any saved fragments
		// before replace acts on the container.
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, mUniversFragment).commit();
	}
}
