/*
 * Shows the scan help screen by placing a new ScanHelpFragment in R.id.container at creation; the
 * fragment sets RESULT_OK and finishes this activity when its close button is tapped.
 */
package com.lorvavo.lyreco.scan;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

public class ScanHelpActivity extends AbstractNavigationActivity {

    protected ScanHelpFragment mScanHelpFragment;
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        mScanHelpFragment = new ScanHelpFragment();

        FragmentManager lFragmentManager = getSupportFragmentManager();
        lFragmentManager.beginTransaction().replace(R.id.container, mScanHelpFragment).commit();
    }
}
