/*
 * Static helpers that convert between hex text, byte arrays, decimal strings and Base64. Each
 * method works on its own and keeps no state.
 */
package com.mivivex.kdunimanager.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * Class: 字符串工具类
 */
public class KDSVStringUtils {

    /**
     * 十六进制字符串（可含空格）转字节数组
     */
    public static byte[] hexStr2Bytes(String byteStr) {

        // Spaces are dropped first, and the length is halved with rounding down, so in "0A 1" the
        // trailing digit is ignored and the result is {0x0A}. A non-hex pair throws
        // NumberFormatException.
        String tempStr = byteStr.replace(" ", "");
        byte[] buffer = new byte[tempStr.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            String digits=tempStr.substring(i * 2, i * 2 + 2);
            int value = Integer.parseInt(digits, 16);
            buffer[i] = (byte) value;
        }
        return buffer;
    }

    /**
     * 字符串转十六进制字符串
     */
    public static String str2HexStr(String str) {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        // getBytes() uses the platform default charset; with ASCII text, "A" becomes "41".
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }


    /**
     * bytes转16进制字符串
     */
    public static String byte2HexStr(byte[] b) {
        StringBuilder hs = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            // Masking gives 0 to 255, and single digits get a leading zero, so {0x0A, -1} becomes
            // "0AFF".
            String stmp = Integer.toHexString(b[n] & 0xFF);
            hs.append(stmp.length() == 1 ? "0" + stmp : stmp);
        }
        return hs.toString().toUpperCase().trim();
    }

    /**
     * Produces the same output as byte2HexStr.
     */
    public static String byte2HexStrs(byte[] b) {
        StringBuilder hs = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            String stmp = Integer.toHexString(b[n] & 0xFF);
            hs.append(stmp.length() == 1 ? "0" + stmp : stmp);
        }
        return hs.toString().toUpperCase().trim();
    }

    // 十进制字符串转为左侧补0的8位十六进制字符串，失败返回空串
    public static String paddedHexString(String decimalString) {
        String padded = "";
        try {
            // 将字符串转换为长整型, 再转换为16进制字符串
            long decimalValue = Long.parseLong(decimalString);
            String hex = Long.toHexString(decimalValue).toUpperCase();

            // Padding only ever adds zeros up to eight digits, so "255" gives "000000FF". Longer
            // hex stays as it is, and negative input such as "-1" gives the 16-digit form
            // FFFFFFFFFFFFFFFF.
            padded = String.format("%8s", hex).replace(' ', '0');
            Log.e("------------------",hex +"-"+padded+"-");
        } catch (NumberFormatException e) {
            System.out.println("无法将字符串转换为数字: " + e.getMessage());
        }

        return padded;
    }


    // change the string to Base64
    public static String convertToBase64(String string) {
        // Base64.DEFAULT wraps long output and ends it with a newline, so callers that compare the
        // text must allow for that.
        return Base64.encodeToString(string.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    public static byte[] hexStringToByteArray(String s) {
        // Null or empty input gives an empty array and odd length throws. Otherwise each pair of
        // characters becomes one byte, so "1aFF" maps to {0x1A, 0xFF}.
        if(s == null || s.length() == 0)return new byte[0];
        if (s.length() % 2 != 0)
            throw new IllegalArgumentException("Invalid hex");

        int len = s.length();
        byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }


    public static String convertToBase64(byte[] bytes) {
        // Flag 0 equals Base64.DEFAULT, matching the String overload.
        return Base64.encodeToString(bytes, 0);
    }

}
