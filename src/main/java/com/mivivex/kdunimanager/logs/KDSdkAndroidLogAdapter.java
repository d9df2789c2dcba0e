/*
 * Log adapter that accepts every priority and tag, then forwards each message unchanged to a
 * format strategy. The no-argument constructor uses a pretty-format strategy with the builder's
 * defaults. The other constructor takes a strategy supplied by the caller.
 */
package com.mivivex.kdunimanager.logs;

public class KDSdkAndroidLogAdapter implements KDSdkLogAdapter {
    private final KDSdkFormatStrategy formatStrategy;

    public KDSdkAndroidLogAdapter() {
        this.formatStrategy = KDSdkPrettyFormatStrategy.newBuilder().build();
    }

    public KDSdkAndroidLogAdapter(KDSdkFormatStrategy formatStrategy) {
        this.formatStrategy = KDSdksUtils.checkNotNull(formatStrategy);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
