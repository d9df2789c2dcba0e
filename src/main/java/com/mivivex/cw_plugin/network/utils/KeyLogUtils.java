/*
 * Passes debug and error messages straight to android.util.Log with the caller's tag, adding
 * nothing.
 */
package com.mivivex.cw_plugin.network.utils;

import android.util.Log;

/**
 * Log wrapper of the network layer.
 */
public class KeyLogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
