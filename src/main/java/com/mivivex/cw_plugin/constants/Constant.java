/*
 * Shared constants: mutable global SDK settings, request codes that tell activity results apart,
 * string keys for passing extras between screens, and keys for global beans.
 */
package com.mivivex.cw_plugin.constants;

public class Constant {
    /**
     * These three fields are not final, so any code can change them at run time and every reader
     * sees the latest value.
     */
    public static int SDK_TYPE = 2;
    public static int SDK_PAY_TYPE = 0;
    public static String SDK_MESSAGE = "";

    /**
     * Web address of the order agreement page.
     */
    public static final String ORDER_AGREEMENT = "https://downloads.example/wash/xdxy.html";
    //请求码
    public static final int REQUEST_CODE_SEARCH = 8;
    /**
     * Each request code has a distinct value so a result handler can tell which request returned;
     * a new code should not reuse one of these.
     */
    public static final int REQUEST_CODE_LOCATION = 1640;
    public static final int REQUEST_ORDER_CODE_LOCATION = 1641;
    public static final int REQUEST_ORDER_CODE_CAR_MANAGE = 1648;
    public static final int GPS_REQUEST_CODE=1649;
    public static final int REQUEST_PICKER_IMAGE_CODE=1650;
    public static final int REQUEST_COUPON_SELECT = 1651;


    /**
     * Keys used as names for extras passed between screens; sender and receiver must use the same
     * constant.
     */
    public static final String KEY_TYPE_FROM = "key_type_from";
    public static final String KEY_SERVICE_ID="key_service_id";
    public static final String KEY_CAR_TYPE="key_car_type";//车型
    public static final String KEY_CAR_ID="key_car_id";
    /**
     * Holds the same string as KEY_ADDRESS, so a value put under one of these keys is read back
     * under the other.
     */
    public static final String KEY_CAR_MANAGE="key_address";
    public static final String KEY_CAR_INFO="key_car_info";
    public static final String KEY_CAR_MANAGE_FROM="key_car_manage_from";
    public static final String KEY_CAR_MANAGE_BEAN="key_car_manage_bean";
    public static final String KEY_ADDRESS = "key_address";
    public static final String KEY_LATITUDE = "key_latitude";
    public static final String KEY_LONGITUDE = "key_longitude";
    public static final String KEY_ORDER_ID = "key_order_id";
    public static final String KEY_CREATE_ORDER_BEAN = "key_create_order_bean";
    public static final String KEY_ORDER_BEAN = "key_order_bean";
    public static final String KEY_PAY_ORDER_URL="key_pay_order_url";
    public static final String KEY_PAY_ORDER_BEAN = "key_pay_order_bean";
    public static final String KEY_WEB_URL = "key_web_url";
    public static final String KEY_WEB_TITLE = "key_web_title";
    public static final String KEY_AMOUNT = "key_amount";
    public static final String KEY_COUPON_ID = "key_coupon_id";
    public static final String KEY_COUPON_TYPE = "key_coupon_type";
    public static final String KEY_ORDER_STATE = "key_order_state";
    public static final String KEY_FROM_MAP_TYPE = "key_from_map_type";
    public static final String KEY_PLACE_ORDER_TYPE = "key_place_order_type";
    public static final String KEY_INVOICE_IMG_URL = "key_invoice_img_url";
    public static final String KEY_INVOICE_TITLE_BEAN = "key_invoice_title_bean";

    public static final String KEY_AMOUNT_ID = "key_amount_id";


    //全局的bean类
    public static final String SDK_LOGION_BEAN="login_bean";//用户信息bean类
    public static final String SDK_LOACTION_BEAN="loaction_bean";//位置信息bean类
}
