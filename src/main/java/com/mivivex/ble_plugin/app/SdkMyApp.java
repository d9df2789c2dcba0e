/*
 * Keeps the host Application in one static field that setApp overwrites on every call; the class
 * offers no getter to read it back.
 */
package com.mivivex.ble_plugin.app;

import android.app.Application;

/**
 * Holds the host Application for the BLE plug-in.
 */
public class SdkMyApp {

    private static Application mInstance;

    public static void setApp(Application application) {
        mInstance = application;
    }
}
