package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK (not served by any registry): remembers the kits it was started
 * with and reports nothing.
 */
public class Fabric {

    private static Object[] sKits;

    public static void with(Context context, Object... kits) {
        sKits = kits;
    }
}
