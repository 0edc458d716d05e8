package com.layar.sdk.data;

/**
 * Stand-in for the Layar SDK's action of a recognised page: the URI it opens.
 */
public class Action {

    private final String mUri;

    public Action(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }
}
