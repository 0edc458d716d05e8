/*
 * Shows the order history by placing its own fragment into the container view when the activity is
 * created.
 */
package com.lorvavo.lyreco.orderHistory;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity showing the user's order history.
 */
public class OrderHistoryActivity extends AbstractNavigationActivity {

    /**
     * Placed into R.id.container by replace in onCreate.
     */
    private OrderHistoryFragment mOrderHistoryFragment = new OrderHistoryFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commit schedules the replace instead of running it at once, so the fragment's views
        // exist only after this method returns.
        fragmentManager.beginTransaction().replace(R.id.container, mOrderHistoryFragment).commit();
    }
}
