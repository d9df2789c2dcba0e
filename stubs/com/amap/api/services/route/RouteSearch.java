/*
 * Stand-in for AMap's RouteSearch (route planning on AMap's servers). A driving route is the
 * straight run from start to end: haversine distance, duration at 30 km/h, one step whose line
 * is start and end, and a taxi fare (14 yuan for the first 3 km, 2.5 yuan a km after). A query
 * missing either point fails with 1901.
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.ServiceSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public static final int DRIVING_SINGLE_DEFAULT = 0;
    private static final double METRES_PER_SECOND = 30 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        // Mode, pass-by points and avoid areas/road do not change a straight route.
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) throws AMapException {
        ServiceSettings.checkPrivacy(context);
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        OnRouteSearchListener l = listener;
        FromAndTo ft = query == null ? null : query.fromAndTo;
        if (ft == null || ft.from == null || ft.to == null) {
            Places.post(() -> l.onDriveRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER));
            return;
        }
        // Copies: callers reuse and change their points after asking.
        LatLonPoint start = ft.from.copy();
        LatLonPoint end = ft.to.copy();
        float distance = (float) Places.distance(start, end);
        long duration = Math.round(distance / METRES_PER_SECOND);
        DriveStep step = new DriveStep(Arrays.asList(start, end));
        DrivePath path = new DrivePath(distance, duration, Collections.singletonList(step));
        float taxiCost = 14 + Math.max(0, distance / 1000 - 3) * 2.5f;
        DriveRouteResult result = new DriveRouteResult(start, end, Collections.singletonList(path), taxiCost);
        Places.post(() -> l.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }
}
