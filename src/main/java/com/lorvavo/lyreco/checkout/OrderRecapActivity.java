package com.lorvavo.lyreco.checkout;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Hosts an OrderRecapFragment in R.id.container. The fragment reads the injected order from this
 * activity's intent under "orderRecap".
 */
public class OrderRecapActivity extends AbstractNavigationActivity {

	private OrderRecapFragment mOrderRecapFragment = new OrderRecapFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, mOrderRecapFragment).commit();
	}
}
