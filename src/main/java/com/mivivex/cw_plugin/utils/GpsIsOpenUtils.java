/*
 * Checks whether a location provider is switched on, not whether a position fix is available.
 */
package com.mivivex.cw_plugin.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location switch state.
 */
public class GpsIsOpenUtils {

    /**
     * True when satellite or network positioning is on.
     */
    public static boolean checkGpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service is read as location being off.
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
