/*
 * Part of the vehicle digital-key SDK stand-in (maker's BLE/4G device SDK, not served): one simulated
 * car, the state its commands change and the frames its queries and listeners report.
 */
package com.mivivex.dksdk.init;

import com.mivivex.dksdk.data.share.KDVBUserRole;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class SimulatedCar {
    static final String FACTORY_CALIBRATION = "C4B5C9CEFFFFFFFFFFFFFFFF";
    private static final int[] WINDOW_LEVELS = {0, 100, 20, 50};

    final String machineId;
    final String vin;
    final double latitude;
    final double longitude;
    final long locatedAt = System.currentTimeMillis();
    final int bleRssi;
    final int netRssi;
    boolean ble;
    boolean net;
    boolean bonded;
    boolean busy;
    boolean factoryCalibration;
    String customCalibration;
    KDVBUserRole role = KDVBUserRole.OWNER;
    final Map<String, String> vehicleConfig = new LinkedHashMap<>();
    final Map<String, String> appConfig = new LinkedHashMap<>();

    int lock;
    int engine;
    int engineMinutes;
    int engineRun;
    int trunk;
    int skylight;
    int ac;
    int acTemperature = 240;
    int achc;
    int wheel;
    int flasher;
    final int[] windows = new int[4];
    final int[] seatHeat = new int[4];
    final int[] seatAir = new int[4];
    /** anti-play, lock closes windows, lock honks, show-car mode, maintenance mode, car-machine switch, anti-theft */
    final int[] settings = new int[7];

    SimulatedCar(String machineId) {
        this.machineId = machineId;
        // VIN, position and both signal values derive from the machine id's hash, so the same id
        // always gives the same fixed values rather than anything read from a car.
        long h = Math.abs((long) machineId.hashCode());
        vin = String.format(Locale.ROOT, "LKDSVM%011d", h % 100_000_000_000L);
        latitude = 31.2304 + (h % 1000) / 100000.0;
        longitude = 121.4737 + (h / 1000 % 1000) / 100000.0;
        bleRssi = -50 - (int) (h % 30);
        netRssi = -70 - (int) (h % 20);
        vehicleConfig.put("smart_lock_unlock", "original");
        vehicleConfig.put("foot_kick", "off");
        vehicleConfig.put("conn_ble_open_liftgate", "off");
        for (String item : new String[]{"exit_reminder", "exit_lock", "power_liftgate", "air_control", "window_control", "remote_control_risk_tips"}) {
            appConfig.put(item, "on");
        }
    }

    /**
     * Runs a control and returns {result code, reason code}. Reminders (result 1): bit 0 windows open,
     * bit 1 tailgate open. Result 2 reasons follow the control error table (3000 + reason).
     */
    int[] execute(String action, int[] a) {
        switch (action) {
            case "lock":
                if (a[0] == lock) return result(5);
                lock = a[0];
                if (lock == 0) break;
                if (settings[1] == 1) {
                    Arrays.fill(windows, 0);
                    skylight = 0;
                }
                int remind = (isOpen() ? 1 : 0) | (trunk == 1 ? 2 : 0);
                return new int[]{remind == 0 ? 0 : 1, remind};
            case "trunk":
                if (a[0] == trunk) return result(5);
                trunk = a[0];
                break;
            case "engine":
                if (a[0] == engine) return result(5);
                if (a[0] == 1) return start(a[1]);
                stopEngine();
                break;
            case "hotCold":
                if (a[0] == 0) {
                    ac = 0;
                    break;
                }
                if (engine == 0 && start(a[2])[0] != 0) return new int[]{2, 1};
                ac = 1;
                acTemperature = a[1];
                break;
            case "ac":
                if (a[0] == 1 && engine == 0) return new int[]{2, 9};
                if (a[0] == ac) return result(5);
                ac = a[0];
                break;
            case "acTemperature":
                if (engine == 0) return new int[]{2, 9};
                acTemperature = a[0];
                break;
            case "achc":
                if (a[0] == 1 && engine == 0) return new int[]{2, 9};
                achc = a[0];
                break;
            case "wheel":
                if (a[0] > 0 && engine == 0) return new int[]{2, 9};
                wheel = Math.max(0, Math.min(3, a[0]));
                break;
            case "seatHeat":
            case "seatAir":
                int[] seats = action.equals("seatHeat") ? seatHeat : seatAir;
                int[] levels = new int[4];
                for (int i = 0; i < 4; i++) {
                    levels[i] = a[a[0] == 1 ? 1 : i + 1];
                    if (levels[i] > 0 && levels[i] < 4 && engine == 0) return new int[]{2, 9};
                }
                for (int i = 0; i < 4; i++) {
                    if (levels[i] != 4) seats[i] = levels[i];
                }
                break;
            case "window":
                if (a[0] == 4) {
                    windows[a[1]] = a[2];
                } else {
                    Arrays.fill(windows, WINDOW_LEVELS[a[0]]);
                }
                break;
            case "skylight":
                skylight = a[0];
                break;
            case "flasher":
                flasher = a[0];
                break;
            case "setting":
                // show-car and maintenance modes need the engine off
                if (a[1] == 1 && (a[0] == 3 || a[0] == 4) && engine == 1) return new int[]{2, 2};
                settings[a[0]] = a[1];
                break;
            default:
                // whistle, one-search, restart and the queries change no state
        }
        return result(0);
    }

    private static int[] result(int code) {
        return new int[]{code, 0};
    }

    private int[] start(int minutes) {
        if (lock == 0) return new int[]{2, 1};
        engine = 1;
        engineMinutes = minutes;
        engineRun++;
        return result(0);
    }

    void stopEngine() {
        engine = 0;
        engineMinutes = 0;
        ac = 0;
        achc = 0;
        wheel = 0;
        Arrays.fill(seatHeat, 0);
        Arrays.fill(seatAir, 0);
    }

    private boolean isOpen() {
        for (int w : windows) {
            if (w > 0) return true;
        }
        return skylight > 0;
    }

    /**
     * Status frame, 56 bytes: 0 lock, 1 engine, 2 engine minutes, 3 doors (bits FL FR RL RR), 4 tailgate,
     * 5 hood, 6-9 windows FL FR RL RR (0-100), 10 sunroof, 11 AC, 12-13 AC temperature (tenths of °C),
     * 14 cooling, 15 wheel heating, 16-19 seat heating, 20-23 seat ventilation, 24 hazard lights,
     * 25-28 mileage km, 29 fuel %, 30-31 range km, 32 battery (tenths of V), 33 cabin °C (signed).
     */
    byte[] statusFrame() {
        // Doors and hood stay zero, and mileage, fuel and range are fixed. Battery follows only
        // the engine field, and cabin temperature only the AC fields, since nothing else here
        // models them.
        byte[] f = new byte[56];
        f[0] = (byte) lock;
        f[1] = (byte) engine;
        f[2] = (byte) Math.min(255, engineMinutes);
        f[4] = (byte) trunk;
        for (int i = 0; i < 4; i++) {
            f[6 + i] = (byte) windows[i];
            f[16 + i] = (byte) seatHeat[i];
            f[20 + i] = (byte) seatAir[i];
        }
        f[10] = (byte) skylight;
        f[11] = (byte) ac;
        f[12] = (byte) (acTemperature >> 8);
        f[13] = (byte) acTemperature;
        f[14] = (byte) achc;
        f[15] = (byte) wheel;
        f[24] = (byte) flasher;
        int mileage = 12345;
        f[25] = (byte) (mileage >> 24);
        f[26] = (byte) (mileage >> 16);
        f[27] = (byte) (mileage >> 8);
        f[28] = (byte) mileage;
        f[29] = 68;
        f[30] = (byte) (420 >> 8);
        f[31] = (byte) 420;
        f[32] = (byte) (engine == 1 ? 141 : 126);
        f[33] = (byte) (ac == 1 ? acTemperature / 10 : 26);
        return f;
    }

    /** Settings frame: one byte per entry of settings, in its order. */
    byte[] settingsFrame() {
        byte[] f = new byte[settings.length];
        for (int i = 0; i < f.length; i++) {
            f[i] = (byte) settings[i];
        }
        return f;
    }
}
