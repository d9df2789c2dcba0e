/*
 * Help-centre web page: setData takes a URL and title from the launching intent's extras, shows
 * the title, and loads the URL in a WebView with JavaScript enabled. Links clicked inside the page
 * load in the same WebView. Because of that, both the title-bar back button and the hardware back
 * key step back through that page history and close the screen only when nothing is left to go
 * back to.
 */
package com.mivivex.cw_plugin.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleActivity;
import com.mivivex.cw_plugin.utils.ScreenUtils;

public class SdkHelperCenterActivity extends SdkBaseTitleActivity {

    private WebView helperCenterWeb;
    private String url;
    private String title;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_white),false);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_helper_center;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        helperCenterWeb = fvbi(R.id.helper_center_web);
    }

    @Override
    protected void setViewListener() {
        
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        url = bundle.getString("key_web_url");
        title = bundle.getString("key_web_title");
        mTvTitle.setText(title);
        WebSettings webSettings = helperCenterWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Loading the link in this view and returning true keeps navigation inside the screen
        // instead of handing the URL to another app.
        helperCenterWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        helperCenterWeb.loadUrl(url);
    }

    @Override
    protected void onLeftClick() {
        // One page back per press while history exists; an empty history finishes the activity.
        if (helperCenterWeb.canGoBack()){
            helperCenterWeb.goBack();
        }else {
            finish();
        }
    }

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on, with the same rule as onLeftClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (helperCenterWeb.canGoBack()){
                helperCenterWeb.goBack();
            }else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }

}
