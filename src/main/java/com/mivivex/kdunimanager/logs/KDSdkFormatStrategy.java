package com.mivivex.kdunimanager.logs;

/**
 * Used to format log.
 */
public interface KDSdkFormatStrategy {

    /**
     * Implementations choose how the level, tag and message are laid out.
     */
    void log(int level, String tag, String message);
}
