package com.mivivex.kdunimanager.logs;

/**
 * Kd Sdk logger. <br>
 * Logs messages in different levels.
 */
public interface KDSdkPrinter {

    /**
     * Each log will use this pretty log
     *
     */
    KDSdkPrinter t(String tag);

    /**
     * Log with {@link KDSdkLogcatLogStrategy#DEFAULT_TAG} and {@link Log#VERBOSE}
     */
    void v(String message, Object... args);

    /**
     * Log with {@link KDSdkLogcatLogStrategy#DEFAULT_TAG} and {@link Log#DEBUG}
     */
    void d(String message, Object... args);

    /**
     * Log with {@link KDSdkLogcatLogStrategy#DEFAULT_TAG} and {@link Log#INFO}
     */
    void i(String message, Object... args);

    /**
     * Log with {@link KDSdkLogcatLogStrategy#DEFAULT_TAG} and {@link Log#WARN}
     */
    void w(String message, Object... args);

    /**
     * Log with {@link KDSdkLogcatLogStrategy#DEFAULT_TAG} and {@link Log#ERROR}
     */
    void e(String message, Object... args);

    /**
     * Log with {@link KDSdkLogcatLogStrategy#DEFAULT_TAG} and {@link Log#ERROR}
     */
    void e(Throwable tr, String message, Object... args);

    /**
     * Log with {@link KDSdkLogcatLogStrategy#DEFAULT_TAG} and {@link Log#ASSERT}
     */
    void wtf(String message, Object... args);

    /**
     * Log with {@link KDSdkLogcatLogStrategy#DEFAULT_TAG} and {@link Log#DEBUG}
     */
    void d(Object json);

    /**
     * Log with {@link KDSdkLogcatLogStrategy#DEFAULT_TAG} and {@link Log#DEBUG}
     */
    void json(String message);

    /**
     * Log with {@link KDSdkLogcatLogStrategy#DEFAULT_TAG} and {@link Log#DEBUG}
     */
    void xml(String message);

    /**
     * Priority uses the android.util.Log constants, like the level-named methods above.
     */
    void log(int priority, String tag, String message, Throwable throwable);

    /**
     * Used together with addAdapter. Each adapter decides through isLoggable whether a message is
     * passed on.
     */
    void clearLogAdapters();

    void addAdapter(KDSdkLogAdapter adapter);
}
