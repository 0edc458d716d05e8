package com.lorvavo.lyreco.orderHistory;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity showing one past order. OrderHistoryDetailFragment reads the extras position and
 * orderHistoryNumberList from this activity's intent.
 */
public class OrderHistoryDetailActivity extends AbstractNavigationActivity {

    /**
     * Placed into R.id.container by replace in onCreate.
     */
    private OrderHistoryDetailFragment mOrderHistoryDetailFragment = new OrderHistoryDetailFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, mOrderHistoryDetailFragment).commit();
    }
}
