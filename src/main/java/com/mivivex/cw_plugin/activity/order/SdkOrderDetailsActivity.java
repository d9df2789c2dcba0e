/*
 * Shows one order's details, fetched by the id in the launching intent. Sections and the bottom
 * action button are shown or hidden by the integer order state, and while the order is in state 5
 * the worker and car coordinates are polled every 5 seconds to draw markers or a driving route on
 * an AMap view. setView wires up the map and route search, setData reads the id and calls
 * getOrderDetail, and the detail response stores orderDetailBean and renders it through
 * setDataView; most click handlers and later requests read that shared bean. The map view's
 * lifecycle follows the activity's callbacks, and the `from` field tells onResume whether to check
 * payment status or reload the details.
 */
package com.mivivex.cw_plugin.activity.order;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseActivity;
import com.mivivex.cw_plugin.activity.monitoring.SdkWashMonitoringsActivity;
import com.mivivex.cw_plugin.adpter.order.SdkInfoWinAdapter;
import com.mivivex.cw_plugin.adpter.order.SdkRemarkImgAdapter;
import com.mivivex.cw_plugin.bean.order.SdkContactProviderBean;
import com.mivivex.cw_plugin.bean.order.SdkCoordinateBean;
import com.mivivex.cw_plugin.bean.order.SdkOrderDetailBean;
import com.mivivex.cw_plugin.bean.order.SdkPayOrderBean;
import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.dialog.call.SdkCallDialog;
import com.mivivex.cw_plugin.dialog.hint.SdkHintDialog;
import com.mivivex.cw_plugin.dialog.order.SdkEvaluateOrderDialog;
import com.mivivex.cw_plugin.dialog.order.SdkVirtualNumberDialog;
import com.mivivex.cw_plugin.dialog.pay.SdkPayDialog;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.FastDoubleClickUtil;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;
import com.mivivex.cw_plugin.utils.URLEncodedUtils;
import com.mivivex.cw_plugin.utils.map.MapUtils;
import com.mivivex.cw_plugin.utils.map.SdkAMapUtil;
import com.mivivex.cw_plugin.utils.map.SdkDrivingRouteOverlay;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivivex.cw_plugin.view.SdkMapContainer;
import com.mivivex.cw_plugin.view.imageviewer.ImageViewer;
import com.mivivex.cw_plugin.view.imageviewer.loader.GlideImageLoader;
import com.mivivex.cw_plugin.view.sdkratingbar.ScaleRatingBar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @describe：订单详情
 */

public class SdkOrderDetailsActivity extends SdkBaseActivity implements EasyPermissions.PermissionCallbacks, RouteSearch.OnRouteSearchListener {

    /**
     * Passed to mapContainer.setScrollView in setView, so the embedded map container knows which
     * scroll view surrounds it.
     */
    private NestedScrollView orderSv;
    private LinearLayout orderStatusLl, serviceLl, callLl, serviceInfoLl, washCarRecordRl, orderNoteLl;
    private TextView orderStatusTv, servicePersonalTv, serviceNumTv, serviceStartTv, serviceEndTv, carInfomationTv;
    private TextView quickEvaluateTv, carLocationTv, refundTimeTv, orderNumberTv, payPriceTv, payTimeTv, payTypeTv, discountsPricesTv;
    private TextView servicesAvailableTv, serviceTimeTv, keyOfferTv, orderNoteTv, orderAmountTv, refundAmountTv, refundTypeTv, tvTe, tvTes;
    private TextView evaluateTv, payAmountTv, totalPricesTv, submitOrderTv;
    private TextView sureTv, stopLocationTv, discountedTv, redPacketCouponTv;
    private RelativeLayout mRlTitleContainer, bottomBarRl, gentleReminderLl, redPacketCouponRl, payTypeWechatRl, payLl;
    private LinearLayout refundLl, evaluateLl, totalPricesLl, discountsPricesLl;
    private ImageView orderStatusIv, titleBackIv, servicePersonalIv, phoneIv;
    private RoundedImageView orderProcessIv;
    private ScaleRatingBar qualityStarBar, attitudeStarBar;
    private RelativeLayout keyOfferRl, payTimeRl, payTypeRl, payPriceRl;
    private View keyOfferV , payTimeV, payTypeV, payPriceV, orderNumberV, redPacketCouponV;
    private RecyclerView imageRv;
    /**
     * Request code; no location request that uses it appears in the shown code.
     */
    private static final int ORDER_LOCATION = 126;
    private static final int CALL_CONTACTS_PERM = 127;
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CALL_PERMISSION = {Manifest.permission.CALL_PHONE};
    /**
     * orderID comes from the intent in setData, mobile and workMobile are filled by setDataView,
     * and url is rebuilt on each pay click.
     */
    private String orderID, mobile, workMobile, url;
    /**
     * Created on each pay click; onResume queries payment status only if it exists, and onPause
     * dismisses it while it is showing for an unpaid order.
     */
    private SdkPayDialog payDialog;
    private SdkRemarkImgAdapter mAdapter;
    /**
     * Replaced on each successful driving search, and removed from the map when a coordinate poll
     * finds the worker or the car without a position.
     */
    private SdkDrivingRouteOverlay drivingRouteOverlay;
    /**
     * The only route type searchRouteResult acts on; any other value sends no query.
     */
    private final int ROUTE_TYPE_DRIVE = 2;//驾车路径规划
    /**
     * Started by startRun while the order is in state 5. setDataView cancels it before starting a
     * new one, and onDestroy cancels it.
     */
    private Timer mTimer;
    //起点经纬度
    private LatLonPoint mStartPoint = new LatLonPoint(41.699528009252134, 123.4896774325794);//技师
    //终点经纬度
    private LatLonPoint mEndPoint = new LatLonPoint(41.691931492770856, 123.47643402579493);//车辆
    //起点经纬度
    private LatLonPoint mStartPoints = new LatLonPoint(40.53861551387635,123.42785922136622);//技师
    //终点经纬度
    private LatLonPoint mEndPoints = new LatLonPoint(40.00415988622804,122.40574314402427);//车辆
    /**
     * Holds the last successful driving result; its first path is the one drawn.
     */
    private DriveRouteResult mDriveRouteResult;
    private MapView mMapView = null;
    private AMap mAMap;
    /**
     * Created in setView with this activity as listener, so results arrive in
     * onDriveRouteSearched.
     */
    private RouteSearch mRouteSearch;
    /*覆盖物*/
    // 地图标记
    private Marker carMarker, workerMarker;
    // 地图标记
    private MarkerOptions options = new MarkerOptions(), startOptions = new MarkerOptions();
    /**
     * Container view around the map; its scroll view is set in setView.
     */
    private SdkMapContainer mapContainer;
    /**
     * Lets drivingRouteOverlay.zoomToSpan run only after the first successful route, so the route
     * redrawn every 5 seconds does not reset the camera each time.
     */
    private boolean firstRoute = true;
    /**
     * -1 means no pending action. onResume acts on 0 or 1 and then sets it back to -1, so each
     * value triggers one resume only.
     */
    private int from = -1;//1.刷新订单同页面 0.返回跳转到支付按钮，支付按钮
    /**
     * Null until the first detail response arrives. Most click handlers and getPayStatus,
     * contactProvider and cancelOrder read it without a null check.
     */
    private SdkOrderDetailBean orderDetailBean;
    /**
     * Info window adapter registered on the map in setView.
     */
    private SdkInfoWinAdapter adapter;

    @Override
    protected void setStatusShow() {
        // Transparent status bar; setView then pushes the title bar down by the status bar height
        // so the two do not overlap.
        setStatusBar(ScreenUtils.getColor(this, R.color.transparent), false);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_order_details;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        // Privacy display and consent flags are set before the map is used and before RouteSearch
        // is constructed below.
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
        // Must run first, because every following line uses the views it looks up.
        setFindByID();
        int statusBarHeight = ScreenUtils.getStatusBarSize(this);
        // The new params copy the title container's current size, and only the top margin is
        // changed.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(mRlTitleContainer.getLayoutParams());
        // The top margin equals the status bar height, so the title sits just below the
        // transparent status bar.
        localLayoutParams.topMargin = statusBarHeight;
        mRlTitleContainer.setLayoutParams(localLayoutParams);
        // Gives the map container the page's scroll view.
        mapContainer.setScrollView(orderSv);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // The AMap instance is taken only after mMapView.onCreate, and is used for markers,
        // overlays and route drawing.
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // A failure to construct the route searcher is rethrown as an unchecked exception, which
        // ends the activity.
        try {
            mRouteSearch = new RouteSearch(this);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        mRouteSearch.setRouteSearchListener(this);
        adapter = new SdkInfoWinAdapter();
        mAMap.setInfoWindowAdapter(adapter);// 设置默认InfoWindow
        // Returning true marks every marker click as handled, so the map's default reaction to a
        // marker tap is suppressed.
        mAMap.setOnMarkerClickListener(marker -> true);
    }

    @Override
    protected void setViewListener() {
        orderNumberTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Copies only when the order number text is non-empty, and the toast confirms the
                // copy.
                if (!TextUtils.isEmpty(orderNumberTv.getText().toString())) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", orderNumberTv.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showShortToast("复制成功");
                }
            }
        });
        //返回
        titleBackIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        //联系客服
        callLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With CALL_PHONE granted this goes to the worker-contact path; without it, only
                // the permission request is made.
                if (hasCallPermission()) {
                    callPhone(true);
                } else {
                    EasyPermissions.requestPermissions(SdkOrderDetailsActivity.this, "请求权限", CALL_CONTACTS_PERM, CALL_PERMISSION);
                }
            }
        });
        //洗车记录
        washCarRecordRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Bundle bundle = new Bundle();
                // The wash record row is visible only in states 6 and 7, and it passes the order
                // id to the monitoring page.
                bundle.putString("key_order_id", String.valueOf(orderDetailBean.getData().getId()));
                toAppClass(SdkOrderDetailsActivity.this, SdkWashMonitoringsActivity.class, bundle);
            }
        });
        //支付
        submitOrderTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Does nothing until the order details have loaded.
                if (orderDetailBean != null) {
                    // SDK_PAY_TYPE 0, 1 or 2 picks the environment path segment; any other value
                    // leaves the previous static APP_NET_URL in place.
                    if (Constant.SDK_PAY_TYPE == 0) {
                        KeyConstants.APP_NET_URL = "/test/test/#/";
                    } else if (Constant.SDK_PAY_TYPE == 1) {
                        KeyConstants.APP_NET_URL = "/pre/#/";

                    } else if (Constant.SDK_PAY_TYPE == 2) {
                        KeyConstants.APP_NET_URL = "/prod/#/";
                    }

                    // APP_TYPE_URL is overridden only when the stored type equals this literal;
                    // otherwise it keeps whatever value it already held.
                    if (TextUtils.equals("volkswagenAlone",SharedPreferencesUtils.getType())){
                        KeyConstants.APP_TYPE_URL = "/vw";
                    }
                    // These KeyConstants fields are static and are rewritten here on every pay
                    // click. For example, with SDK_PAY_TYPE 2 the pay URL is PAY_BASE_URL, then
                    // APP_TYPE_URL, then "/prod/#/".
                    KeyConstants.PAY_URL = KeyConstants.PAY_BASE_URL +KeyConstants.APP_TYPE_URL +KeyConstants.APP_NET_URL;
                    // Order id, service type, amount and pay type are appended as they are; only
                    // the stored token goes through URLEncodedUtils before being added.
                    url = KeyConstants.PAY_URL +"?order_id=" + orderDetailBean.getData().getId() + "&type=" + orderDetailBean.getData().getServiceType() + "&money=" + orderDetailBean.getData().getPayAmountStr() + "&token=" + URLEncodedUtils.toURLEncoded(SharedPreferencesUtils.getToken()) + "&payType=" + orderDetailBean.getData().getPayType();
                    payDialog = new SdkPayDialog();
                    payDialog.payDialog(SdkOrderDetailsActivity.this, url, tcManager);
                    // Tells onResume, after the user returns from the pay flow, to query the
                    // payment status.
                    from = 0;
                }
            }
        });
        //取消订单
        sureTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The branches match the button labels setDataView chose. States 4 and 12 ask for
                // confirmation and then cancel through the reason-page path (showReasonPage true).
                if (orderDetailBean.getData().getState() == 4 || orderDetailBean.getData().getState() == 12) {
                    SdkHintDialog.showHintDialog(SdkOrderDetailsActivity.this, true, "温馨提示", "是否取消该订单？", "确定", "", () -> cancelOrder(orderDetailBean.getData().getId(), true), null);
                }else if (orderDetailBean.getData().getState() == 5) {
                    // State 5 opens live wash monitoring for this order id.
                    Bundle bundle = new Bundle();
                    bundle.putString("key_order_id", String.valueOf(orderDetailBean.getData().getId()));
                    toAppClass(SdkOrderDetailsActivity.this, SdkWashMonitoringsActivity.class, bundle);
                } else if (orderDetailBean.getData().getState() == 6) {
                    // State 6 opens the evaluation dialog; the two integer ratings are converted
                    // to strings before submission.
                    SdkEvaluateOrderDialog dialog = new SdkEvaluateOrderDialog();
                    dialog.evaluateOrderDialog(SdkOrderDetailsActivity.this, (evaluateMsg, satisfactionTo, serviceQualityTo, labelTags) -> getOrderComment(evaluateMsg, String.valueOf(satisfactionTo), String.valueOf(serviceQualityTo), labelTags, String.valueOf(orderDetailBean.getData().getId())));
                } else if (orderDetailBean.getData().getState() == 7) {
                    // In state 7 the button acts only when hasComment is 0, which matches
                    // setDataView showing the button for that case only.
                    if (orderDetailBean.getData().getHasComment() == 0) {
                        SdkEvaluateOrderDialog dialog = new SdkEvaluateOrderDialog();
                        dialog.evaluateOrderDialog(SdkOrderDetailsActivity.this, (evaluateMsg, satisfactionTo, serviceQualityTo, labelTags) -> getOrderComment(evaluateMsg, String.valueOf(satisfactionTo), String.valueOf(serviceQualityTo), labelTags, String.valueOf(orderDetailBean.getData().getId())));
                    }
                } else if (orderDetailBean.getData().getState() == 8) {
                    //重新下单
                    Bundle bundle = new Bundle();
                    // State 8 reorders by passing the whole serializable data bean, with the
                    // place-order type "order".
                    bundle.putString("key_place_order_type", "order");
                    bundle.putSerializable("key_order_bean", orderDetailBean.getData());
                    toAppClass(SdkOrderDetailsActivity.this, SdkPlaceOrderActivity.class, bundle);
                }
            }
        });
        //派单繁忙状态
        orderStatusLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only state 12 reacts. The first callback calls customer service
                // (callPhone(false)) or requests CALL_PHONE, and the second issues a refund
                // through cancelOrder with showReasonPage false.
                if (orderDetailBean.getData().getState() == 12) {
                    SdkHintDialog.showHintDialog(SdkOrderDetailsActivity.this, true, getString(R.string.sdk_exception_declaration),
                            getString(R.string.sdk_exception_declaration_message),
                            getString(R.string.sdk_contact_service_btn), getString(R.string.sdk_immediate_refund),
                            () -> {
                                if (hasCallPermission()) {
                                    callPhone(false);
                                } else {
                                    EasyPermissions.requestPermissions(SdkOrderDetailsActivity.this, "请求权限", CALL_CONTACTS_PERM, CALL_PERMISSION);
                                }
                            },
                            () -> {
                                // Ignores a rapid second tap, so the refund request is not sent
                                // twice.
                                if (FastDoubleClickUtil.isFastDoubleClick()){
                                    return;
                                }
                                cancelOrder(orderDetailBean.getData().getId(), false);
                            });
                }
            }
        });
    }

    /**
     * Submits the ratings, text and tags for an order. On success it reloads the details, so the
     * state and the evaluation section refresh. Failure and error only hide the loading indicator.
     */
    private void getOrderComment(String evaluateMsg,String satisfactionTo,String serviceQualityTo,String labelTags,String orderID){
        tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        UtilsManager.getOrderComment(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("评价成功");
                // Reloads using the order id string that was passed in, which the callers build
                // from the bean's id.
                getOrderDetail(orderID);
                return null;
            }

            @Override
            public Boolean onFailed(String code, String data, String message) {
                tcManager.hideLoading();
                return null;
            }

            @Override
            public Boolean onError(String message) {
                tcManager.hideLoading();
                return null;
            }
        }, SdkOrderDetailsActivity.this,evaluateMsg,satisfactionTo,serviceQualityTo,labelTags,orderID);
    }

    @Override
    protected void setData() {
        // With a missing or empty id nothing is set up or loaded, and the page keeps its layout
        // defaults.
        orderID = getIntent().getStringExtra("key_order_id");
        if (!TextUtils.isEmpty(orderID)){
            // Remark images are listed horizontally.
            imageRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mAdapter = new SdkRemarkImgAdapter();
            imageRv.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Taps do nothing when the current bean has no remark image list; otherwise the
                // viewer opens at the tapped position.
                if (orderDetailBean.getData().getRemarkImgList() != null) {
                    Bundle bundle = new Bundle();
                    //利用extras方法携带自定义数值 - 是否有删除功能
                    bundle.putBoolean("key_enabled", true);
                    ImageViewer.load(orderDetailBean.getData().getRemarkImgList())
                            .selection(position)
                            .indicator(true)
                            .imageLoader(new GlideImageLoader())
                            .orientation(1)
                            .extras(bundle)
                            .start(this);
                }
            });
            // The only load started here; later reloads come from onResume, evaluation, payment
            // checks and cancellation.
            getOrderDetail(orderID);
        }

    }

    /**
     * 打电话
     */
    @AfterPermissionGranted(CALL_CONTACTS_PERM)
    private void callPhone(boolean toWorker) {
        // true: worker contact through the virtual number dialog. false: a plain dialog with the
        // customer service number from resources.
        if (toWorker) {
            // Both the worker's and the order's mobile must be non-empty, otherwise nothing
            // happens. Those values come from setDataView, so nothing happens before details load.
            if (!TextUtils.isEmpty(workMobile) && !TextUtils.isEmpty(mobile)) {
                // The value chosen in the dialog is passed to contactProvider as the contact type.
                SdkVirtualNumberDialog.virtualNumberDialog(SdkOrderDetailsActivity.this, mobile, it -> {
                    contactProvider(it);
                });
            }
        } else {
            SdkCallDialog callDialog = new SdkCallDialog();
            callDialog.callDialog(SdkOrderDetailsActivity.this, getResources().getString(R.string.sdk_service_phone_no));
        }
    }


    /**
     * True only when every permission in CALL_PERMISSION is granted.
     */
    private boolean hasCallPermission() {
        return EasyPermissions.hasPermissions(this, CALL_PERMISSION);
    }

    /**
     * 获取权限
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    /**
     * 获取权限失败
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Only checks for a permanent denial; no settings dialog is shown here.
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Stops coordinate polling, so the timer task no longer runs after the page is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
        // from is 0 after a pay click. The status check is made only while the order is still
        // unpaid (states 1 to 3) and a pay dialog exists.
        if (from == 0) {
            if (orderDetailBean != null) {
                if (orderDetailBean.getData().getState() == 1 || orderDetailBean.getData().getState() == 2 || orderDetailBean.getData().getState() == 3) {
                    if (payDialog != null) {
                        getPayStatus();
                    }
                }
            }
            // Reset even when no check ran, so the next resume does nothing unless a new action
            // sets it.
            from = -1;
        } else if (from == 1) {
            // from is 1 after getPayStatus opened the pay status page; returning reloads the
            // details.
            getOrderDetail(orderID);
            from = -1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();

        // While unpaid (states 1 to 3), a pay dialog that is showing is dismissed when the page
        // pauses; onResume then checks the result.
        if (orderDetailBean != null) {
            if (orderDetailBean.getData().getState() == 1 || orderDetailBean.getData().getState() == 2 || orderDetailBean.getData().getState() == 3) {
                if (payDialog != null) {
                    if (payDialog.isShow()) {
                        payDialog.dissDialog();
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail(String orderID) {
        // Fetches and renders the order. On success the parsed bean replaces orderDetailBean
        // before setDataView runs; on failure or error the previous bean and views stay as they
        // were.
        tcManager.showLoading(false, "请稍候...");
        UtilsManager.getOrderDetail(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                Gson gson = new Gson();
                orderDetailBean = gson.fromJson(response, SdkOrderDetailBean.class);
                setDataView(orderDetailBean.getData());
                return null;
            }

            @Override
            public Boolean onFailed(String code, String data, String message) {
                tcManager.hideLoading();
                return null;
            }

            @Override
            public Boolean onError(String message) {
                tcManager.hideLoading();
                return null;
            }
        }, SdkOrderDetailsActivity.this, orderID);
    }

    private void getOrderCoordinate(String orderID){
        // Runs from the timer task every 5 seconds in state 5. It shows no loading indicator, but
        // each callback hides it.
        UtilsManager.getOrderCoordinate(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                Gson gson = new Gson();
                SdkCoordinateBean sdkCoordinateBean = gson.fromJson(response, SdkCoordinateBean.class);

                //清除覆盖物
                if (carMarker != null) {
                    carMarker.remove();
                }
                if (workerMarker != null) {
                    workerMarker.remove();
                }
                // A latitude of exactly 0 means that position is missing. If either one is
                // missing, the route is removed and only the known points get markers; for
                // example, a known car with worker latitude 0 gives one car marker, and the map is
                // centered on it.
                if (sdkCoordinateBean.getData().getCarLatitude() == 0 || sdkCoordinateBean.getData().getWorkerLatitude() == 0) {
                    if(drivingRouteOverlay != null){
                        drivingRouteOverlay.removeFromMap();
                    }
                    // carMarker holds the car position and uses the service logo icon.
                    if (sdkCoordinateBean.getData().getCarLatitude() != 0) {
                        options.position(new LatLng(sdkCoordinateBean.getData().getCarLatitude(), sdkCoordinateBean.getData().getCarLongitude()));
                        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sdk_service_logo)));
                        carMarker = mAMap.addMarker(options);
                        // Centers on the car only when it is the sole known point; with both
                        // known, the route branch below runs instead.
                        if(sdkCoordinateBean.getData().getWorkerLatitude() == 0){
                            MapUtils.setMapCenter(mAMap, sdkCoordinateBean.getData().getCarLatitude(), sdkCoordinateBean.getData().getCarLongitude());
                        }
                    }
                    if (sdkCoordinateBean.getData().getWorkerLatitude() != 0) {
                        startOptions.position(new LatLng(sdkCoordinateBean.getData().getWorkerLatitude(), sdkCoordinateBean.getData().getWorkerLongitude()));
                        startOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sdk_worker_logo)));
                        workerMarker = mAMap.addMarker(startOptions);
                        if(sdkCoordinateBean.getData().getCarLatitude() == 0){
                            MapUtils.setMapCenter(mAMap, sdkCoordinateBean.getData().getWorkerLatitude(), sdkCoordinateBean.getData().getWorkerLongitude());
                        }
                    }
                }else {
                    // Both positions known: the worker becomes the route start and the car the
                    // route end. No markers are added here, because the route overlay draws the
                    // map.
                    mStartPoint.setLatitude(sdkCoordinateBean.getData().getWorkerLatitude());
                    mStartPoint.setLongitude(sdkCoordinateBean.getData().getWorkerLongitude());
                    mEndPoint.setLatitude(sdkCoordinateBean.getData().getCarLatitude());
                    mEndPoint.setLongitude(sdkCoordinateBean.getData().getCarLongitude());
                    searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DRIVING_SINGLE_DEFAULT, mStartPoint, mEndPoint);
                }
                return null;
            }
            @Override
            public Boolean onFailed(String code, String data, String message) {
                tcManager.hideLoading();
                return null;
            }
            @Override
            public Boolean onError(String message) {
                tcManager.hideLoading();
                return null;
            }
        }, SdkOrderDetailsActivity.this, orderID);
    }

    /**
     * Reads the payment result from isData(). If it is true, the pay dialog closes and the details
     * reload; if not, the pay status page opens and from becomes 1, so the details reload on
     * return.
     */
    private void getPayStatus() {
        tcManager.showLoading(false, "正在获取支付状态...");
        UtilsManager.getPayStatus(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                Gson gson = new Gson();
                SdkPayOrderBean payInquiryBean = gson.fromJson(response, SdkPayOrderBean.class);
                if (payInquiryBean.isData()) {
                    if (payDialog != null) {
                        payDialog.dissDialog();
                    }
                    // Reloads by the id stored in the current bean.
                    getOrderDetail(String.valueOf(orderDetailBean.getData().getId()));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_order_id", String.valueOf(orderDetailBean.getData().getId()));
                    // Tells the pay status page it was opened from the details page.
                    bundle.putString("key_type_from", "detail");
                    toAppClass(SdkOrderDetailsActivity.this, SdkPayStatusActivity.class, bundle);
                    from = 1;
                }
                return null;
            }

            @Override
            public Boolean onFailed(String code, String data, String message) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(message);
                return null;
            }

            @Override
            public Boolean onError(String message) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(message);
                return null;
            }
        }, SdkOrderDetailsActivity.this, String.valueOf(orderDetailBean.getData().getId()));
    }

    /**
     * Looks up every view field used elsewhere, so it must run before any of them is touched;
     * setView calls it first.
     */
    private void setFindByID() {
        mRlTitleContainer = fvbi(R.id.rl_title);
        titleBackIv = fvbi(R.id.title_back_iv);
        mapContainer = fvbi(R.id.map_container);
        orderSv = fvbi(R.id.order_sv);
        mMapView = fvbi(R.id.map_view);
        /*订单状态*/
        orderStatusTv = findViewById(R.id.order_status_tv);
        orderStatusIv = findViewById(R.id.order_status_iv);
        orderStatusLl = findViewById(R.id.order_status_ll);
        /*服务人员信息*/
        serviceLl = findViewById(R.id.service_ll);
        servicePersonalIv = findViewById(R.id.service_personal_iv);
        servicePersonalTv = findViewById(R.id.service_personal_tv);
        serviceNumTv = findViewById(R.id.service_num_tv);
        callLl = findViewById(R.id.call_ll);
        /*服务信息*/
        serviceInfoLl = findViewById(R.id.service_info_ll);
        serviceStartTv = findViewById(R.id.service_start_tv);
        serviceEndTv = findViewById(R.id.service_end_tv);
        carInfomationTv = findViewById(R.id.car_infomation_tv);
        carLocationTv = findViewById(R.id.car_location_tv);//停车地址
        stopLocationTv = findViewById(R.id.stop_location_tv);//停车点位
        servicesAvailableTv = findViewById(R.id.services_available_tv);//服务类型
        serviceTimeTv = findViewById(R.id.service_time_tv);//服务时间
        keyOfferRl = findViewById(R.id.key_offer_rl);
        keyOfferTv = findViewById(R.id.key_offer_tv);
        keyOfferV = findViewById(R.id.key_offer_v);
        orderNoteTv = findViewById(R.id.order_note_tv);
        washCarRecordRl = findViewById(R.id.wash_car_record_rl);
        orderAmountTv = findViewById(R.id.order_amount_tv);
        payTypeRl = findViewById(R.id.pay_type_rl);
        payTypeTv = findViewById(R.id.pay_type_tv);
        payTypeV = findViewById(R.id.pay_type_v);
        payTimeRl = findViewById(R.id.pay_time_rl);
        payTimeTv = findViewById(R.id.pay_time_tv);
        payTimeV = findViewById(R.id.pay_time_v);
        payPriceRl = findViewById(R.id.pay_price_rl);
        payPriceTv = findViewById(R.id.pay_price_tv);
        payPriceV = findViewById(R.id.pay_price_v);
        orderNumberTv = findViewById(R.id.order_number_tv);
        refundLl = findViewById(R.id.refund_ll);
        refundAmountTv = findViewById(R.id.refund_amount_tv);
        refundTypeTv = findViewById(R.id.refund_type_tv);
        refundTimeTv = findViewById(R.id.refund_time_tv);
        evaluateLl = findViewById(R.id.evaluate_ll);
        attitudeStarBar = findViewById(R.id.attitude_star_bar);
        qualityStarBar = findViewById(R.id.quality_star_bar);
        evaluateTv = findViewById(R.id.evaluate_tv);
        quickEvaluateTv = findViewById(R.id.quick_evaluate_tv);
        phoneIv = findViewById(R.id.phone_iv);
        payLl = findViewById(R.id.pay_ll);
        payAmountTv = findViewById(R.id.pay_amount_tv);
        totalPricesTv = findViewById(R.id.total_prices_tv);
        submitOrderTv = findViewById(R.id.submit_order_tv);
        sureTv = findViewById(R.id.sure_tv);
        orderNoteLl = findViewById(R.id.order_note_ll);
        orderNumberV = findViewById(R.id.order_number_v);
        payTypeWechatRl = findViewById(R.id.pay_type_wechat_rl);
        bottomBarRl = findViewById(R.id.rl_o);
        orderProcessIv = findViewById(R.id.order_process_iv);
        gentleReminderLl = findViewById(R.id.gentle_reminder_ll);
        imageRv = findViewById(R.id.image_rv);
        tvTe = findViewById(R.id.tv_te);
        tvTes = findViewById(R.id.tv_tes);
        discountedTv = findViewById(R.id.discounted_tv);
        redPacketCouponTv = findViewById(R.id.red_packet_coupon_tv);
        redPacketCouponRl = findViewById(R.id.red_packet_coupon_rl);
        redPacketCouponV = findViewById(R.id.red_packet_coupon_v);
        totalPricesLl = fvbi(R.id.total_prices_ll);
        discountsPricesLl = fvbi(R.id.discounts_prices_ll);
        discountsPricesTv = fvbi(R.id.discounts_prices_tv);
    }

    /**
     * Renders one order: first the fields, then a series of independent state checks that set
     * visibility. When two checks touch the same view, the later one wins.
     */
    private void setDataView(SdkOrderDetailBean.DataBean dataBean) {
        // Worker name, service count and worker mobile are set only when a worker is present;
        // otherwise they keep their earlier values.
        if (dataBean.getWorker() != null) {
            servicePersonalTv.setText(dataBean.getWorker().getName());
            serviceNumTv.setText(String.format(getResources().getString(R.string.sdk_service_number), dataBean.getWorker().getTotalServices()));
            workMobile = dataBean.getWorker().getMobile();
        }
        mobile = dataBean.getMobile();
        /*服务开始结束时间*/
        serviceStartTv.setText(dataBean.getRealStartTime());
        // In state 5 the end time reads as not finished, in orange; in every other state the
        // actual end time is shown.
        if (dataBean.getState() == 5) {
            serviceEndTv.setText(R.string.sdk_not_finished);
            serviceEndTv.setTextColor(getResources().getColor(R.color.sdk_ff6600));
        } else {
            serviceEndTv.setText(dataBean.getRealEndTime());
            serviceEndTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
        }
        /*车辆信息*/
        if (TextUtils.isEmpty(dataBean.getCarColor())) {
            carInfomationTv.setText(dataBean.getCarPlateNumber());
        } else {
            carInfomationTv.setText(dataBean.getCarPlateNumber() + "   " + dataBean.getCarColor());
        }
        carLocationTv.setText(dataBean.getCarPosition());
        stopLocationTv.setText(dataBean.getCarStopsPosition());
        servicesAvailableTv.setText(dataBean.getServiceType());
        serviceTimeTv.setText(dataBean.getServiceTime());
        keyOfferTv.setText(dataBean.getKeyProvideLabel());
        orderNoteTv.setText(dataBean.getRemark());
        /*支付相关信息*/
        orderAmountTv.setText(dataBean.getAmount());
        // Set to the order amount here, then overwritten further down with the paid amount.
        refundAmountTv.setText(dataBean.getAmount());
        // The paid amount string must parse as a number. If it is above 0 and the pay type is
        // exactly "WECHAT", WeChat labels are shown; above 0 with any other type leaves both
        // labels as they were; 0 or less shows the empty label.
        if (Double.parseDouble(dataBean.getPayAmountStr()) > 0) {
            if (TextUtils.equals("WECHAT", dataBean.getPayType())) {
                payTypeTv.setText(R.string.sdk_wechat_pay);
                refundTypeTv.setText(R.string.sdk_wechat_refund);
            }
        } else {
            payTypeTv.setText(R.string.sdk_moment_null);
            refundTypeTv.setText(R.string.sdk_moment_null);
        }
        payTimeTv.setText(dataBean.getPayTime());
        payPriceTv.setText(dataBean.getPayAmountStr());
        payAmountTv.setText(dataBean.getPayAmountStr());
        totalPricesTv.setText(dataBean.getAmount());
        orderNumberTv.setText(dataBean.getOrderNumber());
        refundAmountTv.setText(dataBean.getPayAmountStr());
        refundTimeTv.setText(dataBean.getRefundTime());
        /*评价*/
        if (dataBean.getRealCommentStar() > 5) {
            attitudeStarBar.setRating(5);
        } else {
            attitudeStarBar.setRating((float) dataBean.getRealCommentStar());
        }
        if (dataBean.getRealCommentStarTwo() > 5) {
            qualityStarBar.setRating(5);
        } else {
            qualityStarBar.setRating((float) dataBean.getRealCommentStarTwo());
        }
        // With neither detail text nor quick tags, the tag line is hidden and placeholder text is
        // shown.
        if (TextUtils.isEmpty(dataBean.getCommentDetail()) && TextUtils.isEmpty(dataBean.getCommentQuick())) {
            quickEvaluateTv.setVisibility(View.GONE);
            evaluateTv.setText("未填写评价语...");
        } else {
            quickEvaluateTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dataBean.getCommentDetail())) {
                String evaluate = dataBean.getCommentDetail();
                // Literal backslash-n sequences in the stored text become real line breaks.
                evaluateTv.setText(evaluate.replace("\\n", "\n"));
            }
            if (!TextUtils.isEmpty(dataBean.getCommentQuick())) {
                // Tags separated by commas are wrapped in hashes: "fast,clean" becomes "#fast#
                // #clean# ", with a trailing space.
                String[] labelList = dataBean.getCommentQuick().split(",");
                String evaluateMsg = "";
                for (int i = 0; i < labelList.length; i++) {
                    if (TextUtils.isEmpty(evaluateMsg)) {
                        evaluateMsg = "#" + labelList[i] + "# ";
                    } else {
                        evaluateMsg = evaluateMsg + "#" + labelList[i] + "# ";
                    }
                }
                quickEvaluateTv.setText(evaluateMsg);
            }
        }
        /*添加备注图片*/
        mAdapter.setList(dataBean.getRemarkImgList());
        // A text remark shows the note text and the first label; without one, the other label is
        // shown instead.
        if (!TextUtils.isEmpty(dataBean.getRemark())) {
            orderNoteTv.setVisibility(View.VISIBLE);
            tvTe.setVisibility(View.VISIBLE);
            tvTes.setVisibility(View.GONE);
        } else {
            orderNoteTv.setVisibility(View.GONE);
            tvTe.setVisibility(View.GONE);
            tvTes.setVisibility(View.VISIBLE);
        }
        if (dataBean.getRemarkImgList() != null && dataBean.getRemarkImgList().size() > 0) {
            imageRv.setVisibility(View.VISIBLE);
        } else {
            imageRv.setVisibility(View.GONE);
        }
        // States 4, 5, 6, 8, 12, and 7 without a comment, show the action button; its label
        // matches the branch the sureTv click handler takes for the same state.
        if (dataBean.getState() == 4 || dataBean.getState() == 5 || dataBean.getState() == 6 || (dataBean.getState() == 7 && dataBean.getHasComment() == 0) || dataBean.getState() == 8 || dataBean.getState() == 12) {
            sureTv.setVisibility(View.VISIBLE);
            if (dataBean.getState() == 4 || dataBean.getState() == 12) {
                sureTv.setText(R.string.sdk_cancel_order);
            } else if (dataBean.getState() == 5) {
                sureTv.setText(R.string.sdk_car_wash_monitoring);
            } else if (dataBean.getState() == 6) {
                sureTv.setText(R.string.sdk_to_evaluate);
            } else if (dataBean.getState() == 7 && dataBean.getHasComment() == 0) {
                sureTv.setText(R.string.sdk_to_evaluate);
            } else if (dataBean.getState() == 8) {
                sureTv.setText(R.string.sdk_agains_order);
            }
        } else {
            sureTv.setVisibility(View.GONE);
        }
        // The bottom bar is hidden for finished orders that have a comment and for refund states 9
        // and 10; all other states show it.
        if ((dataBean.getState() == 7 && dataBean.getHasComment() != 0) || dataBean.getState() == 9 ||dataBean.getState() == 10) {

            bottomBarRl.setVisibility(View.GONE);
        } else {
            bottomBarRl.setVisibility(View.VISIBLE);
        }
        // Overwritten by the block further down, which also shows this row in state 12.
        if (dataBean.getState() == 1 || dataBean.getState() == 2 || dataBean.getState() == 3) {
            payTypeWechatRl.setVisibility(View.VISIBLE);
        } else {
            payTypeWechatRl.setVisibility(View.GONE);
        }

        // Cancels any earlier timer before starting a new one, so each reload in state 5 leaves
        // only one poller running.
        if (dataBean.getState() == 5) {
            serviceLl.setVisibility(View.VISIBLE);
            if (mTimer != null) {
                mTimer.cancel();
            }
            startRun(String.valueOf(dataBean.getId()));
        } else {
            serviceLl.setVisibility(View.GONE);
        }
        // The service info section shows for states 5 to 7. keyOfferV set here is changed again
        // below only for states 1 to 3 and 12.
        if (dataBean.getState() == 5 || dataBean.getState() == 6 || dataBean.getState() == 7) {
            serviceInfoLl.setVisibility(View.VISIBLE);
            keyOfferV.setVisibility(View.VISIBLE);
        } else {
            serviceInfoLl.setVisibility(View.GONE);
            keyOfferV.setVisibility(View.GONE);
        }
        /*服务信息*/
        if (dataBean.getState() == 1 || dataBean.getState() == 2 || dataBean.getState() == 3 || dataBean.getState() == 12) {
            // SDK_TYPE 1 shows the key-provision row for unpaid and busy orders; other values hide
            // it.
            if(Constant.SDK_TYPE == 1){
                keyOfferRl.setVisibility(View.VISIBLE);
                keyOfferV.setVisibility(View.VISIBLE);
            }else {
                keyOfferRl.setVisibility(View.GONE);
                keyOfferV.setVisibility(View.GONE);
            }
            payTypeWechatRl.setVisibility(View.VISIBLE);
        } else {
            keyOfferRl.setVisibility(View.GONE);
            payTypeWechatRl.setVisibility(View.GONE);
        }
        // Covers every state named in this method except none; states outside the list hide the
        // note section. Inside the list, the section shows when there is a remark text or at least
        // one remark image.
        if (dataBean.getState() == 1 || dataBean.getState() == 2 || dataBean.getState() == 3 || dataBean.getState() == 4 || dataBean.getState() == 5 || dataBean.getState() == 6 || dataBean.getState() == 7 || dataBean.getState() == 8 || dataBean.getState() == 10|| dataBean.getState() == 9|| dataBean.getState() == 12) {
            if (TextUtils.isEmpty(orderDetailBean.getData().getRemark()) && (orderDetailBean.getData().getRemarkImgList() == null || orderDetailBean.getData().getRemarkImgList().size() <= 0)) {
                orderNoteLl.setVisibility(View.GONE);
            } else {
                orderNoteLl.setVisibility(View.VISIBLE);
            }
        } else {
            orderNoteLl.setVisibility(View.GONE);
        }
        // States 6 and 7 load the process image through Glide, with the same placeholder for
        // loading and for error, and show the wash record row.
        if (dataBean.getState() == 6 || dataBean.getState() == 7) {
            if (!TextUtils.isEmpty(dataBean.getOrderProcessImage())) {
                Glide.with(this).load(dataBean.getOrderProcessImage()).placeholder(R.drawable.icon_sdk_service_null).error(R.drawable.icon_sdk_service_null).into(orderProcessIv);
                orderProcessIv.setVisibility(View.VISIBLE);
            } else {
                orderProcessIv.setVisibility(View.GONE);
            }
            washCarRecordRl.setVisibility(View.VISIBLE);
        } else {
            washCarRecordRl.setVisibility(View.GONE);
        }
        // Pay type and pay time rows appear once the order is past payment (states 4 to 7), in
        // refund states 9 and 10, and in state 12.
        if (dataBean.getState() == 4 || dataBean.getState() == 5 || dataBean.getState() == 6 || dataBean.getState() == 7 || dataBean.getState() == 10|| dataBean.getState() == 9|| dataBean.getState() == 12) {
            payTypeRl.setVisibility(View.VISIBLE);
            payTypeV.setVisibility(View.VISIBLE);
            payTimeRl.setVisibility(View.VISIBLE);
            payTimeV.setVisibility(View.VISIBLE);
        } else {
            payTypeRl.setVisibility(View.GONE);
            payTypeV.setVisibility(View.GONE);
            payTimeRl.setVisibility(View.GONE);
            payTimeV.setVisibility(View.GONE);
        }
        // The price row also appears in the unpaid states 1 to 3.
        if (dataBean.getState() == 1 || dataBean.getState() == 2 || dataBean.getState() == 3 || dataBean.getState() == 4 || dataBean.getState() == 5 || dataBean.getState() == 6 || dataBean.getState() == 7 || dataBean.getState() == 10|| dataBean.getState() == 9|| dataBean.getState() == 12) {
            payPriceRl.setVisibility(View.VISIBLE);
            payPriceV.setVisibility(View.VISIBLE);
        } else {
            payPriceRl.setVisibility(View.GONE);
            payPriceV.setVisibility(View.GONE);
        }
        // The evaluation section shows only for finished orders that already have a comment.
        if (dataBean.getState() == 7 && dataBean.getHasComment() != 0) {
            evaluateLl.setVisibility(View.VISIBLE);
        } else {
            evaluateLl.setVisibility(View.GONE);
        }
        if (dataBean.getState() == 10 || dataBean.getState() == 9) {
            refundLl.setVisibility(View.VISIBLE);
        } else {
            refundLl.setVisibility(View.GONE);
        }
        // Separator shown only for cancelled (8) and busy (12) orders.
        if (dataBean.getState() == 8 || dataBean.getState() == 12) {
            orderNumberV.setVisibility(View.VISIBLE);
        } else {
            orderNumberV.setVisibility(View.GONE);
        }
        // The pay bar with total and pay button shows only while unpaid.
        if (dataBean.getState() == 1 || dataBean.getState() == 2 || dataBean.getState() == 3) {
            payLl.setVisibility(View.VISIBLE);
        } else {
            payLl.setVisibility(View.GONE);
        }
        // In state 4 the reminder shows only while no worker is assigned.
        if (dataBean.getState() == 4) {
            if (dataBean.getWorker() != null) {
                gentleReminderLl.setVisibility(View.GONE);
            } else {
                gentleReminderLl.setVisibility(View.VISIBLE);
            }
        } else {
            gentleReminderLl.setVisibility(View.GONE);
        }
        // The status icon marks state 12, which is the only state where a tap on the status area
        // opens the dialog.
        if (dataBean.getState() == 12) {
            orderStatusIv.setVisibility(View.VISIBLE);
        } else {
            orderStatusIv.setVisibility(View.GONE);
        }
        // The states listed are the same as the switch below. An empty deduction or the exact
        // string "0" shows the plain total. Any other string, for example "5", shows the discount
        // text and the discount row, and replaces the total row.
        if(dataBean.getState() == 1 || dataBean.getState() == 2 || dataBean.getState() == 3 || dataBean.getState() == 4 || dataBean.getState() == 5 || dataBean.getState() == 6 || dataBean.getState() == 7 || dataBean.getState() == 8 || dataBean.getState() == 9 || dataBean.getState() == 10 || dataBean.getState() == 12){
            if(TextUtils.isEmpty(orderDetailBean.getData().getDeductAmountStr()) || TextUtils.equals("0",orderDetailBean.getData().getDeductAmountStr())){
                discountedTv.setVisibility(View.GONE);
                totalPricesLl.setVisibility(View.VISIBLE);
                discountsPricesLl.setVisibility(View.GONE);
            }else {
                discountedTv.setVisibility(View.VISIBLE);
                discountedTv.setText(String.format(getResources().getString(R.string.sdk_order_discounts_prices),orderDetailBean.getData().getDeductAmountStr()));
                // In the discounted layout the pay time row falls back to the order creation time
                // when there is no pay time.
                if(!TextUtils.isEmpty(dataBean.getPayTime())){
                    payTimeTv.setText(dataBean.getPayTime());
                }else {
                    payTimeTv.setText(orderDetailBean.getData().getCreateTime());
                }
                totalPricesLl.setVisibility(View.GONE);
                discountsPricesLl.setVisibility(View.VISIBLE);
                discountsPricesTv.setText(orderDetailBean.getData().getDeductAmountStr());
            }
            if(orderDetailBean.getData().getOrderCouponInfoVO() != null){
                redPacketCouponV.setVisibility(View.VISIBLE);
                redPacketCouponRl.setVisibility(View.VISIBLE);
                // Coupon types 1, 2 and 3 choose the text; any other type shows the row but leaves
                // its previous text.
                if(orderDetailBean.getData().getOrderCouponInfoVO().getType() == 1){//满减券
                    redPacketCouponTv.setText(String.format(getResources().getString(R.string.sdk_max_out_info),orderDetailBean.getData().getOrderCouponInfoVO().getLimitAmountStr(),orderDetailBean.getData().getOrderCouponInfoVO().getDeductAmountStr()));
                }else if(orderDetailBean.getData().getOrderCouponInfoVO().getType() == 2){//抵扣券
                    redPacketCouponTv.setText(String.format(getResources().getString(R.string.sdk_immediately_discount_info),orderDetailBean.getData().getOrderCouponInfoVO().getDeductAmountStr()));
                }else if(orderDetailBean.getData().getOrderCouponInfoVO().getType() == 3){//商品券
                    redPacketCouponTv.setText(R.string.sdk_merchandise_coupon);
                }
            }else {
                redPacketCouponV.setVisibility(View.GONE);
                redPacketCouponRl.setVisibility(View.GONE);
            }
        } else {
            discountedTv.setVisibility(View.GONE);
            redPacketCouponRl.setVisibility(View.GONE);
            redPacketCouponV.setVisibility(View.GONE);
        }

        // Maps state to a status label. States 1 to 3 and 9 and 10 share labels, and any state not
        // listed keeps the previous text.
        switch (dataBean.getState()) {
            case 1:
            case 2:
            case 3:
                orderStatusTv.setText("待付款");
                break;
            case 4:
                orderStatusTv.setText("待服务");
                break;
            case 5:
                orderStatusTv.setText("服务中");
                break;
            case 6:
                orderStatusTv.setText("待评价");
                break;
            case 7:
                orderStatusTv.setText("已完结");
                break;
            case 8:
                orderStatusTv.setText("已取消");
                break;
            case 9:
            case 10:
                orderStatusTv.setText("已退款");
                break;
            case 12:
                orderStatusTv.setText("派单繁忙");
                break;
        }
    }

    /**
     * 联系服务人员
     */
    private void contactProvider(String type) {
        // The type is the choice from the virtual number dialog. A non-empty data string in the
        // response is dialled at once with ACTION_CALL, which depends on the CALL_PHONE check made
        // before callPhone. Empty data does nothing.
        tcManager.showLoading(false, "请稍候...");
        UtilsManager.contactProvider(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                Gson gson = new Gson();
                SdkContactProviderBean contactProviderBean = gson.fromJson(response, SdkContactProviderBean.class);
                tcManager.hideLoading();
                if (!TextUtils.isEmpty(contactProviderBean.getData())) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + contactProviderBean.getData());
                    intent.setData(data);
                    startActivity(intent);
                }
                return null;
            }

            @Override
            public Boolean onFailed(String code, String data, String message) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(message);
                return null;
            }

            @Override
            public Boolean onError(String message) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(message);
                return null;
            }
        }, SdkOrderDetailsActivity.this, String.valueOf(orderDetailBean.getData().getId()), type);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(int orderId, boolean showReasonPage) {
        // showReasonPage true is the user cancel path and opens the reason page. false is the state 12
        // refund path and only shows a toast.
        tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        // The same request serves both paths; only the success handling differs.
        UtilsManager.cancelOrder(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                // The reload is requested before the reason page opens.
                getOrderDetail(String.valueOf(orderId));
                if (showReasonPage) {
                    ToastUtils.showShortToast("取消成功");
                    Bundle bundle = new Bundle();
                    bundle.putString("key_order_id", String.valueOf(orderId));
                    // The state passed on is read from orderDetailBean when this line runs.
                    bundle.putInt("key_order_state", orderDetailBean.getData().getState());
                    toClass(SdkOrderDetailsActivity.this, SdkCancerOrderReasonActivity.class, bundle);
                } else {
                    ToastUtils.showShortToast("退款成功");
                }
                return null;
            }

            @Override
            public Boolean onFailed(String code, String data, String message) {
                tcManager.hideLoading();
                // Failure and error show the same toast in both paths, and nothing is reloaded.
                ToastUtils.showShortToast("取消订单失败");
                return null;
            }

            @Override
            public Boolean onError(String message) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("取消订单失败");
                return null;
            }
        }, SdkOrderDetailsActivity.this, orderId);
    }

    /**
     * Creates a new Timer on each call, so callers must cancel the previous one first, as
     * setDataView does.
     */
    private void startRun(String orderID) {
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getOrderCoordinate(orderID);
            }
        };
        // java.util.Timer runs the task on its own thread, so getOrderCoordinate is called off the
        // main thread: first at once, then every 5000 ms until cancelled.
        mTimer.schedule(task, 0, 5000);//0秒后启动定时器，任务执行的间隔是5秒
    }


    /**
     * 开始搜索路径规划方案
     */

    public void searchRouteResult(int routeType, int mode, LatLonPoint startPoint, LatLonPoint endPoint) {

        // Wraps the two points in start-to-end order. getOrderCoordinate passes the worker as
        // start and the car as end.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        // Only the driving type sends a query; other route types are ignored.
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            // Asynchronous; the result comes back in onDriveRouteSearched.
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }


    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Clears every overlay and marker on the map before drawing, whatever the outcome, so a
        // failed search leaves the map empty.
        mAMap.clear();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first path in the result is drawn.
                    final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                    // Distance and duration are truncated to int and then passed through
                    // SdkAMapUtil to produce the labels the overlay shows.
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    drivingRouteOverlay = new SdkDrivingRouteOverlay(
                            this, mAMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(),
                            null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    // Called on the new overlay before addToMap.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap(SdkAMapUtil.getFriendlyLength(dis), SdkAMapUtil.getFriendlyTime(dur));

                    // Zooms to the route once per page; the 5-second redraws that follow keep the
                    // current camera.
                    if(firstRoute){
                        firstRoute = false;
                        drivingRouteOverlay.zoomToSpan();
                    }
                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.showShortToast("对不起，没有搜索到相关数据！");
                }
            } else {
                ToastUtils.showShortToast("对不起，没有搜索到相关数据！");
            }
        } else {
            // Any code other than success is shown as a toast.
            ToastUtils.showShortToast(errorCode);
        }
    }

    /**
     * The route listener interface requires this callback; only driving searches are issued here.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * Empty override; click handling is done by the per-view listeners in setViewListener.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

}
