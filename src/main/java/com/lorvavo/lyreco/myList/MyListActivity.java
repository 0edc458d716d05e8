/*
 * Hosts a MyListFragment in R.id.container and decides where to go when an activity it started
 * returns.
 */
package com.lorvavo.lyreco.myList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.home.HomeActivity;

/**
 * Activity showing the user's lists.
 */
public class MyListActivity extends AbstractNavigationActivity {

    /**
     * A new fragment instance is created with each activity instance.
     */
    private MyListFragment myListFragment = new MyListFragment();
    public static final String MY_LIST_SORT = "myListSort";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace drops any fragment already in the container, such as one restored after
        // recreation, so only this new instance is shown.
        fragmentManager.beginTransaction().replace(R.id.container, myListFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass the finish request on to the caller
        if (resultCode == BACK_TO_HOME_RESULT_CODE) {
            setResult(BACK_TO_HOME_RESULT_CODE);
            finish();
        } else {
            // Any other result code, including RESULT_CANCELED from a back press, opens
            // HomeActivity on top of this activity without finishing it.
            Intent intent = new Intent(this, HomeActivity.class);
            startActivityForResult(intent, 0);
        }
    }
}
