/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): 4G connection state.
 */
package com.mivivex.dksdk.callback;

public enum NetConnectState {
    DISCONNECTED,
    SECURE_ESTABLISHED
}
