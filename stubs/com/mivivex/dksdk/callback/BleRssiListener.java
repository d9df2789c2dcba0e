/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): BLE signal listener.
 */
package com.mivivex.dksdk.callback;

import com.mivivex.dksdk.data.KDVBFailed;

public interface BleRssiListener {
    void onBleRssiListener(int rssi);

    void onBleRssiFailure(KDVBFailed failed);
}
