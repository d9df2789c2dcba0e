/*
 * Log adapter that accepts every priority and tag and forwards each message to a format strategy.
 * By default this is a CSV-format strategy with the builder's defaults. KDBleLog.initLogger
 * registers this adapter.
 */
package com.mivivex.kdunimanager.logs;

public class KDSdkDiskLogAdapter implements KDSdkLogAdapter {
    private final KDSdkFormatStrategy formatStrategy;

    public KDSdkDiskLogAdapter() {
        this.formatStrategy = KDSdkCsvFormatStrategy.newBuilder().build();
    }

    public KDSdkDiskLogAdapter(KDSdkFormatStrategy formatStrategy) {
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
