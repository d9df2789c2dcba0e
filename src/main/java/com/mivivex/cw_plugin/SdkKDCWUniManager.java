/*
 * Offers the same two-step start-up as the uni-app module for native callers, which pass an
 * Activity and an SdkCallBack with no arguments. initWashSDK stores the token and type, then
 * getCode fetches a code and oauthlogin exchanges it for a token and mobile number saved to
 * preferences. Every failure shows a toast, records its message in the shared Constant.SDK_MESSAGE
 * and calls failureCallBack. showWashSDK opens the main page only while that message is empty, so
 * a successful initWashSDK must come first.
 */
package com.mivivex.cw_plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivivex.cw_plugin.activity.index.SdkCarWashMainActivity;
import com.mivivex.cw_plugin.bean.init.SdkCodeBean;
import com.mivivex.cw_plugin.bean.init.SdkOauthLoginBean;
import com.mivivex.cw_plugin.callback.SdkCallBack;
import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;


public class SdkKDCWUniManager {
    /**
     * 初始化
     *
     * @param activity         Activity
     * @param token            token
     * @param type             类型
     * @param payType          支付方式
     * @param callBack         回调
     */
    public void initWashSDK(Activity activity, String token, String type, int payType, SdkCallBack callBack) {
        // Unlike the uni-app module, the pay type goes only into Constant and not into
        // preferences, and no base URL is set here.
        Constant.SDK_PAY_TYPE = payType;
        SharedPreferencesUtils.setToken(token);
        SharedPreferencesUtils.setType(type);
        if (activity != null) {
            getCode(activity, callBack);
        } else {
            // There is no activity to run the requests with, so failure is reported without any
            // network call.
            callBack.failureCallBack();
        }
    }

    /**
     * 显示洗车页面
     *
     * @param activity Activity
     * @param callBack     回调
     */
    public void showWashSDK(Activity activity, SdkCallBack callBack) {
        // Within this class the message is cleared only by a successful login response, so one
        // earlier failure keeps blocking until a later initWashSDK succeeds.
        if (TextUtils.isEmpty(Constant.SDK_MESSAGE)) {
            if (activity != null) {
                // Unlike the uni-app module, no login bean extra is attached.
                activity.startActivity(new Intent(activity, SdkCarWashMainActivity.class));
                callBack.successCallBack();
            } else {
                callBack.failureCallBack();
            }
        } else {
            callBack.failureCallBack();
        }
    }

    private void getCode(Activity activity, SdkCallBack callBack) {

        UtilsManager.getCode(new KeyHttpRequestCallBack() {


            @Override
            public Boolean onResponse(String response) {
                // The data field is the code handed to the login request; success is reported only
                // after that request succeeds.
                SdkCodeBean codeBean = new Gson().fromJson(response, SdkCodeBean.class);
                oauthlogin(activity, codeBean.getData(), callBack);
                return null;
            }

            @Override
            public Boolean onFailed(String response, String code, String message) {
                ToastUtils.showShortToast(message);

                Constant.SDK_MESSAGE = message;
                callBack.failureCallBack();

                return null;
            }

            @Override
            public Boolean onError(String message) {
                ToastUtils.showShortToast(message);

                Constant.SDK_MESSAGE = message;
                callBack.failureCallBack();

                return null;
            }
        },activity);
    }

    private void oauthlogin(Activity activity, String code, SdkCallBack callBack) {
        UtilsManager.oauthlogin(new KeyHttpRequestCallBack() {

            @Override
            public Boolean onResponse(String response) {
                Gson gson = new Gson();
                Constant.SDK_MESSAGE = "";
                SdkOauthLoginBean bean = gson.fromJson(response, SdkOauthLoginBean.class);
                // Overwrites the token saved by initWashSDK with the token returned by the login.
                SharedPreferencesUtils.setToken(bean.getData().getToken());
                SharedPreferencesUtils.setMobile(bean.getData().getMobileAccount());
                callBack.successCallBack();

                return null;
            }

            @Override
            public Boolean onFailed(String response, String code, String message) {
                ToastUtils.showShortToast(message);

                Constant.SDK_MESSAGE = message;
                callBack.failureCallBack();
                return null;
            }

            @Override
            public Boolean onError(String message) {

                ToastUtils.showShortToast(message);

                Constant.SDK_MESSAGE = message;
                callBack.failureCallBack();

                return null;
            }
        }, activity, code);
    }


}
