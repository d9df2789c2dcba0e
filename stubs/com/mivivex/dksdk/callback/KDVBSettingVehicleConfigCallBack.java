/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): settingUserVehicleConfig result.
 */
package com.mivivex.dksdk.callback;

import com.mivivex.dksdk.data.KDVBFailed;

public interface KDVBSettingVehicleConfigCallBack {
    void onSettingSuccess();

    void onFailed(KDVBFailed kdvbFailed);
}
