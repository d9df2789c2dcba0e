/*
 * Log sink contract: isLoggable reports whether a priority and tag are accepted, and log receives
 * the message.
 */
package com.mivivex.kdunimanager.logs;

public interface KDSdkLogAdapter {

    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
