/*
 * Reacts to instance ID token refreshes by starting RegistrationIntentService again; the intent
 * carries no token or other extras.
 */
package com.lorvavo.lyreco.push;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class LyrecoInstanceIDListenerService extends InstanceIDListenerService{

    private static final String TAG = "LyrecoInstanceIDLS";

    @Override
    public void onTokenRefresh() {
        //Restart the registration service with the refreshed token
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

}
