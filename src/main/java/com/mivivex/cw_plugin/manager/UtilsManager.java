/*
 * Exposes the plugin's server requests as static calls that take the caller's
 * KeyHttpRequestCallBack and an Activity, forward the remaining arguments unchanged to the
 * KeyHttpRequest method of the same purpose, and hand that method a new anonymous callback instead
 * of the caller's. That wrapper receives onResponse, onFailed and onError on whichever thread
 * KeyHttpRequest calls it, and re-posts each one, with the same arguments, through
 * activity.runOnUiThread, so the caller's callback runs on the Activity's UI thread. The class has
 * no fields, so calls share no state and may overlap, and nothing here orders one request after
 * another. Each wrapper method returns null, so the Boolean the caller's callback returns is never
 * passed back to KeyHttpRequest.
 */
package com.mivivex.cw_plugin.manager;

import android.app.Activity;

import com.mivivex.cw_plugin.bean.cmanage.SdkAddCarBean;
import com.mivivex.cw_plugin.bean.cmanage.SdkCOrderParamBean;
import com.mivivex.cw_plugin.bean.invoice.SdkInvoiceHeaderBean;
import com.mivivex.cw_plugin.network.KeyHttpRequest;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;

/**
 * App应用接口，回调均切换到 UI 线程
 */
public class UtilsManager {
    /**
     * 获取验证码
     */
    public static void getCode(KeyHttpRequestCallBack callBack, Activity activity) {
        // The argument order differs between the two layers: callers pass (callBack, activity),
        // while KeyHttpRequest receives (activity, wrapper). The caller's callBack itself never
        // reaches KeyHttpRequest. This request carries nothing beyond the Activity, so anything it
        // needs must come from KeyHttpRequest's own state.
        KeyHttpRequest.getCode(activity, new KeyHttpRequestCallBack() {
            // The wrapper is created anew on every call and captures callBack and activity, so two
            // overlapping getCode calls each deliver results only to their own callBack.
            @Override
            public Boolean onResponse(String data) {
                // Activity.runOnUiThread runs the Runnable at once if the current thread is
                // already the UI thread, and otherwise posts it to the UI thread's queue. In the
                // second case callBack.onResponse runs after this method has returned. Nothing
                // here checks whether the Activity is finishing, so the callback can still run
                // after the screen is gone.
                activity.runOnUiThread(() -> {
                    // callBack is dereferenced only here, inside the Runnable, so a null callBack
                    // does not fail at call time. It throws NullPointerException on the UI thread
                    // when the first result arrives.
                    callBack.onResponse(data);
                });
                // The real result is delivered later by the posted Runnable, and the Runnable has
                // no return value, so the wrapper cannot pass on what callBack.onResponse returns.
                // It answers null on every path instead.
                return null;
            }

            // data, code and message are handed on in the order received. All three are strings,
            // so swapping any two would still compile and would go unnoticed.
            @Override
            public Boolean onFailed(String data, String code, String message) {
                // The three strings are effective-final parameters, so the lambda can capture
                // them. They are read on the UI thread exactly as KeyHttpRequest supplied them.
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            // onError carries a single string, unlike onFailed's three, so the caller receives no
            // code or message on this path.
            @Override
            public Boolean onError(String data) {
                // If activity is null, this wrapper throws NullPointerException here, on
                // KeyHttpRequest's thread, as soon as any callback fires. The same holds for the
                // other two callbacks.
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                // Same as onResponse: the caller's Boolean from onError is dropped inside the
                // Runnable, and null is returned instead.
                return null;
            }
        });
    }
    /**
     * 密钥授权接口
     */
    public static void oauthlogin(KeyHttpRequestCallBack callBack, Activity activity, String authCode) {
        // authCode is appended after the wrapper, matching KeyHttpRequest's (activity, callback,
        // extra arguments) order used throughout this class. Null or empty authCode is forwarded
        // unchecked.
        KeyHttpRequest.oauthlogin(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, authCode);
    }
    /**
     * 获取服务时间列表
     */
    public static void serviceTimeList(KeyHttpRequestCallBack callBack, Activity activity, double latitude, double longitude) {
        // latitude comes before longitude in both signatures. Both are double, so swapping them
        // compiles and sends a wrong position without any error.
        KeyHttpRequest.serviceTimeList(activity, new KeyHttpRequestCallBack() {
            // The coordinates are not range-checked before forwarding, so a latitude of 91.0, or
            // NaN for either value, reaches KeyHttpRequest unchanged.
            @Override
            public Boolean onResponse(String data) {
                // The response string is passed through raw. Any parsing of the service time list
                // is left to the caller's onResponse.
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, latitude, longitude);
    }
    /**
     * 获取车系列表
     */
    public static void listCarService(KeyHttpRequestCallBack callBack, Activity activity) {
        // Takes no request arguments, so repeated calls send the same request. The caller's
        // callback tells one reply from another only by the order in which it receives them.
        KeyHttpRequest.listCarService(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        });
    }
    /**
     * 获取门店列表
     */
    public static void getKeyProvide(KeyHttpRequestCallBack callBack, Activity activity) {
        // Like listCarService, this request has no parameters of its own. Only the Activity and
        // the wrapper are forwarded.
        KeyHttpRequest.getKeyProvide(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        });
    }

    /**
     * 查询普通分公司
     */
    public static void getOrdinaryCarList(KeyHttpRequestCallBack callBack, Activity activity) {
        // The public name differs from the request method it calls, getOCarList, so a search for
        // one name does not find the other.
        KeyHttpRequest.getOCarList(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            // Errors for this list reach the caller through onError with only the data string. Any
            // code and message come through onFailed.
            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        });
    }
    /**
     * 查询快速服务分公司
     */
    public static void getFastCarList(KeyHttpRequestCallBack callBack, Activity activity) {
        // Calls getFCarList. Its signature is identical to getOrdinaryCarList's, so calling the
        // wrong one of the pair compiles and simply queries the other kind of branch.
        KeyHttpRequest.getFCarList(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        });
    }
    /**
     * 创建订单
     */
    public static void createOrder(KeyHttpRequestCallBack callBack, Activity activity, SdkCOrderParamBean param) {
        // param is the caller's SdkCOrderParamBean object, passed by reference without a null
        // check or validation. Only the raw response string comes back, so any order id in it must
        // be read from data.
        KeyHttpRequest.createOrder(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, param);
    }
    /**
     * 获取字典数据
     */
    public static void getDictionaries(KeyHttpRequestCallBack callBack, Activity activity, String type) {
        // type is an unchecked String. reasonList also takes a String named type but calls a
        // different request, so a value meant for one is not validated against the other.
        KeyHttpRequest.getDictionaries(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, type);
    }
    /**
     * 新增或编辑车辆
     */
    public static void addCar(KeyHttpRequestCallBack callBack, Activity activity, SdkAddCarBean param, boolean isAdd) {
        // Adding and editing use the same request method. isAdd, passed last, is the only thing
        // that tells them apart.
        KeyHttpRequest.addCar(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                // The reply gives no separate flag for add versus edit. A caller that needs to
                // know which happened should keep the isAdd value it passed.
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, param, isAdd);
    }
    /**
     * 删除车辆
     */
    public static void deleteCar(KeyHttpRequestCallBack callBack, Activity activity, String id) {
        // The car id is a String here, while cancelOrder, deleteOrder and finishOrder take int
        // order ids, so car and order ids are not interchangeable at the type level.
        KeyHttpRequest.deleteCar(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, id);
    }
    /**
     * 支付订单
     */
    public static void payOrder(KeyHttpRequestCallBack callBack, Activity activity, String orderId, String payType) {
        // orderId and payType are both strings and must stay in this order. Swapping them would
        // compile.
        KeyHttpRequest.payOrder(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                // The payment response is handed over as the raw string. Checking the outcome
                // later is a separate call, getPayStatus, which takes the order id as a String.
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, orderId, payType);
    }
    /**
     * 订单列表
     * isFinished	是否获取已完成的订单
     * page	页码
     * pageSize	每页大小
     */
    public static void orderList(KeyHttpRequestCallBack callBack, Activity activity, boolean isFinished, int page, int pageSize) {
        // All three values are forwarded unchanged and in order. For example, isFinished=true,
        // page=2, pageSize=10 arrive at KeyHttpRequest as (true, 2, 10). A page of 0 or a negative
        // pageSize is not corrected here.
        KeyHttpRequest.orderList(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, isFinished, page, pageSize);
    }
    /**
     * 取消订单
     */
    public static void cancelOrder(KeyHttpRequestCallBack callBack, Activity activity, int orderId) {
        // orderId is an int here, while submitCancelReason, getOrderDetail and getOrderProcesses
        // take it as a String. A caller holding 42 passes 42 here and "42" (for example
        // String.valueOf(42)) to those. Nothing in this method sends a reason; that is
        // submitCancelReason's request.
        KeyHttpRequest.cancelOrder(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, orderId);
    }
    /**
     * 删除订单
     */
    public static void deleteOrder(KeyHttpRequestCallBack callBack, Activity activity, int orderId) {
        // Has the same (callBack, activity, int) shape as cancelOrder and finishOrder, so calling
        // the wrong one of the three compiles and acts on the order with a different request.
        KeyHttpRequest.deleteOrder(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, orderId);
    }

    /**
     * 完成订单
     */
    public static void finishOrder(KeyHttpRequestCallBack callBack, Activity activity, int id) {
        // The id is the int order id, named id instead of orderId. Only the target request differs
        // from deleteOrder and cancelOrder.
        KeyHttpRequest.finishOrder(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, id);
    }
    /**
     * 获取订单处理信息
     */
    public static void getOrderProcesses(KeyHttpRequestCallBack callBack, Activity activity, String orderId) {
        // orderId is a String here, although the order-changing calls above take an int.
        // Conversion between the two forms is left to the caller.
        KeyHttpRequest.getOrderProcesses(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, orderId);
    }
    /**
     * 订单评价
     */
    public static void getOrderComment(KeyHttpRequestCallBack callBack, Activity activity, String commentDetail, String commentStar, String commentStarTwo, String commentQuick, String orderId) {
        // Five string arguments are forwarded in this exact order. The two star ratings are
        // strings too, so any reordering compiles without warning.
        KeyHttpRequest.getOrderComment(activity, new KeyHttpRequestCallBack() {
            // Both ratings and the quick-comment value are Strings, so a five-star rating is
            // passed as "5". Nothing here parses it, bounds it or rejects an empty value.
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, commentDetail, commentStar, commentStarTwo, commentQuick, orderId);
    }
    /**
     * 获取订单详情
     *
     * @param id 订单id
     */
    public static void getOrderDetail(KeyHttpRequestCallBack callBack, Activity activity, String id) {
        // id is the order id as a String. It goes through unchanged, and an empty or null id is
        // not rejected before the request.
        KeyHttpRequest.getOrderDetail(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, id);
    }

    /**
     * 获取支付状态
     *
     * @param id 订单id
     */
    public static void getPayStatus(KeyHttpRequestCallBack callBack, Activity activity, String id) {
        // Each call builds its own wrapper, so polling this repeatedly creates one independent
        // delivery path per call. Nothing here cancels earlier calls or orders their replies.
        KeyHttpRequest.getPayStatus(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, id);
    }
    /**
     * 获取订单位置坐标
     */
    public static void getOrderCoordinate(KeyHttpRequestCallBack callBack, Activity activity, String orderId) {
        // This request takes the order id, as getOrderDetail does.
        KeyHttpRequest.getOrderCoordinate(activity, new KeyHttpRequestCallBack() {
            // The coordinate data arrives as the raw string. Any conversion to latitude and
            // longitude happens in the caller's onResponse.
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, orderId);
    }
    /**
     * 联系服务商
     *
     * @param orderId 订单id
     * @param mobile 手机号
     */
    public static void contactProvider(KeyHttpRequestCallBack callBack, Activity activity, String orderId, String mobile) {
        // orderId and mobile are both strings, so their order must match the request signature.
        // An empty mobile is not rejected here.
        KeyHttpRequest.contactProvider(activity, new KeyHttpRequestCallBack() {
            // Success, failure and error all come back through the same three callbacks as every
            // other request here. No extra result specific to contacting the provider is added.
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, orderId, mobile);
    }
    /**
     * 获取原因列表
     *
     * @param type 原因类型
     */
    public static void reasonList(KeyHttpRequestCallBack callBack, Activity activity, String type) {
        // type is forwarded as given. Its allowed values are not checked here.
        KeyHttpRequest.reasonList(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, type);
    }


    /**
     * 提交取消订单原因
     * orderId 订单id
     * reason 取消订单原因id
     */
    public static void submitCancelReason(KeyHttpRequestCallBack callBack, Activity activity, String orderId, String reason) {
        // Both values are Strings and are forwarded as (orderId, reason). Per the doc comment,
        // reason is a cancellation reason id, not free text.
        KeyHttpRequest.submitCancelReason(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, orderId, reason);
    }

    /**
     * 获取进行中,待指派的订单
     */
    public static void getServingOrder(KeyHttpRequestCallBack callBack, Activity activity) {
        // Has no parameters, so it can be called on each screen refresh without any preparation.
        // Each call still makes a separate request with its own wrapper.
        KeyHttpRequest.getServingOrder(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        });
    }
    /**
     * 添加抬头
     */
    public static void saveInvoiceHeader(KeyHttpRequestCallBack callBack, Activity activity, SdkInvoiceHeaderBean bean) {
        // Shares its exact signature with saveInvoiceHeaderNew but calls saveInvoiceHeader, so the
        // choice between the two requests rests on which method name the caller uses.
        KeyHttpRequest.saveInvoiceHeader(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, bean);
    }
    /**
     * 抬头列表
     */
    public static void invoiceHeaderList(KeyHttpRequestCallBack callBack, Activity activity, int page, int pageSize) {
        // page and pageSize go through as given. The parallel invoiceHeaderListNew takes the same
        // two ints but calls a different request.
        KeyHttpRequest.invoiceHeaderList(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, page, pageSize);
    }

    /**
     * 修改抬头
     */
    public static void updateInvoiceHeader(KeyHttpRequestCallBack callBack, Activity activity, SdkInvoiceHeaderBean bean) {
        // Only the bean is sent, so any header id the request needs must already be set inside the
        // SdkInvoiceHeaderBean.
        KeyHttpRequest.updateInvoiceHeader(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, bean);
    }

    /**
     * 设为默认抬头
     */
    public static void setDefault(KeyHttpRequestCallBack callBack, Activity activity, int invoiceHeaderId) {
        // Takes the header id as an int. setDefaultNew has the same shape but calls setDefaultNew
        // on KeyHttpRequest.
        KeyHttpRequest.setDefault(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, invoiceHeaderId);
    }
    /**
     * 删除抬头
     */
    public static void setDelete(KeyHttpRequestCallBack callBack, Activity activity, int invoiceHeaderId) {
        // Deletes by int header id. The method name starts with "set" like setDefault, yet the two
        // call different requests with the same argument type, so a mixed-up name still compiles.
        KeyHttpRequest.setDelete(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, invoiceHeaderId);
    }
    /**
     * 发票列表
     */
    public static void myInvoiceList(KeyHttpRequestCallBack callBack, Activity activity, int page, int pageSize) {
        // Forwards the paging pair unchanged. myInvoiceListNew and myInvoicePage take identical
        // arguments but call other requests.
        KeyHttpRequest.myInvoiceList(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, page, pageSize);
    }
    /**
     * 历史开票记录
     */
    public static void historyList(KeyHttpRequestCallBack callBack, Activity activity, int page, int pageSize) {
        // Same (page, pageSize) forwarding as the other invoice lists. For example, (1, 20)
        // reaches KeyHttpRequest as (1, 20).
        KeyHttpRequest.historyList(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, page, pageSize);
    }
    /**
     * 上传图片
     */
    public static void upImage(KeyHttpRequestCallBack callBack, Activity activity, String path) {
        // path is forwarded as a String. This method does not check that a file exists there, so a
        // bad path can only be reported through one of the callbacks.
        KeyHttpRequest.upImage(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, path);
    }
    /**
     * 查询默认优惠券
     */
    public static void getServiceCouponDefault(KeyHttpRequestCallBack callBack, Activity activity, int serviceAmountId) {
        // serviceAmountId is an int, while couponDetail takes a String coupon id.
        KeyHttpRequest.getServiceCouponDefault(activity, new KeyHttpRequestCallBack() {
            // Returns one coupon through onResponse's raw string. The companion list request for
            // the same serviceAmountId is getServiceCoupon.
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, serviceAmountId);
    }

    /**
     * 查询优惠券列表（个人中心）
     */
    public static void getCoupon(KeyHttpRequestCallBack callBack, Activity activity, int status , int type) {
        // Takes status and type but no paging. status is an int, passed on without limiting it
        // to particular values.
        KeyHttpRequest.getCoupon(activity, new KeyHttpRequestCallBack() {
            // Both ints are forwarded in the order (status, type).
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, status, type);
    }

    /**
     * 查询优惠券列表（订单）
     */
    public static void getServiceCoupon(KeyHttpRequestCallBack callBack, Activity activity, int serviceAmountId) {
        // serviceAmountId is an int and selects the coupons offered for one service price.
        KeyHttpRequest.getServiceCoupon(activity, new KeyHttpRequestCallBack() {
            // Has the same argument type as getServiceCouponDefault but calls a different request,
            // so swapping the two method names compiles.
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, serviceAmountId);
    }

    /**
     * 兑换优惠券
     */
    public static void redeemCoupon(KeyHttpRequestCallBack callBack, Activity activity, String code) {
        // The redemption code parameter is named code, the same name as onFailed's second
        // parameter below.
        KeyHttpRequest.redeemCoupon(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                // Inside this onFailed, code is the failure code from KeyHttpRequest, because the
                // anonymous method's parameter shadows the enclosing redeem code. The redeem code
                // cannot be reached by that name here.
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, code);
    }

    /**
     * 优惠券详情
     */
    public static void couponDetail(KeyHttpRequestCallBack callBack, Activity activity, String couponId) {
        // couponId is a String, unlike the int serviceAmountId used by the service coupon queries.
        KeyHttpRequest.couponDetail(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                // An error for this request reaches the caller only as the single data string.
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, couponId);
    }
    /**
     * 发票默认抬头
     */
    public static void getDefaultHeader(KeyHttpRequestCallBack callBack, Activity activity) {
        // Takes no arguments. Any default header returned, or none, arrives as the raw response
        // string.
        KeyHttpRequest.getDefaultHeader(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        });
    }
    /**
     * 待开发票列表
     */
    public static void myInvoiceListNew(KeyHttpRequestCallBack callBack, Activity activity, int page, int pageSize) {
        // Same paging forwarding as myInvoiceList, but to a different request method. For example,
        // page=1, pageSize=10 is forwarded as (1, 10).
        KeyHttpRequest.myInvoiceListNew(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, page, pageSize);
    }
    /**
     * 抬头历史列表
     */
    public static void invoiceHeaderListNew(KeyHttpRequestCallBack callBack, Activity activity, int page, int pageSize) {
        // Pairs with invoiceHeaderList. The argument types are identical, so only the method name
        // selects the request.
        KeyHttpRequest.invoiceHeaderListNew(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, page, pageSize);
    }
    /**
     * 设为默认抬头
     */
    public static void setDefaultNew(KeyHttpRequestCallBack callBack, Activity activity, int id) {
        // id is the int header id, forwarded unchanged to setDefaultNew.
        KeyHttpRequest.setDefaultNew(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, id);
    }
    /**
     * 删除抬头
     */
    public static void setDeleteNew(KeyHttpRequestCallBack callBack, Activity activity, int id) {
        // Mirrors setDelete with the same int argument but a different request method.
        KeyHttpRequest.setDeleteNew(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, id);
    }
    /**
     * 修改抬头
     */
    public static void updateInvoiceHeaderNew(KeyHttpRequestCallBack callBack, Activity activity, SdkInvoiceHeaderBean bean) {
        // The bean goes to updateInvoiceHeaderNew. updateInvoiceHeader accepts the same bean type,
        // so the compiler cannot tell the two apart.
        KeyHttpRequest.updateInvoiceHeaderNew(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, bean);
    }

    /**
     *  添加抬头
     */
    public static void saveInvoiceHeaderNew(KeyHttpRequestCallBack callBack, Activity activity, SdkInvoiceHeaderBean bean) {
        // Adds a header through saveInvoiceHeaderNew. A caller switching between this and
        // saveInvoiceHeader changes only the request, not the callback handling.
        KeyHttpRequest.saveInvoiceHeaderNew(activity, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, bean);
    }
    /**
     *  待开发票记录分页  开票记录分页
     */
    public static void myInvoicePage(KeyHttpRequestCallBack callBack, Activity activity, int page, int pageSize) {
        // page and pageSize are both int and must not be swapped.
        KeyHttpRequest.myInvoicePage(activity, new KeyHttpRequestCallBack() {
            // The doc comment covers two lists at once. Only page and pageSize are sent, so
            // nothing in these arguments selects between them.
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, page, pageSize);
    }
    /**
     *  开票
     */
    public static void invoicing(KeyHttpRequestCallBack callBack, Activity activity, int invoiceHeadId, int orderId) {
        // invoiceHeadId and orderId are both int, so swapping them compiles. invoiceHeadId picks
        // the invoice header to issue against.
        KeyHttpRequest.invoicing(activity, new KeyHttpRequestCallBack() {
            // Both ids go through as given, including 0 or negative values, which are not rejected
            // here.
            @Override
            public Boolean onResponse(String data) {
                activity.runOnUiThread(() -> {
                    callBack.onResponse(data);
                });
                return null;
            }

            @Override
            public Boolean onFailed(String data, String code, String message) {
                activity.runOnUiThread(() -> {
                    callBack.onFailed(data, code, message);
                });
                return null;
            }

            @Override
            public Boolean onError(String data) {
                // As in every method above, onError's data is re-posted to the UI thread
                // unchanged, and null is returned to KeyHttpRequest.
                activity.runOnUiThread(() -> {
                    callBack.onError(data);
                });
                return null;
            }
        }, invoiceHeadId, orderId);
    }
}
