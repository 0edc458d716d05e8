package com.layar.sdk;

import android.content.Context;

/**
 * Stand-in for the Layar image-recognition SDK (not served by any registry): keeps the OAuth
 * credentials it is initialised with; it recognises nothing by itself.
 */
public class LayarSDK {

    private static String sOauthKey;
    private static String sOauthSecret;

    public static void initialize(Context context, String oauthKey, String oauthSecret) {
        sOauthKey = oauthKey;
        sOauthSecret = oauthSecret;
    }
}
