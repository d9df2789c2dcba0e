/*
 * Stand-in for the vehicle digital-key SDK's entry point (maker's BLE/4G device SDK and the cloud that
 * commands cars, not served). It keeps one simulated car per machine id plus the simulated cloud
 * (login, configuration, calibration, shared keys). Callbacks arrive on the main looper after the call
 * returns. Failure codes: 1000 not initialised, 1001 bad argument, 1002 not logged in, 1003 timeout,
 * 2003 Bluetooth off, 2004 car not connected in that mode, 2005 no such key, 2011 calibration not allowed.
 */
package com.mivivex.dksdk.init;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mivivex.dksdk.callback.BleConnectStatus;
import com.mivivex.dksdk.callback.BleConnectStatusListener;
import com.mivivex.dksdk.callback.BleRssiListener;
import com.mivivex.dksdk.callback.DkVbRespCallBack;
import com.mivivex.dksdk.callback.KDVBConnectCallBack;
import com.mivivex.dksdk.callback.KDVBInitCallBack;
import com.mivivex.dksdk.callback.KDVBSettingAppConfigCallBack;
import com.mivivex.dksdk.callback.KDVBSettingVehicleConfigCallBack;
import com.mivivex.dksdk.callback.KDVBUserVehicleConfigCallBack;
import com.mivivex.dksdk.callback.NetConnectState;
import com.mivivex.dksdk.callback.NetConnectStatusListener;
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
import com.mivivex.dksdk.mqtt.MqttMessageListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class KDVBManager {
    private static final String TAG = "KDVBManager";
    private static final int NOT_INITIALISED = 1000;
    private static final int BAD_ARGUMENT = 1001;
    private static final int NOT_LOGGED_IN = 1002;
    private static final int TIMEOUT = 1003;
    private static final int BLUETOOTH_OFF = 2003;
    private static final int NOT_CONNECTED = 2004;
    private static final int NO_KEY = 2005;
    private static final int CALIBRATION_NOT_ALLOWED = 2011;
    private static final long RSSI_PERIOD_MS = 1000;

    private static final Map<String, SimulatedCar> cars = new HashMap<>();
    /** Shared keys by pin: {machine id, role}. */
    private static final Map<String, Object[]> shares = new LinkedHashMap<>();
    private static final Map<String, BleConnectStatusListener> bleStatusListeners = new HashMap<>();
    private static final Map<String, NetConnectStatusListener> netStatusListeners = new HashMap<>();
    private static final Map<String, BleRssiListener> bleRssiListeners = new HashMap<>();
    private static final Map<String, NetRssiListener> netRssiListeners = new HashMap<>();
    private static final Map<String, MqttMessageListener> statusListeners = new HashMap<>();
    private static final Random random = new Random();
    private static Function1<KDVBFailed, Unit> kickListener;
    private static boolean initialised;
    private static String userId;
    private static boolean logger;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void fail(Function1<KDVBFailed, Unit> onFailure, int code) {
        post(() -> onFailure.invoke(new KDVBFailed(code)));
    }

    private static SimulatedCar car(String machineId) {
        return cars.computeIfAbsent(machineId, SimulatedCar::new);
    }

    private static boolean connected(SimulatedCar car, VbMode mode) {
        return mode == VbMode.BLE ? car.ble : mode == VbMode.FOURTH_G ? car.net : car.ble || car.net;
    }

    private static boolean bluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static String getSdkSeVersion() {
        return "1.0.0";
    }

    public static void setVbLogger(boolean enabled) {
        logger = enabled;
    }

    /**
     * Context and envType are ignored here, and the only check is that the base URL and app id are
     * non-empty; nothing is fetched, so success never depends on a server.
     */
    public static void initSdk(Context context, InitSdkConfig config, VbEnvType envType, KDVBInitCallBack callBack) {
        boolean ok = !TextUtils.isEmpty(config.getBaseUrl()) && !TextUtils.isEmpty(config.getAppId());
        initialised = ok;
        post(() -> {
            if (ok) {
                callBack.onSuccess();
            } else {
                callBack.onFailure(new KDVBFailed(BAD_ARGUMENT));
            }
        });
    }

    /**
     * The ticket is only checked for being non-empty and is never verified, so any user id with
     * any ticket logs in.
     */
    public static void login(VbUserInfo userInfo, Function0<Unit> onSuccess, Function1<KDVBFailed, Unit> onFailure) {
        if (!initialised) {
            fail(onFailure, NOT_INITIALISED);
        } else if (TextUtils.isEmpty(userInfo.getUserId()) || TextUtils.isEmpty(userInfo.getTicket())) {
            fail(onFailure, BAD_ARGUMENT);
        } else {
            userId = userInfo.getUserId();
            post(onSuccess::invoke);
        }
    }

    public static void logout(Function0<Unit> onSuccess, Function1<KDVBFailed, Unit> onFailure) {
        if (userId == null) {
            fail(onFailure, NOT_LOGGED_IN);
            return;
        }
        userId = null;
        post(() -> {
            dropAllLinks();
            onSuccess.invoke();
        });
    }

    public static void registerKicksListener(Function1<KDVBFailed, Unit> onKick) {
        kickListener = onKick;
    }

    /**
     * The simulated cloud signs this account out (it logged in elsewhere): links drop and the kick
     * listener hears the code.
     */
    public static void kick(int code) {
        userId = null;
        post(() -> {
            dropAllLinks();
            if (kickListener != null) kickListener.invoke(new KDVBFailed(code));
        });
    }

    // ---- links ----

    public static void connect(String machineId, VbMode mode, KDVBUserRole role, String deviceId, KDVBConnectCallBack callBack) {
        // deviceId is ignored. A 4G link always comes up once the login and key checks pass, and
        // in mixed mode BLE joins only if the phone's Bluetooth is on, without failing when it is
        // off.
        SimulatedCar car = car(machineId);
        boolean bleUp = mode != VbMode.FOURTH_G && bluetoothOn();
        int code = userId == null ? NOT_LOGGED_IN
                : role != KDVBUserRole.OWNER && !hasKey(machineId, role) ? NO_KEY
                : mode == VbMode.BLE && !bleUp ? BLUETOOTH_OFF : 0;
        post(() -> {
            if (code != 0) {
                callBack.onFailed(mode, new KDVBFailed(code));
                return;
            }
            car.role = role;
            car.factoryCalibration = true;
            setLinks(car, bleUp || car.ble, mode != VbMode.BLE || car.net);
            callBack.onSuccess(mode);
            notifyStatus(car);
        });
    }

    public static void disConnect(String machineId, VbMode mode, KDVBConnectCallBack callBack) {
        SimulatedCar car = car(machineId);
        post(() -> {
            setLinks(car, mode == VbMode.FOURTH_G && car.ble, mode == VbMode.BLE && car.net);
            callBack.onSuccess(mode);
        });
    }

    private static void setLinks(SimulatedCar car, boolean ble, boolean net) {
        if (car.ble != ble) {
            car.ble = ble;
            car.bonded |= ble;
            BleConnectStatusListener listener = bleStatusListeners.get(car.machineId);
            if (listener != null) {
                listener.onChange(car.machineId, ble ? BleConnectStatus.SECURE_ESTABLISHED : BleConnectStatus.DISCONNECT);
            }
        }
        if (car.net != net) {
            car.net = net;
            NetConnectStatusListener listener = netStatusListeners.get(car.machineId);
            if (listener != null) {
                listener.onChange(car.machineId, net ? NetConnectState.SECURE_ESTABLISHED : NetConnectState.DISCONNECTED);
            }
        }
    }

    private static void dropAllLinks() {
        for (SimulatedCar car : cars.values()) {
            setLinks(car, false, false);
        }
    }

    public static boolean getBleConnectStatus(String machineId) {
        return car(machineId).ble;
    }

    public static boolean getNetConnectStatus(String machineId) {
        return car(machineId).net;
    }

    public static boolean isBondPaired(String machineId) {
        return car(machineId).bonded;
    }

    public static void registerBleConnectStatusListener(String machineId, BleConnectStatusListener listener) {
        bleStatusListeners.put(machineId, listener);
    }

    public static void unRegisterBleConnectStatusListener(String machineId) {
        bleStatusListeners.remove(machineId);
    }

    public static void registerNetConnectStatusListener(String machineId, NetConnectStatusListener listener) {
        netStatusListeners.put(machineId, listener);
    }

    public static void unRegisterNetConnectStatusListener(String machineId) {
        netStatusListeners.remove(machineId);
    }

    /** Reports the signal now and every second while registered; a failure (2004) while BLE is down. */
    public static void registerBleRssiListener(String machineId, BleRssiListener listener) {
        // The reported value is a fixed number per car, derived from its machine id, rather than a
        // measured signal. The loop ends on its next tick after the listener is removed or
        // replaced.
        bleRssiListeners.put(machineId, listener);
        post(new Runnable() {
            @Override
            public void run() {
                if (bleRssiListeners.get(machineId) != listener) return;
                SimulatedCar car = car(machineId);
                if (car.ble) {
                    listener.onBleRssiListener(car.bleRssi);
                } else {
                    listener.onBleRssiFailure(new KDVBFailed(NOT_CONNECTED));
                }
                new Handler(Looper.getMainLooper()).postDelayed(this, RSSI_PERIOD_MS);
            }
        });
    }

    public static void removeBleRssiListener(String machineId) {
        bleRssiListeners.remove(machineId);
    }

    public static void removeAllBleRssiListener() {
        bleRssiListeners.clear();
    }

    /** As registerBleRssiListener, for the car's 4G link. */
    public static void registerNetRssiListener(String machineId, NetRssiListener listener) {
        netRssiListeners.put(machineId, listener);
        post(new Runnable() {
            @Override
            public void run() {
                if (netRssiListeners.get(machineId) != listener) return;
                SimulatedCar car = car(machineId);
                if (car.net) {
                    listener.onNetRssiListener("4G", car.netRssi);
                } else {
                    listener.onNetRssiFailure(new KDVBFailed(NOT_CONNECTED));
                }
                new Handler(Looper.getMainLooper()).postDelayed(this, RSSI_PERIOD_MS);
            }
        });
    }

    public static void removeNetRssiListener(String machineId) {
        netRssiListeners.remove(machineId);
    }

    public static void removeAllNetRssiListener() {
        netRssiListeners.clear();
    }

    // ---- vehicle status and commands ----

    /** Hears the car's status frame when registered while linked, on linking and after every control. */
    public static void registerVehicleStatusListener(String machineId, MqttMessageListener listener) {
        statusListeners.put(machineId, listener);
        SimulatedCar car = car(machineId);
        post(() -> notifyStatus(car));
    }

    public static void removeVehicleStatusListener(String machineId) {
        statusListeners.remove(machineId);
    }

    private static void notifyStatus(SimulatedCar car) {
        MqttMessageListener listener = statusListeners.get(car.machineId);
        if (listener != null && (car.ble || car.net)) {
            listener.receiverMessage("vehicle/" + car.machineId + "/status", car.statusFrame(), new KDVBVehicleStatus());
        }
    }

    public static void getVehicleStatus(String machineId, VbMode mode, Function2<byte[], KDVBVehicleStatus, Unit> onSuccess,
                                        Function1<KDVBFailed, Unit> onFailure) {
        SimulatedCar car = car(machineId);
        if (!connected(car, mode)) {
            fail(onFailure, NOT_CONNECTED);
            return;
        }
        post(() -> onSuccess.invoke(car.statusFrame(), new KDVBVehicleStatus()));
    }

    /** The settings frame; the parsed configuration (second argument) is not simulated and is null. */
    public static void getVehicleConfig(String machineId, VbMode mode, Function2<byte[], Object, Unit> onSuccess,
                                        Function1<KDVBFailed, Unit> onFailure) {
        SimulatedCar car = car(machineId);
        if (!connected(car, mode)) {
            fail(onFailure, NOT_CONNECTED);
            return;
        }
        post(() -> onSuccess.invoke(car.settingsFrame(), null));
    }

    /**
     * Ack first (4 accepted, or 2/5/6 refused with a reason), then the response (0 done or 1 done with a
     * reminder) carrying the data, then a status push. A command sent while another one runs gets 6.
     */
    public static void sendCMD(String machineId, Context context, VehicleCommand cmd, VbMode mode, DkVbRespCallBack callBack) {
        // Context is ignored, and every command runs against the in-memory car state, so results
        // come from SimulatedCar.execute rather than from a vehicle.
        SimulatedCar car = car(machineId);
        if (!connected(car, mode)) {
            post(() -> callBack.onFailure(new KdVbRespError(NOT_CONNECTED)));
            return;
        }
        if (logger) Log.d(TAG, machineId + " " + mode + " " + cmd.getAction());
        boolean busy = car.busy;
        car.busy = true;
        Byte funcId = cmd.getFuncId() == null ? null : cmd.getFuncId().getFundId();
        int service = cmd.getServiceCode();
        post(() -> {
            callBack.onStartLoading();
            if (busy) {
                callBack.onAckSuccess(new KDVBResponse(service, funcId, 6, 0, new byte[0]));
                return;
            }
            int run = car.engineRun;
            int[] result = car.execute(cmd.getAction(), cmd.getArgs());
            if (result[0] > 1) {
                car.busy = false;
                callBack.onAckSuccess(new KDVBResponse(service, funcId, result[0], result[1], new byte[0]));
                return;
            }
            callBack.onAckSuccess(new KDVBResponse(service, funcId, 4, 0, new byte[0]));
            byte[] data = reply(car, cmd.getAction());
            post(() -> {
                car.busy = false;
                callBack.onVbRespSuccess(new KDVBResponse(service, funcId, result[0], result[1], data));
                if (!cmd.getAction().startsWith("get")) notifyStatus(car);
            });
            if (car.engineRun != run && car.engineMinutes > 0) {
                int started = car.engineRun;
                // a remote start runs for the minutes asked, then the engine stops
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (car.engine == 1 && car.engineRun == started) {
                        car.stopEngine();
                        notifyStatus(car);
                    }
                }, car.engineMinutes * 60_000L);
            }
        });
    }

    private static byte[] reply(SimulatedCar car, String action) {
        switch (action) {
            case "getStatus":
                return car.statusFrame();
            case "getSettings":
                return car.settingsFrame();
            case "getVersion":
                return "V1.0.3".getBytes(StandardCharsets.UTF_8);
            case "getFrameNo":
                return car.vin.getBytes(StandardCharsets.UTF_8);
            case "getCalibration":
                return hexToBytes(car.customCalibration != null ? car.customCalibration : SimulatedCar.FACTORY_CALIBRATION);
            default:
                return new byte[0];
        }
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * The position is fixed per machine id, and the time is when that car object was first created
     * in this process; no link to the car is needed.
     */
    public static void getVehicleLocation(String machineId, Function1<Map<String, Object>, Unit> onSuccess,
                                          Function1<KDVBFailed, Unit> onFailure) {
        if (userId == null) {
            fail(onFailure, NOT_LOGGED_IN);
            return;
        }
        SimulatedCar car = car(machineId);
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("latitude", car.latitude);
        location.put("longitude", car.longitude);
        location.put("time", car.locatedAt);
        post(() -> onSuccess.invoke(location));
    }

    // ---- configuration ----

    public static void getUserVehicleConfig(String machineId, RequestPolicy policy, KDVBUserVehicleConfigCallBack callBack) {
        SimulatedCar car = car(machineId);
        List<IncarUser> items = items(car.vehicleConfig);
        post(() -> {
            if (userId == null) {
                callBack.onFailed(new KDVBFailed(NOT_LOGGED_IN));
            } else {
                callBack.onUserVehicleConfig(items);
            }
        });
    }

    /** Sent to the car, so the car must be linked in that mode. */
    public static void settingUserVehicleConfig(Context context, String machineId, VbMode mode, VehicleCommand.UserSettingInfo setting,
                                                KDVBSettingVehicleConfigCallBack callBack) {
        SimulatedCar car = car(machineId);
        post(() -> {
            if (!connected(car, mode)) {
                callBack.onFailed(new KDVBFailed(NOT_CONNECTED));
                return;
            }
            String useCar = setting.getUseCar() == VehicleCommand.UserUseCarMode.ORIGIN ? "original"
                    : setting.getUseCar().name().toLowerCase(Locale.ROOT);
            car.vehicleConfig.put("smart_lock_unlock", useCar);
            car.vehicleConfig.put("conn_ble_open_liftgate", Boolean.TRUE.equals(setting.getPepsEnabled()) ? "on" : "off");
            car.vehicleConfig.put("foot_kick", Boolean.TRUE.equals(setting.getKickEnabled()) ? "on" : "off");
            callBack.onSettingSuccess();
        });
    }

    public static void getUserAppConfig(String machineId, RequestPolicy policy, Function1<List<IncarUser>, Unit> onSuccess,
                                        Function1<KDVBFailed, Unit> onFailure) {
        if (userId == null) {
            fail(onFailure, NOT_LOGGED_IN);
            return;
        }
        List<IncarUser> items = items(car(machineId).appConfig);
        post(() -> onSuccess.invoke(items));
    }

    public static void settingUserAppConfig(Context context, String machineId, VehicleCommand.UserAppConfigSetting setting,
                                            KDVBSettingAppConfigCallBack callBack) {
        SimulatedCar car = car(machineId);
        post(() -> {
            if (userId == null) {
                callBack.onFailed(new KDVBFailed(NOT_LOGGED_IN));
                return;
            }
            car.appConfig.putAll(setting.getItems());
            callBack.onSettingSuccess();
        });
    }

    private static List<IncarUser> items(Map<String, String> config) {
        List<IncarUser> items = new ArrayList<>();
        for (Map.Entry<String, String> entry : config.entrySet()) {
            items.add(new IncarUser(entry.getKey(), entry.getValue()));
        }
        return items;
    }

    // ---- BLE calibration ----

    /** Measures unlock/lock/start/click thresholds from the BLE signal and keeps them as the user's own. */
    public static void userSelfDemarcate(String machineId, int timeoutMs, Function1<Integer, Unit> onSuccess,
                                         Function1<KDVBFailed, Unit> onFailure) {
        // No measurement takes place. The thresholds are the car's fixed BLE signal value, then
        // that value minus 15, plus 5 and minus 5, each written as one hex byte and followed by
        // eight FF bytes. A positive timeout is only checked and never waited on.
        SimulatedCar car = car(machineId);
        int code = !car.ble ? NOT_CONNECTED : car.role != KDVBUserRole.OWNER ? CALIBRATION_NOT_ALLOWED : timeoutMs <= 0 ? TIMEOUT : 0;
        if (code != 0) {
            fail(onFailure, code);
            return;
        }
        int rssi = car.bleRssi;
        car.customCalibration = String.format(Locale.ROOT, "%02X%02X%02X%02XFFFFFFFFFFFFFFFF",
                rssi & 0xFF, (rssi - 15) & 0xFF, (rssi + 5) & 0xFF, (rssi - 5) & 0xFF);
        post(() -> onSuccess.invoke(1));
    }

    public static void syncDemarcateData(String machineId, String hexValue, Function0<Unit> onSuccess,
                                         Function1<KDVBFailed, Unit> onFailure) {
        if (userId == null) {
            fail(onFailure, NOT_LOGGED_IN);
        } else if (hexValue == null || !hexValue.matches("([0-9A-Fa-f]{2}){4,}")) {
            fail(onFailure, BAD_ARGUMENT);
        } else {
            car(machineId).customCalibration = hexValue.toUpperCase(Locale.ROOT);
            post(onSuccess::invoke);
        }
    }

    public static void removeCustomizeCalibrationData(String machineId, Function0<Unit> onSuccess,
                                                      Function1<KDVBFailed, Unit> onFailure) {
        if (userId == null) {
            fail(onFailure, NOT_LOGGED_IN);
            return;
        }
        car(machineId).customCalibration = null;
        post(onSuccess::invoke);
    }

    /** Factory data arrives with the first link to the car; the user's own comes from calibrating or syncing. */
    public static boolean isCalibrationDataExists(String machineId) {
        SimulatedCar car = car(machineId);
        return car.factoryCalibration || car.customCalibration != null;
    }

    public static boolean isCustomizeCalibrationDataExists(String machineId) {
        return car(machineId).customCalibration != null;
    }

    /** The user's own data, else the factory data, else "". */
    public static void getCalibrationData(String machineId, RequestPolicy policy, Function1<String, Unit> onSuccess,
                                          Function1<KDVBFailed, Unit> onFailure) {
        if (userId == null) {
            fail(onFailure, NOT_LOGGED_IN);
            return;
        }
        SimulatedCar car = car(machineId);
        String data = car.customCalibration != null ? car.customCalibration
                : car.factoryCalibration ? SimulatedCar.FACTORY_CALIBRATION : "";
        post(() -> onSuccess.invoke(data));
    }

    // ---- key sharing ----

    private static boolean hasKey(String machineId, KDVBUserRole role) {
        for (Object[] share : shares.values()) {
            if (share[0].equals(machineId) && share[1] == role) return true;
        }
        return false;
    }

    /** A car linked with a shared key whose key is gone drops its links. */
    private static void dropIfKeyGone(String machineId) {
        SimulatedCar car = car(machineId);
        if (car.role != KDVBUserRole.OWNER && !hasKey(machineId, car.role)) {
            post(() -> setLinks(car, false, false));
        }
    }

    /** Gives a new pin for a key of the role on the car, valid for the use count and time range. */
    public static void shareDk(String machineId, KDVBUserRole role, int userPermission, short pinCodeNum, long startTime,
                               long endTime, Function1<String, Unit> onSuccess, Function1<KDVBFailed, Unit> onFailure) {
        // Permission, use count and time range are only checked here (count above zero, end after
        // start) and are never stored, so a pin stays valid until it is returned or revoked.
        if (userId == null) {
            fail(onFailure, NOT_LOGGED_IN);
            return;
        }
        if (pinCodeNum <= 0 || endTime <= startTime) {
            fail(onFailure, BAD_ARGUMENT);
            return;
        }
        String pin;
        do {
            pin = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        } while (shares.containsKey(pin));
        shares.put(pin, new Object[]{machineId, role});
        String data = pin;
        post(() -> onSuccess.invoke(data));
    }

    /** The holder gives back the car's oldest shared key. */
    public static void returnShareDk(String machineId, Function0<Unit> onSuccess, Function1<KDVBFailed, Unit> onFailure) {
        if (userId == null) {
            fail(onFailure, NOT_LOGGED_IN);
            return;
        }
        for (Map.Entry<String, Object[]> share : shares.entrySet()) {
            if (share.getValue()[0].equals(machineId)) {
                shares.remove(share.getKey());
                dropIfKeyGone(machineId);
                post(onSuccess::invoke);
                return;
            }
        }
        fail(onFailure, NO_KEY);
    }

    public static void revokeShredDk(String pinCode, Function0<Unit> onSuccess, Function1<KDVBFailed, Unit> onFailure) {
        if (userId == null) {
            fail(onFailure, NOT_LOGGED_IN);
            return;
        }
        Object[] share = shares.remove(pinCode);
        if (share == null) {
            fail(onFailure, NO_KEY);
            return;
        }
        dropIfKeyGone((String) share[0]);
        post(onSuccess::invoke);
    }

    // ---- page tracking ----

    public static void enterVbPageTrack(String machineId) {
        // Page tracking only writes a debug log line, and only when logging is on.
        if (logger) Log.d(TAG, "enter vehicle page " + machineId);
    }

    public static void quitVbPageTrack(String machineId) {
        if (logger) Log.d(TAG, "quit vehicle page " + machineId);
    }
}
