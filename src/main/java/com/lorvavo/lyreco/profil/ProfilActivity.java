/*
 * Hosts the profile screen: a single ProfilFragment, created along with the activity, is placed
 * into R.id.container when the activity is created.
 */
package com.lorvavo.lyreco.profil;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity showing the signed-in user's profile.
 */
public class ProfilActivity extends AbstractNavigationActivity {

    private ProfilFragment mProfilFragment = new ProfilFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace runs on every onCreate, recreation included, so any fragment the framework
        // restored into the container is swapped for this new instance.
        fragmentManager.beginTransaction().replace(R.id.container, mProfilFragment).commit();
    }
}
