/*
 * Reports whether a tap comes within 500 ms of the last accepted tap. Rejected taps do not move
 * the reference time.
 */
package com.mivivex.cw_plugin.utils;

/**
 * Guards against a second tap that follows the accepted one within 500 ms.
 */
public class FastDoubleClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // A negative interval, which happens when the clock is set back, counts as accepted and
        // resets the reference.
        if (interval >= 0 && interval < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
