/*
 * Lets the user pick a point on an AMap map and returns its coordinates and address to the calling
 * activity. Three sources feed the shared choice fields latitudeData, longitudeData and
 * addressData: the map centre after each camera stop, a tapped row in the POI list, and the first
 * hit of a keyword search. The confirm button packs those fields into the result intent. Once
 * location permission is held, setLoaction wires up the location style, reverse geocoding, the
 * service-area polygons and the camera listener. The mapSelect flag decides whether a camera stop
 * may overwrite a choice made from the list.
 */
package com.mivivex.cw_plugin.activity.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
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
import com.google.android.material.appbar.AppBarLayout;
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
 * Description: 搜索地图
 */
public class SdkSearchMapsActivity extends SdkBaseActivity implements GeocodeSearch.OnGeocodeSearchListener, EasyPermissions.PermissionCallbacks, SdkSearchMapAdapter.OnLocationClickListener, SdkMapContainer.SdkMapContainerListener {

    private MapView mMapView = null;
    private AMap mAMap;
    private AppBarLayout appBar;
    private EditText mEditText;
    private RelativeLayout mRlTitleContainer;
    private RecyclerView mRecyclerView;
    private SdkMapContainer mapContainer;
    private LinearLayout mllLoading, indexTipsLl;
    private ImageView ivClear, indexPointIv,mainLocationLogoIv;
    private NestedScrollView washAddressSv;
    private TextView loactionTv, selectSureTv;
    private ImageView titleBackIv;
    /**
     * Target of the most recent camera stop; it is the point tested against the service polygons.
     */
    private LatLng latLng;
    /**
     * Latest POI result list, replaced by both the nearby search and the keyword search and used
     * to mark the tapped row; null until the first result arrives.
     */
    private List<SdkSearchMapBean> locationList;
    /**
     * Replaced in setData by MapUtils.getLbList(); each entry's getList() is handed to polygonCon
     * and drawPolygon as one service-area polygon.
     */
    private List<LBean> lbList = new ArrayList<>();
    private PolygonOptions polygonOption;
    private SdkSearchMapAdapter mAdapter;
    /**
     * addressName is the raw formatted address from reverse geocoding; addressData is the possibly
     * trimmed text shown in loactionTv and returned as "key_address".
     */
    private String addressName, addressData;
    private GeocodeSearch geocoderSearch;
    /**
     * True when the last camera target fell inside any polygon of lbList; the confirm button
     * checks it only when from is "place".
     */
    private boolean isPointInPolygon = false;
    private LinearLayout llSearch;
    /**
     * latitude and longitude hold the latest device fix and serve the locate button; latitudeData
     * and longitudeData hold the chosen point that is returned.
     */
    private double latitude,longitude,latitudeData,longitudeData;
    private View titleV;
    /**
     * Taken from the "key_from_map_type" extra and null when that extra is absent.
     */
    private String from;
    /**
     * Passed unchanged to every drawPolygon call.
     */
    private List<LatLng> polygonPoints = new ArrayList<>();
    /**
     * While true, each camera stop replaces the choice with the map centre. A list tap sets it
     * false so that its own recentring keeps the tapped address, and a container click sets it
     * true again.
     */
    private boolean mapSelect = true;
    /**
     * Bound to the main looper so the delayed search runs on the UI thread, where it reads
     * mEditText and updates views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String searchStr = ""; // 搜索地点
    /**
     * page and pageSize are shared by the nearby and keyword queries and are not changed anywhere
     * in this class, so each search asks for page 0 with up to 100 items.
     */
    private int page = 0; // 页码
    private int pageSize = 100;
    private static final int DELAY_SEARCH = 500; // 延时搜索时间

    private static final int RC_LOCATION_PERM = 125;
    private static final String[] LOCATION_PERMISSIONS =
            {
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
            };

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_white), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_search_maps;
    }

    @Override
    protected void setView(Bundle bundle) {
        //隐私合规声明 明确用户同意才能初始化SDKService.updatePrivacyShow隐私函数调用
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
        ivClear = fvbi(R.id.iv_clear);
        mEditText = fvbi(R.id.search_et);
        appBar = fvbi(R.id.app_bar);
        titleV = fvbi(R.id.title_v);
        washAddressSv = fvbi(R.id.wash_address_sv);
        mainLocationLogoIv = fvbi(R.id.main_location_logo_iv);

        int statusBarHeight = ScreenUtils.getStatusBarSize(this);
        // Copies the title bar's current width and height into new LinearLayout params and sets
        // their top margin to the status bar height, which moves the bar below the status bar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mRlTitleContainer.getLayoutParams());
        lp.topMargin = statusBarHeight;
        mRlTitleContainer.setLayoutParams(lp);
        mRlTitleContainer.setBackgroundResource(R.drawable.draw_sdk_main_title_bg);

        mapContainer.setOnSdkMapContainerListener(this);
        mMapView.onCreate(bundle);// 此方法必须调用
        mAMap = mMapView.getMap();

        mapContainer.setScrollView(washAddressSv);

        // When the extra is missing, from is null, TextUtils.equals returns false, and confirming
        // is never blocked by the service-area check.
        from = getIntent().getStringExtra("key_from_map_type");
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
                // Only callers that pass "place" require the point to lie inside a service
                // polygon; any other caller gets the point even when it lies outside.
                if (TextUtils.equals("place", from) && !isPointInPolygon) {
                    ToastUtils.showShortToast(getResources().getString(R.string.sdk_out_of_service_title));
                    return;
                }
                // When no camera stop, list tap or search has set a choice yet, the result carries
                // 0.0 for both coordinates and a null address.
                Intent intent = new Intent();
                intent.putExtra("key_latitude", latitudeData);
                intent.putExtra("key_longitude", longitudeData);
                intent.putExtra("key_address", addressData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
            // collapses; past 700 px of collapse the title switches to a white background and
            // titleV becomes visible.
            if (verticalOffset > -700) {
                mRlTitleContainer.setBackgroundResource(R.drawable.draw_sdk_main_title_bg);
                titleV.setVisibility(View.GONE);
            } else {
                mRlTitleContainer.setBackgroundResource(R.color.sdk_white);
                titleV.setVisibility(View.VISIBLE);
            }
        });

        ivClear.setOnClickListener(v -> mEditText.setText(""));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (TextUtils.isEmpty(sequence)) {
                    // INVISIBLE rather than GONE keeps the clear icon's space, so the layout does
                    // not shift while typing.
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
                // 延时搜索
                mHandler.removeCallbacks(mSearchRunnable);
                // Removing the pending runnable before reposting it debounces typing. For example,
                // three keystrokes 200 ms apart give one search, 500 ms after the third. Clearing
                // through ivClear also fires this with an empty keyword.
                mHandler.postDelayed(mSearchRunnable, DELAY_SEARCH);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mainLocationLogoIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Recentres on the last device fix; before the first fix arrives, both values are
                // still 0.0.
                MapUtils.setMapCenter(mAMap,latitude,longitude);
            }
        });
    }

    @Override
    protected void setData() {
        // setLoaction checks lbList for null before drawing, so a null return here does not fail
        // at setup.
        lbList = MapUtils.getLbList();
        // The list serves the keyword search too, so it exists with or without the location
        // permission.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SdkSearchMapAdapter();
        mAdapter.setOnLocationClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // With permission held, map setup runs now; otherwise the request goes out and the
        // annotated setLoaction runs after a grant arrives through onRequestPermissionsResult.
        if (hasLocationPermissions()) {
            setLoaction();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "请求权限", RC_LOCATION_PERM,
                    LOCATION_PERMISSIONS);
        }

    }

    /******************************************************************************/

    @Override
    public void onItemClick(SdkSearchMapBean value) {
        Log.e("---------1",value.getAddress() + "---" + value.getId());
        // Marks every row whose id equals the tapped one as selected and clears the rest, then
        // refreshes the adapter with the same list.
        for(int i =0;i< locationList.size();i++) {
            if(value.getId() == locationList.get(i).getId()) {
                locationList.get(i).setSelect(true);
            }else{
                locationList.get(i).setSelect(false);
            }
        }
        mAdapter.setList(locationList);
        // Cleared before the camera moves, so the onCameraChangeFinish that follows skips reverse
        // geocoding and the nearby search and the tapped address stays.
        mapSelect = false;

        String address = "";
        // Addresses containing "市" are passed through MapUtils.getStrAfter; the others are used
        // whole. The reverse-geocode and keyword-search paths apply the same rule.
        if(value.getAddress().contains("市")) {
            address = MapUtils.getStrAfter(value.getAddress());
        }else {
            address = value.getAddress();
        }

        loactionTv.setText(address);
        addressData = address;
        latitudeData = value.getLat();
        longitudeData = value.getLng();
        MapUtils.setMapCenter(mAMap, value.getLat(), value.getLng());

    }

    @Override
    public void onContainerClick() {
        // Reported by SdkMapContainer; it lets camera stops drive the choice again after a list
        // tap turned that off.
        mapSelect = true;
    }

    /******************************************************************************/
//    监听定位功能
    @AfterPermissionGranted(RC_LOCATION_PERM)
    private void setLoaction() {

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_ms));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);// 定位蓝点的展示模式
        myLocationStyle.strokeColor(Color.parseColor("#59f4e2e3"));//自定义精度范围的圆形边框颜色
        myLocationStyle.radiusFillColor(Color.parseColor("#59f4e2e3"));//自定义精度范围的圆形填充颜色
        mAMap.setMyLocationStyle(myLocationStyle);

        mAMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setLogoBottomMargin(ScreenUtils.dp2px(this,12));

        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
        // The listener only records the fix for the locate button; it neither moves the camera nor
        // starts a search.
        mAMap.setOnMyLocationChangeListener(location -> {// 定位回调监听
            latitude = location.getLatitude();// 获取纬度
            longitude = location.getLongitude();// 获取经度
        });
        try {
            geocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            // The AMapException from the constructor is rethrown unchecked, so a failure here ends
            // the activity instead of leaving geocoderSearch null.
            throw new RuntimeException(e);
        }
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Registered on the same map that setMapCenter moves, so list taps, keyword hits, the
        // locate button and returned search results all end in onCameraChangeFinish as well.
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                latLng = cameraPosition.target;
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;

                // Stops at the first polygon that contains the target. With three polygons and the
                // target inside the second, the first check sets false, the second sets true and
                // breaks, and the third is never tested. If lbList is empty, the flag keeps its
                // previous value.
                for(int i = 0; i < lbList.size(); i++) {
                    boolean inPolygon = MapUtils.polygonCon(mAMap,lbList.get(i).getList(),latLng);
                    if(inPolygon) {
                        isPointInPolygon = true;
                        break;
                    }else {
                        isPointInPolygon = false;
                    }
                }

                Log.e("----------0",latitude+"---"+longitude+"---"+isPointInPolygon);

                MapUtils.setShow(isPointInPolygon,indexTipsLl,indexPointIv);
                // Only camera-driven selection updates the returned coordinates and asks for a new
                // address and nearby list; after a list tap the map just recentres.
                if(mapSelect) {
                    latitudeData = latitude;
                    longitudeData = longitude;
                    // LatLng 是高德的工具类
                    MapUtils.getAddress(latLng, geocoderSearch);// 根据经纬度获取地址
                    getPoi(latitude,longitude);
                }

            }
        });

        // Draws each service polygon once at setup. At this point isPointInPolygon still holds its
        // starting value of false, because no camera stop has been handled yet.
        if(lbList != null) {
            for(int i = 0; i< lbList.size(); i++) {
                MapUtils.setShow(isPointInPolygon,indexTipsLl,indexPointIv);
                MapUtils.drawPolygon(this,polygonPoints,lbList.get(i).getList(),polygonOption,mAMap);
            }
        }

        // Stays visible until the nearby POI search callback hides it.
        mllLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Receives reverse-geocoding results for geocoderSearch. Only a success code with a non-null
     * formatted address changes the label and addressData; any other outcome leaves the previous
     * address in place.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();// 获取地址
                String address = "";
                Log.e("逆地理编码回调  得到的地址：", addressName);
                if(addressName.contains("市")) {
                    address = MapUtils.getStrAfter(addressName);
                }else {
                    address = addressName;
                }

                loactionTv.setText(address);
                addressData = address;

            }
        }
    }

    /**
     * Runs a query with an empty keyword and type inside a 5000 m circle around the given centre.
     * The results replace locationList and the adapter contents.
     */
    private void getPoi(double latitude,double longitude) {
        PoiSearch.Query query = new PoiSearch.Query( "", "");
        query.setPageNum(page);// 设置查询页码
        query.setPageSize(pageSize);// 设置每页返回多少条数
        PoiSearch poiSearch = null;
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        LatLonPoint centerPoint = new LatLonPoint(latitude, longitude); // 设置中心点
        PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(centerPoint, 5000); // 5000米范围内
        poiSearch.setBound(searchBound);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // A null result only hides the loading view, so the list from the previous search
                // stays on screen.
                if (poiResult == null) {
                    mllLoading.setVisibility(View.INVISIBLE);
                    return;
                }
                ArrayList<PoiItem> pois = poiResult.getPois();// 取得当前页的poiitem数据
                locationList = SdkSearchMapBean.build(pois);
                mAdapter.setList(locationList);
                mllLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });

        // The search is asynchronous, so the list and the loading view change later in
        // onPoiSearched and not before this method returns.
        poiSearch.searchPOIAsyn();

    }

    /******************************************************************************/

    /**
     * 生命周期方法
     * 在重写这些方法时，务必调用对应的mMapView方法
     */
    @Override
    protected void onDestroy() {
        // The map view is destroyed after the base class has finished its own teardown. A search
        // still waiting for its delay is dropped.
        super.onDestroy();
        mHandler.removeCallbacks(mSearchRunnable);
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 权限监听
     */
    private boolean hasLocationPermissions() {
        return EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // The toast appears only when a permission was permanently denied; other denials pass
        // silently. Location setup does not run, but keyword search still works because the list
        // was already attached in setData.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.showShortToast("定位权限已被拒绝，请手动开启定位权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method once everything is
        // granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code used when returning from the app settings screen; it reports only whether
        // the permissions are held now.
        if(requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Do something after user returned from app settings screen, like showing a Toast.
            Toast.makeText(this, hasLocationPermissions() ? "yes" : "no", Toast.LENGTH_LONG).show();
        }else if (requestCode == Constant.REQUEST_CODE_SEARCH && data != null) {
            // Missing extras default to 0.0. Recentring here goes through onCameraChangeFinish, so
            // the choice updates there when mapSelect is true.
            double latitude = data.getDoubleExtra("key_latitude", 0.0);
            double longitude = data.getDoubleExtra("key_longitude", 0.0);
            MapUtils.setMapCenter(mAMap, latitude, longitude);
        }
    }

    @Override
    public void onClick(View view) {

    }

    private Runnable mSearchRunnable = () -> {
        // Keyword-only query with no city and no bound, so the hits are not limited to the area
        // around the map centre. It reads the current text at the moment the debounced runnable
        // runs.
        PoiSearch.Query query = new PoiSearch.Query(mEditText.getText().toString(), "", "");
        query.setPageNum(page);// 设置查询页码
        query.setPageSize(pageSize);// 设置每页返回多少条数
        PoiSearch poiSearch = null;
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                if (poiResult != null) {
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    locationList = SdkSearchMapBean.build(pois);
                    // An empty result changes nothing: the label, the choice and the list all keep
                    // their previous values.
                    if(locationList.size() >0 ){
                        loactionTv.setText(locationList.get(0).getAddress());

                        String address = "";
                        if(locationList.get(0).getAddress().contains("市")) {
                            address = MapUtils.getStrAfter(locationList.get(0).getAddress());
                        }else {
                            address = locationList.get(0).getAddress();
                        }

                        // The first hit becomes the choice, with its address trimmed by the same
                        // "市" rule used for list taps and reverse geocoding.
                        loactionTv.setText(address);
                        addressData = address;
                        latitudeData = locationList.get(0).getLat();
                        longitudeData = locationList.get(0).getLng();
                        // mapSelect is left as it is here. When it is true, the camera stop that
                        // follows also reverse-geocodes the new centre and runs the nearby search,
                        // whose results then replace this list and address.
                        MapUtils.setMapCenter(mAMap,locationList.get(0).getLat(), locationList.get(0).getLng());

                        mAdapter.setList(locationList);
                    }

                    // Runs for any non-null result, including one with no POIs; a null result
                    // skips it.
                    tcManager.hideLoading();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });

        poiSearch.searchPOIAsyn();

    };
}
