/*
 * Sends debug, info and error messages from anywhere in the plug-in to a process-wide list of log
 * adapters. A message reaches only the adapters registered before it is logged, and with none
 * registered it is dropped.
 */
package com.mivivex.kdunimanager.logs;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static entry of the disk logger. Each message goes, without a tag, to every added adapter that
 * accepts its priority.
 */
public final class KDSdkLogger {

    /**
     * A copy-on-write list lets log walk a snapshot while another thread adds an adapter, without
     * ConcurrentModificationException.
     */
    private static final List<KDSdkLogAdapter> logAdapters = new CopyOnWriteArrayList<>();

    private KDSdkLogger() {
    }

    /**
     * Adapters are kept for the life of the process; adding one twice logs each message twice.
     */
    public static void addLogAdapter(KDSdkLogAdapter adapter) {
        logAdapters.add(KDSdksUtils.checkNotNull(adapter));
    }

    public static void d(String message) {
        log(Log.DEBUG, message);
    }

    public static void i(String message) {
        log(Log.INFO, message);
    }

    public static void e(String message) {
        log(Log.ERROR, message);
    }

    private static void log(int priority, String message) {
        for (KDSdkLogAdapter adapter : logAdapters) {
            // Null is passed as the tag both to the filter and to the write, so an adapter can
            // decide on priority alone.
            if (adapter.isLoggable(priority, null)) {
                adapter.log(priority, null, message);
            }
        }
    }
}
