/*
 * Stand-in for AMap search SDK's ServiceSettings privacy calls. As in the SDK, the search
 * classes refuse to be built (AMapException) until the privacy notice was shown and agreed to;
 * the answers are kept in the app's preferences.
 */
package com.amap.api.services.core;

import android.content.Context;
import android.content.SharedPreferences;

public class ServiceSettings {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("amap_search_privacy", Context.MODE_PRIVATE);
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        prefs(context).edit().putBoolean("show", isContains && isShow).apply();
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        prefs(context).edit().putBoolean("agree", isAgree).apply();
    }

    /** Stand-in only: the check the search constructors make. */
    public static void checkPrivacy(Context context) throws AMapException {
        SharedPreferences p = prefs(context);
        if (!p.getBoolean("show", false) || !p.getBoolean("agree", false)) {
            throw new AMapException("privacy agreement not given (ServiceSettings.updatePrivacyShow/updatePrivacyAgree)");
        }
    }
}
