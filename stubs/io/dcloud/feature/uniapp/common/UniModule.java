/*
 * Stand-in for the uni-app host's module base class (io.dcloud uni-app native plug-in SDK, not served).
 * The host creates a module and hands it its instance, whose context is the page's Activity.
 */
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;
    public UniSDKInstance mWXSDKInstance;

    /** What the host does when it attaches a module to a page. */
    public void setInstance(UniSDKInstance instance) {
        mUniSDKInstance = instance;
        mWXSDKInstance = instance;
    }

    /** The host's page instance; the plug-in reads only its context. */
    public static class UniSDKInstance {
        private final Context context;

        public UniSDKInstance(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
