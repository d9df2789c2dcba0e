/*
 * Holds the null check used when adapters are registered with KDSdkLogger; the class cannot be
 * instantiated.
 */
package com.mivivex.kdunimanager.logs;

/**
 * Preconditions shared by the log classes.
 */
final class KDSdksUtils {

    private KDSdksUtils() {
    }

    /**
     * Returns the argument, or throws NullPointerException when it is null.
     */
    static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
