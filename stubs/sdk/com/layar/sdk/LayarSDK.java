package com.layar.sdk;

import android.content.Context;

/**
 * Stand-in for the Layar image-recognition SDK (not served by any registry): it recognises
 * nothing by itself.
 */
public class LayarSDK {

    public static void initialize(Context context, String oauthKey, String oauthSecret) {
    }
}
