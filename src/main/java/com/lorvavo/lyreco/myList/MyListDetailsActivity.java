package com.lorvavo.lyreco.myList;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity showing one list and its lines. The fragment reads the list id, sort flag, position and
 * lists from this activity's intent.
 */
public class MyListDetailsActivity extends AbstractNavigationActivity {

    private MyListDetailsFragment mMyListDetailsFragment = new MyListDetailsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, mMyListDetailsFragment).commit();
    }
}
