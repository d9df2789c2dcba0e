/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): answer to a
 * vehicle command, first the device's ack, then its response.
 */
package com.mivivex.dksdk.callback;

import com.mivivex.dksdk.data.KdVbRespError;
import com.mivivex.dksdk.data.control.KDVBResponse;

public interface DkVbRespCallBack {
    void onStartLoading();

    void onAckSuccess(KDVBResponse kdvbResponse);

    void onVbRespSuccess(KDVBResponse kdvbResponse);

    void onFailure(KdVbRespError kdVbRespError);
}
