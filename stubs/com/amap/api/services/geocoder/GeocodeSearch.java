/*
 * Stand-in for AMap's GeocodeSearch (reverse geocoding against AMap's servers): answers from the
 * stand-in place list with the nearest place's address within the query radius.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.ServiceSettings;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        ServiceSettings.checkPrivacy(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Success (1000) always carries an address; its formatted address is null when no place lies
     * within the radius. A query without a point fails with 1901.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        OnGeocodeSearchListener l = listener;
        if (query == null || query.getPoint() == null) {
            Places.post(() -> l.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER));
            return;
        }
        PoiItem nearest = null;
        double best = query.getRadius();
        for (PoiItem p : Places.all()) {
            double d = Places.distance(query.getPoint(), p.getLatLonPoint());
            if (d <= best) {
                best = d;
                nearest = p;
            }
        }
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(nearest == null ? null : Places.address(nearest)));
        Places.post(() -> l.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }
}
