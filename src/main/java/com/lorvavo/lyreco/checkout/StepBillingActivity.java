/*
 * Hosts the billing checkout step. onCreate puts a new StepBillingFragment in R.id.container, and
 * back presses go to that fragment instead of the default handling.
 */
package com.lorvavo.lyreco.checkout;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

public class StepBillingActivity extends AbstractNavigationActivity {

	private StepBillingFragment mStepBillingFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Create billing fragment
		mStepBillingFragment = new StepBillingFragment();
		
		// Attach it to activity
		FragmentManager fragmentManager = getSupportFragmentManager();
		// replace removes any fragment already in the container, so only the new billing fragment
		// remains, even after the activity is recreated.
		fragmentManager.beginTransaction().replace(R.id.container, mStepBillingFragment).commit();
	}

	/**
	 * super.onBackPressed is never called, so the default back behaviour only happens if the
	 * fragment triggers it.
	 */
	@Override
	public void onBackPressed() {
		// Let the fragment handle the back navigation
		mStepBillingFragment.onBackPressed();
	}
}
