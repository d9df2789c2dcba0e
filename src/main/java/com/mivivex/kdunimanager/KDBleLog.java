/*
 * Sends each SDK log message to three sinks: the KDSdkLogger adapters, KDLog.sendLog for remote
 * reporting, and Android logcat. initLogger must run before logging, because it sets the tag,
 * registers a disk adapter, stores the level and initializes KDLog. The level works as a
 * threshold: info logs when the level is above 0, debug above 1 and error above 2.
 */
package com.mivivex.kdunimanager;

import android.content.Context;
import android.util.Log;

import com.mivivex.kdlog.KDLog;
import com.mivivex.kdunimanager.logs.KDSdkDiskLogAdapter;
import com.mivivex.kdunimanager.logs.KDSdkLogger;

import java.util.Map;

public class KDBleLog {

    private static String TAG = "KD";
    private static int level;
    public static boolean isLogger;

    public static void initLogger(boolean state, int level, Context context, String endpoint, String topicId, String accessKeyId, String accessKeySecret) {
        if (SdkVwApp.getInstance() != null)
            TAG = SdkVwApp.getInstance().getPackageName();
        KDSdkLogger.addLogAdapter(new KDSdkDiskLogAdapter());
        isLogger = state;
        KDBleLog.level = level;
        KDLog.initKDLog(context, endpoint, topicId, accessKeyId, accessKeySecret);
    }

    public static void configDefaultInfo(Map<String, String> map) {
        KDLog.configDefaultInfo(map);
    }

    public static void info(String message) {
        if (level > 0) {
            KDSdkLogger.i(message);
            KDLog.sendLog("info", "", message);
            Log.i(TAG, message);
        }
    }

    public static void debug(String message) {
        if (level > 1) {
            KDSdkLogger.d(message);
            KDLog.sendLog("debug", "", message);
            Log.d(TAG, message);
        }
    }

    public static void error(String message) {
        // Error logging needs level 3 or more, so with level 1 only info passes; SdkVwApp.setApp
        // passes 3, which enables all three.
        if (level > 2) {
            KDSdkLogger.e(message);
            KDLog.sendLog("error", "", message);
            Log.e(TAG, message);
        }
    }
}
