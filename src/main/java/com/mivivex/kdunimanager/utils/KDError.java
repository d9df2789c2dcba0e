/*
 * Maps the plug-in's own numeric error codes to the Chinese messages sent to JS.
 * KDGetResultMessage asks it first and falls back to another table when it returns empty.
 */
package com.mivivex.kdunimanager.utils;

/**
 * Messages for the codes this plug-in raises itself. Unknown codes return an empty string.
 */
public class KDError {
    public static String getMessage(int errorCode) {
        switch (errorCode) {
            case 3101:
                return "SDK未初始化或初始化失败";
            case 3102:
                return "SDK正在初始化，请稍后重试";
            case 3200:
                return "车辆条件不满足";
            case 3400:
                return "指令执行失败";
            case 3500:
                return "车辆已处于该状态";
            case 3600:
                return "车辆数据异常";
            case 3700:
                return "指令正在执行，请稍后重试";
            // Callers test the result with isEmpty to fall back, so the empty string here, not
            // null, is what they rely on.
            default:
                return "";
        }
    }
}
