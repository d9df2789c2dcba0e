package com.mivivex.kdunimanager.logs;

import android.util.Log;

/**
 * This is used to print to Logcat previously formatted messages.<br>
 */
public class KDSdkLogcatLogStrategy implements KDSdkLogStrategy {

    static final String DEFAULT_TAG = "NO_TAG";

    public KDSdkLogcatLogStrategy() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void log(int level, String tag, String message) {
        KDSdksUtils.checkNotNull(message);

        // A null tag is printed as NO_TAG. The level must be an android.util.Log priority such as
        // Log.INFO.
        Log.println(level, tag == null ? DEFAULT_TAG : tag, message);
    }
}
