/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): listener given to
 * KDVBManager.registerNetConnectStatusListener.
 */
package com.mivivex.dksdk.callback;

public interface NetConnectStatusListener {
    void onChange(String vehicleId, NetConnectState state);
}
