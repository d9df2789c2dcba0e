/*
 * Lets the user pick a point on an AMap map and returns its latitude, longitude and address to the
 * caller as an activity result. setData loads the polygon list and, once location permission is
 * held, setLoaction configures the map and location dot, wires the reverse geocoder and camera
 * listener, draws each polygon and attaches the nearby-place list. Each finished camera move tests
 * the map centre against the polygons to toggle the tip views. While mapSelect is true, the move
 * also stores the centre, reverse-geocodes it into onRegeocodeSearched and runs a 5000 m POI
 * search that refills the list. Tapping a list item, or returning from the search screen,
 * recentres the map, and the confirm button sends the three stored values back.
 */
package com.mivivex.cw_plugin.activity.index;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseActivity;
import com.mivivex.cw_plugin.adpter.index.SdkSearchMapAdapter;
import com.mivivex.cw_plugin.bean.index.LBean;
import com.mivivex.cw_plugin.bean.index.SdkSearchMapBean;
import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;
import com.mivivex.cw_plugin.utils.map.MapUtils;
import com.mivivex.cw_plugin.view.SdkMapContainer;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 搜索地址-地图获取经纬度
 */
public class SdkSearchMapActivity extends SdkBaseActivity
        implements GeocodeSearch.OnGeocodeSearchListener, EasyPermissions.PermissionCallbacks, SdkSearchMapAdapter.OnLocationClickListener, SdkMapContainer.SdkMapContainerListener {

    /**
     * Tip views whose visibility MapUtils.setShow sets from the latest in-polygon result.
     */
    private LinearLayout indexTipsLl;
    private ImageView indexPointIv;


    private RelativeLayout mRlTitleContainer;
    private ImageView titleBackIv;
    private TextView selectSureTv;
    private TextView loactionTv;
    private RecyclerView mRecyclerView;
    private LinearLayout mllLoading;
    private LinearLayout llSearch;
    private SdkMapContainer mapContainer;
    private MapView mMapView = null;
    private AMap mAMap;
    /**
     * Target of the most recent finished camera move.
     */
    private LatLng latLng;
    private GeocodeSearch geocoderSearch;
    /**
     * Raw formatted address from the last successful reverse geocode, before the "市" handling.
     */
    private String addressName;
    private SdkSearchMapAdapter mAdapter;

    /**
     * Replaced in setData by MapUtils.getLbList(); each entry's getList() is the outline passed to
     * the polygon test and to drawPolygon.
     */
    private List<LBean> lbList = new ArrayList<>();
    /**
     * Starts false and is rewritten only when lbList has entries, so with an empty list the tips
     * stay as first shown.
     */
    private boolean isPointInPolygon = false; //当前是否在多边形区域内
    private PolygonOptions polygonOption;  //绘制多边形对象
    private List<LatLng> polygonPoints = new ArrayList<>();

    /**
     * True means a finished camera move updates the returned coordinates, reverse-geocodes the
     * centre and reloads the nearby list. onItemClick sets it to false so its own recentring keeps
     * the chosen item. Touching the map container or a search result sets it back to true.
     */
    private boolean mapSelect = true;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_white), true);
    }

    /**
     * Values returned by the confirm button; until a camera move, item tap or geocode sets them,
     * they are 0.0 and null.
     */
    private String addressData;
    private double latitudeData, longitudeData;


    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_search_map;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        // These privacy calls run before setLoaction constructs the GeocodeSearch and PoiSearch
        // objects.
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);

        indexTipsLl = fvbi(R.id.index_tips_ll);
        indexPointIv = fvbi(R.id.index_point_iv);

        mRlTitleContainer = fvbi(R.id.rl_title);
        titleBackIv = fvbi(R.id.title_back_iv);
        selectSureTv = fvbi(R.id.select_sure_tv);
        loactionTv = fvbi(R.id.loaction_tv);
        mRecyclerView = findViewById(R.id.rv);
        mllLoading = findViewById(R.id.ll_loading);
        llSearch = findViewById(R.id.ll_search);
        mapContainer = fvbi(R.id.map_container);
        mMapView = fvbi(R.id.map_view);

        //添加状态栏高度
        int statusBarSize = ScreenUtils.getStatusBarSize(this);
        // Copies the title bar's current layout params and adds a top margin equal to the status
        // bar height, pushing the title below it.
        LinearLayout.LayoutParams llTop = new LinearLayout.LayoutParams(mRlTitleContainer.getLayoutParams());
        llTop.topMargin = statusBarSize;
        mRlTitleContainer.setLayoutParams(llTop);
        mRlTitleContainer.setBackgroundResource(R.drawable.draw_sdk_main_title_bg);




        // The container reports touches through onContainerClick, which re-enables map-driven
        // selection.
        mapContainer.setOnSdkMapContainerListener(this);

        //必须要写
        mMapView.onCreate(savedInstanceState);
        //获取地图对象
        mAMap = mMapView.getMap();
    }


    @Override
    protected void setViewListener() {
        titleBackIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        selectSureTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // If nothing has been picked yet, the extras carry 0.0 coordinates and a null
                // address.
                Intent intent = new Intent();
                intent.putExtra("key_latitude", latitudeData);
                intent.putExtra("key_longitude", longitudeData);
                intent.putExtra("key_address", addressData);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        llSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The current coordinates seed the search screen; its result comes back in
                // onActivityResult under REQUEST_CODE_SEARCH.
                SdkLocationSearchActivity.start(SdkSearchMapActivity.this, latitudeData, longitudeData, Constant.REQUEST_CODE_SEARCH);
            }
        });

    }


    @Override
    protected void setData() {
        lbList = MapUtils.getLbList();


        // With permission already held, setLoaction runs at once; otherwise the
        // @AfterPermissionGranted annotation has EasyPermissions call it when this request is
        // granted.
        if (hasLocationPermissions()){
            setLoaction();
        }else {
            // 没有定位权限的话，主动申请
            EasyPermissions.requestPermissions(this, "请求权限", RC_LOCATION_PERM, LOCATION_PERMISSIONS);
        }


    }










    /**
     * Null until the first POI search returns; rebuilt from every non-null result.
     */
    private List<SdkSearchMapBean> locationList;

    @Override
    public void onItemClick(SdkSearchMapBean locationListDTO) {
        Log.e("---------1", locationListDTO.getAddress() + "---" + locationListDTO.getId());
        for (int i = 0; i < locationList.size(); i++) {
            // Only the item whose id matches is flagged; every other entry is cleared, so one row
            // at most shows as selected.
            if (locationListDTO.getId() == locationList.get(i).getId()) {
                locationList.get(i).setSelect(true);
            } else {
                locationList.get(i).setSelect(false);
            }
        }
        mAdapter.setList(locationList);

        // Cleared before setMapCenter because the recentring ends in onCameraChangeFinish, which
        // would otherwise replace the item's coordinates with the camera target and reload the
        // list.
        mapSelect = false;

        String address;
        // Addresses containing "市" go through MapUtils.getStrAfter, and the others are shown
        // unchanged, the same rule onRegeocodeSearched applies.
        if (locationListDTO.getAddress().contains("市")) {
            address = MapUtils.getStrAfter(locationListDTO.getAddress());
        } else {
            address = locationListDTO.getAddress();
        }

        loactionTv.setText(address);
        addressData = address;
        latitudeData = locationListDTO.getLat();
        longitudeData = locationListDTO.getLng();
        MapUtils.setMapCenter(mAMap, locationListDTO.getLat(), locationListDTO.getLng());
    }


    @Override
    public void onContainerClick() {
        mapSelect = true;
    }







    private static final int RC_LOCATION_PERM = 125;
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    @AfterPermissionGranted(RC_LOCATION_PERM)
    private void setLoaction() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_ms));// 设置小蓝点的图标
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE); // 定位一次，且将视角移动到地图中心点。
        myLocationStyle.strokeColor(Color.parseColor("#59f4e2e3"));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.parseColor("#59f4e2e3"));// 设置圆形的填充颜色
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示，非必需设置。
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Zoom level 16 applies to the first view and to the move onto the located point.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));

        try {
            // Construction failure is rethrown unchecked, so it ends the activity instead of
            // leaving geocoderSearch null.
            geocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        // Results of MapUtils.getAddress calls on this geocoder are delivered to
        // onRegeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(this);

        // 设置可视范围变化时的回调的接口方法
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                //地图移动完成获取经纬度
                latLng = position.target;
                // The polygon test and tip update run on every move, while the stored coordinates,
                // address and list only change when mapSelect is true.
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;



                //判断点是否在多边形区域内
                for (int i = 0; i < lbList.size(); i++) {
                    // Stops at the first polygon that contains the centre. With three polygons and
                    // the centre in the second, i=0 sets false, i=1 sets true and breaks; with no
                    // match the last pass leaves false.
                    if (MapUtils.polygonCon(mAMap, lbList.get(i).getList(), latLng)) {
                        isPointInPolygon = true;
                        break;
                    }else {
                        isPointInPolygon = false;
                    }
                }

                Log.e("----------0", latitude + "---" + longitude + "---" + isPointInPolygon);
                MapUtils.setShow(isPointInPolygon, indexTipsLl, indexPointIv);

                if (mapSelect) {
                    latitudeData = latitude;
                    longitudeData = longitude;
                    //一旦经纬度变化就调用这个方法
                    MapUtils.getAddress(latLng, geocoderSearch);
                    getPoi(latitude, longitude);
                }
            }
        });


        //绘制多边形区域并设置提示显示
        for (int i = 0; i < lbList.size(); i++) {
            // Every call here uses the initial false value, so the tips are set before any camera
            // move.
            MapUtils.setShow(isPointInPolygon, indexTipsLl, indexPointIv);
            MapUtils.drawPolygon(this, polygonPoints, lbList.get(i).getList(), polygonOption, mAMap);
        }

        // The adapter is created only here, so list callbacks and POI results assume setLoaction
        // has already run.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SdkSearchMapAdapter();
        mAdapter.setOnLocationClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Stays visible until the first POI callback hides it.
        mllLoading.setVisibility(View.VISIBLE);
    }

    //逆地理编码回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // Any other result code, or a missing formatted address, leaves the label and addressData
        // as they were.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS){
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();

                Log.e("逆地理编码回调  得到的地址：" , addressName);
                String address;
                if (addressName.contains("市")) {
                    address = MapUtils.getStrAfter(addressName);
                } else {
                    address = addressName;
                }
                loactionTv.setText(address);
                addressData = address;
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private void getPoi(double latitude, double longitude) {
        // Empty keyword and type, so the query is limited only by the circular bound set below, up
        // to 100 items per page.
        PoiSearch.Query query = new PoiSearch.Query("", "");
        query.setPageSize(100);  //设置每页最多返回多少条poiitem
        PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(SdkSearchMapActivity.this, query);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        // Circle of 5000 m radius around the given point.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 5000));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // 搜索失败时没有结果
                if (poiResult == null) {
                    mllLoading.setVisibility(View.INVISIBLE);
                    return;
                }
                ArrayList<PoiItem> pois = poiResult.getPois();
                locationList = SdkSearchMapBean.build(pois);
                mAdapter.setList(locationList);
                mllLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        poiSearch.searchPOIAsyn();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {

    }





    //=============================权限=============================
    /**
     * Return whether the app has location permissions.
     *
     * @return {@code true}: yes<br>{@code other}: no
     */
    private boolean hasLocationPermissions() {
        return EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Logging only; the map setup on grant is done by the @AfterPermissionGranted method.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // If so, show a toast asking them to enable the permission manually.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.showShortToast("定位权限已被拒绝，请手动开启定位权限");
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Do something after user returned from app settings screen, like showing a Toast.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Reports whether permission is now held; it does not start setLoaction.
            Toast.makeText(this, hasLocationPermissions() ? "yes" : "no", Toast.LENGTH_LONG).show();
        } else if (requestCode == Constant.REQUEST_CODE_SEARCH && data != null){
            // Missing extras default to 0, which centres on latitude 0, longitude 0. The searched
            // place is the new choice, so the camera move refreshes address, coordinates and list.
            double latitude = data.getDoubleExtra("key_latitude", 0);
            double longitude = data.getDoubleExtra("key_longitude", 0);
            mapSelect = true;
            MapUtils.setMapCenter(mAMap, latitude, longitude);
        }
    }
}
