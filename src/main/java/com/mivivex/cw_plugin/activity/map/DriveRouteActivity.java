/*
 * Shows an AMap map and draws a driving route between two fixed coordinate pairs. A route is
 * requested as soon as the screen opens, and another is requested whenever the detail view is
 * tapped. searchRouteResult shows a spinner and submits an asynchronous DriveRouteQuery.
 * RouteSearch then reports back to onDriveRouteSearched, because this activity is registered as
 * its listener. That callback hides the spinner, clears the map, draws the first returned path and
 * fills the two text lines with time, distance and taxi cost. Each activity lifecycle callback is
 * forwarded to the MapView.
 */
package com.mivivex.cw_plugin.activity.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.adpter.order.SdkInfoWinAdapter;
import com.mivivex.cw_plugin.utils.map.SdkAMapUtil;
import com.mivivex.cw_plugin.utils.map.SdkDrivingRouteOverlay;

public class DriveRouteActivity extends Activity implements RouteSearch.OnRouteSearchListener {
    private DriveRouteResult mDriveRouteResult;
    private AMap aMap;
    private MapView mapView;
    private RouteSearch mRouteSearch;
    private TextView mRotueTimeDes, mRouteDetailDes;
    private RelativeLayout mBottomLayout;
    /**
     * Latitude-then-longitude pair used for the first search, run from onCreate.
     */
    private LatLonPoint mStartPoint = new LatLonPoint(41.699528009252134, 123.4896774325794);//起点
    private LatLonPoint mEndPoint = new LatLonPoint(41.691931492770856, 123.47643402579493);//终点

    /**
     * Second pair, searched instead each time the detail view is tapped.
     */
    private LatLonPoint mStartPoints = new LatLonPoint(41.70004869726936, 123.48825452072136);//起点

    private LatLonPoint mEndPoints = new LatLonPoint(41.558703739803306, 123.45892993006319);//终点
    private LinearLayout detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driveroute);
        detail = findViewById(R.id.detail);
        mapView = findViewById(R.id.route_map);
        // The MapView must get onCreate with the saved state before initView reads its map through
        // getMap.
        mapView.onCreate(savedInstanceState);
        initView();
        setfromandtoMarker();
        // Only queues the search; the route arrives later in onDriveRouteSearched.
        searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DRIVING_SINGLE_DEFAULT, mStartPoint,
                mEndPoint);
        // Every tap sends a new query, and the callback clears whatever the previous route drew.
        detail.setOnClickListener(v -> {
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DRIVING_SINGLE_DEFAULT, mStartPoints,
                    mEndPoints);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void initView() {
        // The map is fetched once and reused for overlays, the info-window adapter and clearing.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The RouteSearch constructor throws a checked AMapException, which is rethrown unchecked
        // so onCreate fails outright.
        try {
            mRouteSearch = new RouteSearch(this);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        // Registers this activity so the onXxxRouteSearched callbacks below receive results.
        mRouteSearch.setRouteSearchListener(this);

        mBottomLayout = findViewById(R.id.bottom_layout);
        mRotueTimeDes = findViewById(R.id.firstline);
        mRouteDetailDes = findViewById(R.id.secondline);
        adapter = new SdkInfoWinAdapter();
        aMap.setInfoWindowAdapter(adapter);

        // Returning true marks the marker click as handled, so the map's default marker-click
        // handling is skipped.
        aMap.setOnMarkerClickListener(marker -> true);

    }


    private SdkInfoWinAdapter adapter;

    private void setfromandtoMarker() {
    }

    /**
     * The only routeType for which searchRouteResult builds and sends a query.
     */
    private final int ROUTE_TYPE_DRIVE = 2;

    private ProgressDialog progDialog = null;// 搜索时进度条

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // The dialog is created once and reused; its style and message are reapplied on each show.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        // The user can cancel the spinner with back; the query keeps running and the callback
        // still calls dismiss.
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        // Does nothing if no dialog was ever created.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * Builds a FromAndTo from the given points and, for the drive type, sends a query with the
     * given mode, no waypoints, no avoid areas and an empty avoid-road name.
     */
    public void searchRouteResult(int routeType, int mode, LatLonPoint startPoint,
                                  LatLonPoint endPoint) {
        if (mStartPoint == null) {
            Toast.makeText(this, "定位中，稍后再试...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEndPoint == null) {
            Toast.makeText(this, "终点未设置", Toast.LENGTH_SHORT).show();

        }
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    private SdkDrivingRouteOverlay drivingRouteOverlay;

    /**
     * Runs once per submitted query. The map is cleared before the error code is checked, so a
     * failed search also leaves it empty.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        dissmissProgressDialog();
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // A null result, null paths or an empty path list all end in the same no-data toast.
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first path is drawn; any alternatives are ignored.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    // The float distance and duration are truncated to int, so 1234.7 becomes
                    // 1234.
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    drivingRouteOverlay = new SdkDrivingRouteOverlay(
                            this, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    // The overlay receives a distance label and an arrival-time label, both
                    // formatted by SdkAMapUtil.
                    drivingRouteOverlay.addToMap("距离" + SdkAMapUtil.getFriendlyLength(dis), "预计" + SdkAMapUtil.getFriendlyTime(dur) + "后到达");
                    drivingRouteOverlay.zoomToSpan();
                    String des = SdkAMapUtil.getFriendlyTime(dur) + "(" + SdkAMapUtil.getFriendlyLength(dis) + ")";
                    mRotueTimeDes.setText(des);
                    mRouteDetailDes.setVisibility(View.VISIBLE);
                    // The taxi cost is truncated to whole units, so 23.8 shows as 23.
                    int taxiCost = (int) mDriveRouteResult.getTaxiCost();
                    mRouteDetailDes.setText("打车约" + taxiCost + "元");
                } else {
                    Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // On any non-success code, the raw numeric code is shown as the toast text.
            Toast.makeText(this, String.valueOf(errorCode), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only drive queries are ever submitted, so the bus, walk and ride callbacks have nothing to
     * handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }

}
