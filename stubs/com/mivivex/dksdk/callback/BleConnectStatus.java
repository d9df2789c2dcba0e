/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): BLE connection state.
 */
package com.mivivex.dksdk.callback;

public enum BleConnectStatus {
    DISCONNECT,
    SECURE_ESTABLISHED
}
