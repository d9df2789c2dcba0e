/*
 * Turns raw device frames into key/value entries of a caller-supplied map. It also turns a command
 * response's reason code into either an error code plus message on a KDSVError or a reminder on a
 * KDSVCmdResult. Frame decoding reads bytes as unsigned through u8 and writes into the given map
 * in place, overwriting keys already there. Error messages come from KDError first and, when it
 * has no text for the code, from com.mivivex.kdunimanager.KDSVError.
 */
package com.mivivex.kdunimanager.utils;

import com.mivivex.kdunimanager.bean.KDSVCmdResult;

import java.util.Map;

/**
 * Decodes the device's status and settings frames into maps for JS, and a response's reason code
 * into a failure or a reminder.
 */
public class KDGetResultMessage {

    /**
     * Suffixes for the four per-corner values, in the order their bytes appear within each group.
     */
    private static final String[] POSITIONS = {"FL", "FR", "RL", "RR"};
    /**
     * One byte per setting, in frame order. The keys are the sendCmd types that change them.
     */
    private static final String[] SETTING_KEYS = {"antiPlayMode", "lockCarAutoWindowUp", "lockHonking",
            "exhibitionCarMode", "maintenance", "modeEnable", "guardTheft"};

    /**
     * Status frame (55 bytes or more): 0 lock, 1 engine, 2 engine minutes left, 3 doors (bits FL FR RL
     * RR), 4 tailgate, 5 hood, 6-9 windows FL FR RL RR (0-100 % open), 10 sunroof, 11 AC, 12-13 AC
     * temperature (tenths of °C), 14 cooling, 15 wheel heating, 16-19 seat heating, 20-23 seat
     * ventilation, 24 hazard lights, 25-28 mileage km, 29 fuel %, 30-31 range km, 32 battery (tenths
     * of V), 33 cabin °C (signed). Multi-byte values are big-endian.
     */
    public static void getODBData(Map<String, Object> map, byte[] data) {
        // Indices up to 33 are read, so a frame shorter than 34 bytes throws
        // ArrayIndexOutOfBoundsException part-way, and the entries written before the failure stay
        // in the map.
        map.put("lock", u8(data, 0));
        map.put("engine", u8(data, 1));
        map.put("engineRemainTime", u8(data, 2));
        for (int i = 0; i < 4; i++) {
            // Door i is bit i of byte 3, low bit first: 0x05 gives doorFL 1, doorFR 0, doorRL 1,
            // doorRR 0.
            map.put("door" + POSITIONS[i], (u8(data, 3) >> i) & 1);
            map.put("window" + POSITIONS[i], u8(data, 6 + i));
            map.put("seatHeat" + POSITIONS[i], u8(data, 16 + i));
            map.put("seatAir" + POSITIONS[i], u8(data, 20 + i));
        }
        map.put("trunk", u8(data, 4));
        map.put("hood", u8(data, 5));
        map.put("windowSky", u8(data, 10));
        map.put("ac", u8(data, 11));
        // Stored raw in tenths: bytes 0x00 0xDC give 220, that is 22.0 °C.
        map.put("acTemperature", u8(data, 12) << 8 | u8(data, 13));
        map.put("achc", u8(data, 14));
        map.put("steeringWheel", u8(data, 15));
        map.put("flasher", u8(data, 24));
        // Four bytes big-endian: 0x00 0x01 0x86 0xA0 give 100000.
        map.put("mileage", u8(data, 25) << 24 | u8(data, 26) << 16 | u8(data, 27) << 8 | u8(data, 28));
        map.put("fuelLevel", u8(data, 29));
        map.put("endurance", u8(data, 30) << 8 | u8(data, 31));
        // Unlike the AC temperature, this value is scaled here: byte 125 becomes the Double 12.5.
        map.put("batteryVoltage", u8(data, 32) / 10.0);
        // This is the only signed read. Without the mask, 0xFB gives -5 instead of 251.
        map.put("insideTemperature", (int) data[33]);
    }

    /**
     * Settings frame: one byte (0 off, 1 on) per SETTING_KEYS entry. A shorter frame fills fewer keys.
     */
    public static void getSettingData(Map<String, Object> map, byte[] data) {
        // Stopping at the shorter of the two lengths means extra bytes are ignored and an empty
        // frame adds nothing.
        for (int i = 0; i < SETTING_KEYS.length && i < data.length; i++) {
            map.put(SETTING_KEYS[i], u8(data, i));
        }
    }

    private static int u8(byte[] data, int index) {
        // Masks off the sign extension so each byte reads as 0 to 255.
        return data[index] & 0xFF;
    }

    /**
     * Result 2. The reason is the number of the control error: code 3000 + reason, with
     * KDSVError's text. A reason outside that table gives 3200.
     */
    public static void conditionNotSatisfied(int reasonCode, KDSVError error) {
        // Reason 5 tries code 3005; only when the other table has no text for it does the code
        // become 3200.
        int code = 3000 + reasonCode;
        if (com.mivivex.kdunimanager.KDSVError.getMessage(code).isEmpty()) {
            code = 3200;
        }
        set(error, code);
    }

    /**
     * Result 3. Reason 1 is a timeout (1003), 2 a vehicle fault (2006); any other reason is 2007.
     */
    public static void executionFailure(int reasonCode, KDSVError error) {
        set(error, reasonCode == 1 ? 1003 : reasonCode == 2 ? 2006 : 2007);
    }

    /**
     * Result 5: the car is already in the state asked for.
     */
    public static void stateAlreadyExists(int reasonCode, KDSVError error) {
        set(error, 3500);
    }

    /**
     * Result 6: another command is still running on the car.
     */
    public static void instructionInProgress(int reasonCode, KDSVError error) {
        set(error, 3700);
    }

    private static void set(KDSVError error, int code) {
        String message = KDError.getMessage(code);
        error.setCode(code);
        // KDError wins when it knows the code. For example, 3500 takes its text from KDError,
        // while 1003 has none there and takes its text from the other table.
        error.setMessage(message.isEmpty() ? com.mivivex.kdunimanager.KDSVError.getMessage(code) : message);
    }

    /**
     * Result 1, done with a reminder. Reason bits: 1 windows or sunroof open, 2 tailgate open.
     */
    public static void remind(int reasonCode, KDSVCmdResult result) {
        String message;
        switch (reasonCode) {
            case 1:
                message = "车窗未关闭";
                break;
            case 2:
                message = "尾门未关闭";
                break;
            // 3 means both bits are set: windows or sunroof and tailgate are open together.
            case 3:
                message = "车窗、尾门未关闭";
                break;
            // Any other reason still sets the remind code, but with an empty message.
            default:
                message = "";
                break;
        }
        result.setRemindCode(reasonCode);
        result.setRemindMessage(message);
    }
}
