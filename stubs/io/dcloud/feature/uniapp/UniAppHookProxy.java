/*
 * Stand-in for the uni-app host's application hook (io.dcloud uni-app native plug-in SDK, not served).
 * The host calls these when its Application and its sub-processes start.
 */
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
