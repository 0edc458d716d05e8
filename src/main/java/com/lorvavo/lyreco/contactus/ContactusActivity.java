/*
 * Hosts the contact-us form and passes the boolean "anonymous" intent extra (false when absent) to
 * a new ContactusFragment placed in R.id.container; anonymous users also lose the action bar when
 * one exists.
 */
package com.lorvavo.lyreco.contactus;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

public class ContactusActivity extends AbstractNavigationActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    boolean isAnonymous = getIntent().getBooleanExtra("anonymous", false);

    if (isAnonymous && getSupportActionBar() != null)
      getSupportActionBar().hide();

    FragmentManager fragmentManager = getSupportFragmentManager();
    ContactusFragment contactUsFragment = new ContactusFragment();

    // The flag must be set before the commit, because the fragment reads it in onCreateView to
    // choose padding and which tasks to run.
    contactUsFragment.setAnonymous(isAnonymous);

    fragmentManager.beginTransaction().replace(
        R.id.container,
        contactUsFragment).commit();
  }

}
