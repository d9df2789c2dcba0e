/*
 * Calls KDUniManagerS methods with WashHost.Calls recorders in the places of the uni-app success
 * and failure callbacks, then idles the main looper so posted results arrive before the asserts.
 * ok() and fail() require exactly one call on one side and none on the other; fail() flattens the
 * failure map to "code message". The app-level hook runs only the first time, guarded by
 * SdkVwApp.getInstance(). The module is rebuilt on a fresh Activity before every test. Listener
 * tests pass a separate "none" recorder as the failure callback and check it stays empty.
 */
package com.mivivex.kdunimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.mivivex.cw_plugin.WashHost;
import com.mivivex.dksdk.init.KDVBManager;
import com.mivivex.kdunimanager.app.UniApplicationS;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/** KDUniManagerS called as the uni-app host calls it, over the vehicle SDK stand-in; one machine id a test. */
@RunWith(RobolectricTestRunner.class)
public class KDUniManagerSTest {
    private KDUniManagerS module;

    @Before
    public void setUp() throws IOException {
        // the app hook runs once per JVM (each run adds a disk log adapter); remote logs go to a loopback sink
        if (SdkVwApp.getInstance() == null) {
            // The sink answers 200 with no body (length -1) and closes, so remote log uploads
            // finish at once.
            HttpServer sink = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sink.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            sink.start();
            // Pointed at the sink before the app hook runs.
            LogConfig.endpoint = "http://127.0.0.1:" + sink.getAddress().getPort();
            new UniApplicationS().onCreate(RuntimeEnvironment.getApplication());
        }
        // Re-enabled before every test; sdkFailureCodesReachJsWithTheirText turns it off to get
        // 2003.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        module = new KDUniManagerS();
        // Wraps a newly built Activity as the module's uni-app instance.
        module.setInstance(new UniModule.UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    @Test
    public void initSdkLogsInAndSdkLogOutSignsOut() {
        init("M-B1");
        connect("M-B1", 2);
        // After sign-out and an idle, the BLE link reads 0 and a new owner connect is refused with
        // 1002.
        module.sdkLogOut();
        idle();
        assertEquals(0, ok((s, f) -> module.getBleConnectStatus("M-B1", s, f)));
        assertEquals("1002 无权限", fail((s, f) -> module.connectWithMachineId("M-B1", 2, 1, "phone-1", s, f)));
    }

    @Test
    public void connectionStateListenersAndQueriesFollowTheLinks() {
        init("M-B2");
        WashHost.Calls ble = new WashHost.Calls();
        WashHost.Calls net = new WashHost.Calls();
        WashHost.Calls none = new WashHost.Calls();
        // Registered before connecting, so the transitions caused by the connect are heard.
        module.bleConnectStateChange("M-B2", ble, none);
        module.netConnectStateChange("M-B2", net, none);
        // Mode 0 brings up both links, so each listener gets 1.
        connect("M-B2", 0);
        assertEquals(List.of(1), ble);
        assertEquals(List.of(1), net);
        // Mode 1 drops only the 4G link: the net listener appends 0 while BLE still reads 1.
        assertEquals(1, ok((s, f) -> module.disConnect("M-B2", 1, s, f)));
        assertEquals(List.of(1, 0), net);
        assertEquals(0, ok((s, f) -> module.getNetConnectStatus("M-B2", s, f)));
        assertEquals(1, ok((s, f) -> module.getBleConnectStatus("M-B2", s, f)));
        // With the BLE listener removed, the mode-2 disconnect below sets BLE status to 0 but adds
        // nothing to ble.
        module.bleConnectStateRemove("M-B2", none, none);
        assertEquals(1, ok((s, f) -> module.disConnect("M-B2", 2, s, f)));
        assertEquals(List.of(1), ble);
        assertEquals(0, ok((s, f) -> module.getBleConnectStatus("M-B2", s, f)));
        assertEquals(List.of(), none);
    }

    @Test
    public void rssiListenersReportEverySecondUntilRemoved() {
        init("M-B3");
        WashHost.Calls ble = new WashHost.Calls();
        WashHost.Calls bleFailure = new WashHost.Calls();
        WashHost.Calls net = new WashHost.Calls();
        WashHost.Calls none = new WashHost.Calls();
        // Registering before any connection reports 2004 once. bleFailure stays at one entry
        // through the later ticks, yet the same listener still reports a reading after the
        // connect.
        module.registerBleRssiListener("M-B3", ble, bleFailure);
        idle();
        assertEquals(List.of(Map.of("code", 2004, "message", "车辆未连接")), bleFailure);
        connect("M-B3", 0);
        module.registerNetRssiListener("M-B3", net, none);
        // After one second: one BLE reading in [50, 80) and two negative 4G readings, since the 4G
        // listener was registered after connecting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ble.size());
        assertTrue((int) ble.get(0) >= 50 && (int) ble.get(0) < 80);
        assertEquals(2, net.size());
        assertTrue((int) net.get(0) < 0);
        module.removeAllBleRssiListener(none, none);
        module.removeNetRssiListener("M-B3", none, none);
        // Three more seconds after removal add no readings to either list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ble.size());
        assertEquals(2, net.size());
        assertEquals(1, bleFailure.size());
        assertEquals(List.of(), none);
    }

    @Test
    public void carStateListenerHearsTheStatusAfterEachControlUntilRemoved() {
        init("M-B4");
        connect("M-B4", 2);
        WashHost.Calls state = new WashHost.Calls();
        WashHost.Calls none = new WashHost.Calls();
        // Registration delivers the current status (lock 0) after an idle, then one more status
        // after each control.
        module.carStateChange("M-B4", state, none);
        idle();
        assertEquals(0, ((Map<?, ?>) state.get(0)).get("lock"));
        ok(cmd("M-B4", 2, "lock", true));
        assertEquals(2, state.size());
        assertEquals(1, ((Map<?, ?>) state.get(1)).get("lock"));
        module.carStateRemove("M-B4", none, none);
        ok(cmd("M-B4", 2, "lock", false));
        assertEquals(2, state.size());
        assertEquals(List.of(), none);
    }

    @Test
    public void connectAsOwnerOrWithAKeyAndDisconnect() {
        init("M-B5");
        // Third argument 2 without a shared key is refused with 2005; connect() uses 1.
        assertEquals("2005 钥匙不存在", fail((s, f) -> module.connectWithMachineId("M-B5", 2, 2, "phone-1", s, f)));
        connect("M-B5", 2);
        assertEquals(1, ok((s, f) -> module.getBleConnectStatus("M-B5", s, f)));
        assertEquals(1, ok((s, f) -> module.disConnect("M-B5", 2, s, f)));
        assertEquals(0, ok((s, f) -> module.getBleConnectStatus("M-B5", s, f)));
    }

    @Test
    public void sendCmdControlsTheCarAndReturnsItsReplies() {
        init("M-B6");
        connect("M-B6", 0);
        // allWindow 1 opens the windows, so locking afterwards warns with remindCode 1.0, a
        // double, and carState shows windowRR 100.
        assertEquals(Map.of(), ok(cmd("M-B6", 0, "allWindow", 1)));
        assertEquals(Map.of("remindCode", 1.0, "remindMessage", "车窗未关闭"), ok(cmd("M-B6", 2, "lock", true)));
        Map<?, ?> status = (Map<?, ?>) ok(cmd("M-B6", 1, "carState"));
        assertEquals(1, status.get("lock"));
        assertEquals(100, status.get("windowRR"));
        assertEquals(Map.of("version", "V1.0.3"), ok(cmd("M-B6", 0, "getVersion")));
    }

    @Test
    public void userVehicleConfigIsSetAndReadBack() {
        init("M-B7");
        connect("M-B7", 2);
        // Defaults before any setting.
        assertEquals(Map.of("smartLockUnlock", 1, "kickFoot", false, "sternDoorPeps", false),
                ok((s, f) -> module.getUserVehicleConfig("M-B7", 0, s, f)));
        // useCar 3 reads back as smartLockUnlock 3, pepsEnabled as sternDoorPeps and kickEnabled
        // as kickFoot; the string "TRUE" is accepted as true.
        Map<String, Object> options = Map.of("machineId", "M-B7", "mode", 2, "useCar", 3, "pepsEnabled", true, "kickEnabled", "TRUE");
        assertEquals(Map.of(), ok((s, f) -> module.settingUserVehicleConfig(options, s, f)));
        assertEquals(Map.of("smartLockUnlock", 3, "kickFoot", true, "sternDoorPeps", true),
                ok((s, f) -> module.getUserVehicleConfig("M-B7", 1, s, f)));
    }

    @Test
    public void userAppConfigIsSetAndReadBack() {
        init("M-B8");
        // Keys are renamed on read (powerLiftgate to powerSternDoor, remoteControlRiskTips to
        // remoteControlAlert), and booleans, including the string "false", read back as 0 or 1.
        Map<String, Object> options = Map.of("exitReminder", false, "exitLock", true, "powerLiftgate", "false",
                "airControl", true, "windowControl", true, "remoteControlRiskTips", false);
        assertEquals(Map.of(), ok((s, f) -> module.settingUserAppConfig("M-B8", options, s, f)));
        assertEquals(Map.of("exitReminder", 0, "exitLock", 1, "powerSternDoor", 0, "airControl", 1, "windowControl", 1,
                "remoteControlAlert", 0), ok((s, f) -> module.getUserAppConfig("M-B8", 0, s, f)));
    }

    @Test
    public void calibrationDataIsSyncedReadCheckedAndRemoved() {
        init("M-B9");
        connect("M-B9", 2);
        // Data exists from the start; syncDemarcateData replaces it in the order unlock, lock,
        // startup, click.
        assertEquals(Map.of("isCalibrationDataExists", true), ok((s, f) -> module.isCalibrationDataExists("M-B9", s, f)));
        assertEquals(calibration(-60, -75, -55, -50), ok((s, f) -> module.getCalibrationData("M-B9", 0, s, f)));
        assertEquals(Map.of(), ok((s, f) -> module.syncDemarcateData("M-B9", -70, -85, -60, -65, s, f)));
        assertEquals(calibration(-70, -85, -60, -65), ok((s, f) -> module.getCalibrationData("M-B9", 0, s, f)));
        // Removing the custom data clears the custom flag; userSelfDemarcate with 30 returns
        // demarcate 1 and sets the flag again.
        assertEquals(Map.of(), ok((s, f) -> module.removeCustomizeCalibrationData("M-B9", s, f)));
        assertEquals(Map.of("isCustomizeCalibrationData", false), ok((s, f) -> module.isCustomizeCalibrationDataExists("M-B9", s, f)));
        assertEquals(Map.of("demarcate", 1), ok((s, f) -> module.userSelfDemarcate("M-B9", 30, s, f)));
        assertEquals(Map.of("isCustomizeCalibrationData", true), ok((s, f) -> module.isCustomizeCalibrationDataExists("M-B9", s, f)));
    }

    @Test
    public void sharedKeysOpenTheCarUntilRevokedCheckedOrReturned() {
        init("M-B10");
        BiConsumer<UniJSCallback, UniJSCallback> connectAsFriend = (s, f) -> module.connectWithMachineId("M-B10", 2, 3, "phone-2", s, f);
        // A role-1 key that is revoked leaves the friend connect refused with 2005; a second share
        // then lets it connect.
        String revoked = share("M-B10", 1);
        assertEquals(Map.of(), ok((s, f) -> module.revokeSharedDk(revoked, s, f)));
        assertEquals("2005 钥匙不存在", fail(connectAsFriend));
        String checked = share("M-B10", 1);
        assertEquals(1, ok(connectAsFriend));
        // checkPinCode makes the same SDK call as revokeSharedDk
        assertEquals(Map.of(), ok((s, f) -> module.checkPinCode(checked, s, f)));
        // After checkPinCode the friend's BLE link is down.
        assertEquals(0, ok((s, f) -> module.getBleConnectStatus("M-B10", s, f)));
        // Once a role-2 key is handed back with returnShareDk, its pin is unknown to
        // revokeSharedDk.
        String returned = share("M-B10", 2);
        assertEquals(Map.of(), ok((s, f) -> module.returnShareDk("M-B10", s, f)));
        assertEquals("2005 钥匙不存在", fail((s, f) -> module.revokeSharedDk(returned, s, f)));
    }

    @Test
    public void vehicleStatusConfigAndLocationAreQueried() {
        init("M-B11");
        connect("M-B11", 1);
        // Sets the option over 4G so getVehicleConfig below reads it as 1.
        ok(cmd("M-B11", 1, "lockCarAutoWindowUp", true));
        Map<?, ?> status = (Map<?, ?>) ok((s, f) -> module.getVehicleStatus("M-B11", 1, s, f));
        assertEquals(12345, status.get("mileage"));
        assertEquals(12.6, status.get("batteryVoltage"));
        Map<?, ?> config = (Map<?, ?>) ok((s, f) -> module.getVehicleConfig("M-B11", 1, s, f));
        assertEquals(1, config.get("lockCarAutoWindowUp"));
        assertEquals(0, config.get("guardTheft"));
        Map<?, ?> location = (Map<?, ?>) ok((s, f) -> module.getVehicleLocation("M-B11", s, f));
        // Latitude is compared within 0.01; time arrives as a Double.
        assertEquals(31.24, (Double) location.get("latitude"), 0.01);
        assertTrue(location.get("time") instanceof Double);
    }

    @Test
    public void vehiclePageVisitsAreTracked() {
        init("M-B12");
        WashHost.Calls ok = new WashHost.Calls();
        WashHost.Calls fail = new WashHost.Calls();
        module.enterVbPageTrack("M-B12", ok, fail);
        module.quitVbPageTrack("M-B12", ok, fail);
        // Only the empty id fails; success callbacks never run, and the two visits show up only as
        // log lines under the tag KDVBManager.
        module.quitVbPageTrack("", ok, fail);
        assertEquals(List.of(), ok);
        assertEquals(List.of(Map.of("code", 400, "message", "参数错误 machineId")), fail);
        assertEquals(List.of("enter vehicle page M-B12", "quit vehicle page M-B12"),
                ShadowLog.getLogsForTag("KDVBManager").stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test
    public void bondIsReportedOnceTheCarWasLinkedOverBluetooth() {
        init("M-B13");
        connect("M-B13", 1);
        // A 4G-only link reports not bonded; after a BLE connect it reports 1.
        assertEquals(0, ok((s, f) -> module.isBondPaired("M-B13", s, f)));
        connect("M-B13", 2);
        assertEquals(1, ok((s, f) -> module.isBondPaired("M-B13", s, f)));
    }

    @Test
    public void kickListenerHearsTheAccountSignedInElsewhere() {
        init("M-B14");
        connect("M-B14", 2);
        WashHost.Calls kicks = new WashHost.Calls();
        WashHost.Calls none = new WashHost.Calls();
        module.registerKicksListener(kicks, none);
        // The kick reaches the listener as a code and message, and it also drops the BLE link.
        KDVBManager.kick(1022);
        idle();
        assertEquals(List.of(Map.of("code", 1022, "message", "用户账号信息不一致")), kicks);
        assertEquals(0, ok((s, f) -> module.getBleConnectStatus("M-B14", s, f)));
    }

    @Test
    public void connectIsRefusedBeforeDuringAndAfterAFailedInit() throws Exception {
        // initState is a static field that persists across tests; setting it to 0 makes the next
        // connect fail with 3101.
        Field initState = KDUniManagerS.class.getDeclaredField("initState");
        initState.setAccessible(true);
        initState.setInt(null, 0);
        BiConsumer<UniJSCallback, UniJSCallback> connect = (s, f) -> module.connectWithMachineId("M-E1", 2, 1, "phone-1", s, f);
        assertEquals("3101 SDK未初始化或初始化失败", fail(connect));
        WashHost.Calls inited = new WashHost.Calls();
        // No idle here: the connect in fail() runs while init is still pending and gets 3102, and
        // fail()'s idle then completes init, so inited holds 1.
        module.initSdk(options("M-E1"), inited, new WashHost.Calls());
        assertEquals("3102 SDK正在初始化，请稍后重试", fail(connect));
        assertEquals(List.of(1), inited);
        assertEquals(1, ok(connect));
        Map<String, Object> missing = options("M-E1");
        missing.remove("cllTicket");
        // A missing cllTicket is refused with 400, and initState then refuses connects with 3101
        // again.
        assertEquals("400 参数错误", fail((s, f) -> module.initSdk(missing, s, f)));
        assertEquals("3101 SDK未初始化或初始化失败", fail(connect));
    }

    @Test
    public void emptyIdsAndMissingFieldsAreRefusedWith400() {
        init("M-E2");
        // Each 400 names the offending field; for the map form, a missing useCar is reported even
        // though machineId is an int and mode a string.
        assertEquals("400 参数错误 machineId", fail((s, f) -> module.connectWithMachineId("", 2, 1, "phone-1", s, f)));
        assertEquals("400 参数错误 machineId", fail(cmd("", 2, "lock", true)));
        assertEquals("400 参数错误 identify", fail((s, f) -> module.bleConnectStateChange(null, s, f)));
        assertEquals("400 参数错误 pinCode", fail((s, f) -> module.checkPinCode("", s, f)));
        assertEquals("400 参数错误 useCar", fail((s, f) -> module.settingUserVehicleConfig(Map.of("machineId", 7, "mode", "2"), s, f)));
    }

    @Test
    public void malformedCommandsAreRefusedWithTheirMessages() {
        init("M-E3");
        connect("M-E3", 2);
        // Validation messages: an unknown type, an empty type, valueA given as the string "true",
        // and valueB as 25.5 where an int is required.
        assertEquals("400 不支持的指令类型: fly", fail(cmd("M-E3", 2, "fly")));
        assertEquals("400 type参数不能为空", fail(cmd("M-E3", 2, "")));
        assertEquals("400 valueA 必须是一个布尔值", fail(cmd("M-E3", 2, "lock", "true")));
        assertEquals("400 valueB 必须是一个int值", fail(cmd("M-E3", 2, "hotOrCold", 1, 25.5)));
    }

    @Test
    public void sdkFailureCodesReachJsWithTheirText() {
        init("M-E4");
        // Without a connection the SDK reports 2004; with Bluetooth off a BLE connect fails with
        // 2003, but the 4G connect below still works.
        assertEquals("2004 车辆未连接", fail(cmd("M-E4", 2, "lock", true)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals("2003 蓝牙未打开", fail((s, f) -> module.connectWithMachineId("M-E4", 2, 1, "phone-1", s, f)));
        connect("M-E4", 1);
        // Over 4G, ac needs the engine running (3009), and unlocking an already unlocked car gives
        // 3500.
        assertEquals("3009 请启动车辆后重试", fail(cmd("M-E4", 1, "ac", true)));
        assertEquals("3500 车辆已处于该状态", fail(cmd("M-E4", 1, "lock", false)));
        Map<String, Object> noTicket = options("M-E4");
        // An empty ticket passes the module check and reaches the SDK as 1001, unlike the missing
        // key, which the module refuses with 400.
        noTicket.put("cllTicket", "");
        assertEquals("1001 参数错误", fail((s, f) -> module.initSdk(noTicket, s, f)));
    }

    private void init(String machineId) {
        // A successful initSdk hands 1 to the success callback.
        assertEquals(1, ok((s, f) -> module.initSdk(options(machineId), s, f)));
    }

    private static Map<String, Object> options(String machineId) {
        Map<String, Object> options = new HashMap<>();
        options.put("baseUrl", "https://vehicle-cloud.test");
        options.put("appid", "app-1");
        options.put("type", "1");
        options.put("cllUserId", "user-1");
        options.put("cllTicket", "ticket-1");
        // The id goes under machine_id here, while other methods take machineId.
        options.put("machine_id", machineId);
        return options;
    }

    /** Connects as owner; mode 0 auto, 1 4G, 2 BLE. */
    private void connect(String machineId, int mode) {
        assertEquals(1, ok((s, f) -> module.connectWithMachineId(machineId, mode, 1, "phone-1", s, f)));
    }

    private String share(String machineId, int role) {
        // The key is valid for one hour (3,600,000 ms) from now; the result's "data" is the pin
        // passed to revoke and check.
        long now = System.currentTimeMillis();
        return (String) ((Map<?, ?>) ok((s, f) -> module.shareDk(machineId, 1, role, 3, now, now + 3_600_000, s, f))).get("data");
    }

    /** As JS gets it: the signed bytes unlock, lock, startup, click. */
    private static Map<String, Object> calibration(int unlock, int lock, int startup, int click) {
        // The byte casts make the values Bytes, so the maps compare equal; an Integer -60 would
        // not equal a Byte -60.
        return Map.of("bleUnlockValue", (byte) unlock, "bleLockValue", (byte) lock, "bleStartupValue", (byte) startup,
                "bleClickValue", (byte) click);
    }

    /**
     * Extra values are keyed by position: index 0 gives valueA, and 1 gives 'A'+1, valueB. The map
     * is built once and shared by every run of the returned lambda.
     */
    private BiConsumer<UniJSCallback, UniJSCallback> cmd(String machineId, int mode, String type, Object... values) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        for (int i = 0; i < values.length; i++) {
            data.put("value" + (char) ('A' + i), values[i]);
        }
        return (s, f) -> module.sendCmd(machineId, data, mode, s, f);
    }

    private static void idle() {
        // Runs only tasks due now; the RSSI test uses idleFor to move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What JS's success callback got, its only call. */
    private static Object ok(BiConsumer<UniJSCallback, UniJSCallback> method) {
        WashHost.Calls ok = new WashHost.Calls();
        WashHost.Calls fail = new WashHost.Calls();
        method.accept(ok, fail);
        // The idle delivers posted callbacks before the counts are checked.
        idle();
        assertEquals(List.of(), fail);
        assertEquals(1, ok.size());
        return ok.get(0);
    }

    /** "code message" of what JS's failure callback got, its only call. */
    private static String fail(BiConsumer<UniJSCallback, UniJSCallback> method) {
        WashHost.Calls ok = new WashHost.Calls();
        WashHost.Calls fail = new WashHost.Calls();
        method.accept(ok, fail);
        idle();
        assertEquals(List.of(), ok);
        assertEquals(1, fail.size());
        // The failure is a map with code and message, joined by one space.
        Map<?, ?> failure = (Map<?, ?>) fail.get(0);
        return failure.get("code") + " " + failure.get("message");
    }
}
