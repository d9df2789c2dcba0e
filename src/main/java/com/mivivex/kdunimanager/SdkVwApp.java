/*
 * Keeps a process-wide static Application reference. Android's onCreate sets it when this class is
 * the app, and a host can set it through setApp.
 */
package com.mivivex.kdunimanager;

import android.app.Application;

public class SdkVwApp extends Application {

    private static Application mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static void setApp(Application application) {
        if (application != null) {
            SdkVwApp.mInstance = application;
            // Only setApp starts logging, at level 3; onCreate does not.
            KDBleLog.initLogger(true,3,SdkVwApp.mInstance,LogConfig.endpoint,LogConfig.topicId,LogConfig.accessKeyId,LogConfig.accessKeySecret);
        }
    }

    public static Application getInstance() {
        return mInstance;
    }
}
