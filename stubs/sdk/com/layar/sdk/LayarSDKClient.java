package com.layar.sdk;

import com.layar.sdk.data.Action;
import com.layar.sdk.data.Layer;
import com.layar.sdk.data.Poi;

import java.io.File;

/**
 * Stand-in for the Layar SDK client: the callbacks the SDK calls when a scan finds nothing or
 * when a recognised page triggers an action.
 */
public abstract class LayarSDKClient {

    public boolean shouldShowNoResultsFound(File picture) {
        return true;
    }

    public boolean shouldTriggerAction(Layer layer, Poi poi, Action action) {
        return true;
    }
}
