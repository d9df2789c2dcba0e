/*
 * Passes the host Application to SdkMyApp.setApp on both main-process and sub-process creation, so
 * either startup path registers the context.
 */
package com.mivivex.ble_plugin.app;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class UniApplication implements UniAppHookProxy {
    SdkMyApp sdkMyApp = new SdkMyApp();
    @Override
    public void onSubProcessCreate(Application uniApplicationContext) {
        SdkMyApp.setApp(uniApplicationContext);
    }

    @Override
    public void onCreate(Application uniApplicationContext) {
        SdkMyApp.setApp(uniApplicationContext);
    }
}
