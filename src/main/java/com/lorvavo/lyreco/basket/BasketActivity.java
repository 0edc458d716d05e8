/*
 * Shows the basket by placing a BasketFragment into R.id.container when the activity is created.
 */
package com.lorvavo.lyreco.basket;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity showing the user's basket.
 */
public class BasketActivity extends AbstractNavigationActivity {

    private BasketFragment mBasketFragment = new BasketFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace removes any fragment already in the container, such as one restored after
        // recreation, so only this instance stays.
        fragmentManager.beginTransaction().replace(R.id.container, mBasketFragment).commit();
    }
}
