/*
 * Writes a debug line to android.util.Log under one fixed tag.
 */
package com.mivivex.cw_plugin.utils;

import android.util.Log;

/**
 * Debug log helper.
 */
public class LogSetUtils {
    private static final String TAG = "SdkLog";

    public static void setLog(String msg) {
        Log.d(TAG, msg);
    }
}
