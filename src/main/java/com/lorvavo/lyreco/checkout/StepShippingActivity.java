/*
 * Hosts the shipping checkout step. onCreate puts a new StepShippingFragment in R.id.container,
 * and back presses go to that fragment instead of the default handling.
 */
package com.lorvavo.lyreco.checkout;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

public class StepShippingActivity extends AbstractNavigationActivity {
	
	private StepShippingFragment mShippingFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Create shipping fragment
		mShippingFragment = new StepShippingFragment();
		
		// Attach it to activity
		FragmentManager fragmentManager = getSupportFragmentManager();
		// replace removes any fragment already in the container, so only the new shipping fragment
		// remains, even after the activity is recreated.
		fragmentManager.beginTransaction().replace(R.id.container, mShippingFragment).commit();
	}

	/**
	 * super.onBackPressed is never called, so the default back behaviour only happens if the
	 * fragment triggers it.
	 */
	@Override
	public void onBackPressed() {
		// Let the fragment handle the back navigation
		mShippingFragment.onBackPressed();
	}	
}
