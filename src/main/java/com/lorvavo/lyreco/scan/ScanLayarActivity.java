/*
 * Runs the Layar scan screen. Creation initializes the SDK with OAuth credentials from resources,
 * places a LayarSDKFragment in R.id.container and opens the help screen on first use. Each resume
 * installs a new LayarCallback, reopens scan mode if needed, and registers a pre-draw listener
 * that removes itself and then looks up the help button and the no-result view inside the
 * fragment's view. LayarCallback calls back into showNoResultView and switchToProductList, so that
 * listener must have found the no-result view first.
 */
package com.lorvavo.lyreco.scan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.layar.sdk.LayarSDK;
import com.layar.sdk.LayarSDKFragment;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.ProductListActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;

public class ScanLayarActivity extends AbstractNavigationActivity {

	protected LayarSDKFragment layarSDKFragment;

	protected LinearLayout mNoResultView;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

        // The SDK is initialized before the fragment that uses it is created.
        LayarSDK.initialize(getApplicationContext(), getString(R.string.layar_oauthKey), getString(R.string.layar_oauthSecret));
		layarSDKFragment = new LayarSDKFragment();

		FragmentManager lFragmentManager = getSupportFragmentManager();
		lFragmentManager.beginTransaction().replace(R.id.container, layarSDKFragment).commit();

		// si c'est la première utilisation du scan par layar
		SharedPreferencesService lSPS = new SharedPreferencesService(getApplicationContext());
		if (lSPS.isScanUseForFirstTime()) {
			// The flag is cleared before the help opens, so help appears on its own only the first
			// time.
			lSPS.setScanUseForFirstTime(false);
			Intent lIntentHelp = new Intent(this, ScanHelpActivity.class);
			startActivityForResult(lIntentHelp, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		layarSDKFragment.setSdkClient(new LayarCallback(this));

		if (!layarSDKFragment.isInScanMode()){
			layarSDKFragment.openScanMode();
		}

		// Ensure listener is added.
		viewTreeObserver = layarSDKFragment.getView().getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(onPreDrawListener);
	}

	View.OnClickListener helpButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent lIntentHelp = new Intent(ScanLayarActivity.this, ScanHelpActivity.class);
			startActivityForResult(lIntentHelp, 0);
		}
	};

	View.OnClickListener noResultViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            mNoResultView.setVisibility(View.INVISIBLE);
		}
	};

    protected ViewTreeObserver viewTreeObserver;
    // Remove the listener before passing control on.
    ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // Removing a listener from an observer that is no longer alive throws
            // IllegalStateException, hence the check.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnPreDrawListener(onPreDrawListener);
            }

			// Attaching listeners
            layarSDKFragment.getView().findViewById(R.id.btn_help).setOnClickListener(helpButtonClickListener);
            mNoResultView = (LinearLayout)layarSDKFragment.getView().findViewById(R.id.noResultView);
            mNoResultView.setOnClickListener(noResultViewClickListener);

            // Returning true lets the pending draw go ahead.
            return true;
        }
    };

	public void showNoResultView() {
		mNoResultView.setVisibility(View.VISIBLE);
	}

	protected void switchToProductList(String pRefProduit){
		Intent lSearchIntent = new Intent(this, ProductListActivity.class);

        // mode 2 : recherche par termes
        lSearchIntent.putExtra("mode", 2);
        lSearchIntent.putExtra("searchTerms", pRefProduit );
        // Uses the same request code 0 as the help screen.
        startActivityForResult( lSearchIntent, 0 );
	}
}
