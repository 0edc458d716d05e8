/*
 * Shows the basket messages by placing a MessagesFragment into R.id.container when the activity is
 * created.
 */
package com.lorvavo.lyreco.basket;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity showing the basket's information, warning and error messages.
 */
public class MessagesActivity extends AbstractNavigationActivity {

    private MessagesFragment mMessagesFragment = new MessagesFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The commit is asynchronous, so the fragment is attached on a later pass of the main
        // thread, not before onCreate returns.
        fragmentManager.beginTransaction().replace(R.id.container, mMessagesFragment).commit();
    }
}
