/*
 * Stand-in for the vehicle digital-key SDK (maker's BLE/4G device SDK, not served): a command for the
 * car. Each factory names an action and its int arguments, which the stand-in's simulated car runs.
 * Car controls and the status/settings queries use service 1306 with a function id.
 */
package com.mivivex.dksdk.data.control;

import java.util.LinkedHashMap;
import java.util.Map;

public class VehicleCommand {
    public static final int SERVICE_CONTROL = 1306;

    private final int serviceCode;
    private final FuncId funcId;
    private final String action;
    private final int[] args;

    private VehicleCommand(int serviceCode, int funcId, String action, int... args) {
        this.serviceCode = serviceCode;
        this.funcId = funcId < 0 ? null : new FuncId((byte) funcId);
        this.action = action;
        this.args = args;
    }

    private static VehicleCommand control(int funcId, String action, int... args) {
        return new VehicleCommand(SERVICE_CONTROL, funcId, action, args);
    }

    private static int on(Boolean value) {
        return Boolean.TRUE.equals(value) ? 1 : 0;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public FuncId getFuncId() {
        return funcId;
    }

    public String getAction() {
        return action;
    }

    public int[] getArgs() {
        return args;
    }

    public static VehicleCommand lock(Boolean lock) {
        return control(0x01, "lock", on(lock));
    }

    public static VehicleCommand trunk(Boolean open) {
        return control(0x02, "trunk", on(open));
    }

    /** level 0 closes all windows, 1 opens them, 2 airs (20%), 3 half opens; 4 moves one window to position. */
    public static VehicleCommand window(int level, WindLocationType location, int position) {
        return control(0x03, "window", level, location.ordinal(), position);
    }

    public static VehicleCommand skylight(int position) {
        return control(0x04, "skylight", position);
    }

    public static VehicleCommand controlEngine(boolean start, int minutes) {
        return control(0x05, "engine", start ? 1 : 0, minutes);
    }

    public static VehicleCommand airConditioner(Boolean on) {
        return control(0x06, "ac", on(on));
    }

    public static VehicleCommand oneClickHotCold(boolean on, float temperature, int minutes) {
        return control(0x07, "hotCold", on ? 1 : 0, Math.round(temperature * 10), minutes);
    }

    public static VehicleCommand temperatureAuto(float temperature) {
        return control(0x08, "acTemperature", Math.round(temperature * 10));
    }

    public static VehicleCommand refrigeration(Boolean on) {
        return control(0x09, "achc", on(on));
    }

    public static VehicleCommand steeringWheelHeating(CommandWheelHeatingLevel level) {
        return steeringWheelHeating(level.ordinal());
    }

    public static VehicleCommand steeringWheelHeating(int level) {
        return control(0x0A, "wheel", level);
    }

    public static VehicleCommand allSeat(boolean all, AllSeatHotAndWindLevel frontLeft, AllSeatHotAndWindLevel frontRight,
                                         AllSeatHotAndWindLevel rearLeft, AllSeatHotAndWindLevel rearRight) {
        return control(0x0B, "seatHeat", all ? 1 : 0, frontLeft.ordinal(), frontRight.ordinal(), rearLeft.ordinal(), rearRight.ordinal());
    }

    public static VehicleCommand allWind(boolean all, AllSeatHotAndWindLevel frontLeft, AllSeatHotAndWindLevel frontRight,
                                         AllSeatHotAndWindLevel rearLeft, AllSeatHotAndWindLevel rearRight) {
        return control(0x0C, "seatAir", all ? 1 : 0, frontLeft.ordinal(), frontRight.ordinal(), rearLeft.ordinal(), rearRight.ordinal());
    }

    public static VehicleCommand emergencyFlasher(boolean on) {
        return control(0x0D, "flasher", on ? 1 : 0);
    }

    public static VehicleCommand controlWhistle(boolean on) {
        return control(0x0E, "whistle", on ? 1 : 0);
    }

    public static VehicleCommand oneSearch() {
        return control(0x0F, "search");
    }

    // Settings: the argument is the index in the settings frame, then the value.
    public static VehicleCommand antiPlayMode(Boolean on) {
        return control(0x10, "setting", 0, on(on));
    }

    public static VehicleCommand lockAutoWindow(Boolean on) {
        return control(0x11, "setting", 1, on(on));
    }

    public static VehicleCommand lockCarWhistle(Boolean on) {
        return control(0x12, "setting", 2, on(on));
    }

    public static VehicleCommand showCarMode(Boolean on) {
        return control(0x13, "setting", 3, on(on));
    }

    public static VehicleCommand maintenanceMode(Boolean on) {
        return control(0x14, "setting", 4, on(on));
    }

    public static VehicleCommand vCarSwitch(boolean on) {
        return control(0x15, "setting", 5, on ? 1 : 0);
    }

    public static VehicleCommand antiTheft(Boolean on) {
        return control(0x16, "setting", 6, on(on));
    }

    public static VehicleCommand getVehicleInfo() {
        return control(0xFF, "getStatus");
    }

    public static VehicleCommand getVehicleSettingInfo() {
        return control(0xFC, "getSettings");
    }

    public static VehicleCommand getFirmwareVersion() {
        return new VehicleCommand(0x0214, -1, "getVersion");
    }

    public static VehicleCommand getFrameNumber() {
        return new VehicleCommand(0x0146, -1, "getFrameNo");
    }

    public static VehicleCommand getCalibrationParameter() {
        return new VehicleCommand(0x0212, -1, "getCalibration");
    }

    public static VehicleCommand restartDevice(KDVBRestartDevice type) {
        return new VehicleCommand(0x0316, -1, "restart", type.ordinal());
    }

    public static class FuncId {
        private final Byte fundId;

        FuncId(Byte fundId) {
            this.fundId = fundId;
        }

        public Byte getFundId() {
            return fundId;
        }
    }

    public enum AllSeatHotAndWindLevel {
        CLOSE, LEVEL_ONE, LEVEL_TWO, LEVEL_THREE, NO_CHANGE
    }

    public enum CommandWheelHeatingLevel {
        LEVEL_CLOSE, LEVEL_ONE, LEVEL_TWO, LEVEL_THREE
    }

    public enum WindLocationType {
        FRONT_LEFT, FRONT_RIGHT, AFTER_LEFT, AFTER_RIGHT
    }

    public enum KDVBRestartDevice {
        RESTART_ALL, RESTART_NET, RESTART_BLE, RESTART_VEHICLE
    }

    public enum UserUseCarMode {
        OFF, ORIGIN, SMART, MIXED, COMFORT
    }

    /** Smart-unlock mode, foot-kick tailgate and tailgate-opens-on-BLE-connect of one user and car. */
    public static class UserSettingInfo {
        private UserUseCarMode useCar;
        private Boolean pepsEnabled;
        private Boolean kickEnabled;

        public UserUseCarMode getUseCar() {
            return useCar;
        }

        public void setUseCar(UserUseCarMode useCar) {
            this.useCar = useCar;
        }

        public Boolean getPepsEnabled() {
            return pepsEnabled;
        }

        public void setPepsEnabled(Boolean pepsEnabled) {
            this.pepsEnabled = pepsEnabled;
        }

        public Boolean getKickEnabled() {
            return kickEnabled;
        }

        public void setKickEnabled(Boolean kickEnabled) {
            this.kickEnabled = kickEnabled;
        }
    }

    /** The user's app settings, kept as configuration items ("on"/"off"). */
    public static class UserAppConfigSetting {
        private final Map<String, String> items = new LinkedHashMap<>();

        private void put(String item, Boolean on) {
            items.put(item, Boolean.TRUE.equals(on) ? "on" : "off");
        }

        public Map<String, String> getItems() {
            return items;
        }

        public void setExitReminder(Boolean on) {
            put("exit_reminder", on);
        }

        public void setExitLock(Boolean on) {
            put("exit_lock", on);
        }

        public void setPowerLiftgate(Boolean on) {
            put("power_liftgate", on);
        }

        public void setAirControl(Boolean on) {
            put("air_control", on);
        }

        public void setWindowControl(Boolean on) {
            put("window_control", on);
        }

        public void setRemoteControlRiskTips(Boolean on) {
            put("remote_control_risk_tips", on);
        }
    }
}
