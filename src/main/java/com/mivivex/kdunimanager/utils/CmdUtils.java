/*
 * Converts a parameter map into a VehicleCommand. The String under "type" selects the command, and
 * the optional "valueA", "valueB" and "valueC" entries supply its arguments. Each branch checks
 * the Java type of the values it needs, Boolean or Integer, and throws IllegalArgumentException
 * naming the bad key when a value has the wrong type or is missing; an empty or unknown type fails
 * the same way. Integer codes are mapped to SDK enums with unlisted codes falling back to the
 * choice for code 0, and position values are clamped to 0..100. The method is static and keeps no
 * state between calls.
 */
package com.mivivex.kdunimanager.utils;

import android.text.TextUtils;

import com.mivivex.dksdk.data.control.VehicleCommand;

import java.util.Map;
import java.util.Objects;

public class CmdUtils {


    /**
     * params must not be null, since a null map throws NullPointerException on the first get. A
     * "type" entry that is not a String throws ClassCastException rather than
     * IllegalArgumentException. The numeric checks use instanceof Integer, so a Long, a Double or
     * a numeric String under a value key is rejected even when it holds a whole number.
     */
    public static VehicleCommand transform(Map<String, Object> params) {

        String type = (String) params.get("type");
        // TextUtils.isEmpty treats a missing key (null) and an empty string alike, so both fail
        // here before the switch.
        if (TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("type参数不能为空");
        }

        Object valueA = params.get("valueA");
        Object valueB = params.get("valueB");
        Object valueC = params.get("valueC");

        switch (Objects.requireNonNull(type)) {
            //空调开关
            case "ac":
                // A null or non-Boolean valueA, such as the integer 1, is rejected. Every
                // Boolean-valued command below follows the same check.
                if (valueA instanceof Boolean) {
                    return VehicleCommand.airConditioner((Boolean) valueA);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个布尔值");
                }

            //一键冷暖
            case "hotOrCold":
                if (valueA instanceof Integer) {
                    // Only exactly 1 switches on; 0, 2 or any other integer means off. This
                    // differs from modeEnable, where any nonzero value switches on.
                    boolean on = (int) valueA == 1;
                    if (valueB instanceof Integer) {
                        // valueB is given in tenths and divided in float arithmetic so the
                        // fraction is kept, e.g. 255 becomes 25.5f and 200 becomes 20.0f.
                        float temp = (float) ((int) valueB) / 10;

                        if (valueC instanceof Integer) {
                            // valueC is forwarded unchanged, with no range check.
                            return VehicleCommand.oneClickHotCold(on, temp, (int) valueC);
                        } else {
                            throw new IllegalArgumentException("valueC 必须是一个int值");
                        }

                    } else {
                        throw new IllegalArgumentException("valueB 必须是一个int值");
                    }

                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }

            //温度自动调节
            case "acTemperature":
                if (valueA instanceof Integer) {
                    // Same tenths scaling as hotOrCold: 220 becomes 22.0f and -15 becomes -1.5f,
                    // with no clamping.
                    float temp = (float) ((int) valueA) / 10;
                    return VehicleCommand.temperatureAuto(temp);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }
            //空调制冷
            case "achc":
                if (valueA instanceof Boolean) {
                    return VehicleCommand.refrigeration((Boolean) valueA);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个布尔值");
                }
            //方向盘加热
            case "steeringWheel":
                if (valueA instanceof Integer) {
                    VehicleCommand.CommandWheelHeatingLevel level;
                    // Levels 1 to 3 map to their enum constants; 0 and any other value, such as -1
                    // or 7, select LEVEL_CLOSE.
                    switch ((int) valueA) {
                        case 0:
                        default:
                            level = VehicleCommand.CommandWheelHeatingLevel.LEVEL_CLOSE;
                            break;
                        case 1:
                            level = VehicleCommand.CommandWheelHeatingLevel.LEVEL_ONE;
                            break;
                        case 2:
                            level = VehicleCommand.CommandWheelHeatingLevel.LEVEL_TWO;
                            break;
                        case 3:
                            level = VehicleCommand.CommandWheelHeatingLevel.LEVEL_THREE;
                            break;
                    }
                    return VehicleCommand.steeringWheelHeating(level);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }

            // 防误触模式
            case "antiPlayMode":
                if (valueA instanceof Boolean) {
                    return VehicleCommand.antiPlayMode((Boolean) valueA);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个布尔值");
                }
            //查询版本
            case "getVersion":
                // Query commands such as this one read no values, so any value entries in the map
                // are ignored.
                return VehicleCommand.getFirmwareVersion();
            //窗
            case "allWindow":
                int windLevel;
                if (valueA instanceof Integer) {
                    // Codes 1 to 3 pass through and every other code becomes 0, so windLevel is
                    // always within 0..3.
                    switch ((int) valueA) {
                        case 0:
                        default:
                            windLevel = 0;
                            break;
                        case 1:
                            windLevel = 1;
                            break;
                        case 2:
                            windLevel = 2;
                            break;
                        case 3:
                            windLevel = 3;
                            break;
                    }
                    // Location and the last argument are fixed, so only windLevel varies with the
                    // input for this command.
                    return VehicleCommand.window(windLevel, VehicleCommand.WindLocationType.FRONT_LEFT, 0);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }

            case "singleWindow":
                if (valueA instanceof Integer) {
                    if (valueB instanceof Integer) {
                        // valueB is clamped into 0..100 before use, e.g. 130 becomes 100 and -5
                        // becomes 0.
                        int windStatus = (int) valueB;
                        // 窗的状态合理性检测
                        if (windStatus < 0)
                            windStatus = 0;
                        if (windStatus > 100)
                            windStatus = 100;

                        VehicleCommand.WindLocationType location;
                        // valueA picks the window from 0 to 3; any other code falls back to
                        // FRONT_LEFT, the same as 0.
                        switch ((int) valueA) {
                            case 0:
                            default:
                                location = VehicleCommand.WindLocationType.FRONT_LEFT;
                                break;
                            case 1:
                                location = VehicleCommand.WindLocationType.FRONT_RIGHT;
                                break;
                            case 2:
                                location = VehicleCommand.WindLocationType.AFTER_LEFT;
                                break;
                            case 3:
                                location = VehicleCommand.WindLocationType.AFTER_RIGHT;
                                break;
                        }
                        // Unlike allWindow, the first argument here is the constant 4, outside the
                        // 0..3 range allWindow produces, and location and value come from the map.
                        return VehicleCommand.window(4, location, windStatus);
                    } else {
                        throw new IllegalArgumentException("valueB 必须是一个int值");
                    }
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }

            // 安全模式
            case "guardTheft":
                if (valueA instanceof Boolean) {
                    return VehicleCommand.antiTheft((Boolean) valueA);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个布尔值");
                }
            //设备重启
            case "deviceRestart":
                if (valueA instanceof Integer) {
                    VehicleCommand.KDVBRestartDevice restartType;
                    // Code 0 and any unlisted code both give RESTART_ALL, so a bad code restarts
                    // with the broadest option rather than failing.
                    switch ((int) valueA) {
                        case 0:
                            restartType = VehicleCommand.KDVBRestartDevice.RESTART_ALL;
                            break;
                        case 1:
                            restartType = VehicleCommand.KDVBRestartDevice.RESTART_NET;
                            break;
                        case 2:
                            restartType = VehicleCommand.KDVBRestartDevice.RESTART_BLE;
                            break;
                        case 3:
                            restartType = VehicleCommand.KDVBRestartDevice.RESTART_VEHICLE;
                            break;
                        default:
                            restartType = VehicleCommand.KDVBRestartDevice.RESTART_ALL;
                            break;
                    }
                    return VehicleCommand.restartDevice(restartType);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }
            //锁车/解锁
            case "lock":
                if (valueA instanceof Boolean) {
                    return VehicleCommand.lock((Boolean) valueA);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个布尔值");
                }
            //车机集成功能开/关
            case "modeEnable":
                if (valueA instanceof Integer) {
                    // Any nonzero integer, negatives included, switches on; only 0 switches off.
                    boolean on = (int) valueA != 0;
                    return VehicleCommand.vCarSwitch(on);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }
            //查询车子基础信息
            case "carState":
                return VehicleCommand.getVehicleInfo();
            //锁车自动升窗
            case "lockCarAutoWindowUp":
                if (valueA instanceof Boolean) {
                    return VehicleCommand.lockAutoWindow((Boolean) valueA);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个布尔值");
                }

            //全车座椅加热
            case "seatHeat":
                // valueA sets the seat held in seatLL and valueB the one in seatRL, while seatLR
                // and seatRR are always sent as NO_CHANGE. In both mappings code 4 also means
                // NO_CHANGE, and codes outside 0..4 select CLOSE, e.g. valueA 9 with valueB 2
                // sends CLOSE and LEVEL_TWO.
                if (valueA instanceof Integer) {
                    if (valueB instanceof Integer) {
                        VehicleCommand.AllSeatHotAndWindLevel seatLL;
                        VehicleCommand.AllSeatHotAndWindLevel seatLR = VehicleCommand.AllSeatHotAndWindLevel.NO_CHANGE;
                        VehicleCommand.AllSeatHotAndWindLevel seatRR = VehicleCommand.AllSeatHotAndWindLevel.NO_CHANGE;
                        switch ((int) valueA) {
                            case 0:
                            default:
                                seatLL = VehicleCommand.AllSeatHotAndWindLevel.CLOSE;
                                break;
                            case 1:
                                seatLL = VehicleCommand.AllSeatHotAndWindLevel.LEVEL_ONE;
                                break;
                            case 2:
                                seatLL = VehicleCommand.AllSeatHotAndWindLevel.LEVEL_TWO;
                                break;
                            case 3:
                                seatLL = VehicleCommand.AllSeatHotAndWindLevel.LEVEL_THREE;
                                break;
                            case 4:
                                seatLL = VehicleCommand.AllSeatHotAndWindLevel.NO_CHANGE;
                                break;
                        }
                        VehicleCommand.AllSeatHotAndWindLevel seatRL;
                        switch ((int) valueB) {
                            case 0:
                            default:
                                seatRL = VehicleCommand.AllSeatHotAndWindLevel.CLOSE;
                                break;
                            case 1:
                                seatRL = VehicleCommand.AllSeatHotAndWindLevel.LEVEL_ONE;
                                break;
                            case 2:
                                seatRL = VehicleCommand.AllSeatHotAndWindLevel.LEVEL_TWO;
                                break;
                            case 3:
                                seatRL = VehicleCommand.AllSeatHotAndWindLevel.LEVEL_THREE;
                                break;
                            case 4:
                                seatRL = VehicleCommand.AllSeatHotAndWindLevel.NO_CHANGE;
                                break;
                        }
                        // Arguments are passed in the order LL, RL, LR, RR, so the two map-driven
                        // seats come first.
                        return VehicleCommand.allSeat(false, seatLL, seatRL, seatLR, seatRR);
                    } else {
                        throw new IllegalArgumentException("valueB 必须是一个int值");
                    }
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }


            //点火
            case "start":
                if (valueA instanceof Integer) {
                    // valueA is forwarded as the numeric argument of controlEngine without a range
                    // check; flameOut below sends the fixed value 30 in the same position.
                    return VehicleCommand.controlEngine(true, (int) valueA);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }

            //熄火
            case "flameOut":
                // Needs no values; the numeric argument is fixed at 30.
                return VehicleCommand.controlEngine(false, 30);

            //全车座椅通风
            case "seatAir":
                // Builds the four seat levels with exactly the same mapping as seatHeat, but sends
                // them through allWind instead of allSeat, so a change to one mapping must be
                // repeated in the other.
                if (valueA instanceof Integer) {
                    if (valueB instanceof Integer) {
                        VehicleCommand.AllSeatHotAndWindLevel seatLL;
                        VehicleCommand.AllSeatHotAndWindLevel seatLR = VehicleCommand.AllSeatHotAndWindLevel.NO_CHANGE;
                        VehicleCommand.AllSeatHotAndWindLevel seatRR = VehicleCommand.AllSeatHotAndWindLevel.NO_CHANGE;
                        switch ((int) valueA) {
                            case 0:
                            default:
                                seatLL = VehicleCommand.AllSeatHotAndWindLevel.CLOSE;
                                break;
                            case 1:
                                seatLL = VehicleCommand.AllSeatHotAndWindLevel.LEVEL_ONE;
                                break;
                            case 2:
                                seatLL = VehicleCommand.AllSeatHotAndWindLevel.LEVEL_TWO;
                                break;
                            case 3:
                                seatLL = VehicleCommand.AllSeatHotAndWindLevel.LEVEL_THREE;
                                break;
                            case 4:
                                seatLL = VehicleCommand.AllSeatHotAndWindLevel.NO_CHANGE;
                                break;
                        }
                        VehicleCommand.AllSeatHotAndWindLevel seatRL;
                        switch ((int) valueB) {
                            case 0:
                            default:
                                seatRL = VehicleCommand.AllSeatHotAndWindLevel.CLOSE;
                                break;
                            case 1:
                                seatRL = VehicleCommand.AllSeatHotAndWindLevel.LEVEL_ONE;
                                break;
                            case 2:
                                seatRL = VehicleCommand.AllSeatHotAndWindLevel.LEVEL_TWO;
                                break;
                            case 3:
                                seatRL = VehicleCommand.AllSeatHotAndWindLevel.LEVEL_THREE;
                                break;
                            case 4:
                                seatRL = VehicleCommand.AllSeatHotAndWindLevel.NO_CHANGE;
                                break;
                        }
                        return VehicleCommand.allWind(false, seatLL, seatRL, seatLR, seatRR);
                    } else {
                        throw new IllegalArgumentException("valueB 必须是一个int值");
                    }
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }
            //查询车子提示音 以及防误触模式等 开关状态
            case "settings":
                return VehicleCommand.getVehicleSettingInfo();
            //展车模式
            case "exhibitionCarMode":
                if (valueA instanceof Boolean) {
                    return VehicleCommand.showCarMode((Boolean) valueA);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个布尔值");
                }
            //保养模式
            case "maintenance":
                if (valueA instanceof Boolean) {
                    return VehicleCommand.maintenanceMode((Boolean) valueA);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个布尔值");
                }
            //天窗
            case "windowSky":
                if (valueA instanceof Integer) {
                    // Same 0..100 clamp as singleWindow, e.g. 120 becomes 100.
                    int windStatus = (int) valueA;
                    // 天窗的状态合理性检测
                    if (windStatus < 0)
                        windStatus = 0;
                    if (windStatus > 100)
                        windStatus = 100;
                    return VehicleCommand.skylight(windStatus);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }
            //窗帘
            case "curtain":
                if (valueA instanceof Integer) {
                    return VehicleCommand.steeringWheelHeating((int) valueA);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }
            //寻车
            case "searchCar":
                if (valueA instanceof Integer) {
                    // Code 0 and any unlisted code run oneSearch; 1 only starts emergencyFlasher
                    // and 2 only starts controlWhistle, both always with true.
                    switch ((int) valueA) {
                        case 0:
                        default:
                            return VehicleCommand.oneSearch();
                        case 1:
                            return VehicleCommand.emergencyFlasher(true);
                        case 2:
                            return VehicleCommand.controlWhistle(true);
                    }
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个int值");
                }
            //锁车鸣笛
            case "lockHonking":
                if (valueA instanceof Boolean) {
                    return VehicleCommand.lockCarWhistle((Boolean) valueA);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个布尔值");
                }
            //后备箱
            case "trunk":
                if (valueA instanceof Boolean) {
                    return VehicleCommand.trunk((Boolean) valueA);
                } else {
                    throw new IllegalArgumentException("valueA 必须是一个布尔值");
                }
            //获取车架号
            case "getFrameNo":
                return VehicleCommand.getFrameNumber();

            // 标定
            case "markValue":
                return VehicleCommand.getCalibrationParameter();

            // An unrecognised type ends here, including a different letter case such as "AC",
            // because string switch matching is exact.
            default:
                throw new IllegalArgumentException("不支持的指令类型: " + type);
        }
    }
}
