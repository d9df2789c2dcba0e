/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): 4G signal listener.
 */
package com.mivivex.dksdk.callback;

import com.mivivex.dksdk.data.KDVBFailed;

public interface NetRssiListener {
    void onNetRssiListener(String connectType, int rssi);

    void onNetRssiFailure(KDVBFailed failed);
}
