/*
 * Exposes a uni-app module with two JavaScript-callable methods that start and open the car-wash
 * SDK. initWashSDK stores the token, type and pay type, sets the base URL, then chains two
 * requests: getCode fetches a code and passes it to oauthlogin, which saves the returned token and
 * mobile number and keeps the parsed login bean. A failure at either step writes its message into
 * Constant.SDK_MESSAGE and returns a code/message map through the failure callback. showWashSDK
 * relies on that shared message being empty, and it passes the kept login bean to the main
 * activity.
 */
package com.mivivex.cw_plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivivex.cw_plugin.activity.index.SdkCarWashMainActivity;
import com.mivivex.cw_plugin.bean.init.SdkCodeBean;
import com.mivivex.cw_plugin.bean.init.SdkOauthLoginBean;
import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.LogSetUtils;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;


public class KDCWUniManager extends UniModule {
    private SdkOauthLoginBean loginBean;

    /**
     * 初始化
     *
     * @param token            token
     * @param type             类型
     * @param payType          支付方式
     * @param successCallBack  成功回调
     * @param failureCallBack  失败回调
     */
    @UniJSMethod(uiThread = true)
    public void initWashSDK(String token, String type, int payType, UniJSCallback successCallBack, UniJSCallback failureCallBack) {
        // Clears any message left by an earlier failed round, so showWashSDK is not blocked by it
        // once this round's login succeeds.
        Constant.SDK_MESSAGE = "";
        Constant.SDK_PAY_TYPE = payType;
        KeyConstants.setBaseUrl(type, payType);
        Map<String, Object> map = new HashMap<>();
        SharedPreferencesUtils.setPayType(payType);
        SharedPreferencesUtils.setToken(token);
        SharedPreferencesUtils.setType(type);
        // getCode and oauthlogin cast the context to Activity, so the chain only starts when that
        // cast holds; otherwise failure is reported at once with code 0.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            getCode(successCallBack, failureCallBack);
        } else {
            map.put("code", 0);
            map.put("message", "初始化失败");
            failureCallBack.invoke(map);
        }
    }

    /**
     * 显示SDK
     * @param successCallBack  成功回调
     * @param failureCallBack  失败回调
     */
    @UniJSMethod(uiThread = true)
    public void showWashSDK(UniJSCallback successCallBack, UniJSCallback failureCallBack) {
        Map<String, Object> map = new HashMap<>();
        // A non-empty message means the last getCode or oauthlogin step failed, and that message
        // is returned instead of opening the page.
        if (TextUtils.isEmpty(Constant.SDK_MESSAGE)) {
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                Intent intent = new Intent(mUniSDKInstance.getContext(), SdkCarWashMainActivity.class);
                // Hands over the bean parsed by the last successful oauthlogin response.
                intent.putExtra("login_bean",loginBean);
                mUniSDKInstance.getContext().startActivity(intent);
                // Success is reported as soon as the start request is issued, with an empty map.
                successCallBack.invoke(map);
            } else {
                map.put("code", 0);
                map.put("message", "跳转失败");
                failureCallBack.invoke(map);
            }
        } else {
            map.put("code", 0);
            map.put("message", Constant.SDK_MESSAGE);
            failureCallBack.invoke(map);
        }
    }

    private void getCode(UniJSCallback successCallBack, UniJSCallback failureCallBack) {
        Map<String, Object> map = new HashMap<>();
        UtilsManager.getCode(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                // The response's data field is the code for the login step; the success callback
                // fires only after oauthlogin succeeds, not here.
                SdkCodeBean codeBean = new Gson().fromJson(response, SdkCodeBean.class);
                oauthlogin(codeBean.getData(), successCallBack, failureCallBack);
                return null;
            }

            @Override
            public Boolean onFailed(String response, String code, String message) {
                Constant.SDK_MESSAGE = message;
                // The server code arrives as a string and is converted to an int for the
                // JavaScript side.
                map.put("code", Integer.parseInt(code));
                map.put("message", message);
                failureCallBack.invoke(map);
                return null;
            }

            @Override
            public Boolean onError(String message) {
                Constant.SDK_MESSAGE = message;
                // Only the poor-network message gets -9999; every other error message gets code 0.
                if (TextUtils.equals(message, "手机网络环境差")) {
                    map.put("code", -9999);
                } else {
                    map.put("code", 0);
                }
                map.put("message", message);
                failureCallBack.invoke(map);
                return null;
            }
        },(Activity) mUniSDKInstance.getContext());
    }

    private void oauthlogin(String code, UniJSCallback successCallBack, UniJSCallback failureCallBack) {
        Map<String, Object> map = new HashMap<>();
        UtilsManager.oauthlogin(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                Gson gson = new Gson();
                // Emptying the message is what lets showWashSDK launch the page afterwards.
                Constant.SDK_MESSAGE = "";
                loginBean = gson.fromJson(response, SdkOauthLoginBean.class);
                // Replaces the token stored during initWashSDK with the one returned by the login.
                SharedPreferencesUtils.setToken(loginBean.getData().getToken());
                SharedPreferencesUtils.setMobile(loginBean.getData().getMobileAccount());
                successCallBack.invoke(map);

                return null;
            }

            @Override
            public Boolean onFailed(String response, String code, String message) {
                // Unlike the getCode handlers, both login failure paths also show a toast.
                ToastUtils.showShortToast(message);
                Constant.SDK_MESSAGE = message;
                map.put("code", Integer.parseInt(code));
                map.put("message", message);
                failureCallBack.invoke(map);
                return null;
            }

            @Override
            public Boolean onError(String message) {
                LogSetUtils.setLog("--------------12");
                ToastUtils.showShortToast(message);
                Constant.SDK_MESSAGE = message;
                // Uses the same code mapping as getCode's onError: -9999 for the poor-network
                // message, 0 otherwise.
                if (TextUtils.equals(message, "手机网络环境差")) {
                    map.put("code", -9999);
                } else {
                    map.put("code", 0);
                }
                map.put("message", message);
                failureCallBack.invoke(map);
                return null;
            }
        }, (Activity) mUniSDKInstance.getContext(), code);
    }
}
