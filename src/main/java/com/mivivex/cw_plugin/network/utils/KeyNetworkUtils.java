/*
 * Reports whether the device has an active network that is connected, using the connectivity
 * service of the application instance.
 */
package com.mivivex.cw_plugin.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivivex.cw_plugin.app.SdkMyApp;

/**
 * Network state of the device.
 */
public class KeyNetworkUtils {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) SdkMyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives no answer, so it is treated as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the call returns null, which is also treated as offline.
        return info != null && info.isConnected();
    }
}
