package com.mivivex.kdunimanager.logs;

/**
 * Uses the pretty format strategy unless one is passed in.
 */
public class KDSdkAndroidLogAdapter implements KDSdkLogAdapter {
    private final KDSdkFormatStrategy KDSdkFormatStrategy;

    public KDSdkAndroidLogAdapter() {
        this.KDSdkFormatStrategy = KDSdkPrettyFormatStrategy.newBuilder().build();
    }

    public KDSdkAndroidLogAdapter(KDSdkFormatStrategy KDSdkFormatStrategy) {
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
