/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): connect/disconnect result.
 */
package com.mivivex.dksdk.callback;

import com.mivivex.dksdk.data.KDVBFailed;
import com.mivivex.dksdk.init.VbMode;

public interface KDVBConnectCallBack {
    void onSuccess(VbMode vbMode);

    void onFailed(VbMode vbMode, KDVBFailed kdvbFailed);
}
