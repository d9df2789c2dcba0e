/*
 * Holds one global log listener; setLog forwards text to it and drops messages while none is set.
 */
package com.mivivex.ble_plugin.common;

import com.mivivex.ble_plugin.callback.IBleLogCallBack;

public class BleLogCallBackConstant {
    public static IBleLogCallBack logCallBack;

    public static void setLog(String tips) {
        if (logCallBack!=null){
            logCallBack.onLog(tips);
        }
    }
}
