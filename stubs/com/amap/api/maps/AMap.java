/*
 * Stand-in for AMap's map object (com.amap.api.maps.AMap; the real one renders through native
 * libraries). It keeps the camera, markers, polygons, polylines, UI settings and listeners.
 * Camera moves call the camera-change listener (onCameraChange, then onCameraChangeFinish; an
 * animated move finishes after its duration). With my-location on, it reports the device's last
 * known location from LocationManager once, on the main looper, and for the centring location
 * types moves the camera there. Info windows come from the adapter and are shown in the MapView.
 */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    // Touched from network callbacks too (MapUtils.polygonCon), hence the concurrent lists.
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    // AMap's default view: Beijing, zoom 10.
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnCameraChangeListener cameraListener;
    private OnMyLocationChangeListener myLocationListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Marker infoWindowMarker;
    private View infoWindow;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        CameraPosition position = camera;
        onMain(() -> notifyCamera(position, true), 0);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        camera = update.apply(camera);
        CameraPosition position = camera;
        onMain(() -> notifyCamera(position, false), 0);
        onMain(() -> {
            if (cameraListener != null) {
                cameraListener.onCameraChangeFinish(position);
            }
            if (callback != null) {
                callback.onFinish();
            }
        }, durationMs);
    }

    private void notifyCamera(CameraPosition position, boolean finish) {
        if (cameraListener != null) {
            cameraListener.onCameraChange(position);
            if (finish) {
                cameraListener.onCameraChangeFinish(position);
            }
        }
    }

    private void onMain(Runnable r, long delayMs) {
        if (delayMs == 0 && Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.postDelayed(r, delayMs);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Turning it on reports the newest last-known location of any provider, once, on the main
     * looper (so listeners set right after this call get it). No location, no report.
     */
    public void setMyLocationEnabled(boolean enabled) {
        // Passing false does nothing in this stub, and a report already posted still arrives; in
        // AMap, false turns the location layer off.
        if (enabled) {
            handler.post(this::reportMyLocation);
        }
    }

    private void reportMyLocation() {
        LocationManager lm = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return; // no location permission: the map locates nothing
        }
        if (best == null) {
            return;
        }
        if (myLocationListener != null) {
            myLocationListener.onMyLocationChange(new Location(best));
        }
        int type = myLocationStyle.getMyLocationType();
        // Types 1-4 (locate, follow, map-rotate, location-rotate) centre the map on the fix.
        if (type >= MyLocationStyle.LOCATION_TYPE_LOCATE && type <= 4) {
            moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(best.getLatitude(), best.getLongitude()), camera.zoom, camera.tilt, camera.bearing)));
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        return polygon;
    }

    /**
     * The options are ignored in this stub, unlike AMap, whose Polyline keeps the points, width
     * and color it was given.
     */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker, polygon and polyline, and closes the info window. */
    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
        openInfoWindow(null);
    }

    /** Stand-in only: a tap on the marker. Unless the listener consumes it, the info window opens. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** Stand-in only, for the model objects: takes a marker, polygon or polyline off the map. */
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
        polygons.remove(overlay);
        polylines.remove(overlay);
        if (overlay == infoWindowMarker) {
            openInfoWindow(null);
        }
    }

    /**
     * Stand-in only, for Marker: one info window at a time, built by the adapter (getInfoWindow,
     * else getInfoContents) and added to the MapView; null closes it.
     */
    public void openInfoWindow(Marker marker) {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
        }
        infoWindowMarker = marker;
        if (marker != null && infoWindowAdapter != null) {
            View v = infoWindowAdapter.getInfoWindow(marker);
            infoWindow = v != null ? v : infoWindowAdapter.getInfoContents(marker);
            if (infoWindow != null) {
                mapView.addView(infoWindow);
            }
        }
    }
}
