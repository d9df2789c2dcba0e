package com.mivivex.kdunimanager.logs;

/**
 * Defaults to the CSV format strategy. KDBleLog.initLogger adds this adapter.
 */
public class KDSdkDiskLogAdapter implements KDSdkLogAdapter {
    private final KDSdkFormatStrategy KDSdkFormatStrategy;

    public KDSdkDiskLogAdapter() {
        this.KDSdkFormatStrategy = KDSdkCsvFormatStrategy.newBuilder().build();
    }

    public KDSdkDiskLogAdapter(KDSdkFormatStrategy KDSdkFormatStrategy) {
        this.KDSdkFormatStrategy = KDSdksUtils.checkNotNull(KDSdkFormatStrategy);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        KDSdkFormatStrategy.log(priority, tag, message);
    }
}
