/*
 * Bridges a uni-app JavaScript page to the KDVBManager vehicle-key SDK. Each exported method
 * checks its arguments, calls one KDVBManager operation and reports back through a success or
 * failure UniJSCallback. Failures reach JS as a map holding a code and a message, built by
 * createCallBackMap: code 400 for local argument errors and caught exceptions, and the SDK's own
 * code otherwise. initSdk must run first; it records its progress in the static initState, which
 * connectWithMachineId reads before it will connect. Listener registrations keep their callbacks
 * alive so repeated events reach JS, while one-shot queries invoke once.
 */
package com.mivivex.kdunimanager;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivivex.dksdk.callback.BleConnectStatus;
import com.mivivex.dksdk.callback.BleRssiListener;
import com.mivivex.dksdk.callback.DkVbRespCallBack;
import com.mivivex.dksdk.callback.KDVBConnectCallBack;
import com.mivivex.dksdk.callback.KDVBInitCallBack;
import com.mivivex.dksdk.callback.KDVBSettingAppConfigCallBack;
import com.mivivex.dksdk.callback.KDVBSettingVehicleConfigCallBack;
import com.mivivex.dksdk.callback.KDVBUserVehicleConfigCallBack;
import com.mivivex.dksdk.callback.NetConnectState;
import com.mivivex.dksdk.callback.NetRssiListener;
import com.mivivex.dksdk.data.InitSdkConfig;
import com.mivivex.dksdk.data.KDVBFailed;
import com.mivivex.dksdk.data.KdVbRespError;
import com.mivivex.dksdk.data.VbUserInfo;
import com.mivivex.dksdk.data.config.IncarUser;
import com.mivivex.dksdk.data.control.KDVBResponse;
import com.mivivex.dksdk.data.control.VehicleCommand;
import com.mivivex.dksdk.data.req.RequestPolicy;
import com.mivivex.dksdk.data.share.KDVBUserRole;
import com.mivivex.dksdk.data.vehicle.KDVBVehicleStatus;
import com.mivivex.dksdk.init.KDVBManager;
import com.mivivex.dksdk.init.VbEnvType;
import com.mivivex.dksdk.init.VbMode;
import com.mivivex.dksdk.mqtt.MqttMessageListener;
import com.mivivex.kdunimanager.utils.CmdUtils;
import com.mivivex.kdunimanager.utils.KDError;
import com.mivivex.kdunimanager.utils.KDGetResultMessage;
import com.mivivex.kdunimanager.utils.KDSVManageResultResponse;
import com.mivivex.kdunimanager.utils.KDSVStringUtils;
import com.mivivex.kdunimanager.utils.KDUtils;
import com.mivivex.kdunimanager.utils.KeyNetworkUtils;
import com.mivivex.kdunimanager.utils.SdkStringUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class KDUniManagerS extends UniModule {

    /**
     * Code used for argument errors found in this class and for exceptions caught in the exported
     * methods. SDK failures pass the SDK's own code through instead.
     */
    private final int FAILURE_CODE = 400;
    private final String INITSDK_PARAM_FAILURE_MESSAGE = "参数错误";
    /**
     * The trailing space separates the argument name appended by callers, so an empty machineId is
     * reported as this text followed directly by machineId.
     */
    private final String DEFAULT_FAILURE_MESSAGE = "参数错误 ";
    /**
     * Sent only by getUserVehicleConfig, when the SDK hands back a null list.
     */
    private final String BACK_PARAM_ISNULL_MESSAGE = "返回值为空";
    /**
     * Initialization progress shared by every instance because it is static: 0 not started, 1 in
     * progress, 2 ready, 3 failed. initSdk writes it, and connectWithMachineId refuses to connect
     * unless it is 2.
     */
    private static int initState = 0;
    /**
     * Shared serializer used for log text and, in getVehicleLocation, to turn an SDK object into a
     * map. Some lambdas declare a local Gson that shadows it.
     */
    private final Gson gson = new Gson( );
    /**
     * Booleans are handed to JS as numbers: 1 for true or connected, 0 for false or disconnected.
     */
    private final int trueUni = 1;
    private final int falseUni = 0;

    /**
     * Initializes the SDK and, when a network is available, logs the user in. Required keys are
     * baseUrl, appid, type, cllUserId and cllTicket; machine_id and vin only feed the default log
     * fields and may be absent. Each path ends in either success(1) or a failure map, with
     * initState left at 2 on success or 3 on failure.
     */
    @UniJSMethod(uiThread = true)
    public void initSdk(Map<String, Object> options, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("1---initSdk---");
        try {
            // Set first so that a connect call arriving during the asynchronous init sees state 1
            // and gets 3102 instead of proceeding.
            initState = 1;
            // safeStringValue yields null for absent or non-String values, so a number sent for
            // appid counts as missing and fails the check below.
            String baseUrl = safeStringValue(options.get("baseUrl"));
            String appid = safeStringValue(options.get("appid"));
            // Accepts a JS number or a numeric string: 3.7 becomes 3 and "3" becomes 3, while text
            // such as "uat" becomes null.
            Integer type = safeIntValue(options.get("type"));
            String cllUserId = safeStringValue(options.get("cllUserId"));
            String cllTicket = safeStringValue(options.get("cllTicket"));
            String machine = safeStringValue(options.get("machine_id"));
            String vin = safeStringValue(options.get("vin"));
            // Default fields attached to later log output through configDefaultInfo. machine and
            // vin can be null here because they are not part of the required check.
            Map<String, String> map = new HashMap<>();
            map.put("sdk_version", "0.0.26");
            map.put("sesdk_version", KDVBManager.getSdkSeVersion());
            map.put("machine_id", machine);
            map.put("vin", vin);
            // 日志中不输出登录票据
            Map<String, Object> logOptions = new HashMap<>(options);
            logOptions.remove("cllTicket");
            KDBleLog.info("1---sesdk_version==:" + KDVBManager.getSdkSeVersion());
            KDBleLog.info("初始化参数" + gson.toJson(logOptions));
            KDBleLog.configDefaultInfo(map);
            // Any null among the five required values ends initialization at state 3 without
            // contacting the SDK.
            if (baseUrl == null || appid == null || type == null || cllUserId == null || cllTicket == null) {
                KDBleLog.info("初始化参数有误" + gson.toJson(logOptions));
                Map<String, Object> failureMap = createCallBackMap(FAILURE_CODE, INITSDK_PARAM_FAILURE_MESSAGE);
                failure.invoke(failureMap);
                initState = 3;
            } else {
                VbEnvType vbEnvType;
                // Maps type to the SDK environment: 1 and 5 select ONE_UAT, 2 SQ_PRODUCT, 3
                // ONE_PRODUCT, and 4 or any other value (for example 0 or 9) SQ_UAT.
                switch (type) {
                    case 1:
                        vbEnvType = VbEnvType.ONE_UAT;
                        break;
                    case 2:
                        vbEnvType = VbEnvType.SQ_PRODUCT;
                        break;
                    case 3:
                        vbEnvType = VbEnvType.ONE_PRODUCT;
                        break;
                    case 4:
                        vbEnvType = VbEnvType.SQ_UAT;
                        break;
                    case 5:
                        vbEnvType = VbEnvType.ONE_UAT;
                        break;
                    default:
                        vbEnvType = VbEnvType.SQ_UAT;
                        break;
                }
                KDBleLog.info("2---initSdk---");
                // The six true flags go to InitSdkConfig unchanged. The outcome arrives
                // asynchronously on one of the two callbacks, so initState stays 1 until then.
                KDVBManager.initSdk(mWXSDKInstance.getContext(), new
                        InitSdkConfig(baseUrl, appid, true, true, true, true, true, true), vbEnvType, new KDVBInitCallBack() {
                    @Override
                    public void onSuccess() {
                        // Login is attempted only with a network connection. When offline, init is
                        // reported as success and the state set to 2 without any login, so later
                        // calls run with no logged-in user.
                        if (KeyNetworkUtils.isConnected()) {
                            KDBleLog.info("3---initSdk---");
                            // Logs in with the user id and ticket from options; the empty strings
                            // fill the remaining VbUserInfo fields.
                            KDVBManager.login(new VbUserInfo(cllUserId, "", cllTicket, "", ""), () -> {
                                KDBleLog.info("初始化成功");
                                KDVBManager.setVbLogger(true);
                                // The module counts as ready for connect only after login
                                // succeeds, or in the offline branch below.
                                initState = 2;
                                success.invoke(trueUni);
                                return null;
                            }, kdvbFailed -> {
                                KDBleLog.info("4---initSdk---");
                                KDBleLog.info("初始化失败KDVBManager.login---" + kdvbFailed.getCode() + "-" + KDSVError.getMessage(kdvbFailed.getCode()));
                                initState = 3;
                                // A login failure is reported with the SDK code and the message
                                // KDSVError looks up for it.
                                failure.invoke(createCallBackMap(kdvbFailed.getCode(), KDSVError.getMessage(kdvbFailed.getCode())));
                                return null;
                            });
                        } else {
                            initState = 2;
                            success.invoke(trueUni);
                        }
                    }

                    @Override
                    public void onFailure(KDVBFailed failed) {
                        KDBleLog.info("5---initSdk---");
                        KDBleLog.info("初始化失败" + failed.getCode() + "-" + KDSVError.getMessage(failed.getCode()));
                        failure.invoke(createCallBackMap(failed.getCode(), KDSVError.getMessage(failed.getCode())));
                        // SDK init failure leaves the module in state 3, so connect answers 3101
                        // until initSdk is called again.
                        initState = 3;
                    }
                });
            }
        } catch (Exception e) {
            KDBleLog.info("6---initSdk---");
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
            initState = 3;
        }
    }

    /**
     * Logs out of the SDK. It takes no JS callback, so the outcome only goes to the log, and
     * initState is not reset, which means connect still passes the init check afterwards.
     */
    @UniJSMethod(uiThread = true)
    public void sdkLogOut() {
        KDBleLog.info("开始调用SDK登出-sdkLogOut");
        try {
            KDVBManager.logout(() -> {
                KDBleLog.info("主动-sdkLogOut success");
                return null;
            }, failed -> {
                KDBleLog.info("主动-sdkLogOut failure-" + failed.getCode() + "--" + KDSVError.getMessage(failed.getCode()));
                return null;
            });
        } catch (Exception exception) {
            KDBleLog.info("主动-sdkLogOut failure-" + exception.getMessage());
        }
    }

    /**
     * Registers a per-machine BLE state listener whose callback stays alive. DISCONNECT sends 0
     * and SECURE_ESTABLISHED sends 1; every other state is logged only. Undo it with
     * bleConnectStateRemove.
     */
    @UniJSMethod(uiThread = true)
    public void bleConnectStateChange(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用1.3 蓝⽛连接状态监听（增加）-bleConnectStateChange");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.registerBleConnectStatusListener(machineId, (vehicleId, connectState) -> {
                    KDBleLog.info("------registerBleConnectStatusListener:==" + connectState + "-");
                    if (connectState == BleConnectStatus.DISCONNECT) {
                        success.invokeAndKeepAlive(falseUni);
                    } else if (connectState == BleConnectStatus.SECURE_ESTABLISHED) {
                        success.invokeAndKeepAlive(trueUni);
                    }
                });
            } else {
                // An empty or null machineId fails once with 400 and registers nothing.
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "identify"));
            }

        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Drops the BLE state listener for machineId. Success is never invoked, so JS hears back only
     * on an empty id or an exception.
     */
    @UniJSMethod(uiThread = true)
    public void bleConnectStateRemove(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用1.4 蓝⽛连接状态监听（移除）-bleConnectStateRemove");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.unRegisterBleConnectStatusListener(machineId);
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "identify"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Same pattern as the BLE listener, for network state: DISCONNECTED sends 0,
     * SECURE_ESTABLISHED sends 1, and other states are logged only.
     */
    @UniJSMethod(uiThread = true)
    public void netConnectStateChange(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用1.5 网络连接状态监听（增加）-bleConnectStateRemove");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.registerNetConnectStatusListener(machineId, (vehicleId, netConnectState) -> {
                    KDBleLog.info("------registerNetConnectStatusListener:==" + netConnectState + "-");
                    if (netConnectState == NetConnectState.DISCONNECTED) {
                        success.invokeAndKeepAlive(falseUni);
                    } else if (netConnectState == NetConnectState.SECURE_ESTABLISHED) {
                        success.invokeAndKeepAlive(trueUni);
                    }
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "identify"));
            }

        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Removes the network state listener. Like the other removals, it never calls success.
     */
    @UniJSMethod(uiThread = true)
    public void netConnectStateRemove(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用1.6 网络连接状态监听（移除）-netConnectStateRemove");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.unRegisterNetConnectStatusListener(machineId);
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "identify"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Synchronous query answered once, with 1 when the SDK reports the BLE link connected and 0
     * otherwise.
     */
    @UniJSMethod(uiThread = true)
    public void getBleConnectStatus(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用1.7 主动获取蓝牙连接状态-getBleConnectStatus");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                int status = KDVBManager.getBleConnectStatus(machineId) ? trueUni : falseUni;
                KDBleLog.info("------getBleConnectStatus:==" + (status != falseUni) + "-");
                success.invoke(status);
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Network counterpart of getBleConnectStatus, with the same 1 or 0 answer sent once.
     */
    @UniJSMethod(uiThread = true)
    public void getNetConnectStatus(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用1.8 主动获取网络连接状态-getNetConnectStatus");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                int status = KDVBManager.getNetConnectStatus(machineId) ? trueUni : falseUni;
                KDBleLog.info("------getNetConnectStatus:==" + (status != falseUni) + "-");
                success.invoke(status);
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Keeps both callbacks alive. Every RSSI reading goes to success as its absolute value (-67
     * becomes 67), and every SDK-reported failure goes to failure as a code/message map.
     */
    @UniJSMethod(uiThread = true)
    public void registerBleRssiListener(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用1.9 蓝牙信号强度监听（增加）-registerBleRssiListener");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.registerBleRssiListener(machineId, new BleRssiListener() {
                    @Override
                    public void onBleRssiListener(int rssi) {
                        KDBleLog.info("------onBleRssiListener:==" + rssi + "-");
                        success.invokeAndKeepAlive(Math.abs(rssi));
                    }

                    @Override
                    public void onBleRssiFailure(KDVBFailed failed) {
                        KDBleLog.info("------onBleRssiListener:==" + failed.getCode() + "-" + KDSVError.getMessage(failed.getCode()));
                        failure.invokeAndKeepAlive(createCallBackMap(failed.getCode(), KDSVError.getMessage(failed.getCode())));
                    }
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "identify"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Removes the RSSI listener for one machine. Success is never called.
     */
    @UniJSMethod(uiThread = true)
    public void removeBleRssiListener(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用1.10 蓝牙信号强度监听（移除）-removeBleRssiListener");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.removeBleRssiListener(machineId);
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "identify"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Clears the BLE RSSI listeners for all machines. It takes no id and never calls success.
     */
    @UniJSMethod(uiThread = true)
    public void removeAllBleRssiListener(UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用1.11 移除所有的蓝牙的强度的监听-removeAllBleRssiListener");
        try {
            KDVBManager.removeAllBleRssiListener();
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Network readings are forwarded unchanged, sign included, unlike the BLE listener, which
     * drops the sign. connectType is only logged.
     */
    @UniJSMethod(uiThread = true)
    public void registerNetRssiListener(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.12 网络信号强度监听（增加）-registerNetRssiListener");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.registerNetRssiListener(machineId, new NetRssiListener() {
                    @Override
                    public void onNetRssiListener(String connectType, int rssi) {
                        KDBleLog.info("------registerNetRssiListener:==" + connectType + "-" + rssi + "-");
                        success.invokeAndKeepAlive(rssi);
                    }

                    @Override
                    public void onNetRssiFailure(KDVBFailed failed) {
                        KDBleLog.info("------registerNetRssiListener:==" + failed.getCode() + "-" + KDSVError.getMessage(failed.getCode()));
                        // Failures keep the callback alive too, so several failures can reach JS
                        // over the listener's life.
                        failure.invokeAndKeepAlive(createCallBackMap(failed.getCode(), KDSVError.getMessage(failed.getCode())));
                    }
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "identify"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Removes the network RSSI listener for one machine without a success callback.
     */
    @UniJSMethod(uiThread = true)
    public void removeNetRssiListener(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.13 网络信号强度监听（移除）-removeNetRssiListener");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.removeNetRssiListener(machineId);
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "identify"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Clears the network RSSI listeners for all machines. Only an exception reaches JS.
     */
    @UniJSMethod(uiThread = true)
    public void removeAllNetRssiListener(UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.14 移除所有的网络强度监听-removeAllNetRssiListener");
        try {
            KDVBManager.removeAllNetRssiListener();
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Subscribes to pushed vehicle-status messages for machineId. Only receiverMessage forwards
     * data to JS; onMessageVsReceived logs and drops its payload.
     */
    @UniJSMethod(uiThread = true)
    public void carStateChange(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用1.15 \u2ecb辆状态（OBD）监听（增加）-carStateChange");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                // 注册车辆状态的监听
                KDVBManager.registerVehicleStatusListener(machineId, new MqttMessageListener() {
                    @Override
                    public void receiverMessage(String topic, byte[] bytes, KDVBVehicleStatus kdvbVehicleStatus) {
                        // bytes.toString() prints the array's type and identity hash, not its
                        // contents.
                        KDBleLog.info("监听obd1-：" + bytes.toString());
                        // 将字节数组转为hex字符串后再转回字节数组
                        byte[] odbData = SdkStringUtils.hexStr2Bytes(KDSVStringUtils.byte2HexStr(bytes));
                        KDBleLog.info("ODBData长度==:" + odbData.length + "-");
                        // Payloads shorter than 55 bytes are logged and dropped with no JS
                        // callback. Longer ones are parsed by KDGetResultMessage.getODBData into a
                        // fresh map.
                        if (odbData.length > 54) {
                            Gson gson = new Gson();
                            Map<String, Object> map = new HashMap<>();
                            KDGetResultMessage.getODBData(map, odbData);
                            String json = gson.toJson(map);
                            if (!TextUtils.isEmpty(json)) {
                                KDBleLog.info("监听obd-：" + json);
                            } else {
                                KDBleLog.info("监听obd-：");
                            }
                            // Kept alive so each later message reaches the same JS callback.
                            success.invokeAndKeepAlive(map);
                        } else {
                            KDBleLog.info("监听obd-ODBData长度不够55");
                        }
                    }

                    @Override
                    public void onMessageVsReceived(String topic, byte[] bytes, KDVBVehicleStatus kdvbVehicleStatus) {
                        KDBleLog.info("监听obd0-：" + bytes.toString());
                    }
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "identify"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Unlike the other listener methods, this passes machineId to the SDK without an emptiness
     * check, and it never calls success.
     */
    @UniJSMethod(uiThread = true)
    public void carStateRemove(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.16 车辆状态（OBD）监听（移除）-carStateRemove");
        try {
            // 移除车辆状态的监听
            KDVBManager.removeVehicleStatusListener(machineId);
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Connects to machineId over the mode chosen by getVbMode, after checking initState. userRole
     * 2 means FAMILY, 3 means FRIEND, and any other value means OWNER; deviceId passes through
     * unchanged.
     */
    @UniJSMethod(uiThread = true)
    public void connectWithMachineId(String machineId, int mode, int userRole, String deviceId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.17 连接-connectWithMachineId");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                // Init gate: states 0 and 3 both answer 3101, state 1 answers 3102, and only state
                // 2 falls through to the connect.
                if (initState == 3) {
                    failure.invoke(createCallBackMap(3101, KDError.getMessage(3101)));
                    KDBleLog.info("初始化失败");
                    return;
                }
                if (initState == 1) {
                    failure.invoke(createCallBackMap(3102, KDError.getMessage(3102)));
                    KDBleLog.info("正在初始化");
                    return;
                }
                if (initState == 0) {
                    failure.invoke(createCallBackMap(3101, KDError.getMessage(3101)));
                    KDBleLog.info("还没初始化");
                    return;
                }
                // OWNER is the default, so userRole 1 or any unlisted number such as 0 or 7
                // connects as owner.
                KDVBUserRole kdvbUserRole = KDVBUserRole.OWNER;
                switch (userRole) {
                    case 2:
                        kdvbUserRole = KDVBUserRole.FAMILY;
                        break;
                    case 3:
                        kdvbUserRole = KDVBUserRole.FRIEND;
                        break;
                }
                KDBleLog.info(mode + "开始连接");
                KDVBManager.connect(machineId, getVbMode(mode), kdvbUserRole, deviceId, new KDVBConnectCallBack() {
                    @Override
                    public void onSuccess(VbMode vbMode) {
                        // The mode actually used arrives as vbMode and is only logged; JS receives
                        // 1.
                        KDBleLog.info(vbMode + "连接成功");
                        success.invoke(trueUni);
                    }

                    @Override
                    public void onFailed(VbMode vbMode, KDVBFailed kdvbFailed) {
                        KDBleLog.info(vbMode + "连接失败" + "-code==：" + kdvbFailed.getCode() + "-message==：" + KDSVError.getMessage(kdvbFailed.getCode()));
                        // Connect failures carry the SDK code, unlike the init-gate failures
                        // above, which use this module's codes.
                        failure.invoke(createCallBackMap(kdvbFailed.getCode(), KDSVError.getMessage(kdvbFailed.getCode())));
                    }
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Disconnects over the mode from getVbMode without consulting initState. Success sends 1, and
     * failure sends the SDK code and its message.
     */
    @UniJSMethod(uiThread = true)
    public void disConnect(String machineId, int mode, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.18 断开连接-disConnect");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDBleLog.info(mode + "开始断开连接");
                KDVBManager.disConnect(machineId, getVbMode(mode), new KDVBConnectCallBack() {
                    @Override
                    public void onSuccess(VbMode vbMode) {
                        KDBleLog.info(vbMode + "断开连接成功");
                        success.invoke(trueUni);
                    }

                    @Override
                    public void onFailed(VbMode vbMode, KDVBFailed kdvbFailed) {
                        KDBleLog.info(vbMode + "断开连接失败");
                        failure.invoke(createCallBackMap(kdvbFailed.getCode(), KDSVError.getMessage(kdvbFailed.getCode())));
                    }
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Converts the JS command map with CmdUtils.transform and sends it over the chosen mode. The
     * SDK can answer twice, first with an acknowledgement and then with the vehicle response. Both
     * go through KDSVManageResultResponse, which decides whether success or failure fires.
     */
    @UniJSMethod(uiThread = true)
    public void sendCmd(String machineId, Map<String, Object> data, int mode, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.19 发送指令-sendCmd");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                // An exception during conversion lands in the catch below and is reported with
                // code 400.
                VehicleCommand cmd = CmdUtils.transform(data);
                KDBleLog.info("发送指令:===" + gson.toJson(data) + "--");
                KDBleLog.info("发送指令:===" + cmd.getServiceCode() + "--");
                KDVBManager.sendCMD(machineId, mWXSDKInstance.getContext(), cmd, getVbMode(mode), new DkVbRespCallBack() {
                    @Override
                    public void onStartLoading() {
                        // Start of loading is only logged; JS receives nothing at this stage.
                        Log.e("----onStartLoading", "---");
                    }

                    @Override
                    public void onAckSuccess(KDVBResponse kdvbResponse) {
                        Log.i("----sendCmdonAckSuccess", kdvbResponse.getMessage());
                        KDSVManageResultResponse.manageAckResultResponse(success, failure, kdvbResponse);
                    }

                    @Override
                    public void onVbRespSuccess(KDVBResponse kdvbResponse) {
                        // funcId stays null when the command carries no function id, and the
                        // response handler receives that null.
                        Byte funcId = null;
                        if (cmd.getFuncId() != null) {
                            funcId = cmd.getFuncId().getFundId();
                        }
                        KDSVManageResultResponse.manageSuccessResultResponse(success, failure, kdvbResponse, funcId);
                    }

                    @Override
                    public void onFailure(KdVbRespError kdVbRespError) {
                        // Transport or vehicle errors report the SDK code with its looked-up
                        // message.
                        failure.invoke(createCallBackMap(kdVbRespError.getCode(), KDSVError.getMessage(kdVbRespError.getCode())));
                    }
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }


    /**
     * Reads per-user vehicle settings using the RequestPolicy whose ordinal equals code. A code
     * outside the enum's range throws before the request is made and is reported as 400. The
     * returned list is reduced to a map with up to three keys.
     */
    @UniJSMethod(uiThread = true)
    public void getUserVehicleConfig(String machineId, int code, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.20 获取用户车辆维度配置-getUserVehicleConfig");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.getUserVehicleConfig(machineId, RequestPolicy.values()[code], new KDVBUserVehicleConfigCallBack() {
                    @Override
                    public void onUserVehicleConfig(List<IncarUser> incarUser) {
                        if (incarUser == null) {
                            failure.invoke(createCallBackMap(FAILURE_CODE, BACK_PARAM_ISNULL_MESSAGE));
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();
                        // forEach needs API level 24. On older devices the loop is skipped and
                        // success receives an empty map.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            incarUser.forEach(item -> {
                                // Null item names and values become empty strings so the string
                                // switches below cannot throw.
                                String paramItemData = item.getParamItem() == null ? "" : item.getParamItem();
                                String paramValue = item.getParamValue() == null ? "" : item.getParamValue();
                                switch (paramItemData) {
                                    case "smart_lock_unlock": {
                                        int mapIndex;
                                        // Reverse of the useCar mapping in
                                        // settingUserVehicleConfig: off 0, original 1, smart 2,
                                        // mixed 3, comfort 4. An unknown value yields -1, which
                                        // leaves smartLockUnlock out of the map.
                                        switch (paramValue) {
                                            case "mixed": {
                                                mapIndex = 3;
                                                break;
                                            }
                                            case "original": {
                                                mapIndex = 1;
                                                break;
                                            }
                                            case "smart": {
                                                mapIndex = 2;
                                                break;
                                            }
                                            case "comfort": {
                                                mapIndex = 4;
                                                break;
                                            }
                                            case "off": {
                                                mapIndex = 0;
                                                break;
                                            }
                                            default: {
                                                mapIndex = -1;
                                                break;
                                            }
                                        }
                                        if (mapIndex == -1) {
                                            break;
                                        }
                                        map.put("smartLockUnlock", mapIndex);
                                        break;
                                    }
                                    case "foot_kick": {
                                        // Only the exact value "on" gives true; "off", null or any
                                        // other text gives false. Item names not listed are
                                        // ignored.
                                        map.put("kickFoot", Objects.equals(item.getParamValue(), "on"));
                                        break;
                                    }
                                    case "conn_ble_open_liftgate": {
                                        map.put("sternDoorPeps", Objects.equals(item.getParamValue(), "on"));
                                        break;
                                    }
                                }
                            });
                        }
                        // Items missing from the list are simply absent from the map rather than
                        // defaulted.
                        success.invoke(map);
                    }

                    @Override
                    public void onFailed(KDVBFailed kdvbFailed) {
                        failure.invoke(createCallBackMap(kdvbFailed.getCode(), KDSVError.getMessage(kdvbFailed.getCode())));
                    }
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Validates options in the order machineId, mode, useCar, pepsEnabled, kickEnabled, and stops
     * at the first missing or unusable value, naming it in the failure. The five values become a
     * UserSettingInfo sent through the SDK, and success receives an empty map.
     */
    @UniJSMethod(uiThread = true)
    public void settingUserVehicleConfig(Map<String, Object> options, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.21 设置用户车辆维度配置-settingUserVehicleConfig");
        try {
            Object machineIdValue = options.get("machineId");
            // Unlike safeStringValue, any non-null value is turned into text, so a numeric
            // machineId is accepted here.
            String machineId = machineIdValue == null ? null : String.valueOf(machineIdValue);
            if (TextUtils.isEmpty(machineId)) {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            } else {
                Integer mode = safeIntValue(options.get("mode"));
                if (mode == null) {
                    failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "mode"));
                } else {
                    Integer useCar = safeIntValue(options.get("useCar"));
                    if (useCar == null) {
                        failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "useCar"));
                    } else {
                        // safeBoolValue accepts a boolean or its text form. A number such as 1
                        // gives null and is rejected here.
                        Boolean pepsEnabled = safeBoolValue(options.get("pepsEnabled"));
                        if (pepsEnabled == null) {
                            failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "pepsEnabled"));
                        } else {
                            Boolean kickEnabled = safeBoolValue(options.get("kickEnabled"));
                            if (kickEnabled == null) {
                                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "kickEnabled"));
                            } else {
                                VehicleCommand.UserSettingInfo command = new VehicleCommand.UserSettingInfo();
                                // 1 ORIGIN, 2 SMART, 3 MIXED, 4 COMFORT, and 0 or any other number
                                // OFF. These match the codes getUserVehicleConfig returns under
                                // smartLockUnlock.
                                switch (useCar) {
                                    case 1: {
                                        command.setUseCar(VehicleCommand.UserUseCarMode.ORIGIN);
                                        break;
                                    }
                                    case 2: {
                                        command.setUseCar(VehicleCommand.UserUseCarMode.SMART);
                                        break;
                                    }
                                    case 3: {
                                        command.setUseCar(VehicleCommand.UserUseCarMode.MIXED);
                                        break;
                                    }
                                    case 4: {
                                        command.setUseCar(VehicleCommand.UserUseCarMode.COMFORT);
                                        break;
                                    }
                                    default: {
                                        command.setUseCar(VehicleCommand.UserUseCarMode.OFF);
                                        break;
                                    }
                                }
                                command.setPepsEnabled(pepsEnabled);
                                command.setKickEnabled(kickEnabled);
                                KDBleLog.info("settingUserVehicleConfig-UseCar==:" + command.getUseCar() + "-Peps==:" + command.getPepsEnabled() + "-Kick==:" + command.getKickEnabled());
                                KDVBManager.settingUserVehicleConfig(mWXSDKInstance.getContext(), machineId, getVbMode(mode), command, new KDVBSettingVehicleConfigCallBack() {
                                    @Override
                                    public void onSettingSuccess() {
                                        KDBleLog.info("---settingUserVehicleConfig-onSuccess");
                                        success.invoke(new HashMap<>());
                                    }

                                    @Override
                                    public void onFailed(KDVBFailed kdvbFailed) {
                                        // The same map is logged and sent, so the log shows
                                        // exactly what JS received.
                                        Map<String, Object> map = createCallBackMap(kdvbFailed.getCode(), KDSVError.getMessage(kdvbFailed.getCode()));
                                        KDBleLog.info("---settingUserVehicleConfig-onFailed" + gson.toJson(map));
                                        failure.invoke(map);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Reads app-level settings using a RequestPolicy picked by ordinal and turns each known item
     * into 1 or 0. Unknown items are skipped, and settings missing from the list are absent from
     * the map.
     */
    @UniJSMethod(uiThread = true)
    public void getUserAppConfig(String machineId, int requestPolicyCode, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.22 获取用户app配置信息-getUserAppConfig");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDBleLog.info("开始-getUserAppConfig");
                RequestPolicy requestPolicy = RequestPolicy.values()[requestPolicyCode];
                KDVBManager.getUserAppConfig(machineId, requestPolicy, userAppConfigs -> {
                    Map<String, Object> map = new HashMap<>();
                    // On API levels below 24 the conversion is skipped and an empty map is sent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        userAppConfigs.forEach(item -> {
                            String paramItemData = item.getParamItem() == null ? "" : item.getParamItem();
                            switch (paramItemData) {
                                case "exit_reminder": {
                                    // Anything except exactly "off" counts as enabled: "on" gives
                                    // 1, null gives 1, "off" gives 0. The same rule applies to
                                    // every case below.
                                    map.put("exitReminder", !Objects.equals(item.getParamValue(), "off") ? trueUni : falseUni);
                                    break;
                                }
                                case "exit_lock": {
                                    map.put("exitLock", !Objects.equals(item.getParamValue(), "off") ? trueUni : falseUni);
                                    break;
                                }
                                case "power_liftgate": {
                                    map.put("powerSternDoor", !Objects.equals(item.getParamValue(), "off") ? trueUni : falseUni);
                                    break;
                                }
                                case "air_control": {
                                    map.put("airControl", !Objects.equals(item.getParamValue(), "off") ? trueUni : falseUni);
                                    break;
                                }
                                case "window_control": {
                                    map.put("windowControl", !Objects.equals(item.getParamValue(), "off") ? trueUni : falseUni);
                                    break;
                                }
                                case "remote_control_risk_tips": {
                                    map.put("remoteControlAlert", !Objects.equals(item.getParamValue(), "off") ? trueUni : falseUni);
                                    break;
                                }
                            }
                        });
                    }
                    success.invoke(map);
                    return null;
                }, kdvbFailed -> {
                    failure.invoke(createCallBackMap(kdvbFailed.getCode(), KDSVError.getMessage(kdvbFailed.getCode())));
                    return null;
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }


    /**
     * All six flags are required and checked in order; the first absent or non-boolean one is
     * named in the failure, and nothing is sent. The input keys powerLiftgate and
     * remoteControlRiskTips differ from powerSternDoor and remoteControlAlert returned by
     * getUserAppConfig, so a map read back must be renamed before it is passed here.
     */
    @UniJSMethod(uiThread = true)
    public void settingUserAppConfig(String machineId, Map<String, Object> options, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.23 设置用户App配置信息-settingUserAppConfig");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                Boolean exitReminder = safeBoolValue(options.get("exitReminder"));
                if (exitReminder == null) {
                    failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "exitReminder"));
                } else {
                    Boolean exitLock = safeBoolValue(options.get("exitLock"));
                    if (exitLock == null) {
                        failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "exitLock"));
                    } else {
                        Boolean powerSternDoor = safeBoolValue(options.get("powerLiftgate"));
                        if (powerSternDoor == null) {
                            failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "powerLiftgate"));
                        } else {
                            Boolean airControl = safeBoolValue(options.get("airControl"));
                            if (airControl == null) {
                                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "airControl"));
                            } else {
                                Boolean windowControl = safeBoolValue(options.get("windowControl"));
                                if (windowControl == null) {
                                    failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "windowControl"));
                                } else {
                                    Boolean remoteControlAlert = safeBoolValue(options.get("remoteControlRiskTips"));
                                    if (remoteControlAlert == null) {
                                        failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "remoteControlRiskTips"));
                                    } else {
                                        // Flags are copied as given and are not merged with
                                        // current values, so all six are written together on each
                                        // call.
                                        VehicleCommand.UserAppConfigSetting command = new VehicleCommand.UserAppConfigSetting();
                                        command.setExitReminder(exitReminder);
                                        command.setExitLock(exitLock);
                                        command.setPowerLiftgate(powerSternDoor);
                                        command.setAirControl(airControl);
                                        command.setWindowControl(windowControl);
                                        command.setRemoteControlRiskTips(remoteControlAlert);
                                        KDBleLog.info("settingUserAppConfig:" + gson.toJson(command));
                                        // Unlike the vehicle setting call, this takes no mode
                                        // argument. Success receives an empty map.
                                        KDVBManager.settingUserAppConfig(mWXSDKInstance.getContext(), machineId, command, new KDVBSettingAppConfigCallBack() {
                                            @Override
                                            public void onSettingSuccess() {
                                                success.invoke(new HashMap<>());
                                            }

                                            @Override
                                            public void onFailed(KDVBFailed kdvbFailed) {
                                                KDBleLog.info("settingUserAppConfig:" + gson.toJson(kdvbFailed));
                                                failure.invoke(createCallBackMap(kdvbFailed.getCode(), KDSVError.getMessage(kdvbFailed.getCode())));
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {

            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Starts a user calibration. timeout is in seconds and is converted to milliseconds for the
     * SDK, so 30 becomes 30000. The resulting state is returned under the key demarcate.
     */
    @UniJSMethod(uiThread = true)
    public void userSelfDemarcate(String machineId, int timeout, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.24 标定-userSelfDemarcate");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDBleLog.info("userSelfDemarcate-Start:" + "开始");
                KDVBManager.userSelfDemarcate(machineId, timeout * 1000, state -> {
                    KDBleLog.info("userSelfDemarcate-success:" + state);
                    Map<String, Object> map = new HashMap<>();
                    map.put("demarcate", state);
                    success.invoke(map);
                    return null;
                }, error -> {
                    KDBleLog.info("userSelfDemarcate-Failed:" + gson.toJson(error));
                    failure.invoke(createCallBackMap(error.getCode(), KDSVError.getMessage(error.getCode())));
                    return null;
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    @UniJSMethod(uiThread = true)
    public void syncDemarcateData(String machineId, int bleUnlockValue, int bleLockValue, int bleStartupValue, int bleClickValue, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.25 用户自标定参数上传-syncDemarcateData");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                // KDUtils.getReportData packs the four values into one hex string, which is logged
                // and uploaded unchanged. getCalibrationData later returns the values in this same
                // order.
                String hexValue = KDUtils.getReportData(bleUnlockValue, bleLockValue, bleStartupValue, bleClickValue);
                KDBleLog.info(hexValue + "--syncDemarcateData");
                KDVBManager.syncDemarcateData(machineId, hexValue, () -> {
                    KDBleLog.info("onSuccess--syncDemarcateData");
                    success.invoke(new HashMap<>());
                    return null;
                }, error -> {
                    KDBleLog.info("syncDemarcateData-Failed:" + gson.toJson(error));
                    failure.invoke(createCallBackMap(error.getCode(), KDSVError.getMessage(error.getCode())));
                    return null;
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Deletes the user's own calibration data. The outcome arrives asynchronously, and success
     * carries an empty map.
     */
    @UniJSMethod(uiThread = true)
    public void removeCustomizeCalibrationData(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.26 删除用户自标定-removeCustomizeCalibrationData");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.removeCustomizeCalibrationData(machineId, () -> {
                    KDBleLog.info("onSuccess--removeCustomizeCalibrationData");
                    success.invoke(new HashMap<>());
                    return null;
                }, error -> {
                    KDBleLog.info("removeCustomizeCalibrationData-Failed:" + gson.toJson(error));
                    failure.invoke(createCallBackMap(error.getCode(), KDSVError.getMessage(error.getCode())));
                    return null;
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Requests a shared key for machineId. startTime and endTime pass through unchanged, and the
     * string the SDK returns is sent to JS under the key data.
     */
    @UniJSMethod(uiThread = true)
    public void shareDk(String machineId, int userPermission, int userRole, int pinCodeNum, long startTime, long endTime, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.27 分享获取pincode-shareDk");
        try {
            if (TextUtils.isEmpty(machineId)) {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            } else {
                // userRole 1 maps to FRIEND and every other value to FAMILY. This differs from
                // connectWithMachineId, where 3 means FRIEND and 2 means FAMILY.
                KDVBUserRole kdvbUserRole = userRole == 1 ? KDVBUserRole.FRIEND : KDVBUserRole.FAMILY;
                KDBleLog.info("-vehicleId=:" + machineId + "-KDVBUserRole=:" + kdvbUserRole + "--permission=:" + userPermission + "--limit=:" + pinCodeNum + "--startDate=:" + startTime + "--endDate=:" + endTime);
                // pinCodeNum is narrowed to short, so values above 32767 wrap: 40000 becomes
                // -25536.
                KDVBManager.shareDk(machineId, kdvbUserRole, userPermission, (short) pinCodeNum, startTime, endTime, data -> {
                    KDBleLog.info("shareDk-Success: " + data);
                    Map<String, String> map = new HashMap<>();
                    map.put("data", data);
                    success.invoke(map);
                    return null;
                }, error -> {
                    KDBleLog.info("shareDk-Failed:" + gson.toJson(error));
                    failure.invoke(createCallBackMap(error.getCode(), KDSVError.getMessage(error.getCode())));
                    return null;
                });
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * One-shot version of the carStateChange parser, using the mode from getVbMode.
     */
    @UniJSMethod(uiThread = true)
    public void getVehicleStatus(String machineId, int mode, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.28 获取车况-getVehicleStatus");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.getVehicleStatus(machineId, getVbMode(mode), (bytes, kdvbVehicleStatus) -> {
                    KDBleLog.info("主动obd1-：" + bytes.toString());
                    // 将字节数组转为hex字符串后再转回字节数组
                    byte[] odbData = SdkStringUtils.hexStr2Bytes(KDSVStringUtils.byte2HexStr(bytes));
                    KDBleLog.info("ODBData长度==:" + odbData.length + "-");
                    // The same 55-byte minimum as the listener applies. A shorter reply invokes
                    // neither callback, so JS receives no answer in that case.
                    if (odbData.length > 54) {
                        Gson gson = new Gson();
                        Map<String, Object> map = new HashMap<>();
                        KDGetResultMessage.getODBData(map, odbData);
                        String json = gson.toJson(map);
                        if (!TextUtils.isEmpty(json)) {
                            KDBleLog.info("主动obd-：" + json);
                        } else {
                            KDBleLog.info("主动obd-：");
                        }
                        success.invoke(map);
                    } else {
                        KDBleLog.info("主动obd-ODBData长度不够55");
                    }
                    return null;
                }, error -> {
                    KDBleLog.info("主动obd-" + "Failed:" + gson.toJson(error));
                    failure.invoke(createCallBackMap(error.getCode(), KDSVError.getMessage(error.getCode())));
                    return null;
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Reads the vehicle configuration bytes and parses them with KDGetResultMessage.getSettingData
     * into a map. Unlike the status readers, no length threshold is applied first, and the typed
     * kdvbVehicleConfig object is not used.
     */
    @UniJSMethod(uiThread = true)
    public void getVehicleConfig(String machineId, int mode, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.29 获取车辆配置-getVehicleConfig");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.getVehicleConfig(machineId, getVbMode(mode), (bytes, kdvbVehicleConfig) -> {
                    KDBleLog.info("主动set-：" + bytes.toString());
                    Gson gson = new Gson();
                    Map<String, Object> map = new HashMap<>();
                    KDGetResultMessage.getSettingData(map, SdkStringUtils.hexStr2Bytes(KDSVStringUtils.byte2HexStr(bytes)));
                    String json = gson.toJson(map);
                    if (!TextUtils.isEmpty(json)) {
                        KDBleLog.info("主动set-：" + json);
                    } else {
                        KDBleLog.info("主动set-：");
                    }
                    success.invoke(map);
                    return null;
                }, failed -> {
                    KDBleLog.info("主动set-" + "onFailure" + failed.getCode() + "-" + KDSVError.getMessage(failed.getCode()));
                    failure.invoke(createCallBackMap(failed.getCode(), KDSVError.getMessage(failed.getCode())));
                    return null;
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Synchronous check, answered once as a map under the key isCalibrationDataExists.
     */
    @UniJSMethod(uiThread = true)
    public void isCalibrationDataExists(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.30 标定数据是否存在-isCalibrationDataExists");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                boolean isData = KDVBManager.isCalibrationDataExists(machineId);
                Map<String, Object> map = new HashMap<>();
                map.put("isCalibrationDataExists", isData);
                success.invoke(map);
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * The reply key isCustomizeCalibrationData differs from the method name, and callers must read
     * that key.
     */
    @UniJSMethod(uiThread = true)
    public void isCustomizeCalibrationDataExists(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.31 是否有自标定数据-isCustomizeCalibrationDataExists");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                boolean isData = KDVBManager.isCustomizeCalibrationDataExists(machineId);
                Map<String, Object> map = new HashMap<>();
                map.put("isCustomizeCalibrationData", isData);
                success.invoke(map);
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Fetches stored calibration data as a hex string, using a RequestPolicy chosen by ordinal. A
     * non-empty string is decoded, and its first four bytes are returned in the order
     * syncDemarcateData takes its arguments. An empty or null string yields an empty map.
     */
    @UniJSMethod(uiThread = true)
    public void getCalibrationData(String machineId, int policyCode, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.32 获取用户的标定数据-getCalibrationData");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.getCalibrationData(machineId, RequestPolicy.values()[policyCode], data -> {
                    KDBleLog.info("getCalibrationData-success: " + data);
                    if (!TextUtils.isEmpty(data)) {
                        byte[] dataBytes = KDSVStringUtils.hexStringToByteArray(data);
                        Map<String, Object> map = new HashMap<>();
                        // The values are Java bytes, so anything above 127 reaches JS as negative:
                        // 200 becomes -56.
                        map.put("bleUnlockValue", dataBytes[0]);
                        map.put("bleLockValue", dataBytes[1]);
                        map.put("bleStartupValue", dataBytes[2]);
                        map.put("bleClickValue", dataBytes[3]);
                        success.invoke(map);
                    } else {
                        success.invoke(new HashMap<>());
                    }
                    return null;
                }, failed -> {
                    KDBleLog.info("getCalibrationData-onFailure: " + failed.getCode() + "-" + KDSVError.getMessage(failed.getCode()));
                    failure.invoke(createCallBackMap(failed.getCode(), KDSVError.getMessage(failed.getCode())));
                    return null;
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Fetches the vehicle location and hands JS a generic map built from the SDK's object.
     */
    @UniJSMethod(uiThread = true)
    public void getVehicleLocation(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.33 车辆位置获取-getVehicleLocation");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.getVehicleLocation(machineId, data -> {
                    KDBleLog.info("getVehicleLocation-success: " + gson.toJson(data));
                    Type type = new TypeToken<Map<String, Object>>() {
                    }.getType();
                    // Serializing to JSON and parsing back as a map lets the bridge carry the
                    // object. Gson turns its numbers into Double and its nested objects into maps.
                    Map<String, Object> map = gson.fromJson(gson.toJson(data), type);
                    success.invoke(map);
                    return null;
                }, failed -> {
                    KDBleLog.info("getVehicleLocation-onFailure: " + failed.getCode() + "-" + KDSVError.getMessage(failed.getCode()));
                    failure.invoke(createCallBackMap(failed.getCode(), KDSVError.getMessage(failed.getCode())));
                    return null;
                });
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Lets the recipient of a shared key give it back. Success receives an empty map.
     */
    @UniJSMethod(uiThread = true)
    public void returnShareDk(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.34 被分享者归还-returnShareDk");
        try {
            if (TextUtils.isEmpty(machineId)) {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            } else {
                KDVBManager.returnShareDk(machineId, () -> {
                    KDBleLog.info("归还成功--");
                    success.invoke(new HashMap<>());
                    return null;
                }, kdvbFailed -> {
                    KDBleLog.info("归还失败--");
                    failure.invoke(createCallBackMap(kdvbFailed.getCode(), KDSVError.getMessage(kdvbFailed.getCode())));
                    return null;
                });
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Revokes a shared key identified by pinCode rather than by machine id. Success receives an
     * empty map.
     */
    @UniJSMethod(uiThread = true)
    public void revokeSharedDk(String pinCode, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.35 车主撤回钥匙-revokeSharedDk");
        try {
            if (TextUtils.isEmpty(pinCode)) {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "pinCode"));
            } else {
                KDVBManager.revokeShredDk(pinCode, () -> {
                    KDBleLog.info("撤回成功--");
                    success.invoke(new HashMap<>());
                    return null;
                }, kdvbFailed -> {
                    KDBleLog.info("撤回失败--");
                    failure.invoke(createCallBackMap(kdvbFailed.getCode(), KDSVError.getMessage(kdvbFailed.getCode())));
                    return null;
                });
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    @UniJSMethod(uiThread = true)
    public void checkPinCode(String pinCode, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.36 pinCode是否有效-checkPinCode");
        try {
            // An empty or null pinCode fails locally with 400 without reaching the SDK.
            if (TextUtils.isEmpty(pinCode)) {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "pinCode"));
            } else {
                KDVBManager.revokeShredDk(pinCode, () -> {
                    KDBleLog.info("撤回成功--");
                    success.invoke(new HashMap<>());
                    return null;
                }, kdvbFailed -> {
                    KDBleLog.info("撤回失败--");
                    failure.invoke(createCallBackMap(kdvbFailed.getCode(), KDSVError.getMessage(kdvbFailed.getCode())));
                    return null;
                });
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Reports entering the vehicle-control page for tracking. This is fire-and-forget: success is
     * never called.
     */
    @UniJSMethod(uiThread = true)
    public void enterVbPageTrack(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.37 进入车控页面埋点事件-enterVbPageTrack");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.enterVbPageTrack(machineId);
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Tracking counterpart for leaving the page, also without a success callback.
     */
    @UniJSMethod(uiThread = true)
    public void quitVbPageTrack(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.38 退出车控页面埋点事件-quitVbPageTrack");
        try {
            if (!TextUtils.isEmpty(machineId)) {
                KDVBManager.quitVbPageTrack(machineId);
            } else {
                failure.invoke(createCallBackMap(FAILURE_CODE, DEFAULT_FAILURE_MESSAGE + "machineId"));
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * machineId goes to the SDK without an emptiness check. The pairing result is sent once as 1
     * or 0.
     */
    @UniJSMethod(uiThread = true)
    public void isBondPaired(String machineId, UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.39 蓝牙是否已经配对-isBondPaired");
        try {
            boolean isPaired = KDVBManager.isBondPaired(machineId);
            if (isPaired) {
                success.invoke(trueUni);
            } else {
                success.invoke(falseUni);
            }
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Kick events arrive through success, which stays alive, as code/message maps. Failure fires
     * only if registration itself throws.
     */
    @UniJSMethod(uiThread = true)
    public void registerKicksListener(UniJSCallback success, UniJSCallback failure) {
        KDBleLog.info("开始调用 1.40 注册监听互踢-registerKicksListener");
        try {
            KDVBManager.registerKicksListener(failed -> {
                success.invokeAndKeepAlive(createCallBackMap(failed.getCode(), KDSVError.getMessage(failed.getCode())));
                return null;
            });
        } catch (Exception e) {
            failure.invoke(createCallBackMap(FAILURE_CODE, e.getMessage()));
        }
    }

    /**
     * Translates the JS mode number: 0 AUTO, 1 FOURTH_G, and any other value (for example 2 or -1)
     * BLE.
     */
    private VbMode getVbMode(int mode) {
        VbMode vbMode = VbMode.BLE;
        switch (mode) {
            case 0:
                vbMode = VbMode.AUTO;
                break;
            case 1:
                vbMode = VbMode.FOURTH_G;
                break;
        }
        return vbMode;
    }

    /**
     * Returns the value only when it is already a String. Numbers, booleans and maps all give null
     * rather than being converted.
     */
    private String safeStringValue(Object object) {
        if (object == null) {
            return null;
        } else if (object instanceof String) {
            try {
                return (String) object;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Accepts any Number, truncating 2.9 to 2, or a String parsed as an int. Unparseable text such
     * as "2a" gives null.
     */
    private Integer safeIntValue(Object object) {
        if (object == null) {
            return null;
        } else if (object instanceof Number) {
            return ((Number) object).intValue();
        } else if (object instanceof String) {
            try {
                return Integer.parseInt((String) object);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Accepts a Boolean or a String, and numbers give null. Strings never give null: "true" in any
     * letter case gives true, and everything else, such as "yes" or "1", gives false.
     */
    private Boolean safeBoolValue(Object object) {
        if (object == null) {
            return null;
        } else if (object instanceof Boolean) {
            return (Boolean) object;
        } else if (object instanceof String) {
            return Boolean.parseBoolean((String) object);
        } else {
            return null;
        }
    }

    /**
     * Public and static so every failure path builds the same code/message shape. message can be
     * null when it comes from an exception.
     */
    public static Map<String, Object> createCallBackMap(int code, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        return map;
    }

}
