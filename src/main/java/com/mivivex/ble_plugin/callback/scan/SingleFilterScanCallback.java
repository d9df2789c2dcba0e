/*
 * Runs a BLE scan that stops at the first advertiser whose name equals the configured device name
 * and whose first manufacturer-data entry, as hex text minus its first character, equals the
 * merchant id. Callers set mchId and the scan flag, then call scan(); with the flag false, scan()
 * cancels pending timers and stops scanning. A positive scan timeout posts one stop task that
 * reports onScanTimeout unless a match was found; otherwise a positive repeat interval restarts
 * the scan periodically. isScanning, hasFound and the main-thread handler are shared by scan(),
 * the timer tasks and onScanResult.
 */
package com.mivivex.ble_plugin.callback.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.mivivex.ble_plugin.ble.KDBTFuncManager;
import com.mivivex.ble_plugin.common.BleConfig;
import com.mivivex.ble_plugin.common.BleLogCallBackConstant;
import com.mivivex.ble_plugin.utils.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 单次过滤条件回调
 */
public class SingleFilterScanCallback extends ScanCallback {
    /**
     * Timer tasks run on the main thread, and removeCallbacksAndMessages(null) on this handler
     * cancels every one of them at once.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected boolean isScan = true;
    protected boolean isScanning = false;
    protected boolean hasFound = false;
    protected IScanCallback scanCallback;
    BluetoothLeScanner mBLEScanner = null;
    private String mchId;
    private String deviceMac;
    /**
     * Addresses already inspected; it is never cleared, so a device rejected once is skipped on
     * every later scan by this instance.
     */
    private Set<String> deviceMacs=new HashSet<>();
    /**
     * The scanner is fetched once here; if the adapter returns no scanner, scan() only toggles
     * flags and timers.
     */
    public SingleFilterScanCallback(IScanCallback scanCallback) {
        this.scanCallback = scanCallback;
        if (scanCallback == null) {
            throw new NullPointerException("this scanCallback is null!");
        }
        if (mBLEScanner == null) {
            mBLEScanner = KDBTFuncManager.getInstance().getBluetoothAdapter().getBluetoothLeScanner();
        }
    }

    public SingleFilterScanCallback setScan(boolean scan) {
        isScan = scan;
        return this;
    }

    public boolean isScanning() {
        return isScanning;
    }

    public void scan() {
        if (isScan) {
            // A second scan() while running returns early, so no extra timer is posted.
            if (isScanning) return;
            // 设置定时停止任务
            if (BleConfig.getInstance().getScanTimeout() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScanning = false;
                        if (mBLEScanner != null) {
                            try {
                                mBLEScanner.stopScan(SingleFilterScanCallback.this);
                            } catch (Exception e) {

                            }
                        }
                        // onScanTimeout is skipped if a match was reported, since hasFound is then
                        // true.
                        if (!hasFound) scanCallback.onScanTimeout();
                    }
                }, BleConfig.getInstance().getScanTimeout());
            } else if (BleConfig.getInstance().getScanRepeatInterval() > 0) {
                // 重复扫描间隔不为0 开启重复扫描任务
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 发送停止扫描
                        isScanning = false;
                        if (mBLEScanner != null) {
                            mBLEScanner.stopScan(SingleFilterScanCallback.this);
                        }
                        // 重新扫描
                        isScanning = true;
                        if (mBLEScanner != null) {
                            mBLEScanner.startScan(SingleFilterScanCallback.this);
                        }
                        // Reposts itself, so the stop-and-restart cycle repeats every interval until the scan is
                        // stopped or a device is found.
                        handler.postDelayed(this, BleConfig.getInstance().getScanRepeatInterval());
                    }
                }, BleConfig.getInstance().getScanRepeatInterval());
            }
            // 开启本次扫描
            isScanning = true;
            // Reset per scan so an earlier match does not suppress this scan's timeout report.
            hasFound = false;
            if (mBLEScanner != null) {
                mBLEScanner.startScan(SingleFilterScanCallback.this);
            }
        } else {
            // 发送停止扫描
            isScanning = false;
            // Cancels the pending timeout or repeat task before stopping the scanner.
            handler.removeCallbacksAndMessages(null);
            if (mBLEScanner != null) {
                mBLEScanner.stopScan(SingleFilterScanCallback.this);
            }
        }
    }
    public SingleFilterScanCallback setMchId(String mchId) {
         this.mchId = mchId;
        return this;
    }
    /**
     * Returns ScanCallback, so a chain continued after this call cannot reach setMchId or scan.
     */
    public ScanCallback setDeviceMac(String deviceMac) {
        this.deviceMac=deviceMac;
        return this;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        String name = result.getDevice().getName();
        Log.e("-----------ww0000", name + "--" + BleConfig.getInstance().getDevName());
        if (name != null && (name.equals(BleConfig.getInstance().getDevName()))) {
        Log.e("-----------ww", name + "--" + BleConfig.getInstance().getDevName());
        Logger.d("ScanResult--" + name + "--" + BleConfig.getInstance().getDevName());
            BleLogCallBackConstant.setLog("ScanResult--" + name + "--" + BleConfig.getInstance().getDevName());
            boolean isDeviceMacEqual = false;
            // A linear search over the seen addresses; a match means this device was already
            // checked.
            for (String mac:  deviceMacs) {
                if (mac.equals(result.getDevice().getAddress())) {
                    isDeviceMacEqual = true;
                    break;
                }
            }
            if (!isDeviceMacEqual){
                // The address is recorded before the manufacturer data is checked, so even devices
                // whose id does not match are never checked again.
                deviceMacs.add(result.getDevice().getAddress());
                SparseArray<byte[]> manufacturerData = result.getScanRecord().getManufacturerSpecificData();
                if (manufacturerData.size()>0){
                    // Only valueAt(0) is read, the entry with the smallest company key in the
                    // SparseArray, and its first hex character is dropped before comparing.
                    String advertisedMchId=StringUtils.byte2HexStr(manufacturerData.valueAt(0)).substring(1);
                    // mchId must be set before scanning, because it is dereferenced here once a
                    // name matches.
                    if (mchId.equals(advertisedMchId)){
                        isScanning = false;
                        hasFound = true;
                        // Cancelling timers stops a later timeout callback and keeps the repeat
                        // task from restarting the scan after the match.
                        handler.removeCallbacksAndMessages(null);
                        if (mBLEScanner != null) {
                            mBLEScanner.stopScan(SingleFilterScanCallback.this);
                        }
                        scanCallback.onDeviceFound(result.getDevice());
                    }
                }
            }
        }

    }


    /**
     * Batch results only reach the superclass and are never matched against the filters.
     */
    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
    }

    /**
     * Scan failures are not forwarded to scanCallback, so the caller only hears of the timeout.
     */
    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
    }

}
