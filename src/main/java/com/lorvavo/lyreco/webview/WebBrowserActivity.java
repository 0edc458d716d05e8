/*
 * Shows a WebBrowserFragment by creating a new one in onCreate and placing it in R.id.container
 * with a replace transaction.
 */
package com.lorvavo.lyreco.webview;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

public class WebBrowserActivity  extends AbstractNavigationActivity {

    private WebBrowserFragment mWebBrowserFragment = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Because replace is used, any fragment already in the container, such as one restored
        // after recreation, is removed rather than stacked.
        super.onCreate(savedInstanceState);

        // Create the fragment
        mWebBrowserFragment = new WebBrowserFragment();

        // get the fragment manager
        FragmentManager fm = getSupportFragmentManager();

        // place the fragment inside the activity layout
        fm.beginTransaction()
                .replace(R.id.container, mWebBrowserFragment)
                .commit();
    }
}
