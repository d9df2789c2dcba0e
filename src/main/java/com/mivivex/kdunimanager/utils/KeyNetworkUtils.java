/*
 * Reports network connectivity through the application held by SdkVwApp. It answers false rather
 * than throwing when that application or the connectivity service is missing.
 */
package com.mivivex.kdunimanager.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivivex.kdunimanager.SdkVwApp;

public class KeyNetworkUtils {
    /**
     * Whether the phone has a connected network. False while no application has been set on SdkVwApp.
     */
    public static boolean isConnected() {
        Application app = SdkVwApp.getInstance();
        if (app == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing active network counts as disconnected, as does one that is present but not
        // connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
