/*
 * Builds a route drawing from a DrivePath and its start and end points, keeping every marker and
 * the polyline it adds so they can be removed together. Call order matters. The two setters take
 * effect only before addToMap. zoomToSpan uses the points addToMap collected, and otherwise frames
 * just the start and end. Call removeFromMap before a second addToMap, because markers build up in
 * one list while only the latest polyline is held.
 */
package com.mivivex.cw_plugin.utils.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving path on an AMap: the line, a start marker (worker) carrying the info window
 * and an end marker (car), optional step-node and pass-by markers.
 */
public class SdkDrivingRouteOverlay {
    private final Context mContext;
    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLng mStart;
    private final LatLng mEnd;
    private final List<LatLonPoint> mThroughPoints;
    /**
     * Read only by addToMap, so changing it later does not affect markers already drawn.
     */
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = false;
    /**
     * Holds every marker added here, so removeFromMap can take them all off.
     */
    private final List<Marker> mMarkers = new ArrayList<>();
    /**
     * The full path in draw order, start first and end last; it is also the input of zoomToSpan.
     */
    private final List<LatLng> mPoints = new ArrayList<>();
    private Polyline mPolyline;

    public SdkDrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPoints) {
        mContext = context;
        mAMap = aMap;
        mDrivePath = path;
        // start and end must be non-null, since they are converted here at once.
        mStart = toLatLng(start);
        mEnd = toLatLng(end);
        mThroughPoints = throughPoints;
    }

    //设置节点marker是否显示
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    //是否用颜色展示交通拥堵情况
    public void setIsColorfulline(boolean colorful) {
        isColorfulline = colorful;
    }

    //添加到地图,title/snippet显示在起点的InfoWindow中
    public void addToMap(String title, String snippet) {
        // Cleared so a repeated call does not append a second copy of the points.
        mPoints.clear();
        mPoints.add(mStart);
        for (DriveStep step : mDrivePath.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) {
                mPoints.add(toLatLng(p));
            }
            // Adds one marker at the first point of each step; empty steps are skipped so get(0)
            // cannot fail.
            if (nodeIconVisible && !step.getPolyline().isEmpty()) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(step.getPolyline().get(0)))));
            }
        }
        mPoints.add(mEnd);
        // Without traffic data the "colourful" line is the smooth-traffic green.
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(mPoints)
                .width(ScreenUtils.dp2px(mContext, 6))
                .color(isColorfulline ? Color.parseColor("#1db446") : Color.parseColor("#537edc")));
        // Through points get plain markers only; they are not inserted into the line, which
        // follows the steps.
        if (mThroughPoints != null) {
            for (LatLonPoint p : mThroughPoints) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(p))));
            }
        }
        Marker start = mAMap.addMarker(new MarkerOptions().position(mStart).title(title).snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_sdk_worker_logo)));
        mMarkers.add(start);
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEnd)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_sdk_service_logo))));
        // The start marker is the one whose info window opens, showing the title and snippet set
        // above.
        start.showInfoWindow();
    }

    //从地图移除
    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        // Null before the first addToMap or after an earlier removal, so repeated calls do nothing
        // more.
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }

    //移动镜头到整条路线
    public void zoomToSpan() {
        // Starts from the start and end points so the frame exists even if addToMap has not filled
        // mPoints.
        double minLat = Math.min(mStart.latitude, mEnd.latitude), maxLat = Math.max(mStart.latitude, mEnd.latitude);
        double minLng = Math.min(mStart.longitude, mEnd.longitude), maxLng = Math.max(mStart.longitude, mEnd.longitude);
        for (LatLng p : mPoints) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        // A view about 360dp wide shows 506/2^zoom degrees; leave some margin around the route.
        double span = Math.max(maxLat - minLat, maxLng - minLng) * 1.4;
        // Worked example: a span of 0.05 degrees becomes 0.07 with the margin, and log2(506 /
        // 0.07) is about 12.8. Results are clamped to the range 3 to 17, and a single point with
        // span 0 uses 17.
        float zoom = span <= 0 ? 17 : (float) Math.max(3, Math.min(17, Math.log(506 / span) / Math.log(2)));
        // This is the centre of the bounding box, not the average of the path's points.
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        // Animates over 300 ms with no tilt or bearing; null means no completion callback.
        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(center, zoom, 0, 0)), 300, null);
    }

    /**
     * Bridges the route result point type LatLonPoint to the map's LatLng.
     */
    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
