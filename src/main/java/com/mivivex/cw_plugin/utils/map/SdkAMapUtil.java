/*
 * Turns metre and second counts into short Chinese distance and time text.
 */
package com.mivivex.cw_plugin.utils.map;

/**
 * Distance and time text for AMap route results.
 */
public class SdkAMapUtil {

    //米数转为"850米"、"1.2公里"
    public static String getFriendlyLength(int dis) {
        if (dis < 1000) {
            return dis + "米";
        }
        // Rounds to tenths of a kilometre: 1250 m gives 12.5, which rounds to 13 and is shown as
        // 1.3公里.
        int tenths = Math.round(dis / 100f);
        return tenths % 10 == 0 ? tenths / 10 + "公里" : tenths / 10 + "." + tenths % 10 + "公里";
    }

    //秒数转为"45秒"、"12分钟"、"1小时5分钟"
    public static String getFriendlyTime(int dur) {
        if (dur < 60) {
            return dur + "秒";
        }
        // Adds 30 before dividing to round to the nearest minute: 89 s gives 1 and 90 s gives 2.
        int minutes = (dur + 30) / 60;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }
}
