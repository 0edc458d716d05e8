package com.lorvavo.lyreco.shipto;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity letting the user choose the delivery account. Checkout step 2 starts it with the extra
 * "origine" set to 2, which the fragment reads from this activity's intent.
 */
public class ShipToListActivity extends AbstractNavigationActivity {

	private ShipToListFragment mShipToListFragment = new ShipToListFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, mShipToListFragment).commit();
	}

	/**
	 * super is not called: the fragment goes up one account level, or closes the screen at the top.
	 */
	@Override
	public void onBackPressed() {
		mShipToListFragment.onBackPressed();
	}
}
