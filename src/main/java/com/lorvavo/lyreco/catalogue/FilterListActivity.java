/*
 * Hosts FilterListFragment and, when back is pressed, returns the fragment's filter results to the
 * caller with RESULT_OK.
 */
package com.lorvavo.lyreco.catalogue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

public class FilterListActivity extends AbstractNavigationActivity
{
	private FilterListFragment filterListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		filterListFragment = new FilterListFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, filterListFragment).commit();
	}
	
	@Override
	public void onBackPressed() 
	{
		// Reuses the launching intent to carry the result, so its original extras travel back with
		// the two filter objects; back always reports RESULT_OK, never a cancel.
		Intent intent = getIntent();
		intent.putExtra("filtresResultObject", filterListFragment.getResult());
		intent.putExtra("filtresInResultObject", filterListFragment.getmFilterInEntity());
		
		setResult(RESULT_OK, intent);
		
		finish();
	}
}
