/*
 * Hosts the quick order screen by putting its single fragment, created along with the activity,
 * into the navigation layout's container.
 */
package com.lorvavo.lyreco.quickOrder;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity showing the user's quick order sheet.
 */
public class QuickOrderActivity extends AbstractNavigationActivity {

    /**
     * Placed into R.id.container by replace in onCreate.
     */
    private QuickOrderFragment mQuickOrderFragment = new QuickOrderFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Uses replace rather than add, so a fragment restored after recreation is swapped out
        // instead of having a second copy stacked on it.
        fragmentManager.beginTransaction().replace(R.id.container, mQuickOrderFragment).commit();
    }
}
