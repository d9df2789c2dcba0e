/*
 * Callback through which log text reaches a listener, one String per onLog call.
 */
package com.mivivex.ble_plugin.callback;

/**
 * Receives the BLE plug-in's log lines (see BleLogCallBackConstant).
 */
public interface IBleLogCallBack {
    void onLog(String tips);
}
