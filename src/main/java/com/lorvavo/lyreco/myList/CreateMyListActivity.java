/*
 * Puts the list-creation fragment into the container view when the activity is created.
 */
package com.lorvavo.lyreco.myList;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity showing the form that creates a list.
 */
public class CreateMyListActivity extends AbstractNavigationActivity {

    private CreateMyListFragment mCreateMyListFragment = new CreateMyListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace removes any fragment already in the container, so the form is the only one
        // shown; commit schedules the transaction instead of running it at once.
        fragmentManager.beginTransaction().replace(R.id.container, mCreateMyListFragment).commit();
    }
}
