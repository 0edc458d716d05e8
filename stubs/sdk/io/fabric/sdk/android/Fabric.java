package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK (not served by any registry): reports nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
