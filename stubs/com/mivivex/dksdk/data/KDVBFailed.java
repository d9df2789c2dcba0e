/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): a failure code.
 */
package com.mivivex.dksdk.data;

public class KDVBFailed {
    private final int code;

    public KDVBFailed(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
