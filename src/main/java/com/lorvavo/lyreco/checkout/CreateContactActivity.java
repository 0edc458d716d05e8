package com.lorvavo.lyreco.checkout;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Hosts a CreateContactFragment in R.id.container. The fragment reads the titles from this
 * activity's intent and sets its result.
 */
public class CreateContactActivity extends AbstractNavigationActivity {

	private CreateContactFragment mCreateContactFragment = new CreateContactFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, mCreateContactFragment).commit();
	}
}
