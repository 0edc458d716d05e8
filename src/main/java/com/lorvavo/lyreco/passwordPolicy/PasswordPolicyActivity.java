package com.lorvavo.lyreco.passwordPolicy;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity changing the password under the password policy, from the profile or, at the first
 * connection, from the login screen. The login screen puts true under the extra key "false", the
 * key PasswordPolicyFragment reads; the user is then not signed in yet and gets no action bar.
 * Closes with RESULT_OK once the password is changed.
 */
public class PasswordPolicyActivity extends AbstractNavigationActivity {

    private PasswordPolicyFragment mPasswordPolicyFragment = new PasswordPolicyFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean fromLogin = getIntent().getBooleanExtra(String.valueOf(false), false);
        if (fromLogin && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, mPasswordPolicyFragment).commit();
    }
}
