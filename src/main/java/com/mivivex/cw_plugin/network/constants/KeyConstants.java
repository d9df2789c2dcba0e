/*
 * Holds the SDK's server addresses and user-facing request messages as mutable static strings.
 * setBaseUrl picks a host pair from an environment number and an app type, then rebuilds every
 * endpoint field from those hosts. The endpoint fields therefore stay null until it has run at
 * least once, and readers see new values after each call. GET_CODE is the only endpoint built on
 * BASE_URLS; all the others rebuilt there use BASE_URL. SMS_CODE, the payment URLs and the message
 * constants are set once at class load and setBaseUrl leaves them alone.
 */
package com.mivivex.cw_plugin.network.constants;

import android.text.TextUtils;

import com.mivivex.cw_plugin.app.SdkMyApp;

public class KeyConstants {
    /**
     * Default API host, used until setBaseUrl runs; it equals the host that pro 0 selects.
     */
    public static String BASE_URL = "https://api-test.service.example";
    /**
     * Second host, read only by GET_CODE; its default equals the pro 0 choice for any app type
     * other than "ukey".
     */
    public static String BASE_URLS = "https://auth-test.service.example";
    /**
     * These path fragments are not rebuilt by setBaseUrl and keep these values unless assigned
     * elsewhere.
     */
    public static String APP_TYPE_URL = "/vw";
    public static String APP_NET_URL = "/test/#/";

    /**
     * pro chooses one of three host pairs (0, 1 or 2). appType only affects BASE_URLS: "ukey"
     * picks the key host, and anything else, including null (TextUtils.equals is null-tolerant),
     * picks the auth host. Any other pro leaves both hosts as they were but still rebuilds the
     * endpoints, so pro 5 after pro 2 keeps the pro 2 hosts.
     */
    public static void setBaseUrl(String appType,int pro) {
        if (pro == 0) {
            BASE_URL = "https://api-test.service.example";
            if (TextUtils.equals("ukey", appType)) {
                BASE_URLS = "https://key-test.service.example";
            } else {
                BASE_URLS = "https://auth-test.service.example";
            }
        } else if (pro == 1) {
            BASE_URL = "https://api-pre.service.example";
            if (TextUtils.equals("ukey", appType)) {
                BASE_URLS = "https://key-pre.service.example";
            } else {
                BASE_URLS = "https://auth-pre.service.example";
            }
        } else if (pro == 2) {
            BASE_URL = "https://api.service.example";
            if (TextUtils.equals("ukey", appType)) {
                // This host carries an explicit port, so under pro 2 with "ukey" GET_CODE includes
                // that port.
                BASE_URLS = "https://key.service.example:8093";
            } else {
                BASE_URLS = "https://auth.service.example";
            }
        }
        // Endpoints are rebuilt by plain concatenation on every call, so repeated calls are
        // harmless and the last call wins. For example, after setBaseUrl("ukey", 1), OAUTH_LOGIN
        // is the pro 1 API host followed by /user/user/Oauthlogin.
        OAUTH_LOGIN = BASE_URL + "/user/user/Oauthlogin";
        // This is the only endpoint built on BASE_URLS, and so the only one whose host depends on
        // appType.
        GET_CODE = BASE_URLS + "/vc/token/getCode";
        MAP_LIST = BASE_URL + "/core/store/mapList";
        SERVICE_LIST = BASE_URL + "/core/serviceType/list";
        SERVICE_DETAILS = BASE_URL + "/core/serviceType/detail";
        SERVICE_TIME_LIST = BASE_URL + "/core/serviceTime/list";
        CAR_SERVICE_LIST = BASE_URL + "/core/serviceType/listCarService";
        GET_KEY_PROVIDE = BASE_URL + "/core/dictionary/getKeyProvide";
        GET_O_CAR_LIST = BASE_URL + "/core/userCar/getList";
        GET_F_CAR_LIST = BASE_URL + "/core/userCar/getSdkCarList";
        CREATE_ORDER = BASE_URL + "/core/order/create";
        GET_DICTIONARIES = BASE_URL + "/core/dictionary/get";

        ADD_CAR = BASE_URL + "/core/userCar/insert";
        EDIT_CAR = BASE_URL + "/core/userCar/edit";
        DELETE_CAR = BASE_URL + "/core/userCar/delete";
        PAY_ORDER = BASE_URL + "/core/pay/payOrder";

        ORDER_LIST = BASE_URL + "/core/order/page";
        ORDER_CANCEL = BASE_URL + "/core/order/cancel";
        ORDER_DELETE = BASE_URL + "/core/order/delete";
        ORDER_FINISH = BASE_URL + "/core/order/finish";
        ORDER_ORDER_PROCESSES = BASE_URL + "/core/order/getOrderProcesses";
        ORDER_ORDER_COMMENT = BASE_URL + "/core/order/comment";
        ORDER_ORDER_DETAIL = BASE_URL + "/core/order/detail";
        GET_PAY_STATUS = BASE_URL + "/core/pay/getPayStatus";
        GET_ORDER_COORDINATE = BASE_URL + "/core/order/getOrderCoordinate";
        CONTACT_PROVIDER = BASE_URL + "/core/order/contactProvider";
        GET_LIST = BASE_URL + "/core/dictionary/getList";
        SUBMIT_CANCEL_REASON = BASE_URL + "/core/order/submitCancelReason";
        GET_SERVING_ORDER = BASE_URL + "/core/store/getServingOrder";
//      开票头
        SAVE_INVOICE_HEADER = BASE_URL + "/core/header/saveInvoiceHeader";
        INVOICE_HEADER_LIST = BASE_URL + "/core/header/invoiceHeaderList";
        UPDATE_INVOICE_HEADER = BASE_URL + "/core/header/updateInvoiceHeader";
        SET_DEFAULT_INVOICE_HEADER = BASE_URL + "/core/header/setDefault";
        DELETE_INVOICE_HEADER = BASE_URL + "/core/header/deleteInvoiceHeader";
        MY_INVOICE_LIST = BASE_URL + "/core/header/myInvoiceList";
        HISTORY_LIST = BASE_URL + "/core/header/historyList";
//        文件
        UP_FILE = BASE_URL + "/core/file/upFile";
//      优惠券
        GET_SERVICE_COUPON_DEFAULT = BASE_URL + "/core/coupon/getServiceCouponDefault";
        // Coupon fetch and coupon detail use the /user prefix, while the other coupon calls use
        // /core.
        GET_COUPON = BASE_URL + "/user/coupon/getCoupon";
        GET_SERVICE_COUPON = BASE_URL + "/core/coupon/getServiceCoupon";
        REDEEM_COUPON = BASE_URL + "/core/coupon/redeemCoupon";
        COUPON_DETAIL = BASE_URL + "/user/coupon/couponDetail";


        //        开票头
        GET_DEFAULT_HEADER = BASE_URL + "/core/invoice/getDefaultHeader";
        MY_INVOICE_LIST_NEW = BASE_URL + "/core/invoice/notIssuedInvoicePage";
        INVOICE_HEADER_LIST_NEW = BASE_URL + "/core/invoice/getInvoiceHeaderPage";
        SET_DEFAULT_HEADER = BASE_URL + "/core/invoice/setDefaultHeader";
        DELET_INVOICE_HEADER = BASE_URL + "/core/invoice/deleteInvoiceHeader";
        UPDATE_INVOICE_HEADER_NEW = BASE_URL + "/core/invoice/updateInvoiceHeader";
        SAVE_INVOICE_HEADER_NEW = BASE_URL + "/core/invoice/addInvoiceHeader";
        MY_INVOICE_PAGET = BASE_URL + "/core/invoice/myInvoicePage";
        MY_INVOICING = BASE_URL + "/core/invoice/invoicing";

    }

    /**
     * Endpoint fields start as null and only setBaseUrl fills them, so reading one before that
     * call gives null.
     */
    public static String  OAUTH_LOGIN;
    public static String GET_CODE;
    public static String MAP_LIST;
    public static String SERVICE_LIST;
    public static String SERVICE_DETAILS;
    public static String SERVICE_TIME_LIST;
    public static String CAR_SERVICE_LIST;
    public static String GET_KEY_PROVIDE;
    public static String GET_O_CAR_LIST;
    public static String GET_F_CAR_LIST;
    public static String CREATE_ORDER;

    public static String ADD_CAR;
    public static String EDIT_CAR;
    public static String DELETE_CAR;
    public static String PAY_ORDER;

    public static String ORDER_LIST;
    public static String ORDER_CANCEL;
    public static String ORDER_DELETE;
    public static String ORDER_FINISH;
    public static String ORDER_ORDER_PROCESSES;
    public static String ORDER_ORDER_COMMENT;
    public static String ORDER_ORDER_DETAIL;
    public static  String GET_DICTIONARIES;
    /**
     * Built once during class initialisation from SdkMyApp.getBaseUrlData() rather than BASE_URL,
     * and setBaseUrl does not rebuild it. It keeps whatever that call returned when KeyConstants
     * first loaded.
     */
    public static String SMS_CODE = SdkMyApp.getBaseUrlData()+ "/api/login/getSmsCode";
    public static String GET_PAY_STATUS;
    public static String GET_ORDER_COORDINATE;
    public static String CONTACT_PROVIDER;
    public static String GET_LIST;
    public static String SUBMIT_CANCEL_REASON;
    public static String GET_SERVING_ORDER;
    //=======发票=====
    //      开票头
    public static String SAVE_INVOICE_HEADER;
    public static String INVOICE_HEADER_LIST;
    public static String UPDATE_INVOICE_HEADER;
    public static String SET_DEFAULT_INVOICE_HEADER;
    public static String DELETE_INVOICE_HEADER;
    public static String MY_INVOICE_LIST;
    public static String HISTORY_LIST;
    //        文件
    public static String UP_FILE;
    //      优惠券
    public static String GET_SERVICE_COUPON_DEFAULT;
    public static String GET_COUPON;
    public static String GET_SERVICE_COUPON;
    public static String REDEEM_COUPON;
    public static String COUPON_DETAIL;

    //    新的发票接口
    public static String GET_DEFAULT_HEADER; //获取默认开票抬头(非必填)
    public  static String  MY_INVOICE_LIST_NEW;//获取不可开票列表
    public  static String  INVOICE_HEADER_LIST_NEW;//获取开票抬头列表(分页）
    public  static String  SET_DEFAULT_HEADER;//设置默认开票抬头
    public  static String  DELET_INVOICE_HEADER;//删除开票抬头
    public  static String  UPDATE_INVOICE_HEADER_NEW;//修改开票抬头
    public  static String  SAVE_INVOICE_HEADER_NEW;//保存开票抬头
    public  static String  MY_INVOICE_PAGET;//获取我的可开票列表(分页)
    public  static String  MY_INVOICING;//申请开票




    /**
     * The payment addresses do not depend on setBaseUrl; PAY_URL starts empty and nothing in this
     * class assigns it.
     */
    public static String PAY_BASE_URL = "https://pay.service.example/wash";
    public static String PAY_URL ="";

    /**
     * Fixed user-facing messages, one for each kind of request failure.
     */
    public static final String REQUEST_ERROR = "请求失败,请稍后重试";
    public static final String NETWORK_TIMEOUT = "网络请求超时,请稍后重试"; // 网络请求超时提示信息
    public static final String NETWORK_ERROR = "手机网络环境差"; // 网络出现故障提示信息
    public static final String NETWORK_ERROR_TYPE = "网络异常，稍后再试~";
    public static final String DATA_JSON_ERROR = "数据解析失败"; // 接收的数据Json解析失败
    /**
     * These codes are strings, so their leading zeros are part of the value.
     */
    public static final String TOKEN_ERROR_TYPE = "020001";
    public static final String TOKEN_TWO_ERROR_TYPE = "020002";
    /**
     * This evaluates to 20000, the millisecond count for the 20 seconds noted.
     */
    public static final int DEFAULT_TIMEOUT = 20 * 1000; // 设置当前连接超时时间20s

}
