/*
 * Hook proxy that passes the host Application to SdkVwApp.setApp, both on main-process creation
 * and on sub-process creation, so that each process initializes its own static state.
 */
package com.mivivex.kdunimanager.app;

import android.app.Application;

import com.mivivex.kdunimanager.SdkVwApp;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class UniApplicationS implements UniAppHookProxy {

    SdkVwApp sdkVwApp;

    public UniApplicationS() {
        sdkVwApp = new SdkVwApp();
    }

    @Override
    public void onSubProcessCreate(Application application) {
        SdkVwApp.setApp(application);
    }


    @Override
    public void onCreate(Application application) {
        SdkVwApp.setApp(application);

    }
}
