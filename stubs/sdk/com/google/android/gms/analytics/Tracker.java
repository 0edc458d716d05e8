package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for the Google Analytics SDK tracker: nothing leaves the device.
 */
public class Tracker {

    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        if (mScreenName != null) {
            hit.put("screenName", mScreenName);
        }
    }
}
