/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): a failed command.
 */
package com.mivivex.dksdk.data;

public class KdVbRespError {
    private final int code;

    public KdVbRespError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
