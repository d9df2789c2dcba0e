/*
 * Subtracts two decimal strings exactly with BigDecimal, then returns the result as a double.
 */
package com.mivivex.cw_plugin.utils;

import java.math.BigDecimal;

public class SdkCalculateUtils {
    /**
     * 返回两个字符串相减的结果double类型
     * @param minuend
     * @param subtrahend
     * @return
     */
    public static double doubleSubtraction(String minuend, String subtrahend){
        // "0.3" minus "0.1" gives 0.2 here, while double arithmetic gives 0.19999999999999998. A
        // non-numeric string throws NumberFormatException.
        BigDecimal bigDecimal1 = new BigDecimal(minuend);
        BigDecimal bigDecimal2 = new BigDecimal(subtrahend);
        BigDecimal subtract = bigDecimal1.subtract(bigDecimal2);
        return subtract.doubleValue();
    }
}
