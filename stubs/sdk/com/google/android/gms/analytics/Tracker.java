package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Analytics SDK tracker: records each hit with the current screen name
 * in memory; nothing leaves the device.
 */
public class Tracker {

    private final String mTrackingId;
    private String mScreenName;
    private final List<Map<String, String>> mHits = new ArrayList<>();

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        if (mScreenName != null) {
            hit.put("screenName", mScreenName);
        }
        mHits.add(hit);
    }
}
