/*
 * Sends the SDK's HTTP calls and turns their raw results into callback events. Each request method
 * returns null when given no listener; otherwise it builds a URL from a KeyConstants path, wraps
 * it with a ParamUtils GET, JSON POST or file-upload helper, then hands that and the listener to a
 * KeyHttpUtils.RequestThread, which it starts and returns. getHttpResult is the shared result
 * handler: it parses the body as JSON and routes it to onResponse, onFailed or onError by its
 * code, status or retcode field. An expired-login code instead shows a dialog whose confirm clears
 * the stored token and type, which oauthlogin later reads.
 */
package com.mivivex.cw_plugin.network;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mivivex.cw_plugin.activity.base.SdkActivityManager;
import com.mivivex.cw_plugin.bean.cmanage.SdkAddCarBean;
import com.mivivex.cw_plugin.bean.cmanage.SdkCOrderParamBean;
import com.mivivex.cw_plugin.bean.invoice.SdkInvoiceHeaderBean;
import com.mivivex.cw_plugin.dialog.hint.SdkHintDialog;
import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpOnResponseListener;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpResult;
import com.mivivex.cw_plugin.network.utils.KeyLogUtils;
import com.mivivex.cw_plugin.network.utils.ParamUtils;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;

import org.json.JSONObject;

/**
 * @Des 网络相关请求
 */
public class KeyHttpResultUtils {
    /**
     * Tag for the single KeyLogUtils call in getHttpResult; every other log line in this class
     * passes its own literal tag to android.util.Log.
     */
    private static final String TAG = "Http";

    /**
     * 统一请求结果处理
     */
    public static void getHttpResult(Activity activity, KeyHttpRequestCallBack callBack, KeyHttpResult httpResult) {
        // A null result skips all parsing and goes to the final else, which logs and reports the
        // generic network error, so callers always get exactly one onError rather than no
        // callback.
        if (httpResult != null) {
            // Any non-empty error message from the transport ends handling here with the generic
            // text; the real message is not passed on to the callback.
            if (!TextUtils.isEmpty(httpResult.getErrorMsg())) {
                callBack.onError("网络异常，稍后再试~");
                return;
            }
            // A result with no data object cannot be parsed, so it is logged and reported as the
            // generic error before the JSON step below is reached.
            if (httpResult.getData() == null) {
                if (!TextUtils.isEmpty(httpResult.getErrorMsg())) {
                    Log.e("HttpResult--onError", httpResult.getErrorMsg());
                } else {
                    Log.e("HttpResult--onError", "网络异常，稍后再试~");
                }
                callBack.onError("网络异常，稍后再试~");
                return;
            }
            // The payload is parsed from getData().toString(). A body that is not a JSON object, or
            // a failure body without its msg or message field, throws and is reported as the
            // generic error.
            try {
                // The whole body string is kept in message because the success and failure
                // callbacks both receive it unchanged, not just the parsed fields.
                String message = httpResult.getData().toString();
                JSONObject jsonObject = new JSONObject(message);
                // Only a result that reports business success through isBizSucceed(true) is
                // inspected for code, status or retcode; any other result falls to the else branch
                // and gets the generic error, whatever its body contains.
                if (httpResult.isBizSucceed(true)) {
                    // The body must carry at least one of the three status keys; a JSON object
                    // with none of them, such as {"data":1}, is treated as a network error rather
                    // than a failure.
                    if (!TextUtils.isEmpty(message) && (jsonObject.has("code") || jsonObject.has("status") || jsonObject.has("retcode"))) {
                        // The success checks run in order code, status, retcode and each only asks
                        // whether its own key matches, so {"code":500,"status":"200"} still
                        // reaches onResponse through the status branch. JSONObject.getString
                        // returns a number in string form, so both "200" and 200 match here.
                        if (jsonObject.has("code") && TextUtils.equals("200", jsonObject.getString("code"))) {
                            Log.e("HttpResult--onResponse", message+"");
                            callBack.onResponse(message);
                        } else if (jsonObject.has("status") && TextUtils.equals("200", jsonObject.getString("status"))) {
                            Log.e("HttpResult--onResponse", message+"");
                            callBack.onResponse(message);
                        } else if (jsonObject.has("retcode") && TextUtils.equals("0", jsonObject.getString("retcode"))) {
                            Log.e("HttpResult--onResponse", message+"");
                            callBack.onResponse(message);
                        }else {
                            // On failure the first present key decides which fields are read: code
                            // pairs with msg, while status and retcode pair with message. For
                            // example {"code":"500","msg":"busy"} gives onFailed(body, "500",
                            // "busy"). A missing msg or message makes getString throw, which the
                            // catch turns into onError.
                            Log.e("HttpResult--onFailed", message+"");
                            if (jsonObject.has("code")) {
                                // When code equals either token-error constant, no callback method
                                // is called at all; the caller's request ends with the dialog
                                // below instead of onFailed.
                                if (TextUtils.equals(KeyConstants.TOKEN_ERROR_TYPE, jsonObject.getString("code")) || TextUtils.equals(KeyConstants.TOKEN_TWO_ERROR_TYPE, jsonObject.getString("code"))) {
                                    //code为020001或020002时登录失效，提示重新登录
                                    activity.runOnUiThread(() -> SdkHintDialog.showHintDialog(activity, false, "登录状态过期",
                                            "登录已失效，请重新登录", "确定", "", () -> {
                                                // These three steps run only when the user confirms
                                                // the dialog: clearing the stored token and type
                                                // means the next requests and oauthlogin see empty
                                                // values, and finishActivitys then closes the SDK's
                                                // activities.
                                                SharedPreferencesUtils.setToken("");
                                                SharedPreferencesUtils.setType("");
                                                SdkActivityManager.getInstance().finishActivitys();
                                            }, null));
                                } else
                                    callBack.onFailed(message, jsonObject.getString("code"), jsonObject.getString("msg"));
                            } else if (jsonObject.has("status")) {
                                // The status convention reads its text from message, not msg, so
                                // the two field names must not be swapped when adding a new status
                                // key.
                                callBack.onFailed(message, jsonObject.getString("status"), jsonObject.getString("message"));
                            } else if (jsonObject.has("retcode")) {
                                callBack.onFailed(message, jsonObject.getString("retcode"), jsonObject.getString("message"));
                            }
                        }
                    } else {
                        // Reached when the body string is empty or has none of the three status
                        // keys, so such a response never calls onFailed.
                        Log.e("HttpResult--onError", "网络异常，稍后再试~");
                        callBack.onError("网络异常，稍后再试~");
                    }
                } else {
                    httpResult.getErrorMsg();
                    // A result that is not a business success always gets the generic error text,
                    // with the body discarded.
                    callBack.onError("网络异常，稍后再试~");
                }
                // Runs only after a branch above completed without throwing; the catch also covers
                // the callback calls, so an exception thrown inside onResponse or onFailed leads
                // to onError as well and this log is skipped.
                KeyLogUtils.e(TAG, message);
            } catch (Exception e) {
                e.printStackTrace();
                // Covers a body that is not a JSON object, a missing msg or message field, and any
                // exception from the callbacks themselves; all of them surface to the caller as
                // the same generic error.
                callBack.onError("网络异常，稍后再试~");
            }
        } else {
            // Matches the null-result check at the top; the caller sees the same message it would
            // for a transport error.
            Log.e("HttpResult--onError", "网络异常，稍后再试~");
            callBack.onError("网络异常，稍后再试~");
        }
    }

    /**
     * 发送验证码
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread smsCode(KeyHttpOnResponseListener callBack, String appType, String phone) {
        // Every request method in this class follows this guard: with no listener nothing is sent
        // and null is returned, so callers that keep the returned request must allow for null.
        // Here appType and phone are appended to the query string in their plain string form.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.SMS_CODE + "?appType=" + appType + "&phone=" + phone;
        // Logs the composed relative URL next to BASE_URL so both parts of the final address can
        // be checked together.
        Log.e("---------------0", url+"---"+KeyConstants.BASE_URL);
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        // The request is started before being returned, so the caller receives one already in
        // progress and any response reaches callBack through the RequestThread, not through this
        // method.
        requestThread.start();
        // The handle is returned so the caller can hold the running request; it is the same object
        // that was started above.
        return requestThread;
    }

    /**
     * 登录
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread logins(KeyHttpOnResponseListener callBack, String appType, String phone, String code) {
        // Sends appType, code and phone as a POST body; each getMapJson argument joins a key and a
        // value with a comma, so code 1234 is passed as "code,1234".
        if (callBack == null) return null;
        //1.封装http
        String url = "KeyConstants.USER_LOGIN";
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("appType," + appType, "code," + code, "phone," + phone)), callBack);
        requestThread.start();
        return requestThread;
    }

    public static KeyHttpUtils.RequestThread login(KeyHttpOnResponseListener callBack, String openId) {
        // Posts only an openId to the OAUTH_LOGIN path, the same path oauthlogin uses with a
        // different body.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.OAUTH_LOGIN;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("openId," + openId)), callBack);
        requestThread.start();
        return requestThread;
    }

    public static KeyHttpUtils.RequestThread getCode(KeyHttpOnResponseListener callBack) {
        // A POST with an empty string as its body, since this call takes no parameters from the
        // caller.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.GET_CODE;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ""), callBack);
        requestThread.start();
        return requestThread;
    }

    public static KeyHttpUtils.RequestThread oauthlogin(KeyHttpOnResponseListener callBack, String code) {
        // Reads the stored type from SharedPreferencesUtils at call time, so after the
        // expired-login dialog in getHttpResult has been confirmed this sends an empty type.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.OAUTH_LOGIN;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("code," + code, "type," + SharedPreferencesUtils.getType())), callBack);
        requestThread.start();
        return requestThread;
    }


    /**
     * 附近服务网点列表
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread mapList(KeyHttpOnResponseListener callBack, double lat, double lng, double range) {
        // The three doubles are concatenated with Java's default formatting, so lat 31.2, lng
        // 121.5 and range 5000 give "?latitude=31.2&longitude=121.5&radius=5000.0".
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.MAP_LIST + "?latitude=" + lat + "&longitude=" + lng + "&radius=" + range;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 首页网点列表
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread serviceList(KeyHttpOnResponseListener callBack) {
        // A parameterless GET; the listener alone carries the result back.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.SERVICE_LIST;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取服务网点详情
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread washDetails(KeyHttpOnResponseListener callBack, String id) {
        // The id is appended as given, so the caller must pass it already in the form the query
        // string needs.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.SERVICE_DETAILS + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取服务时间
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread serviceTimeList(KeyHttpOnResponseListener callBack, double lat, double lng) {
        // Same double formatting as mapList, but without a radius parameter.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.SERVICE_TIME_LIST + "?latitude=" + lat + "&longitude=" + lng;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取当前用户的车辆列表
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread listCarService(KeyHttpOnResponseListener callBack) {
        // A parameterless GET; which user's cars are listed is not decided by any value passed
        // here.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.CAR_SERVICE_LIST;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取钥匙描述
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getKeyProvide(KeyHttpOnResponseListener callBack) {
        // A parameterless GET on GET_KEY_PROVIDE.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.GET_KEY_PROVIDE;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取上门取钥汽车类型
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getOCarList(KeyHttpOnResponseListener callBack) {
        // A parameterless GET on GET_O_CAR_LIST; getFCarList below differs only in its path.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.GET_O_CAR_LIST;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取异地用钥汽车类型
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getFCarList(KeyHttpOnResponseListener callBack) {
        // A parameterless GET on GET_F_CAR_LIST.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.GET_F_CAR_LIST;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 创建订单
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread createOrder(KeyHttpOnResponseListener callBack, SdkCOrderParamBean bean) {
        // Builds a fifteen-field POST body from the bean; the bean's latitude and longitude are
        // sent under carLatitude and carLongitude and its remarksImage under remarkImg, so the key
        // names differ from the getter names. A null bean throws here before any request is
        // created.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.CREATE_ORDER;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("carLatitude," + bean.getLatitude(), "carLongitude," + bean.getLongitude(),
                        "carPosition," + bean.getCarPosition(), "carStopsPosition," + bean.getCarStopsPosition(),
                        "carType," + bean.getCarType(), "keyProvide," + bean.getKeyProvide(), "orderType," + bean.getOrderType(),
                        "payType," + bean.getPayType(), "remark," + bean.getRemark(), "serviceDate," + bean.getServiceDate(),
                        "serviceTimeId," + bean.getServiceTimeId(), "serviceTypeId," + bean.getServiceTypeId(),
                        "userCarId," + bean.getUserCarId(), "remarkImg," + bean.getRemarksImage(), "couponId," + bean.getCouponId())), callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取字典列表
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getDictionaries(KeyHttpOnResponseListener callBack, String type) {
        // The type value selects which dictionary is fetched and is appended to the query string
        // unchanged.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.GET_DICTIONARIES + "?type=" + type;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 添加或修改车辆信息
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread addCar(KeyHttpOnResponseListener callBack, SdkAddCarBean bean, boolean isAdd) {
        // isAdd only chooses between ADD_CAR and EDIT_CAR; the body is identical in both cases and
        // always includes id, even when adding.
        if (callBack == null) return null;
        //1.封装http
        String url = isAdd ? KeyConstants.ADD_CAR : KeyConstants.EDIT_CAR;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("id," + bean.getCarId(), "color," + bean.getColor(), "colorInput," + bean.getColorInput(),
                        "mobile," + bean.getMobile(), "mobileType," + bean.getMobileType(), "nickname," + bean.getNickname(),
                        "plateNumber," + bean.getPlateNumber(), "type," + bean.getType())), callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 删除车辆
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread deleteCar(KeyHttpOnResponseListener callBack, String id) {
        // Deletion is a GET with the id in the query string rather than a POST body.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.DELETE_CAR + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * @param callBack
     * @param id
     * @Des 提交支付
     */
    public static KeyHttpUtils.RequestThread payOrder(KeyHttpOnResponseListener callBack, String id, String payType) {
        // Both the order id and payType travel in the query string, for example
        // "?id=15&payType=2".
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.PAY_ORDER + "?id=" + id + "&payType=" + payType;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 订单列表
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread orderList(KeyHttpOnResponseListener callBack, boolean isFinished, int pageNum, int pageSize) {
        // The page number is sent under the name offset and the boolean in Java's text form, so
        // false, 1 and 10 give "?finished=false&offset=1&pageSize=10".
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.ORDER_LIST + "?finished=" + isFinished + "&offset=" + pageNum + "&pageSize=" + pageSize;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 取消订单
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread cancelOrder(KeyHttpOnResponseListener callBack, int id) {
        // Takes an int id, unlike getOrderDetail and similar calls that take a String; the int is
        // turned into text by concatenation.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.ORDER_CANCEL + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 删除订单
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread deleteOrder(KeyHttpOnResponseListener callBack, int id) {
        // Same GET-with-id form as cancelOrder, on the ORDER_DELETE path.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.ORDER_DELETE + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 完结订单
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread finishOrder(KeyHttpOnResponseListener callBack, int id) {
        // Same GET-with-id form as cancelOrder, on the ORDER_FINISH path.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.ORDER_FINISH + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 交易订单流程
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getOrderProcesses(KeyHttpOnResponseListener callBack, String id) {
        // Fetches the process steps for one order, identified by a String id in the query string.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.ORDER_ORDER_PROCESSES + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 订单评论
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getOrderComment(KeyHttpOnResponseListener callBack, String commentDetail,
                                                             String commentStar, String commentStarTwo, String commentQuick, String id) {
        // All five comment fields are posted as strings, so the star ratings must already be text
        // when they arrive here.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.ORDER_ORDER_COMMENT;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("commentDetail," + commentDetail, "commentStar," + commentStar,
                        "commentStarTwo," + commentStarTwo, "commentQuick," + commentQuick, "id," + id)), callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 订单详情
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getOrderDetail(KeyHttpOnResponseListener callBack, String id) {
        // GET with a String id, on the ORDER_ORDER_DETAIL path.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.ORDER_ORDER_DETAIL + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取支付状态
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getPayStatus(KeyHttpOnResponseListener callBack, String id) {
        // GET with a String id, on the GET_PAY_STATUS path; each call issues a fresh request and
        // returns its own thread.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.GET_PAY_STATUS + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取订单坐标
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getOrderCoordinate(KeyHttpOnResponseListener callBack, String id) {
        // GET with a String id, on the GET_ORDER_COORDINATE path.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.GET_ORDER_COORDINATE + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 联系服务技师
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread contactProvider(KeyHttpOnResponseListener callBack, String id, String mobile) {
        // Both the order id and the mobile value go into the query string in plain form.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.CONTACT_PROVIDER + "?id=" + id + "&mobile=" + mobile;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 取消或者退款原因
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread reasonList(KeyHttpOnResponseListener callBack, String type) {
        // The type value is passed straight into the query string of the GET_LIST path.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.GET_LIST + "?type=" + type;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 提交取消或者退款
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread submitCancelReason(KeyHttpOnResponseListener callBack, String id, String reason) {
        // The reason text is appended to the query string as given, alongside the order id.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.SUBMIT_CANCEL_REASON + "?id=" + id + "&reason=" + reason;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 查询是否有订单
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getServingOrder(KeyHttpOnResponseListener callBack) {
        // A parameterless GET on GET_SERVING_ORDER.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.GET_SERVING_ORDER;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 保存抬头
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread saveInvoiceHeader(KeyHttpOnResponseListener callBack, SdkInvoiceHeaderBean bean) {
        // Saving sends eight header fields and no id, whereas updateInvoiceHeader sends the same
        // fields plus id; these older calls use the keys name, number and bank.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.SAVE_INVOICE_HEADER;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("headerType," + bean.getHeaderType(), "invoiceType," + bean.getInvoiceType(),
                        "name," + bean.getName(), "number," + bean.getNumber(), "address," + bean.getAddress(),
                        "phone," + bean.getPhone(), "bank," + bean.getBank(), "bankAccount," + bean.getBankAccount())), callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 抬头列表
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread invoiceHeaderList(KeyHttpOnResponseListener callBack, int pageNum, int pageSize) {
        // Paging here uses pageNum, unlike orderList which sends the page number as offset.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.INVOICE_HEADER_LIST + "?pageNum=" + pageNum + "&pageSize=" + pageSize;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 更新抬头
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread updateInvoiceHeader(KeyHttpOnResponseListener callBack, SdkInvoiceHeaderBean bean) {
        // Carries the bean's id first so the header being changed is identified, then the same
        // fields as saveInvoiceHeader.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.UPDATE_INVOICE_HEADER;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("id," + bean.getId(), "headerType," + bean.getHeaderType(), "invoiceType," + bean.getInvoiceType(),
                        "name," + bean.getName(), "number," + bean.getNumber(), "address," + bean.getAddress(),
                        "phone," + bean.getPhone(), "bank," + bean.getBank(), "bankAccount," + bean.getBankAccount())), callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 设置默认
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread setDefault(KeyHttpOnResponseListener callBack, int id) {
        // Uses the SET_DEFAULT_INVOICE_HEADER path; setDefaultNew below sends the same query to
        // SET_DEFAULT_HEADER.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.SET_DEFAULT_INVOICE_HEADER + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 删除抬头
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread setDelete(KeyHttpOnResponseListener callBack, int id) {
        // A GET with the id in the query string; setDeleteNew instead posts the id in a JSON body.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.DELETE_INVOICE_HEADER + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 我的发票列表
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread myInvoiceList(KeyHttpOnResponseListener callBack, int pageNum, int pageSize) {
        // Paging is sent in the query string here, while myInvoiceListNew sends the same two
        // numbers as a POST body.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.MY_INVOICE_LIST + "?pageNum=" + pageNum + "&pageSize=" + pageSize;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 历史列表
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread historyList(KeyHttpOnResponseListener callBack, int pageNum, int pageSize) {
        // Same paging query as myInvoiceList, on the HISTORY_LIST path.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.HISTORY_LIST + "?pageNum=" + pageNum + "&pageSize=" + pageSize;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 上传图片
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread upImage(KeyHttpOnResponseListener callBack, String file) {
        // The file string goes to requestLoadFileParam rather than the GET or JSON POST helpers,
        // since this call uploads content.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.UP_FILE;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestLoadFileParam(url, file),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取默认优惠券
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getServiceCouponDefault(KeyHttpOnResponseListener callBack, int serviceAmountId) {
        // The int serviceAmountId is sent in its decimal text form in the query string.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.GET_SERVICE_COUPON_DEFAULT + "?serviceAmountId=" + serviceAmountId;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取优惠券列表
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getCoupon(KeyHttpOnResponseListener callBack, int status, int type) {
        // A type of 0 leaves the type parameter out entirely: status 1 with type 0 gives
        // "?status=1", while status 1 with type 2 gives "?status=1&type=2".
        if (callBack == null) return null;
        //1.封装http
        String url = type == 0 ? KeyConstants.GET_COUPON + "?status=" + status : KeyConstants.GET_COUPON + "?status=" + status + "&type=" + type;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取下单页面可用优惠券列表
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getServiceCoupon(KeyHttpOnResponseListener callBack, int serviceAmountId) {
        // Same query as getServiceCouponDefault, but on the GET_SERVICE_COUPON path for the full
        // list.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.GET_SERVICE_COUPON + "?serviceAmountId=" + serviceAmountId;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 兑换优惠券
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread redeemCoupon(KeyHttpOnResponseListener callBack, String cdk) {
        // The cdk value is appended to the query string exactly as entered.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.REDEEM_COUPON + "?cdk=" + cdk;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 优惠券详情
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread couponDetail(KeyHttpOnResponseListener callBack, String id) {
        // GET with a String id, on the COUPON_DETAIL path.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.COUPON_DETAIL + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    /**
     * 获取默认抬头
     *
     * @param callBack
     */
    public static KeyHttpUtils.RequestThread getDefaultHeader(KeyHttpOnResponseListener callBack) {
        // A parameterless GET on GET_DEFAULT_HEADER.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.GET_DEFAULT_HEADER;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }


    //电子发票
    //我的发票列表
    public static KeyHttpUtils.RequestThread myInvoiceListNew(KeyHttpOnResponseListener callBack, int pageNum, int pageSize) {
        // Sends the paging values as a POST body on MY_INVOICE_LIST_NEW, whereas myInvoiceList
        // sends them in the query string.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.MY_INVOICE_LIST_NEW;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("pageNum," + pageNum, "pageSize," + pageSize)), callBack);
        requestThread.start();
        return requestThread;
    }

    //抬头列表
    public static KeyHttpUtils.RequestThread invoiceHeaderListNew(KeyHttpOnResponseListener callBack, int pageNum, int pageSize) {
        // POST counterpart of invoiceHeaderList: the same two paging numbers, sent as body fields.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.INVOICE_HEADER_LIST_NEW;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("pageNum," + pageNum, "pageSize," + pageSize)), callBack);
        requestThread.start();
        return requestThread;
    }

    //电子设置默认抬头
    public static KeyHttpUtils.RequestThread setDefaultNew(KeyHttpOnResponseListener callBack, int id) {
        // Keeps the GET-with-id form of setDefault but targets SET_DEFAULT_HEADER.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.SET_DEFAULT_HEADER + "?id=" + id;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }

    //电子删除抬头
    public static KeyHttpUtils.RequestThread setDeleteNew(KeyHttpOnResponseListener callBack, int id) {
        // Posts the id as a JSON body field rather than in the query string as setDelete does.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.DELET_INVOICE_HEADER;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("id," + id)), callBack);
        requestThread.start();
        return requestThread;
    }

    //更新抬头
    public static KeyHttpUtils.RequestThread updateInvoiceHeaderNew(KeyHttpOnResponseListener callBack, SdkInvoiceHeaderBean bean) {
        // Maps the same bean getters to the newer key names: name goes as headerName, number as
        // taxNumber and bank as openBank, while id leads the body.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.UPDATE_INVOICE_HEADER_NEW;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("id," + bean.getId(), "headerType," + bean.getHeaderType(), "invoiceType," + bean.getInvoiceType(),
                        "headerName," + bean.getName(), "taxNumber," + bean.getNumber(), "address," + bean.getAddress(),
                        "phone," + bean.getPhone(), "openBank," + bean.getBank(), "bankAccount," + bean.getBankAccount())), callBack);
        requestThread.start();
        return requestThread;
    }

    //保存抬头信息
    public static KeyHttpUtils.RequestThread saveInvoiceHeaderNew(KeyHttpOnResponseListener callBack, SdkInvoiceHeaderBean bean) {
        // Same key mapping as updateInvoiceHeaderNew but without id, so the server receives no
        // identifier for a header being saved.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.SAVE_INVOICE_HEADER_NEW;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("headerType," + bean.getHeaderType(), "invoiceType," + bean.getInvoiceType(),
                        "headerName," + bean.getName(), "taxNumber," + bean.getNumber(), "address," + bean.getAddress(),
                        "phone," + bean.getPhone(), "openBank," + bean.getBank(), "bankAccount," + bean.getBankAccount())), callBack);
        requestThread.start();
        return requestThread;
    }

    //我的发票 - 分页列表显示
    public static KeyHttpUtils.RequestThread myInvoicePage(KeyHttpOnResponseListener callBack, int pageNum, int pageSize) {
        // POST paging body identical to myInvoiceListNew, sent to the MY_INVOICE_PAGET path.
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.MY_INVOICE_PAGET;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestPostParam(url,
                ParamUtils.getMapJson("pageNum," + pageNum, "pageSize," + pageSize)), callBack);
        requestThread.start();
        return requestThread;
    }

    //开具我的发票信息
    public static KeyHttpUtils.RequestThread invoicing(KeyHttpOnResponseListener callBack, int invoiceHeadId,int orderId) {
        // Links one invoice header to one order by sending both ids in the query string, for
        // example "?invoiceHeadId=3&orderId=42".
        if (callBack == null) return null;
        //1.封装http
        String url = KeyConstants.MY_INVOICING + "?invoiceHeadId=" + invoiceHeadId + "&orderId=" + orderId;
        //2.封装KeyHttpUtils，callBack为回调
        KeyHttpUtils.RequestThread requestThread = new KeyHttpUtils.RequestThread(ParamUtils.requestGetParam(url),
                callBack);
        requestThread.start();
        return requestThread;
    }
}
