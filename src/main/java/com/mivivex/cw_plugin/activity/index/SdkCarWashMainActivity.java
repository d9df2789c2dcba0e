/*
 * Shows the car wash home screen: a map, the service list and a banner for orders in progress.
 * setView grants the map SDK privacy consent, binds the views, forwards onCreate to the MapView
 * and takes the map handle. If GPS is on and location permission is held, setLoaction turns on the
 * location layer. Each location fix calls mapList, which fetches the service ranges, rebuilds
 * lbList as polygons and draws them. Each camera stop tests the map centre against those polygons,
 * toggles the tips view and starts a reverse geocode, whose callback shows and saves the address.
 * isPointInPolygon, set by both paths, decides whether the wash button opens ordering or the
 * out-of-service dialog.
 */
package com.mivivex.cw_plugin.activity.index;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseActivity;
import com.mivivex.cw_plugin.activity.cmanage.SdkCarManageActivity;
import com.mivivex.cw_plugin.activity.coupon.SdkRedPacketCouponActivity;
import com.mivivex.cw_plugin.activity.invoicenew.SdkMyInvoiceNewActivity;
import com.mivivex.cw_plugin.activity.order.SdkOrderDetailsActivity;
import com.mivivex.cw_plugin.activity.order.SdkOrderListActivity;
import com.mivivex.cw_plugin.activity.order.SdkPlaceOrderActivity;
import com.mivivex.cw_plugin.adpter.index.SdkMCarWashAdapter;
import com.mivivex.cw_plugin.bean.index.LBean;
import com.mivivex.cw_plugin.bean.index.MapListBean;
import com.mivivex.cw_plugin.bean.index.SdkServingOrderBean;
import com.mivivex.cw_plugin.bean.index.ServiceListBean;
import com.mivivex.cw_plugin.bean.init.SdkOauthLoginBean;
import com.mivivex.cw_plugin.bean.loaction.LoactionBean;
import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.dialog.gift.SdkNewPeopleGiftBagDialog;
import com.mivivex.cw_plugin.dialog.hint.SdkHintDialog;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.KeyHttpRequest;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.pop.MenuBubbleFastPop;
import com.mivivex.cw_plugin.utils.GpsIsOpenUtils;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;
import com.mivivex.cw_plugin.utils.map.MapUtils;
import com.mivivex.cw_plugin.view.SdkMapContainer;
import com.mivivex.cw_plugin.view.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SdkCarWashMainActivity extends SdkBaseActivity implements GeocodeSearch.OnGeocodeSearchListener, EasyPermissions.PermissionCallbacks, SdkMCarWashAdapter.OnSdkImmediatelyCwListener {

    /**
     * Must receive every lifecycle call (onCreate, onResume, onPause, onDestroy,
     * onSaveInstanceState), which this activity forwards by hand; mAMap is only usable after
     * onCreate has been forwarded in setView.
     */
    MapView mMapView = null;

    //title header
    private RelativeLayout mRlTitleContainer;
    private ImageView mainMenuIv, titleBackIv,mainLocationLogoIv;
    private TextView addressTv,washCarTv;

    private AMap mAMap;
    private static final int RC_LOCATION_PERM = 124;
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private GeocodeSearch geocoderSearch;
    /**
     * Written by the camera listener (map centre) and by mapList (device location), so it holds
     * whichever of the two ran last.
     */
    private LatLng latLng;
    private String addressName;
    private MapListBean mapListBean;
    /**
     * One entry per service range, each with its polygon as LatLng points; it is rebuilt on each
     * non-empty mapList response and also handed to MapUtils.setLbList.
     */
    private List<LBean> lbList = new ArrayList<>();
    /**
     * True when the last tested point lay inside any range; gates washCarTv. It keeps its old
     * value when lbList is empty, because the test loops then never run.
     */
    private boolean isPointInPolygon = false;
    private List<LatLng> polygonPoints = new ArrayList<>();
    private boolean lFirst = false;
    private LinearLayout indexTipsLl;
    private ImageView indexPointIv;
    /**
     * Passed unchanged with every mapList request alongside the device coordinates.
     */
    private double scope = 100;
    /**
     * Last device fix from the location listener; both stay 0.0 until the first fix, so the
     * relocate button centres on 0,0 before then.
     */
    private double latitude;
    private double longitude;
    /**
     * Map centre at the last camera stop; these, not the device fix, are saved with the geocoded
     * address.
     */
    private double latitudeSelect;
    private double longitudeSelect;

    private PolygonOptions polygonOption;

    //car wash service list
    private RecyclerView carWashingRv;
    private SdkMCarWashAdapter mCarWashAdapter;

    //nested scrolling
    private NestedScrollView mainSv;
    private SdkMapContainer mapContainer;

    /**
     * Latest in-progress orders, refreshed on each onResume; the banner click decides between list
     * and detail from its size.
     */
    private SdkServingOrderBean servingOrderBean;

    private RelativeLayout checkOrderRl;

    private TextView orderMessageTv;

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_car_wash_main;
    }

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_white), true);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        // Consent must be set before GeocodeSearch is constructed in setLoaction; the AMap search
        // services check it and fail otherwise.
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);

        mRlTitleContainer = fvbi(R.id.rl_title);
        mainMenuIv = fvbi(R.id.main_menu_iv);
        carWashingRv = fvbi(R.id.car_washing_rv);
        mainSv = fvbi(R.id.main_sv);
        mapContainer = fvbi(R.id.map_container);
        indexTipsLl = fvbi(R.id.index_tips_ll);
        indexPointIv = fvbi(R.id.index_point_iv);
        addressTv = fvbi(R.id.address_tv);
        titleBackIv = fvbi(R.id.title_back_iv);
        washCarTv = fvbi(R.id.wash_car_tv);
        mainLocationLogoIv = fvbi(R.id.main_location_logo_iv);

        checkOrderRl = fvbi(R.id.check_order_rl);
        orderMessageTv = fvbi(R.id.order_message_tv);
        TextViewUtils.setTextViewStr(this,String.format(getResources().getString(R.string.sdk_check_order_number),1000),R.color.sdk_ff6600,orderMessageTv,6,3,false,null);

        // Hands the outer scroll view to the map container so the map sits inside the scrolling
        // page.
        mapContainer.setScrollView(mainSv);
        mMapView =  fvbi(R.id.map_view);
        int statusBarHeight = ScreenUtils.getStatusBarSize(this);
        //push the title below the status bar
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mRlTitleContainer.getLayoutParams());
        lp.topMargin = statusBarHeight;
        mRlTitleContainer.setLayoutParams(lp);
        mRlTitleContainer.setBackgroundResource(R.drawable.draw_sdk_main_title_bg);

        // Forwarded before getMap so the returned map is initialised.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();

        // Three start paths: GPS on with permission starts location now; GPS on without it asks
        // for permission, and setLoaction runs on grant; GPS off shows a dialog that opens system
        // location settings, and onActivityResult continues with GPS_REQUEST_CODE.
        boolean gpsIsOpen = GpsIsOpenUtils.checkGpsIsOpen(this);
        if (gpsIsOpen) {
            Log.e("---------gps","\u5f00\u542f---");
            if (hasLocationPermissions()) {
                setLoaction();
            } else {
                EasyPermissions.requestPermissions(this, "\u8bf7\u6c42\u6743\u9650", RC_LOCATION_PERM, LOCATION_PERMISSIONS);
            }
        } else {
            Log.e("---------gps","\u672a\u5f00\u542f---");
            SdkHintDialog.showHintDialog(this, true, getResources().getString(R.string.sdk_gps_title), getResources().getString(R.string.sdk_gps_message), getResources().getString(R.string.sdk_gps_sure_btn), "", () -> {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Constant.GPS_REQUEST_CODE);
            }, null);
        }

        //car wash service list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        carWashingRv.setLayoutManager(linearLayoutManager);
        mCarWashAdapter = new SdkMCarWashAdapter(this);
        carWashingRv.setAdapter(mCarWashAdapter);
        // This activity handles the adapter's detail and wash-now callbacks (onDetailClick,
        // onWashCar).
        mCarWashAdapter.setOnSdkImmediatelyCwListener(this);

        // The "login_bean" extra may be absent (SdkKDCWUniManager, or showWashSDK before a login).
        // The gift dialog is shown only when a coupon list is present.
        SdkOauthLoginBean sdkOauthLoginBean = (SdkOauthLoginBean) getIntent().getSerializableExtra("login_bean");
        if (sdkOauthLoginBean != null && sdkOauthLoginBean.getData().getActivityCouponList() != null){
            SdkNewPeopleGiftBagDialog.showNewPeopleGiftBagDialog(this,sdkOauthLoginBean.getData());
        }

    }

    @Override
    protected void setViewListener() {
        titleBackIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        mainMenuIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The third argument is true only when Constant.SDK_TYPE equals 1; each menu
                // callback opens one screen.
                new MenuBubbleFastPop(SdkCarWashMainActivity.this, v, Constant.SDK_TYPE == 1, new MenuBubbleFastPop.OnMenuBubbleFastClickListener() {
                    @Override
                    public void onGoOrder() {
                        toClass(SdkCarWashMainActivity.this,SdkOrderListActivity.class);
                    }

                    @Override
                    public void onContactService() {
                        toClass(SdkCarWashMainActivity.this,SdkContactServiceActivity.class);
                    }

                    @Override
                    public void onCarManage() {
                        Intent intent = new Intent(SdkCarWashMainActivity.this,SdkCarManageActivity.class);
                        // Tells the car management screen it was opened in manage mode.
                        intent.putExtra("key_address","manage");
                        startActivity(intent);
                    }

                    @Override
                    public void onInvoice() {
                        toAppClass(SdkCarWashMainActivity.this, SdkMyInvoiceNewActivity.class);
                    }

                    @Override
                    public void onRedPacketCoupon() {
                        toAppClass(SdkCarWashMainActivity.this,SdkRedPacketCouponActivity.class);
                    }
                });
            }
        });

        washCarTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Uses the result of the last polygon test. Outside every range the dialog's
                // button opens map search, whose chosen point comes back through onActivityResult
                // with REQUEST_CODE_LOCATION.
                if (isPointInPolygon){
                    Bundle bundle = new Bundle();
                    bundle.putString("key_place_order_type","index");
                    toAppClass(SdkCarWashMainActivity.this,SdkPlaceOrderActivity.class,bundle);
                }else{
                    SdkHintDialog.showHintDialog(SdkCarWashMainActivity.this, true, getResources().getString(R.string.sdk_out_of_service_title),
                            getResources().getString(R.string.sdk_out_of_service_message),
                            getResources().getString(R.string.sdk_out_of_service_sure_btn), "", () -> {
                        Intent intent = new Intent(SdkCarWashMainActivity.this,SdkSearchMapsActivity.class);
                        intent.putExtra("key_from_map_type","index");
                        startActivityForResult(intent,Constant.REQUEST_CODE_LOCATION);
                        }, null);
                }
            }
        });

        //address click opens the map search
        addressTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(SdkCarWashMainActivity.this,SdkSearchMapsActivity.class);
                intent.putExtra("key_from_map_type","index");
                startActivityForResult(intent,Constant.REQUEST_CODE_LOCATION);
            }
        });

        mainLocationLogoIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Recentres on the last device fix; moving the camera also fires
                // onCameraChangeFinish, which retests the ranges and the address.
                MapUtils.setMapCenter(mAMap,latitude,longitude);
            }
        });

        checkOrderRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The banner is hidden by getServingOrder when the list is empty. With three
                // serving orders the order list opens; with exactly one, its first element is
                // passed as the order id to the details screen.
                if (servingOrderBean!= null && servingOrderBean.getData() != null){
                    if (servingOrderBean.getData().size() > 1){
                        toClass(SdkCarWashMainActivity.this,SdkOrderListActivity.class);
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putString("key_order_id",String.valueOf(servingOrderBean.getData().get(0)));
                        toClass(SdkCarWashMainActivity.this,SdkOrderDetailsActivity.class,bundle);
                    }
                }
            }
        });
    }

    @Override
    protected void setData() {
        // Service list is loaded once here; serving orders reload on every onResume.
        serviceList();
    }

    @Override
    public void onClick(View view) {

    }

    /*
     * Location setup
     * */
    @AfterPermissionGranted(RC_LOCATION_PERM)
    private void setLoaction() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_point_ms));
        // Single-locate mode with a custom icon and a translucent accuracy circle; zoom controls
        // off, zoom fixed at 16.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.strokeColor(Color.parseColor("#59f4e2e3"));
        myLocationStyle.radiusFillColor(Color.parseColor("#59f4e2e3"));
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setLogoBottomMargin(ScreenUtils.dp2px(this,12));
        mAMap.setMyLocationEnabled(true);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
        // Each location update stores the fix and sends a new ranges request for it, so the
        // polygons are fetched and drawn again on every fix.
        mAMap.setOnMyLocationChangeListener(aLocation -> {
            latitude = aLocation.getLatitude();
             longitude = aLocation.getLongitude();

            //load and draw the service ranges around the current location
            mapList(latitude, longitude, scope);

        });
        //reverse geocoding of the selected map position
        try {
            // The geocoder is built here, after consent was granted in setView; a construction
            // failure becomes a RuntimeException.
            geocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        geocoderSearch.setOnGeocodeSearchListener(this);

        // Only the finish callback is used: it runs once the camera settles, whether the user
        // dragged or code moved it.
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                latLng = cameraPosition.target;
                latitudeSelect = latLng.latitude;
                longitudeSelect = latLng.longitude;

                // Stops at the first range that contains the centre. With three ranges and the
                // centre inside the second: i=0 sets false, i=1 sets true and breaks, giving true.
                for (int i = 0; i < lbList.size(); i++) {

                    if (MapUtils.polygonCon(mAMap, lbList.get(i).getList(), latLng)) {
                        isPointInPolygon = true;
                        break;

                    } else {
                        isPointInPolygon = false;
                    }

                }
                Log.e("----------0", latitudeSelect + "---" + longitudeSelect + "---" + isPointInPolygon);

                MapUtils.setShow(isPointInPolygon,indexTipsLl,indexPointIv);

                // Result arrives asynchronously in onRegeocodeSearched.
                MapUtils.getAddress(latLng, geocoderSearch);
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

        });

    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // Only a success code with a non-null formatted address updates the view; other results
        // leave the previous address shown and saved.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                Log.e("\u9006\u5730\u7406\u7f16\u7801\u56de\u8c03  \u5f97\u5230\u7684\u5730\u5740\uff1a", addressName);
                String strAfter;
                // When the address contains the character tested here, the text from
                // MapUtils.getStrAfter is shown; otherwise the full address is.
                if (addressName.contains("\u5e02")) {
                    strAfter = MapUtils.getStrAfter(addressName);
                } else {
                    strAfter = addressName;
                }
                addressTv.setText(strAfter);

                // Stores the camera centre and shown address under "loaction_bean", replacing any
                // earlier value, for screens read from SharedPreferencesUtils.
                LoactionBean loactionBean = new LoactionBean();
                loactionBean.setLatitude(latitudeSelect);
                loactionBean.setLongitude(longitudeSelect);
                loactionBean.setAddressStr(strAfter);

                SharedPreferencesUtils.putBean("loaction_bean", loactionBean);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Refreshes the serving-order banner each time the screen returns to the foreground.
        getServingOrder();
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


    private boolean hasLocationPermissions() {
        return EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Nothing to do here: setLoaction is started by its @AfterPermissionGranted annotation.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // A toast appears only when the user checked "don't ask again"; a plain denial leaves the
        // map without location.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.showShortToast("\u5b9a\u4f4d\u6743\u9650\u5df2\u88ab\u62d2\u7edd\uff0c\u8bf7\u624b\u52a8\u5f00\u542f\u5b9a\u4f4d\u6743\u9650");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //hand the result to EasyPermissions, which calls onPermissionsGranted / onPermissionsDenied
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == Constant.REQUEST_CODE_LOCATION) {
            // A null intent (search cancelled) leaves the map as is; a missing extra reads 0.0.
            // Moving the centre triggers the range test and geocode.
            if (intent != null) {
                double latitude = intent.getDoubleExtra("key_latitude", 0d);
                double longitude = intent.getDoubleExtra("key_longitude", 0d);
                MapUtils.setMapCenter(mAMap,latitude,longitude);
            }

        }else  if (requestCode == Constant.GPS_REQUEST_CODE) {
            // Reached on return from system location settings; GPS state is not rechecked, only
            // permission.
            if (hasLocationPermissions()) {
                setLoaction();
            } else {
                EasyPermissions.requestPermissions(this, "\u8bf7\u6c42\u6743\u9650", RC_LOCATION_PERM, LOCATION_PERMISSIONS);
            }
        }
    }

    /*
     * Map service ranges
     * */
    private void mapList(double latitude, double longitude, double scope) {
        KeyHttpRequest.mapList(this, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                Gson gson = new Gson();
                // An empty data list keeps the old ranges and flag. Each range point is a
                // two-element list in [longitude, latitude] order, so a point of [120.1, 30.2]
                // becomes LatLng(30.2, 120.1).
                mapListBean = gson.fromJson(response, MapListBean.class);
                if (mapListBean != null && mapListBean.getData().size() > 0) {
                    lbList.clear();
                    for (int i = 0; i < mapListBean.getData().size(); i++) {
                        List<LatLng> list = new ArrayList<>();
                        LBean lb = new LBean();
                        //range points come as [longitude, latitude]
                        for (int j =0; j< mapListBean.getData().get(i).getServiceRange().size(); j++){
                                list.add(new LatLng(mapListBean.getData().get(i).getServiceRange().get(j).get(1),mapListBean.getData().get(i).getServiceRange().get(j).get(0)));
                        }
                        lb.setList(list);
                        lbList.add(lb);
                    }

                    //check the current location against the ranges
                    latLng = new LatLng(latitude, longitude);
                    for (int i = 0; i < lbList.size(); i++) {

                        if (MapUtils.polygonCon(mAMap, lbList.get(i).getList(), latLng)) {
                            isPointInPolygon = true;
                            break;

                        } else {
                            isPointInPolygon = false;
                        }

                    }
                    MapUtils.setLbList(lbList);
                    // Drawing goes to the UI thread; one polygon is drawn per range, and setShow
                    // is repeated each pass with the same flag.
                    runOnUiThread(() -> {
                        for (int i = 0; i < lbList.size(); i++) {
                            MapUtils.setShow(isPointInPolygon,indexTipsLl,indexPointIv);
                            MapUtils.drawPolygon(SdkCarWashMainActivity.this, polygonPoints, lbList.get(i).getList(),  polygonOption, mAMap);

                        }
                    });


                }

                return null;
            }

            @Override
            public Boolean onFailed(String code, String detail, String message) {
                runOnUiThread(() -> ToastUtils.showShortToast(message));
                return null;
            }

            @Override
            public Boolean onError(String message) {
                runOnUiThread(() -> ToastUtils.showShortToast(message));
                return null;
            }
        }, latitude, longitude, scope);
    }

    /*
    * Car wash service list
    * */
    private void serviceList() {
        KeyHttpRequest.serviceList(this, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                Gson gson = new Gson();
                ServiceListBean serviceListBean = gson.fromJson(response,ServiceListBean.class);
                runOnUiThread(()->{
                    // serviceListBean is used without a null check; the adapter gets whatever data
                    // the response held.
                    mCarWashAdapter.setList(serviceListBean.getData());
                });
                return null;
            }

            @Override
            public Boolean onFailed(String code, String detail, String message) {
                runOnUiThread(()-> ToastUtils.showShortToast(message));
                return null;
            }

            @Override
            public Boolean onError(String message) {
                runOnUiThread(()-> ToastUtils.showShortToast(message));
                return null;
            }
        });
    }

    @Override
    public void onDetailClick(int serviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_service_id",String.valueOf(serviceId));
        // Service id is passed as a string extra to the details screen.
        toAppClass(this, SdkCarWashDetailsActivitys.class,bundle);
    }

    @Override
    public void onWashCar(int serviceId) {
        Bundle bundle = new Bundle();
        // Opens ordering with the same "index" type as washCarTv, but without the range check and
        // without passing serviceId.
        bundle.putString("key_place_order_type","index");
        toAppClass(this, SdkPlaceOrderActivity.class,bundle);
    }

    /*
     * Orders currently in service
     * */
    private void getServingOrder() {
        UtilsManager.getServingOrder(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                Gson gson = new Gson();
                servingOrderBean = gson.fromJson(response, SdkServingOrderBean.class);
                // Shows the banner with the order count only when data is non-null and non-empty;
                // any other response hides it. Error and failure callbacks leave it unchanged.
                if ( servingOrderBean != null && servingOrderBean.getData()!= null &&  servingOrderBean.getData().size() > 0) {
                    checkOrderRl.setVisibility(View.VISIBLE);
                    TextViewUtils.setTextViewStr(SdkCarWashMainActivity.this,String.format(getResources().getString(R.string.sdk_check_order_number),servingOrderBean.getData().size()),R.color.sdk_ff6600,orderMessageTv,6,3,false,null);
                } else {
                    checkOrderRl.setVisibility(View.GONE);
                }

                return null;
            }

            @Override
            public Boolean onError(String message) {
                return null;
            }

            @Override
            public Boolean onFailed(String code, String detail, String message) {
                return null;
            }
        },SdkCarWashMainActivity.this);
    }

}
