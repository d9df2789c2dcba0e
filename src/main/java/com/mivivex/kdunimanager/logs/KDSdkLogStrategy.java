package com.mivivex.kdunimanager.logs;

/**
 * Log strategy interface. <br>
 * Used to configure where a log message should be printed or stored.
 */
public interface KDSdkLogStrategy {
    /**
     * Used to print or store {@code message} in a {@code level} and with the specified {@code tag}. <br>
     *
     * @param message Cannot be {@code null}.
     */
    void log(int level, String tag, String message);
}
