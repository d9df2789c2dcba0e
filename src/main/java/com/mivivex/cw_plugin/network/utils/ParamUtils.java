/*
 * Builds small string maps describing GET, POST and file-upload requests, and turns "key,value"
 * strings into a flat JSON object body. Every built request URL and JSON body is also written to
 * the error log.
 */
package com.mivivex.cw_plugin.network.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParamUtils {

    /**
     * Each argument is split at its first comma into key and value, so "name,Tom,Jr" gives
     * {"name":"Tom,Jr"}. A repeated key keeps its last value, and calling with no arguments
     * returns "" rather than "{}".
     */
    public static String getMapJson(String... pairs) {
        if (pairs.length > 0) {
            Map<String, String> map = new HashMap<>();
            for (String data : pairs) {
                map.put(substringFront(data), substringBehind(data));
            }
            JSONObject obj = new JSONObject(map);
            Log.e("getMapJsonParam---", "" + obj.toString());
            return obj.toString();
        }
        return "";
    }

    public static Map<String, String> requestGetParam(String url) {
        Log.e("get---url--", url + "--");
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("Method", "GET");
        return params;
    }

    public static Map<String, String> requestPostParam(String url, String json) {
        Log.e("post---url--", url + "--");
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("Method", "POST");
        params.put("body", json);
        return params;
    }

    public static Map<String, String> requestLoadFileParam(String url,String  path) {
        Log.e("loadFile---url--", url + "--"+path);
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("Method", "FILE");
        params.put("imgPath", path);
        return params;
    }

    /**
     * 截取字符 前边
     */
    public static String substringFront(String value) {
        if (!TextUtils.isEmpty(value)) {
            return value.substring(0, value.indexOf(","));
        }
        return "";
    }

    /**
     * 截取字符 后边
     */
    private static String substringBehind(String value) {
        if (!TextUtils.isEmpty(value)) {
            // Skips the key and its comma by length: for "a,b" the key length is 1, so
            // substring(2) yields "b".
            int keyLength = substringFront(value).length();
            return value.substring(keyLength + 1);
        }
        return "";
    }
}
