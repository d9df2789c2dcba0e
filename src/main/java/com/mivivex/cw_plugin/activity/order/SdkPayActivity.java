/*
 * Shows the cashier web page from the "key_pay_order_url" intent extra in a WebView. Its client
 * hands payment-app URL schemes to the system, reloads one payment host with an added Referer
 * header, and cancels any page with an SSL error.
 */
package com.mivivex.cw_plugin.activity.order;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleActivity;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SdkPayActivity extends SdkBaseTitleActivity {

    private WebView payWeb;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(SdkPayActivity.this, R.color.sdk_white), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_pay;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        payWeb = fvbi(R.id.pay_web);
        // JavaScript, DOM storage and file access are enabled, and the app cache lives in the
        // application's cache directory.
        payWeb.getSettings().setJavaScriptEnabled(true);
        payWeb.getSettings().setDomStorageEnabled(true);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        payWeb.getSettings().setAppCachePath(cacheDirPath);
        payWeb.getSettings().setAllowFileAccess(true);
        payWeb.getSettings().setAppCacheEnabled(true);

        payWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println(url);
                // A payment app that is not installed leaves the cashier open with a hint.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showShortToast("请先安装微信");
                    }
                    return true;
                } else if (url.startsWith("jetta://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "http://tripartite.example");
                    // The page is loaded here with the extra header. Returning true keeps the
                    // WebView from loading it a second time without that header.
                    view.loadUrl(url, extraHeaders);
                    return true;
                } else if (url.startsWith("alipays://")) {
                    Intent alipaysIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(alipaysIntent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showShortToast("请安装支付宝客户端");
                    }
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 拒绝证书无效的页面
            }

        });

        Intent intent = getIntent();
        String payUrl = intent.getStringExtra("key_pay_order_url");
        // The client is set before this load, so redirects from the first page already pass
        // through shouldOverrideUrlLoading.
        payWeb.loadUrl(payUrl);
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected void setData() {
        // Only the title is set here; the page itself loads in setView.
        mTvTitle.setText(R.string.sdk_cashier_desk);
    }

    @Override
    public void onClick(View v) {

    }
}
