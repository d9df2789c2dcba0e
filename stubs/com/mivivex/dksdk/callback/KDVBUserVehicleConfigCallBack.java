/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): getUserVehicleConfig result.
 */
package com.mivivex.dksdk.callback;

import com.mivivex.dksdk.data.KDVBFailed;
import com.mivivex.dksdk.data.config.IncarUser;

import java.util.List;

public interface KDVBUserVehicleConfigCallBack {
    void onUserVehicleConfig(List<IncarUser> incarUser);

    void onFailed(KDVBFailed kdvbFailed);
}
