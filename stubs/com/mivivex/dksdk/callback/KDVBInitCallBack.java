/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): initSdk result.
 */
package com.mivivex.dksdk.callback;

import com.mivivex.dksdk.data.KDVBFailed;

public interface KDVBInitCallBack {
    void onSuccess();

    void onFailure(KDVBFailed failed);
}
