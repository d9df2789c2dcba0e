/*
 * Exposes each server call of the plugin as a static method that takes the calling Activity and a
 * KeyHttpRequestCallBack, plus the arguments for that call. Every method builds one lambda that
 * receives a KeyHttpResult and hands it, with the same activity and callBack, to
 * KeyHttpResultUtils.getHttpResult. It then passes that lambda and the remaining arguments
 * unchanged to a matching KeyHttpResultUtils method. Nothing is returned, validated or stored
 * here, so the outcome reaches the caller only through callBack, and the class keeps no state
 * between calls.
 */
package com.mivivex.cw_plugin.network;

import android.app.Activity;

import com.mivivex.cw_plugin.bean.cmanage.SdkAddCarBean;
import com.mivivex.cw_plugin.bean.cmanage.SdkCOrderParamBean;
import com.mivivex.cw_plugin.bean.invoice.SdkInvoiceHeaderBean;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;

/**
 * 接口访问基础类
 */
public class KeyHttpRequest {

    //获取短信
    public static void getSmsCode(final Activity activity, final KeyHttpRequestCallBack callBack, String appType, String phone) {
        // The lambda captures activity and callBack, so both stay referenced for as long as
        // KeyHttpResultUtils keeps the lambda. This method itself returns nothing; the outcome
        // reaches callBack only if and when the lambda is invoked with a result. appType and phone
        // are forwarded in that order, and both are Strings.
        KeyHttpResultUtils.smsCode(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), appType, phone);
    }

    //登录
    public static void userLogins(final Activity activity, final KeyHttpRequestCallBack callBack, String appType, String phone, String code) {
        // appType, phone and code are forwarded in that order and are all Strings, so swapping
        // two of them compiles and only shows up in the server's answer.
        KeyHttpResultUtils.logins(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), appType, phone, code);
    }

    //登录
    public static void userLogin(final Activity activity, final KeyHttpRequestCallBack callBack, String token) {
        // userLogins sends appType, phone and code, but this method sends only a token String. The
        // two names differ by one letter, so the call site must pick the one whose arguments it
        // actually holds.
        KeyHttpResultUtils.login(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), token);
    }

    //二维码获取
    public static void getCode(final Activity activity, final KeyHttpRequestCallBack callBack) {
        // Only the activity and callback go in; no request data is passed from here.
        KeyHttpResultUtils.getCode(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult));
    }

    //扫码登录
    public static void oauthlogin(final Activity activity, final KeyHttpRequestCallBack callBack, String code) {
        // code is forwarded as given. This class does not link it to anything getCode returned, so
        // the caller must supply it.
        KeyHttpResultUtils.oauthlogin(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), code);
    }

    //地图显示服务商
    public static void mapList(final Activity activity, final KeyHttpRequestCallBack callBack, double latitude, double longitude, double distance) {
        // latitude, longitude and distance are all double and are forwarded in that order, and no
        // range check is made on any of them. Swapping the first two still compiles: a point of
        // (31.2, 121.5) becomes (121.5, 31.2), whose latitude lies outside the valid -90 to 90
        // range.
        KeyHttpResultUtils.mapList(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), latitude, longitude, distance);
    }

    //服务列表
    public static void serviceList(final Activity activity, final KeyHttpRequestCallBack callBack) {
        // No filter or paging arguments are taken, unlike the paged list calls further down.
        KeyHttpResultUtils.serviceList(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult));
    }

    //服务详情
    public static void washDetails(final Activity activity, final KeyHttpRequestCallBack callBack, String id) {
        // id is a String here, while several order and invoice calls below take their id as an
        // int, so callers convert per method rather than reuse one type.
        KeyHttpResultUtils.washDetails(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), id);
    }

    //服务时间
    public static void serviceTimeList(final Activity activity, final KeyHttpRequestCallBack callBack, double latitude, double longitude) {
        // Uses the same latitude-before-longitude order as mapList, but has no distance argument.
        KeyHttpResultUtils.serviceTimeList(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), latitude, longitude);
    }

    //车辆列表
    public static void listCarService(final Activity activity, final KeyHttpRequestCallBack callBack) {
        // Only activity and callBack go in; no argument here narrows which cars are listed.
        KeyHttpResultUtils.listCarService(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult));
    }

    /**
     * getKeyProvide, getOCarList and getFCarList share this shape, with no arguments of their own.
     * Each forwards to the KeyHttpResultUtils method of the same name.
     */
    public static void getKeyProvide(final Activity activity, final KeyHttpRequestCallBack callBack) {
        KeyHttpResultUtils.getKeyProvide(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult));
    }

    public static void getOCarList(final Activity activity, final KeyHttpRequestCallBack callBack) {
        KeyHttpResultUtils.getOCarList(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult));
    }

    public static void getFCarList(final Activity activity, final KeyHttpRequestCallBack callBack) {
        KeyHttpResultUtils.getFCarList(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult));
    }

    //创建订单
    public static void createOrder(final Activity activity, final KeyHttpRequestCallBack callBack, SdkCOrderParamBean sdkCOrderParamBean) {
        // The whole order travels in one SdkCOrderParamBean. This method neither reads nor checks
        // its fields, and a null bean is forwarded as null.
        KeyHttpResultUtils.createOrder(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), sdkCOrderParamBean);
    }

    //获取字典表
    public static void getDictionaries(final Activity activity, final KeyHttpRequestCallBack callBack, String cateCode) {
        // cateCode is forwarded with no default when it is null or empty.
        KeyHttpResultUtils.getDictionaries(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), cateCode);
    }

    //添加车辆
    public static void addCar(final Activity activity, final KeyHttpRequestCallBack callBack, SdkAddCarBean sdkAddCarBean, boolean isAdd) {
        // isAdd is forwarded next to the bean without this method branching on it, so any
        // difference the flag makes happens inside KeyHttpResultUtils.addCar.
        KeyHttpResultUtils.addCar(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), sdkAddCarBean, isAdd);
    }

    //删除车辆
    public static void deleteCar(final Activity activity, final KeyHttpRequestCallBack callBack, String id) {
        // The car id is a String here, whereas deleteOrder below takes its id as an int.
        KeyHttpResultUtils.deleteCar(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), id);
    }

    //支付
    public static void payOrder(final Activity activity, final KeyHttpRequestCallBack callBack, String orderId, String payType) {
        // orderId and payType are both Strings in that order, so swapping them compiles.
        KeyHttpResultUtils.payOrder(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), orderId, payType);
    }

    //订单列表
    public static void orderList(final Activity activity, final KeyHttpRequestCallBack callBack, boolean isFinished, int pageNum, int pageSize) {
        // pageNum comes before pageSize here and in every paged call below. Both are int, so
        // reversed arguments compile and request the wrong page without any error.
        KeyHttpResultUtils.orderList(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), isFinished, pageNum, pageSize);
    }

    //取消订单
    public static void cancelOrder(final Activity activity, final KeyHttpRequestCallBack callBack, int orderId) {
        // cancelOrder, deleteOrder and finishOrder take orderId as an int. payOrder,
        // getOrderDetail and the other order lookups take it as a String. An id held as a String
        // must be parsed before calling these three.
        KeyHttpResultUtils.cancelOrder(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), orderId);
    }

    //删除订单
    public static void deleteOrder(final Activity activity, final KeyHttpRequestCallBack callBack, int orderId) {
        KeyHttpResultUtils.deleteOrder(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), orderId);
    }

    //完成订单
    public static void finishOrder(final Activity activity, final KeyHttpRequestCallBack callBack, int orderId) {
        KeyHttpResultUtils.finishOrder(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), orderId);
    }

    //订单状态
    public static void getOrderProcesses(final Activity activity, final KeyHttpRequestCallBack callBack, String orderId) {
        // orderId is a String, as with getOrderDetail, getPayStatus and getOrderCoordinate below.
        KeyHttpResultUtils.getOrderProcesses(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), orderId);
    }

    //评论
    public static void getOrderComment(final Activity activity, final KeyHttpRequestCallBack callBack, String commentDetail, String commentStar, String commentStarTwo, String commentQuick, String id) {
        // Both scores arrive as Strings rather than numbers, and nothing here checks their range
        // or whether commentDetail is empty.
        KeyHttpResultUtils.getOrderComment(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), commentDetail, commentStar, commentStarTwo, commentQuick, id);
    }

    //订单详情
    public static void getOrderDetail(final Activity activity, final KeyHttpRequestCallBack callBack, String orderId) {
        KeyHttpResultUtils.getOrderDetail(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), orderId);
    }

    //支付状态
    public static void getPayStatus(final Activity activity, final KeyHttpRequestCallBack callBack, String orderId) {
        KeyHttpResultUtils.getPayStatus(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), orderId);
    }

    //订单经纬度
    public static void getOrderCoordinate(final Activity activity, final KeyHttpRequestCallBack callBack, String orderId) {
        KeyHttpResultUtils.getOrderCoordinate(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), orderId);
    }

    //联系服务商
    public static void contactProvider(final Activity activity, final KeyHttpRequestCallBack callBack, String orderId, String mobile) {
        // orderId comes before mobile, and both are Strings. mobile is forwarded as given, with no
        // format check.
        KeyHttpResultUtils.contactProvider(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), orderId, mobile);
    }

    //取消原因
    public static void reasonList(final Activity activity, final KeyHttpRequestCallBack callBack, String type) {
        // type is forwarded as a String, with no check against any fixed set of values.
        KeyHttpResultUtils.reasonList(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), type);
    }

    //提交取消原因
    public static void submitCancelReason(final Activity activity, final KeyHttpRequestCallBack callBack, String orderId, String reason) {
        // The reason text is passed whole. orderId is a String here even though cancelOrder takes
        // it as an int.
        KeyHttpResultUtils.submitCancelReason(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), orderId, reason);
    }

    //正在进行中的订单详情
    public static void getServingOrder(final Activity activity, final KeyHttpRequestCallBack callBack) {
        // No order id is passed; only the activity and callback go in.
        KeyHttpResultUtils.getServingOrder(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult));
    }

    //保存发票抬头
    public static void saveInvoiceHeader(final Activity activity, final KeyHttpRequestCallBack callBack, SdkInvoiceHeaderBean sdkInvoiceHeaderBean) {
        // saveInvoiceHeader and updateInvoiceHeader take the same SdkInvoiceHeaderBean type.
        // Whether a header is saved or updated therefore depends on which method is called, not on
        // the bean.
        KeyHttpResultUtils.saveInvoiceHeader(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), sdkInvoiceHeaderBean);
    }

    //发票抬头列表
    public static void invoiceHeaderList(final Activity activity, final KeyHttpRequestCallBack callBack, int pageNum, int pageSize) {
        KeyHttpResultUtils.invoiceHeaderList(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), pageNum, pageSize);
    }

    //修改发票抬头
    public static void updateInvoiceHeader(final Activity activity, final KeyHttpRequestCallBack callBack, SdkInvoiceHeaderBean sdkInvoiceHeaderBean) {
        KeyHttpResultUtils.updateInvoiceHeader(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), sdkInvoiceHeaderBean);
    }

    //设置默认
    public static void setDefault(final Activity activity, final KeyHttpRequestCallBack callBack, int id) {
        // setDefault and setDelete have identical signatures taking one int id, so calling the
        // wrong one compiles and acts on the same id.
        KeyHttpResultUtils.setDefault(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), id);
    }

    //删除发票表头
    public static void setDelete(final Activity activity, final KeyHttpRequestCallBack callBack, int id) {
        KeyHttpResultUtils.setDelete(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), id);
    }

    //我的发票列表
    public static void myInvoiceList(final Activity activity, final KeyHttpRequestCallBack callBack, int pageNum, int pageSize) {
        KeyHttpResultUtils.myInvoiceList(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), pageNum, pageSize);
    }

    //我的开票列表
    public static void historyList(final Activity activity, final KeyHttpRequestCallBack callBack, int pageNum, int pageSize) {
        KeyHttpResultUtils.historyList(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), pageNum, pageSize);
    }

    //上传图片
    public static void upImage(final Activity activity, final KeyHttpRequestCallBack callBack, String path) {
        // path is forwarded unchanged; nothing here checks that it names an existing file.
        KeyHttpResultUtils.upImage(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), path);
    }

    //查询当前服务下默认优惠券
    public static void getServiceCouponDefault(final Activity activity, final KeyHttpRequestCallBack callBack, int serviceAmountId) {
        // getServiceCoupon takes the same int serviceAmountId, so these two calls differ only in
        // the KeyHttpResultUtils method they reach.
        KeyHttpResultUtils.getServiceCouponDefault(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), serviceAmountId);
    }

    //我的卡券列表
    public static void getCoupon(final Activity activity, final KeyHttpRequestCallBack callBack, int status, int type) {
        // status and type are both int and sit next to each other, so their order matters just
        // as it does for the paging arguments.
        KeyHttpResultUtils.getCoupon(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), status, type);
    }

    //查询当前服务下优惠券列表
    public static void getServiceCoupon(final Activity activity, final KeyHttpRequestCallBack callBack, int serviceAmountId) {
        KeyHttpResultUtils.getServiceCoupon(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), serviceAmountId);
    }

    //使用卡券码兑换
    public static void redeemCoupon(final Activity activity, final KeyHttpRequestCallBack callBack, String couponCode) {
        // couponCode is forwarded exactly as typed; no trimming or case change is done here.
        KeyHttpResultUtils.redeemCoupon(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), couponCode);
    }

    //卡券详情
    public static void couponDetail(final Activity activity, final KeyHttpRequestCallBack callBack, String couponId) {
        // couponId is a String, while the service coupon calls key on an int serviceAmountId.
        KeyHttpResultUtils.couponDetail(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), couponId);
    }

    //获取默认开票抬头
    public static void getDefaultHeader(final Activity activity, final KeyHttpRequestCallBack callBack) {
        KeyHttpResultUtils.getDefaultHeader(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult));
    }

    //我的发票列表新
    public static void myInvoiceListNew(final Activity activity, final KeyHttpRequestCallBack callBack, int pageNum, int pageSize) {
        // The New methods from here on mirror myInvoiceList, invoiceHeaderList, setDefault,
        // setDelete, updateInvoiceHeader and saveInvoiceHeader with identical parameter lists.
        // Because the signatures match, swapping a call for its counterpart compiles and only
        // changes which KeyHttpResultUtils method runs.
        KeyHttpResultUtils.myInvoiceListNew(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), pageNum, pageSize);
    }

    //发票抬头列表新
    public static void invoiceHeaderListNew(final Activity activity, final KeyHttpRequestCallBack callBack, int pageNum, int pageSize) {
        KeyHttpResultUtils.invoiceHeaderListNew(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), pageNum, pageSize);
    }


    //设置默认
    public static void setDefaultNew(final Activity activity, final KeyHttpRequestCallBack callBack, int id) {
        KeyHttpResultUtils.setDefaultNew(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), id);
    }

    //删除发票表头
    public static void setDeleteNew(final Activity activity, final KeyHttpRequestCallBack callBack, int id) {
        KeyHttpResultUtils.setDeleteNew(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), id);
    }

    //修改发票抬头
    public static void updateInvoiceHeaderNew(final Activity activity, final KeyHttpRequestCallBack callBack, SdkInvoiceHeaderBean sdkInvoiceHeaderBean) {
        KeyHttpResultUtils.updateInvoiceHeaderNew(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), sdkInvoiceHeaderBean);
    }

    //保存发票抬头
    public static void saveInvoiceHeaderNew(final Activity activity, final KeyHttpRequestCallBack callBack, SdkInvoiceHeaderBean sdkInvoiceHeaderBean) {
        KeyHttpResultUtils.saveInvoiceHeaderNew(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), sdkInvoiceHeaderBean);
    }

    //我的发票
    public static void myInvoicePage(final Activity activity, final KeyHttpRequestCallBack callBack, int pageNum, int pageSize) {
        // Has the same (pageNum, pageSize) shape as myInvoiceList and myInvoiceListNew.
        KeyHttpResultUtils.myInvoicePage(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), pageNum, pageSize);
    }

    //我的开票
    public static void invoicing(final Activity activity, final KeyHttpRequestCallBack callBack, int invoiceHeadId, int orderId) {
        // invoiceHeadId comes before orderId, and both are int, so a swap compiles. Unlike most
        // order calls, orderId is an int here.
        KeyHttpResultUtils.invoicing(keyHttpResult -> KeyHttpResultUtils.getHttpResult(activity, callBack, keyHttpResult), invoiceHeadId, orderId);
    }


}
