package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the instance-id SDK's InstanceID (not served by any registry). getToken hands out
 * this app instance's token: a random one, made on the first request and kept for the process.
 */
public class InstanceID {

    private static InstanceID sInstance;

    private String mToken;

    public static synchronized InstanceID getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InstanceID();
        }
        return sInstance;
    }

    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
        }
        return mToken;
    }
}
