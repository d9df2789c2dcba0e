/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): settingUserAppConfig result.
 */
package com.mivivex.dksdk.callback;

import com.mivivex.dksdk.data.KDVBFailed;

public interface KDVBSettingAppConfigCallBack {
    void onSettingSuccess();

    void onFailed(KDVBFailed kdvbFailed);
}
