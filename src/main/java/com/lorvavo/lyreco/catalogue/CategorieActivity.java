/*
 * Hosts CategorieFragment in the container view and routes back-key presses and child-screen
 * results to it. The back key goes to the fragment, which climbs one category level or finishes
 * this activity. BACK_TO_HOME_RESULT_CODE is passed up and closes this screen.
 * RELOAD_CAT_RESULT_CODE redisplays the category currently held by Registry.
 */
package com.lorvavo.lyreco.catalogue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.Registry;

public class CategorieActivity extends AbstractNavigationActivity
{
	protected CategorieFragment categorieFragment;
	public static final String CATEGORIE_POSITION_PARAM = "categoriePosition";
	public static final String FROM_PRODUCT_LIST = "fromProductList";
	public static final int RELOAD_CAT_RESULT_CODE = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		categorieFragment = new CategorieFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, categorieFragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		
		// The key is consumed here, so the default back handling never finishes the activity
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			categorieFragment.backButtonPressed();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == BACK_TO_HOME_RESULT_CODE)
		{
			// Passes the same result code to the activity that started this one, then finishes.
			setResult(BACK_TO_HOME_RESULT_CODE);
			this.finish();
		}
		else if (resultCode == RELOAD_CAT_RESULT_CODE)
		{
			CategorieEntity categorieEntity = Registry.getInstance(getApplicationContext()).getSelectedCatalogueEntity();
			categorieFragment.displayCategorie(categorieEntity);
		}
	}
}
