/*
 * Holds global request settings that can be changed at runtime, such as the service base URL,
 * session values and a log endpoint built from it, plus fixed error messages and a timeout.
 */
package com.mivivex.ble_plugin.network.constants;

public class BleKeyConstants {
    public static int FROM_TYPE = 1;

   public static String BASE_URLS = "https://prod.service.example";
    public static final String DATA_JSON_ERROR = "数据解析失败";
    public static String BLE_TOKEN = "";
    public static String BLE_USER_ID = "";
    public static String BLE_MD5_KEY = "";
    public static String BLE_MD5_KEYS = "";
    /**
     * Stays null until setBaseUrl runs.
     */
    public static String ADD_USER_LOG;
    public static String BLE_MACHINE_ID = "";

    /**
     * Indexes 0, 1 and 2 choose the environment; any other index keeps the current BASE_URLS but
     * still rebuilds ADD_USER_LOG from it.
     */
    public static void setBaseUrl(int index) {
        if (index==0){
            BASE_URLS= "https://test.service.example";
        }else  if (index==1){
            BASE_URLS= "https://pre.service.example";
        }else if (index==2){
            BASE_URLS= "https://prod.service.example";
        }
        ADD_USER_LOG = BASE_URLS + "/api/log/addUserLog";
    }
    public static final String NETWORK_ERROR = "手机网络环境差";
    public static final String NETWORK_TIMEOUT = "网络请求超时,请稍后重试";
    public static final String NETWORK_ERROR_TYPE = "网络异常，稍后再试~";
    public static final String REQUEST_ERROR = "请求失败,请稍后重试";
    public static final int DEFAULT_TIMEOUT = 20000;
}
