/*
 * Hosts the home screen by putting a new HomeFragment in the container on every onCreate, and lets
 * other code ask it to redraw the user's tiles through refresh. Results carrying
 * BACK_TO_HOME_RESULT_CODE stop here and are not passed to the parent handler.
 */
package com.lorvavo.lyreco.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

public class HomeActivity extends AbstractNavigationActivity {

    public static final String PUSH_NOTIFICATION = "fromPush";
    protected HomeFragment mHomeFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeFragment = new HomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Using replace rather than add swaps out any fragment the system restored into the
        // container after recreation.
        fragmentManager.beginTransaction().replace(R.id.container, mHomeFragment).commit();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 1337 is the result set by a home search launched from another activity
        if (resultCode != BACK_TO_HOME_RESULT_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void refresh() {
        if (mHomeFragment != null) {
            mHomeFragment.adjustUserHomePage();
        }
    }
}
