/*
 * Static holder that pairs the host Application with the current API base string. setApp stores
 * the Application and getInstance returns it. getBaseUrlData reads the base string from
 * KeyConstants.
 */
package com.mivivex.cw_plugin.app;

import android.app.Application;

import com.mivivex.cw_plugin.network.constants.KeyConstants;

/**
 * Holds the host Application for the car-wash plug-in. Null until setApp runs.
 */
public class SdkMyApp {

    private static Application mInstance;

    public static void setApp(Application application) {
        mInstance = application;
    }

    public static Application getInstance() {
        return mInstance;
    }

    /**
     * The api base chosen so far (see KeyConstants.setBaseUrl).
     */
    public static String getBaseUrlData() {
        // The static field is read on every call, so a later setBaseUrl is seen by the next
        // caller.
        return KeyConstants.BASE_URL;
    }
}
