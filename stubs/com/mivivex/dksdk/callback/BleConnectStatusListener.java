/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): listener given to
 * KDVBManager.registerBleConnectStatusListener.
 */
package com.mivivex.dksdk.callback;

public interface BleConnectStatusListener {
    void onChange(String vehicleId, BleConnectStatus status);
}
