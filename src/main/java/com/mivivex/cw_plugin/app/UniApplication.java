/*
 * Hooks the uni-app host's lifecycle, handing the Application to SdkMyApp.setApp on both
 * main-process and sub-process creation.
 */
package com.mivivex.cw_plugin.app;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class UniApplication implements UniAppHookProxy {

    @Override
    public void onSubProcessCreate(Application application) {
        SdkMyApp.setApp(application);
    }

    @Override
    public void onCreate(Application application) {
        SdkMyApp.setApp(application);
    }
}
