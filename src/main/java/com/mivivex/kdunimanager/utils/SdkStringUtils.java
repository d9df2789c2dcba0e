/*
 * Static string helpers for hex parsing, cutting text at separators, zero padding, hex formatting
 * of ints and timestamp formatting. None of them keeps state.
 */
package com.mivivex.kdunimanager.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class: 字符串工具类
 */
public class SdkStringUtils {

    /**
     * 十六进制字符串（可含空格）转字节数组
     */
    public static byte[] hexStr2Bytes(String byteStr) {

        // Same parsing as KDSVStringUtils.hexStr2Bytes: spaces removed, and an odd trailing digit
        // ignored.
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
     * Null or empty input gives "0". Otherwise the result is the trimmed text before the first
     * space, or the whole trimmed text when it has none.
     */
    public static String removeStr(String  str){
        String result = "0";
        if(!TextUtils.isEmpty(str)){
            str = str.trim();
            int index = str.indexOf(" ");
            result = index < 0 ? str : str.substring(0,index);
        }

        return result;
    }

    public static String removeStrBehind(String  str){
        // Returns the text after the first slash, so "a/b/c" gives "b/c". With no slash the index
        // is -1, and the whole string comes back.
        int index = str.indexOf("/");
        return str.substring(index + 1);
    }

    public static String setPadStart(String str , int minLength){
        String result = "";

        if(TextUtils.isEmpty(str)){
            return result;
        }

        if(minLength<1){
            return result;
        }

        // Spaces from the width format become zeros, so ("7", 3) gives "007", and longer strings
        // are not cut. Spaces inside str also turn into zeros.
        result = String.format("%" + minLength + "s", str).replace(' ', '0');

        return result;
    }


    public static String decimalToHex(int decimalValue , int minLength) {
        // 将十进制数转换为十六进制字符串
        return String.format("0x%0"+minLength+"X", decimalValue);
    }

    public static String decimalToHexTwo(int decimalValue) {
        // 将十进制数转换为十六进制字符串，始终输出两位
        return String.format("0x%02X", decimalValue);
    }

    public static String timeStr(long timestamp) {

        // The timestamp is in milliseconds and is formatted in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timestamp));

    }

}
