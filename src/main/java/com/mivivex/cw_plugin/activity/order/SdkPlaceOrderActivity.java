/*
 * Collects everything needed to book a service order on one screen (location, service time,
 * service item, car, parking spot, key handover, remarks with up to four images, an optional
 * coupon and agreement acceptance), then uploads the confirmed images and creates the order.
 * setView binds views and shows or hides rows by Constant.SDK_TYPE. setViewListener wires each row
 * to a dialog or a child screen, and setData preloads the location or an earlier order. Picker
 * callbacks and onActivityResult write shared fields, and checkAndCreateOrder reads them at submit
 * time. Submission runs checkAndCreateOrder, then the upImageLoading/upImage chain, then
 * createOrder, which opens either the order list or the pay screen.
 */
package com.mivivex.cw_plugin.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseAppCompatActivity;
import com.mivivex.cw_plugin.activity.cmanage.SdkCarManageActivity;
import com.mivivex.cw_plugin.activity.coupon.SdkSelectCouponActivity;
import com.mivivex.cw_plugin.activity.index.SdkSearchMapsActivity;
import com.mivivex.cw_plugin.adpter.order.SdkRemarksImageAdapter;
import com.mivivex.cw_plugin.bean.cmanage.SdkCOrderParamBean;
import com.mivivex.cw_plugin.bean.cmanage.SdkFCarListBean;
import com.mivivex.cw_plugin.bean.coupon.ServiceCouponDefaultBean;
import com.mivivex.cw_plugin.bean.loaction.LoactionBean;
import com.mivivex.cw_plugin.bean.order.SdkCOrderBean;
import com.mivivex.cw_plugin.bean.order.SdkCarServiceBean;
import com.mivivex.cw_plugin.bean.order.SdkKeyProvideBean;
import com.mivivex.cw_plugin.bean.order.SdkOrderDetailBean;
import com.mivivex.cw_plugin.bean.order.SdkPickerImageBean;
import com.mivivex.cw_plugin.bean.order.SdkServiceTimeBean;
import com.mivivex.cw_plugin.bean.order.SdkUpImageBean;
import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.constants.ErrorCode;
import com.mivivex.cw_plugin.dialog.hint.SdkHintDialog;
import com.mivivex.cw_plugin.dialog.hint.SdkLoadingDialog;
import com.mivivex.cw_plugin.dialog.order.SdkKeyOfferDialog;
import com.mivivex.cw_plugin.dialog.order.SdkOrderAgreementDialog;
import com.mivivex.cw_plugin.dialog.order.SdkOrderRemarksDialog;
import com.mivivex.cw_plugin.dialog.order.SdkSelectTimeDialog;
import com.mivivex.cw_plugin.dialog.order.SdkServicesAvailableDialog;
import com.mivivex.cw_plugin.dialog.order.SdkStopLocationDialog;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.FastDoubleClickUtil;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.SdkCalculateUtils;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;
import com.mivivex.cw_plugin.utils.compress.CompressImage;
import com.mivivex.cw_plugin.utils.compress.compressUtil.FileSizeUtil;
import com.mivivex.cw_plugin.utils.compress.compressinterface.CompressMassListener;
import com.mivivex.cw_plugin.view.EditTextRule;
import com.mivivex.cw_plugin.view.TextViewUtils;
import com.mivivex.cw_plugin.view.imageviewer.ImageViewer;
import com.mivivex.cw_plugin.view.imageviewer.loader.GlideImageLoader;
import com.zhangteng.imagepicker.callback.HandlerCallBack;
import com.zhangteng.imagepicker.config.ImagePickerConfig;
import com.zhangteng.imagepicker.config.ImagePickerEnum;
import com.zhangteng.imagepicker.config.ImagePickerOpen;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK调用下单页面
 */
public class SdkPlaceOrderActivity extends SdkBaseAppCompatActivity {
    /**
     * Assigned in setView so other classes can reach the running screen; nothing in this class
     * clears it.
     */
    public static SdkPlaceOrderActivity instance;
    private RelativeLayout mRlTitleContainer;
    private ImageView titleBackIv;
    private EditText placeOrderRemarksEt;
    private TextView statisticsNumTv;
    private TextView placeOrderAddressTv;
    private TextView serviceTimeTv;
    private TextView servicesAvailableTv;
    private RelativeLayout placeOrderAddressRl;
    private TextView carInformationTv;
    private RelativeLayout carInfomationRl;
    private TextView stopLocationTv;
    private RelativeLayout stopLocationRl;
    private TextView keyOfferTv;
    private TextView payAmountTv;
    private TextView totalPricesTv;
    private ImageView agreementIv;
    private RelativeLayout keyOfferRl;
    private LinearLayout agreementLl;
    private LinearLayout remarkLl;
    private TextView servicesAvailableHintTv;
    private RelativeLayout servicesAvailableHintRl;
    private RelativeLayout serviceRl;
    private LinearLayout servicesAvailableLl;
    private View keyOfferV;
    private TextView washCarAgreementTv;
    private TextView remarkTv;
    private RecyclerView imageRv;
    private RelativeLayout redEnvelopeRl;
    private TextView redEnvelopeHintTv;
    private LinearLayout couponsLl;
    private TextView couponsTagTv;
    private TextView couponsPriceTv;
    private LinearLayout totalPricesLl;
    private LinearLayout discountsPricesLl;
    private TextView discountsPricesTv;
    private TextView noRedEnvelopeHintTv;
    private TextView submitOrderTv;
    /**
     * Zero means no location yet; the time row and checkAndCreateOrder both treat a zero
     * coordinate as unset.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String carPosition;
    /**
     * -1 until a slot is picked in the time dialog; checkAndCreateOrder rejects -1.
     */
    private int serviceTimeId = -1;
    private String serviceDate;
    private String serviceTimeStr;
    private String servicesAvailableStr;
    private SdkServiceTimeBean sdkServiceTimeBean;
    private SdkCarServiceBean carServiceBean;
    private String carType;
    private String serviceTypeId;
    private String userCarId;
    private String carStopsPosition;
    private String keyProvide;
    private SdkKeyProvideBean keyProvideBean;
    /**
     * Service price as text, used for the price labels and as the minuend of the coupon
     * subtraction in onActivityResult.
     */
    private String amount;
    private String keyProvideName;
    /**
     * -1 until a service item is chosen; the coupon row refuses to open while it is -1, and it
     * keys the default-coupon lookup.
     */
    private int amountId = -1;
    /**
     * -1 means no coupon; upImageLoading turns -1 into an empty string for the order request.
     */
    private int couponId = -1;
    private int couponType = -1;
    private String couponAmount;
    /**
     * Overwritten in setData by the intent extra, which may be null; only the value "order"
     * changes behaviour (prefill from orderData).
     */
    private String from = "index";
    /**
     * Earlier order used to prefill the form when from is "order"; read by setData and by the
     * listCarService and getKeyProvide callbacks.
     */
    private SdkOrderDetailBean.DataBean orderData;
    /**
     * A single dialog instance is kept so compressImage can push the rebuilt image tiles into it
     * with setData after compression finishes.
     */
    private SdkOrderRemarksDialog orderRemarksDialog = new SdkOrderRemarksDialog();
    /**
     * Tiles shown in the remarks dialog: one per image, plus a trailing add tile flagged isLast
     * when fewer than four images are held.
     */
    private List<SdkPickerImageBean> dataList = new ArrayList<>();
    /**
     * Images currently held by the remarks dialog; after compression these are the compressed file
     * paths. They are not uploaded until onSure copies them.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Snapshot taken when the remarks dialog is confirmed; only these images are shown in imageRv,
     * opened in the viewer and uploaded.
     */
    private List<String> pathsSure = new ArrayList<>();
    private String remark;
    private SdkRemarksImageAdapter mAdapter;
    /**
     * Comma-joined ids returned by the image uploads, rebuilt from empty on each submit.
     */
    private String imageId;
    private ImagePickerConfig imagePickerConfig;
    /**
     * Work queue for compressImage: its head is the image being compressed, and it empties when
     * the run is done.
     */
    private List<String> pathsCopy = new ArrayList<>();
    private SdkLoadingDialog loadingDialog = new SdkLoadingDialog();
    /**
     * Output of one compression run, in queue order; on failure the original path is stored
     * instead.
     */
    private List<String> pathCompressList = new ArrayList<>();
    /**
     * Car type returned by the car management screen, handed to the services dialog.
     */
    private String carTypeManager;
    /**
     * Images still to upload for the current submit; upImage removes the head after each success.
     */
    private List<String> uploadQueue = new ArrayList<>();

    @Override
    protected void setStatusShow() {
        // Makes the status bar transparent; setView then pushes the title bar down by the status
        // bar height.
        setStatusBar(ScreenUtils.getColor(this, R.color.transparent), false);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_place_order;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        // Exposes this instance through the static field for the rest of the screen's life.
        instance = this;
        mRlTitleContainer = fvbi(R.id.rl_title);
        titleBackIv = fvbi(R.id.title_back_iv);

        placeOrderRemarksEt = fvbi(R.id.place_order_remarks_et);

        keyOfferV = fvbi(R.id.key_offer_v);
        remarkLl = fvbi(R.id.remark_ll);
        servicesAvailableHintRl = fvbi(R.id.services_available_hint_rl);
        statisticsNumTv = fvbi(R.id.statistics_num_tv);
        washCarAgreementTv = fvbi(R.id.wash_car_agreement_tv);

        placeOrderAddressTv = fvbi(R.id.place_order_address_tv);
        placeOrderAddressRl = fvbi(R.id.place_order_address_rl);
        serviceTimeTv = fvbi(R.id.service_time_str_tv);
        serviceRl = fvbi(R.id.service_rl);
        servicesAvailableHintTv = fvbi(R.id.services_available_hint_tv);
        servicesAvailableLl = fvbi(R.id.services_available_ll);
        carInfomationRl = fvbi(R.id.car_infomation_rl);
        carInformationTv = fvbi(R.id.car_information_tv);
        stopLocationRl = fvbi(R.id.stop_location_rl);
        stopLocationTv = fvbi(R.id.stop_location_tv);
        keyOfferTv = fvbi(R.id.key_offer_tv);
        keyOfferRl = fvbi(R.id.key_offer_rl);

        payAmountTv = fvbi(R.id.pay_amount_tv);
        totalPricesTv = fvbi(R.id.total_prices_tv);
        submitOrderTv = fvbi(R.id.submit_order_tv);
        servicesAvailableTv = fvbi(R.id.services_available_tv);
        agreementIv = fvbi(R.id.agreement_iv);
        agreementLl = fvbi(R.id.agreement_ll);

        imageRv = fvbi(R.id.image_rv);
        remarkTv = fvbi(R.id.remark_tv);
        redEnvelopeRl = fvbi(R.id.red_envelope_rl);
        redEnvelopeHintTv = fvbi(R.id.red_envelope_hint_tv);
        couponsLl = fvbi(R.id.coupons_ll);
        couponsTagTv = fvbi(R.id.coupons_tag_tv);
        couponsPriceTv = fvbi(R.id.coupons_price_tv);
        totalPricesLl = fvbi(R.id.total_prices_ll);
        discountsPricesLl = fvbi(R.id.discounts_prices_ll);
        discountsPricesTv = fvbi(R.id.discounts_prices_tv);
        noRedEnvelopeHintTv = fvbi(R.id.no_red_envelope_hint_tv);

        // The title container gets a top margin equal to the status bar height so its content does
        // not sit under the transparent status bar. New LinearLayout params are built from the
        // current ones, which assumes the parent is a LinearLayout.
        int statusBarSize = ScreenUtils.getStatusBarSize(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mRlTitleContainer.getLayoutParams());
        layoutParams.topMargin = statusBarSize;
        mRlTitleContainer.setLayoutParams(layoutParams);
        //限制备注输入
        placeOrderRemarksEt.setFilters(new InputFilter[]{EditTextRule.filter, EditTextRule.inputFilter});
        //设置洗车协议
        TextViewUtils.setTextViewStr(this, getResources().getString(R.string.sdk_place_order_wash_car_agreement), R.color.sdk_btn_color, washCarAgreementTv, 10, 0, false, null);

        // SDK type 1 shows the key handover row and hides the services hint; any other type does
        // the reverse. checkAndCreateOrder also requires a key choice only for type 1.
        if (Constant.SDK_TYPE == 1) {
            servicesAvailableHintRl.setVisibility(View.GONE);
            keyOfferRl.setVisibility(View.VISIBLE);
            keyOfferV.setVisibility(View.VISIBLE);
        } else {
            servicesAvailableHintRl.setVisibility(View.VISIBLE);
            keyOfferRl.setVisibility(View.GONE);
            keyOfferV.setVisibility(View.GONE);
        }
        // The selected state of agreementIv is the only record of agreement acceptance; it starts
        // unaccepted on every launch.
        agreementIv.setSelected(false);
    }

    @Override
    protected void setViewListener() {
        titleBackIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        //输入添加用车须知文字时的统计事件
        EditTextRule.setEditChanged(placeOrderRemarksEt, statisticsNumTv, 200);
        //选择下单位置
        placeOrderAddressRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The map screen's result comes back in the REQUEST_ORDER_CODE_LOCATION branch of
                // onActivityResult, which sets the coordinates and address.
                Intent intent = new Intent(SdkPlaceOrderActivity.this, SdkSearchMapsActivity.class);
                intent.putExtra("key_from_map_type", "place");
                startActivityForResult(intent, Constant.REQUEST_ORDER_CODE_LOCATION);
            }
        });
        //选择下单时间
        serviceRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The service time list is requested with these coordinates, so it stays blocked
                // until a location with non-zero latitude and longitude is set.
                if (latitude == 0 || longitude == 0) {
                    ToastUtils.showShortToast("请选择位置");
                } else {
                    serviceTimeList();
                }
            }
        });
        //选择服务项目
        servicesAvailableLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Type 1 needs a car before a service can be chosen; other types do not. In both
                // branches nothing happens while carServiceBean is still null, either because
                // listCarService has not answered or because it failed.
                if (Constant.SDK_TYPE == 1) {
                    if (TextUtils.isEmpty(userCarId)) {
                        ToastUtils.showShortToast("请先选择车辆");
                    } else {
                        if (carServiceBean != null) {
                            SdkServicesAvailableDialog dialog = new SdkServicesAvailableDialog();
                            // On a pick, the chosen service replaces the stored one, any coupon is
                            // dropped (couponId and couponType back to -1), the price rows show
                            // the undiscounted amount again and the default coupon hint is fetched
                            // for the new amountId.
                            dialog.servicesAvailableDialog(SdkPlaceOrderActivity.this, carServiceBean, carTypeManager, (carType, serviceTypeId, servicesAvailableStr, amount, amountId) -> {
                                SdkPlaceOrderActivity.this.carType = carType;
                                SdkPlaceOrderActivity.this.serviceTypeId = serviceTypeId;
                                SdkPlaceOrderActivity.this.servicesAvailableStr = servicesAvailableStr;
                                SdkPlaceOrderActivity.this.amount = amount;
                                SdkPlaceOrderActivity.this.amountId = amountId;
                                SdkPlaceOrderActivity.this.couponId = -1;
                                SdkPlaceOrderActivity.this.couponType = -1;
                                totalPricesLl.setVisibility(View.VISIBLE);
                                discountsPricesLl.setVisibility(View.GONE);
                                couponsLl.setVisibility(View.GONE);
                                payAmountTv.setText(SdkPlaceOrderActivity.this.amount);
                                totalPricesTv.setText(SdkPlaceOrderActivity.this.amount);
                                servicesAvailableTv.setText(SdkPlaceOrderActivity.this.servicesAvailableStr);
                                servicesAvailableTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
                                getServiceCouponDefault(SdkPlaceOrderActivity.this.amountId);
                            });
                        }
                    }
                } else {
                    // Same selection handling as the type 1 branch, without the car check.
                    if (carServiceBean != null) {
                        SdkServicesAvailableDialog dialog = new SdkServicesAvailableDialog();
                        dialog.servicesAvailableDialog(SdkPlaceOrderActivity.this, carServiceBean, carTypeManager, (carType, serviceTypeId, servicesAvailableStr, amount, amountId) -> {
                            SdkPlaceOrderActivity.this.carType = carType;
                            SdkPlaceOrderActivity.this.serviceTypeId = serviceTypeId;
                            SdkPlaceOrderActivity.this.servicesAvailableStr = servicesAvailableStr;
                            SdkPlaceOrderActivity.this.amount = amount;
                            SdkPlaceOrderActivity.this.amountId = amountId;
                            SdkPlaceOrderActivity.this.couponId = -1;
                            SdkPlaceOrderActivity.this.couponType = -1;
                            totalPricesLl.setVisibility(View.VISIBLE);
                            discountsPricesLl.setVisibility(View.GONE);
                            couponsLl.setVisibility(View.GONE);
                            payAmountTv.setText(SdkPlaceOrderActivity.this.amount);
                            totalPricesTv.setText(SdkPlaceOrderActivity.this.amount);
                            servicesAvailableTv.setText(SdkPlaceOrderActivity.this.servicesAvailableStr);
                            servicesAvailableTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
                            getServiceCouponDefault(SdkPlaceOrderActivity.this.amountId);
                        });
                    }
                }
            }
        });
        //选择车辆信息
        carInfomationRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The current car id is passed only when one is set. The result arrives in the
                // REQUEST_ORDER_CODE_CAR_MANAGE branch of onActivityResult.
                Intent intent = new Intent(SdkPlaceOrderActivity.this, SdkCarManageActivity.class);
                intent.putExtra("key_address", "select");
                if (!TextUtils.isEmpty(userCarId)) {
                    intent.putExtra("key_car_id", userCarId);
                }
                startActivityForResult(intent, Constant.REQUEST_ORDER_CODE_CAR_MANAGE);
            }
        });
        //选择停车位置
        stopLocationRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog opens with the current parking position; its callback stores the new
                // text and shows it.
                SdkStopLocationDialog.stopLocationDialog(SdkPlaceOrderActivity.this, carStopsPosition, stopLocation -> {
                    stopLocationTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
                    stopLocationTv.setText(stopLocation);
                    carStopsPosition = stopLocation;
                });
            }
        });
        //选择钥匙提供方式
        keyOfferRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Options come from keyProvideBean, which stays null until getKeyProvide succeeds.
                // The callback stores both the value sent with the order and the label shown.
                SdkKeyOfferDialog dialog = new SdkKeyOfferDialog();
                dialog.keyOfferDialog(SdkPlaceOrderActivity.this, keyProvideBean, (keyProvide, keyProvideName) -> {
                    SdkPlaceOrderActivity.this.keyProvide = keyProvide;
                    SdkPlaceOrderActivity.this.keyProvideName = keyProvideName;
                    keyOfferTv.setText(SdkPlaceOrderActivity.this.keyProvideName);
                    keyOfferTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
                });
            }
        });
        //用车须知
        remarkLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog gets the current remark and the shared tile list, and reports through
                // onAdd, onDelet and onSure.
                orderRemarksDialog.orderRemarksDialog(SdkPlaceOrderActivity.this, remark, dataList, new SdkOrderRemarksDialog.OnOrderRemarksClickListener() {
                    @Override
                    public void onAdd() {
                        // The config is rebuilt on every add so the selectable count reflects how
                        // many images are already held.
                        initPickerImage();
                        // Picked images arrive in the REQUEST_PICKER_IMAGE_CODE branch of
                        // onActivityResult, which compresses them.
                        ImagePickerOpen.getInstance().setImagePickerConfig(imagePickerConfig).pathList(new ArrayList<>())
                                .open(SdkPlaceOrderActivity.this, Constant.REQUEST_PICKER_IMAGE_CODE);
                    }

                    @Override
                    public void onDelet(List<SdkPickerImageBean> dataList) {
                        // The dialog's list replaces dataList, and paths is rebuilt from every
                        // tile except the add tile. pathsSure is left alone until onSure, so a
                        // deletion is not shown or uploaded until it is confirmed.
                        SdkPlaceOrderActivity.this.dataList.clear();
                        paths.clear();
                        SdkPlaceOrderActivity.this.dataList.addAll(dataList);
                        for (int i = 0; i < SdkPlaceOrderActivity.this.dataList.size(); i++) {
                            if (!SdkPlaceOrderActivity.this.dataList.get(i).isLast()) {
                                paths.add(SdkPlaceOrderActivity.this.dataList.get(i).getPathFile());
                            }
                        }
                    }

                    @Override
                    public void onSure(String remarks) {
                        // A non-empty remark is stored and shown in the highlighted colour.
                        if (!TextUtils.isEmpty(remarks)) {
                            remark = remarks;
                            remarkTv.setText(remarks);
                            remarkTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
                        } else {
                            // An erased remark is dropped, and the label shows its hint again.
                            remark = null;
                            remarkTv.setText("");
                        }
                        mAdapter.setList(paths);

                        // The confirmed image set becomes the snapshot that the viewer opens and
                        // that checkAndCreateOrder uploads.
                        pathsSure.clear();
                        pathsSure.addAll(paths);
                        // The thumbnail strip is shown only when at least one image is confirmed.
                        if (paths.size() > 0) {
                            imageRv.setVisibility(View.VISIBLE);
                        } else {
                            imageRv.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        //提交订单
        submitOrderTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A second guard against quick repeat taps, on top of OnSingleClickListener.
                if (FastDoubleClickUtil.isFastDoubleClick()) {
                    return;
                }
                checkAndCreateOrder();
                // Logs the size and path of each confirmed image; this loop does not affect the
                // order.
                for (int i = 0; i < pathsSure.size(); i++) {
                    Log.e("********", FileSizeUtil.getFileOrFilesSize(pathsSure.get(i)) + "---" + pathsSure.get(i));
                }
            }
        });
        //打开用户协议
        agreementLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping while accepted clears acceptance. Tapping while unaccepted opens the
                // agreement dialog, and only its confirm callback marks the agreement as accepted.
                // The text and the icon below use the same handler.
                if (agreementIv.isSelected()) {
                    agreementIv.setSelected(false);
                } else {
                    new SdkOrderAgreementDialog().orderAgreementDialog(SdkPlaceOrderActivity.this, () -> agreementIv.setSelected(true));
                }
            }
        });
        washCarAgreementTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (agreementIv.isSelected()) {
                    agreementIv.setSelected(false);
                } else {
                    new SdkOrderAgreementDialog().orderAgreementDialog(SdkPlaceOrderActivity.this, () -> agreementIv.setSelected(true));
                }
            }
        });
        agreementIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (agreementIv.isSelected()) {
                    agreementIv.setSelected(false);
                } else {
                    new SdkOrderAgreementDialog().orderAgreementDialog(SdkPlaceOrderActivity.this, () -> agreementIv.setSelected(true));
                }
            }
        });
        //选择优惠券
        redEnvelopeRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A coupon can be chosen only for a chosen service. The amount id, the amount and
                // any current coupon id go to the coupon screen, whose result is handled in the
                // REQUEST_COUPON_SELECT branch.
                if (amountId != -1) {
                    Intent intent = new Intent(SdkPlaceOrderActivity.this, SdkSelectCouponActivity.class);
                    intent.putExtra("key_amount_id", amountId);
                    intent.putExtra("key_amount", amount);
                    if (couponId != -1) {
                        intent.putExtra("key_coupon_id", couponId);
                    }
                    startActivityForResult(intent, Constant.REQUEST_COUPON_SELECT);
                } else {
                    ToastUtils.showShortToast("请先选择服务项目");
                }
            }
        });
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        // A missing extra gives null, which follows the non-"order" path.
        from = intent.getStringExtra("key_place_order_type");
        if (TextUtils.equals(from, "order")) {
            placeOrderAddressTv.setText(getResources().getString(R.string.sdk_select_car_loaction));
        } else {
            // Outside the "order" path, the last saved location prefills the coordinates and
            // address. Without one the coordinates stay 0 and the prompt text is shown.
            LoactionBean loactionBean = (LoactionBean) SharedPreferencesUtils.getBean("loaction_bean");
            if (loactionBean != null) {
                latitude = loactionBean.getLatitude();
                longitude = loactionBean.getLongitude();
                carPosition = loactionBean.getAddressStr();
                if (!TextUtils.isEmpty(loactionBean.getAddressStr())) {
                    placeOrderAddressTv.setText(loactionBean.getAddressStr());
                } else {
                    placeOrderAddressTv.setText(getResources().getString(R.string.sdk_select_car_loaction));
                }
            } else {
                placeOrderAddressTv.setText(getResources().getString(R.string.sdk_select_car_loaction));
            }
        }
        // In the "order" path the car comes from orderData. SDK type 1 uses its car id and other
        // types use its machine id, and these become userCarId.
        if (TextUtils.equals(from, "order")) {
            // In the "order" path orderData must be present. It is also read later by the
            // listCarService and getKeyProvide callbacks. SDK type 1 uses the car id; other types
            // use the machine id.
            orderData = (SdkOrderDetailBean.DataBean) intent.getSerializableExtra("key_order_bean");
            if (Constant.SDK_TYPE == 1) {
                userCarId = String.valueOf(orderData.getCarId());
            } else {
                userCarId = String.valueOf(orderData.getMachineId());
            }
            // Shows the plate alone when no colour is set, otherwise the plate, three spaces and
            // the colour.
            carInformationTv.setText((TextUtils.isEmpty(orderData.getCarColor()) ? orderData.getCarPlateNumber() : orderData.getCarPlateNumber() + "   " + orderData.getCarColor()));
            carInformationTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
        } else {
            // Only type 2 preselects a car automatically, through getFastCarList; type 1 waits for
            // the user to pick one.
            if (Constant.SDK_TYPE == 2) {
                getFastCarList();
            }
        }
        // Both lookups run in every path. Their callbacks also restore the service item and key
        // choice, but only when from is "order".
        listCarService();
        getKeyProvide();

        // The tile list starts with just the add tile (index 0, isLast true), so the dialog first
        // offers only adding.
        dataList.add(new SdkPickerImageBean(dataList.size(), true, ""));
        imageRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new SdkRemarksImageAdapter();
        imageRv.setAdapter(mAdapter);
        // Tapping a thumbnail opens the viewer over the confirmed images at the tapped position.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_enabled", true);
            ImageViewer.load(pathsSure).selection(position).indicator(true).imageLoader(new GlideImageLoader()).orientation(1).extras(bundle).start(SdkPlaceOrderActivity.this);
        });
        // Hidden until onSure confirms at least one image.
        imageRv.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs only when a result intent came back. Missing coordinates read as 0,
        // which blocks the time row again. The address and carPosition change only for a non-empty
        // address.
        if (requestCode == Constant.REQUEST_ORDER_CODE_LOCATION && data != null) {
            latitude = data.getDoubleExtra("key_latitude", 0);
            longitude = data.getDoubleExtra("key_longitude", 0);
            String address = data.getStringExtra("key_address");
            if (!TextUtils.isEmpty(address)) {
                placeOrderAddressTv.setText(address);
                carPosition = address;
            }
        } else if (requestCode == Constant.REQUEST_ORDER_CODE_CAR_MANAGE && data != null) {
            String carInfo = data.getStringExtra("key_car_info");
            // userCarId and carTypeManager take the returned extras even when they are missing
            // (null), while the label changes only when carInfo is non-empty.
            userCarId = data.getStringExtra("key_car_id");
            carTypeManager = data.getStringExtra("key_car_type");
            if (!TextUtils.isEmpty(carInfo)) {
                carInformationTv.setText(carInfo);
                carInformationTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
            }
        } else if (requestCode == Constant.REQUEST_PICKER_IMAGE_CODE && data != null) {
            // New picks are appended to paths, and the whole list is copied into pathsCopy as the
            // compression queue. For example, one kept image plus two new picks gives three
            // entries, so three compressions run before the loading dialog closes.
            paths.addAll(ImagePickerOpen.getResultData(this, resultCode, data));
            pathCompressList.clear();
            pathsCopy.clear();
            pathsCopy.addAll(paths);
            loadingDialog.showLoadingDialog(this, "正在上传图片");
            // The queue's first entry is also paths.get(0); compressImage takes the following
            // entries from pathsCopy.
            compressImage(paths.get(0));
        } else if (requestCode == Constant.REQUEST_COUPON_SELECT && data != null) {
            // A missing coupon extra reads as -1, which takes the no-coupon branch below.
            couponId = data.getIntExtra("key_coupon_id", -1);
            couponType = data.getIntExtra("key_coupon_type", -1);
            couponAmount = data.getStringExtra("key_amount");

            if (couponId != -1) {
                totalPricesLl.setVisibility(View.GONE);
                discountsPricesLl.setVisibility(View.VISIBLE);
                redEnvelopeHintTv.setVisibility(View.GONE);
                // The payable amount is the service amount minus the coupon, floored at "0". For
                // example, "30" minus "5" gives 25.0, shown as "25.0" by String.valueOf, while
                // "30" minus "50" gives -20, shown as "0".
                double subtract = SdkCalculateUtils.doubleSubtraction(amount, couponAmount);
                String payAmount = subtract > 0 ? String.valueOf(subtract) : "0";
                payAmountTv.setText(payAmount);
                discountsPricesTv.setText(couponAmount);
                // Types 1 to 3 each pick a tag text; any other type leaves the tag as it was.
                if (couponType == 1) {
                    couponsTagTv.setText(R.string.sdk_type_max_out);
                } else if (couponType == 2) {
                    couponsTagTv.setText(R.string.sdk_type_immediately_discount);
                } else if (couponType == 3) {
                    couponsTagTv.setText(R.string.sdk_type_commodity);
                }
                couponsPriceTv.setText(couponAmount);
                couponsLl.setVisibility(View.VISIBLE);
            } else {
                // Without a coupon the full price rows come back and the default coupon hint is
                // fetched again for the current service.
                couponsLl.setVisibility(View.GONE);
                totalPricesLl.setVisibility(View.VISIBLE);
                discountsPricesLl.setVisibility(View.GONE);
                getServiceCouponDefault(amountId);
                payAmountTv.setText(amount);
                totalPricesTv.setText(amount);
            }
        }
    }

    //选择时间
    private void serviceTimeList() {
        // The loading overlay is hidden in every callback, so a failed request leaves the time
        // unchanged without a message.
        tcManager.showLoading(false, "请稍候...");
        UtilsManager.serviceTimeList(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String success_data) {
                tcManager.hideLoading();
                Gson gson = new Gson();
                sdkServiceTimeBean = gson.fromJson(success_data, SdkServiceTimeBean.class);
                if (sdkServiceTimeBean != null) {
                    // The dialog is shown only when the response parses. Its callback stores the
                    // slot id, its label and the date, and the date is converted with
                    // String.valueOf.
                    new SdkSelectTimeDialog().selectTimeDialog(SdkPlaceOrderActivity.this, sdkServiceTimeBean, (id, serviceTimeStr, serviceDate) -> {
                        SdkPlaceOrderActivity.this.serviceTimeId = id;
                        SdkPlaceOrderActivity.this.serviceTimeStr = serviceTimeStr;
                        SdkPlaceOrderActivity.this.serviceDate = String.valueOf(serviceDate);
                        serviceTimeTv.setText(SdkPlaceOrderActivity.this.serviceTimeStr);
                    });
                }
                return null;
            }

            @Override
            public Boolean onFailed(String response, String code, String message) {
                tcManager.hideLoading();
                return null;
            }

            @Override
            public Boolean onError(String error_data) {
                tcManager.hideLoading();
                return null;
            }
        }, this, latitude, longitude);
    }

    private void listCarService() {
        UtilsManager.listCarService(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String success_data) {
                Gson gson = new Gson();
                // The parsed list is kept for the services dialog, which refuses to open while it
                // is null. Failure callbacks leave it null without any message.
                carServiceBean = gson.fromJson(success_data, SdkCarServiceBean.class);
                if (TextUtils.equals(from, "order")) {
                    // carType and serviceTypeId come from the earlier order even when no entry
                    // matches. Name, amount and amountId are filled only for an entry whose car
                    // type value and service id both match, and that match also fetches the
                    // default coupon hint.
                    carType = orderData.getCarType();
                    serviceTypeId = String.valueOf(orderData.getServiceTypeId());
                    for (int i = 0; i < carServiceBean.getData().size(); i++) {
                        if (TextUtils.equals(orderData.getCarType(), carServiceBean.getData().get(i).getCarTypeValue())) {
                            for (int j = 0; j < carServiceBean.getData().get(i).getServiceTypes().size(); j++) {
                                if (TextUtils.equals(serviceTypeId, String.valueOf(carServiceBean.getData().get(i).getServiceTypes().get(j).getId()))) {
                                    servicesAvailableStr = carServiceBean.getData().get(i).getServiceTypes().get(j).getName();
                                    amount = carServiceBean.getData().get(i).getServiceTypes().get(j).getAmount();
                                    amountId = carServiceBean.getData().get(i).getServiceTypes().get(j).getAmountId();
                                    payAmountTv.setText(amount);
                                    totalPricesTv.setText(amount);
                                    servicesAvailableTv.setText(servicesAvailableStr);
                                    servicesAvailableTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
                                    getServiceCouponDefault(SdkPlaceOrderActivity.this.amountId);
                                }
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public Boolean onError(String error_data) {
                return null;
            }

            @Override
            public Boolean onFailed(String response, String code, String message) {
                return null;
            }
        }, this);
    }

    private void getKeyProvide() {
        UtilsManager.getKeyProvide(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String success_data) {
                Gson gson = new Gson();
                // Kept for the key dialog. In the "order" path the earlier key value is matched
                // against each option, and the matching option's label is shown.
                keyProvideBean = gson.fromJson(success_data, SdkKeyProvideBean.class);
                if (TextUtils.equals(from, "order")) {
                    keyProvide = orderData.getKeyProvide();
                    for (int i = 0; i < keyProvideBean.getData().size(); i++) {
                        if (TextUtils.equals(keyProvide, keyProvideBean.getData().get(i).getValue())) {
                            keyProvideName = keyProvideBean.getData().get(i).getLabel();
                            keyOfferTv.setText(keyProvideName);
                            keyOfferTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
                        }
                    }
                }
                return null;
            }

            @Override
            public Boolean onError(String error_data) {
                return null;
            }

            @Override
            public Boolean onFailed(String response, String code, String message) {
                return null;
            }
        }, this);
    }

    //检测下单信息是否输入正确
    private void checkAndCreateOrder() {
        // Checks run in this order and stop at the first failure with a toast, so the user fixes
        // one field at a time.
        if (latitude == 0) {
            ToastUtils.showShortToast("车辆纬度为空");
            return;
        }
        if (longitude == 0) {
            ToastUtils.showShortToast("车辆经度为空");
            return;
        }
        if (TextUtils.isEmpty(carPosition)) {
            ToastUtils.showShortToast("请选择车辆位置");
            return;
        }
        if (serviceTimeId == -1) {
            ToastUtils.showShortToast("请选择上门时间");
            return;
        }
        if (TextUtils.isEmpty(serviceDate)) {
            ToastUtils.showShortToast("请选择上门时间");
            return;
        }
        if (TextUtils.isEmpty(carType)) {
            ToastUtils.showShortToast("请选择车辆服务类别");
            return;
        }
        if (TextUtils.isEmpty(serviceTypeId)) {
            ToastUtils.showShortToast("服务类型ID为空");
            return;
        }
        if (TextUtils.isEmpty(userCarId)) {
            ToastUtils.showShortToast("请选择车辆");
            return;
        }
        // A key handover choice is required only for SDK type 1, where its row is visible.
        if (Constant.SDK_TYPE == 1) {
            if (TextUtils.isEmpty(keyProvide)) {
                ToastUtils.showShortToast("请选择钥匙提供方式");
                return;
            }
        }
        // With the agreement accepted, the upload chain starts at once. Otherwise the agreement
        // dialog opens first, and its confirm marks it accepted and starts the same chain.
        if (agreementIv.isSelected()) {
            tcManager.showLoading(false, "提交订单...");
            // imageId and uploadQueue are reset from pathsSure before every submit, so ids from an
            // earlier failed attempt are not sent.
            imageId = "";
            uploadQueue.clear();
            uploadQueue.addAll(pathsSure);
            upImageLoading();
        } else {
            new SdkOrderAgreementDialog().orderAgreementDialog(this, () -> {
                // Guards against the confirm callback firing a second submit in quick succession.
                if (FastDoubleClickUtil.isFastDoubleClick()) {
                    return;
                }
                agreementIv.setSelected(true);
                tcManager.showLoading(false, "提交订单...");
                imageId = "";
                uploadQueue.clear();
                uploadQueue.addAll(pathsSure);
                upImageLoading();
            });
        }
    }

    //提交订单
    private void createOrder(SdkCOrderParamBean createOrderParamBean) {
        UtilsManager.createOrder(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String success_data) {
                Gson gson = new Gson();
                tcManager.hideLoading();
                SdkCOrderBean createOrderBean = gson.fromJson(success_data, SdkCOrderBean.class);
                // A response whose pay amount is 0 closes this screen and opens the order list.
                // Otherwise the request and response beans go to the pay screen, and this screen
                // stays open underneath.
                if (createOrderBean.getData().getPayAmount() == 0) {
                    finish();
                    toClass(SdkPlaceOrderActivity.this, SdkOrderListActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_create_order_bean", createOrderParamBean);
                    bundle.putSerializable("key_pay_order_bean", createOrderBean);
                    toClass(SdkPlaceOrderActivity.this, SdkOrderPayActivity.class, bundle);
                }
                return null;
            }

            @Override
            public Boolean onFailed(String response, String code, String message) {
                tcManager.hideLoading();
                // "3022" offers to pick the service time
                // again. "3012" reopens the map with request code 1641, so the new location is
                // handled by the same branch of onActivityResult. Any other code shows message
                // as a toast.
                if (TextUtils.equals(ErrorCode.SDK_SUBSCRIBE_TIME_CODE, code)) {
                    SdkHintDialog.showHintDialog(SdkPlaceOrderActivity.this, true, getResources().getString(R.string.sdk_fully_booked), getResources().getString(R.string.sdk_fully_booked_message), getResources().getString(R.string.sdk_fully_booked_btn), "", () -> {
                        // The confirm button reopens the time list; a new slot overwrites
                        // serviceTimeId and the user must submit again.
                        serviceTimeList();
                    }, null);
                } else if (TextUtils.equals(ErrorCode.SDK_SUBSCRIBE_LOCATION_CODE, code)) {
                    SdkHintDialog.showHintDialog(SdkPlaceOrderActivity.this, true, getResources().getString(R.string.sdk_out_of_service_title), getResources().getString(R.string.sdk_out_of_service_message), getResources().getString(R.string.sdk_out_of_service_sure_btn), "", () -> {
                        // Opens the map exactly as the address row does, so the new location lands
                        // in the same onActivityResult branch.
                        Intent intent = new Intent(SdkPlaceOrderActivity.this, SdkSearchMapsActivity.class);
                        intent.putExtra("key_from_map_type", "place");
                        startActivityForResult(intent, Constant.REQUEST_ORDER_CODE_LOCATION);
                    }, null);
                } else {
                    ToastUtils.showShortToast(message);
                }
                return null;
            }

            @Override
            public Boolean onError(String error_data) {
                tcManager.hideLoading();
                // Transport errors are shown to the user as the raw error text.
                ToastUtils.showShortToast(error_data);
                return null;
            }
        }, this, createOrderParamBean);
    }

    private void getFastCarList() {
        tcManager.showLoading(false, "请稍候...");
        UtilsManager.getFastCarList(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String success_data) {
                tcManager.hideLoading();
                Gson gson = new Gson();
                SdkFCarListBean sdkFCarListBean = gson.fromJson(success_data, SdkFCarListBean.class);
                // Each car flagged as in use overwrites the previous one, so the last flagged car
                // in the list becomes userCarId, using its merchant id.
                for (int i = 0; i < sdkFCarListBean.getData().size(); i++) {
                    if (sdkFCarListBean.getData().get(i).getIsUse() == 1) {
                        userCarId = String.valueOf(sdkFCarListBean.getData().get(i).getMchId());
                        carInformationTv.setText(sdkFCarListBean.getData().get(i).getVehPlateNo());
                        carInformationTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
                    }
                }
                return null;
            }

            @Override
            public Boolean onFailed(String response, String code, String message) {
                tcManager.hideLoading();
                // Failures are only logged, and the car row keeps its prompt.
                Log.e("--------------1", response);
                return null;
            }

            @Override
            public Boolean onError(String error_data) {
                tcManager.hideLoading();
                Log.e("--------------2", error_data);
                return null;
            }
        }, this);
    }

    private void initPickerImage() {
        // The selection limit is four minus the images already held; for example, one kept image
        // allows three more. Picked images are capped at 1920 by 1920, with cropping off and video
        // off.
        imagePickerConfig = new ImagePickerConfig.Builder()
                .provider(getPackageName() + ".FileProvider")//provider
                .imageLoader(new com.zhangteng.imagepicker.imageloader.GlideImageLoader())//图片加载引擎
                .iHandlerCallBack(new HandlerCallBack())//监听接口
                .multiSelect(true)//是否多选
                .isShowCamera(true)//是否显示相机
                .isVideoPicker(false)//是否能选择视频
                .isImagePicker(true)//是否能选择图片
                .imagePickerType(ImagePickerEnum.PHOTO_PICKER)
                .isMirror(false)//是否镜像
                .maxImageSelectable(4 - paths.size())//多选图片最大选择数量
                .maxHeight(1920)//图片的高
                .maxWidth(1920)//图片的宽
                .maxImageSize(5)//最大图片大小
                .isCrop(false)//是否裁剪
                .pathList(new ArrayList<>())//多选图片回显列表
                .pickerThemeColorRes(R.color.sdk_white)
                .pickerTitleColorRes(R.color.sdk_black)
                .cropThemeColorRes(R.color.sdk_white)
                .cropTitleColorRes(R.color.sdk_black)
                .build();
    }

    /**
     * Uploads the confirmed images one at a time, then submits the order. Each successful upload
     * removes the head of uploadQueue and calls this method again. When the queue is empty, the
     * order parameters are built and sent. A failed upload ends the chain, so no order is created.
     */
    private void upImageLoading() {
        if (uploadQueue.size() > 0) {
            upImage(uploadQueue.get(0));
        } else {
            tcManager.hideLoading();
            // Fields are copied into locals and sent positionally to the SdkCOrderParamBean
            // constructor, so two String arguments swapped here would still compile but send the
            // wrong values.
            String amount = this.amount;
            String keyProvideName = this.keyProvideName;
            String serviceTimeStr = this.serviceTimeStr;
            // The service and car texts are read from the on-screen labels, not from
            // servicesAvailableStr.
            String serviceType = this.servicesAvailableTv.getText().toString();
            String carInfo = this.carInformationTv.getText().toString();
            double latitude = SdkPlaceOrderActivity.this.latitude;
            double longitude = SdkPlaceOrderActivity.this.longitude;
            String carPosition = this.carPosition;
            int serviceTimeId = this.serviceTimeId;
            String serviceDate = this.serviceDate;
            // Optional fields (parking position, key value, remark) are sent as empty strings
            // rather than null.
            String carStopsPosition = TextUtils.isEmpty(this.carStopsPosition) ? "" : this.carStopsPosition;
            String carType = this.carType;
            String keyProvide = TextUtils.isEmpty(this.keyProvide) ? "" : this.keyProvide;
            String remark = TextUtils.isEmpty(this.remark) ? "" : this.remark;
            String serviceTypeId = this.serviceTypeId;
            String userCarId = this.userCarId;
            // The SDK type is sent as its decimal text.
            String sdkType = String.valueOf(Constant.SDK_TYPE);
            // The pay type is always sent as "WECHAT".
            String payType = "WECHAT";
            String imageId = this.imageId;
            // -1 becomes an empty string, meaning no coupon.
            String couponId = this.couponId != -1 ? String.valueOf(this.couponId) : "";
            SdkCOrderParamBean bean = new SdkCOrderParamBean(
                    amount,
                    keyProvideName,
                    serviceTimeStr,
                    serviceType,
                    carInfo,
                    latitude,
                    longitude,
                    carPosition,
                    serviceTimeId,
                    serviceDate,
                    carStopsPosition,
                    carType,
                    keyProvide,
                    remark,
                    serviceTypeId,
                    userCarId,
                    sdkType,
                    payType,
                    imageId,
                    couponId);
            createOrder(bean);
        }
    }

    //图片上传
    private void upImage(String path) {
        UtilsManager.upImage(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String success_data) {
                Gson gson = new Gson();
                SdkUpImageBean sdkUpImageBean = gson.fromJson(success_data, SdkUpImageBean.class);
                // The first id is stored alone and later ones are appended after a comma; for
                // example, ids 11 then 12 give "11,12", in pathsSure order.
                if (TextUtils.isEmpty(imageId)) {
                    imageId = String.valueOf(sdkUpImageBean.getData().getId());
                } else {
                    imageId = imageId + "," + sdkUpImageBean.getData().getId();
                }
                Log.e(TAG, imageId + "--");
                // Dropping the finished head and recursing uploads the next image, or builds and
                // sends the order once the queue is empty.
                if (uploadQueue.size() > 0) {
                    uploadQueue.remove(0);
                    upImageLoading();
                }
                return null;
            }

            @Override
            public Boolean onFailed(String response, String code, String message) {
                // A failure hides the overlay and stops the chain, leaving the remaining images in
                // uploadQueue; the next submit refills the queue from scratch.
                tcManager.hideLoading();
                ToastUtils.showShortToast("提交订单失败");
                return null;
            }

            @Override
            public Boolean onError(String error_data) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("提交订单失败");
                return null;
            }
        }, this, path);
    }

    private void compressImage(String path) {
        // Each compressed copy gets a random numeric file name under the external
        // Pictures/imagePicker folder; 512 is passed to the compressor as its limit argument.
        String compressPath = Environment.getExternalStorageDirectory() + "/Pictures/imagePicker/" + (int) (Math.random() * 1000000) + ".jpg";
        Log.e("----------999", compressPath + "---");
        CompressImage.getInstance().imageMassCompress(path, compressPath, 512, new CompressMassListener() {
            @Override
            public void onCompressMassSuccessed(String filePath) {
                // Results are applied on the UI thread because they update lists the dialog reads
                // and dismiss a dialog.
                runOnUiThread(() -> {
                    Log.e("--------image", "压缩后质量： " + FileSizeUtil.getFileOrFilesSize(filePath));
                    pathCompressList.add(filePath);
                    // The head of the queue is dropped, then either the next entry is compressed
                    // or, when the queue is empty, the run is finished.
                    if (pathsCopy.size() > 0) {
                        pathsCopy.remove(0);
                        if (pathsCopy.size() > 0) {
                            compressImage(pathsCopy.get(0));
                        } else {
                            // At the end paths becomes the compressed list, and the tiles are
                            // rebuilt from it with an add tile appended only while fewer than four
                            // images are held. The dialog is then refreshed and the loading dialog
                            // closed.
                            paths.clear();
                            paths.addAll(pathCompressList);
                            dataList.clear();
                            for (int i = 0; i < paths.size(); i++) {
                                dataList.add(new SdkPickerImageBean(i, false, paths.get(i)));
                            }
                            if (dataList.size() < 4) {
                                dataList.add(new SdkPickerImageBean(dataList.size() + 1, true, ""));
                            }
                            orderRemarksDialog.setData(dataList);
                            loadingDialog.dismissDialog();
                        }
                    }
                });
            }

            @Override
            public void onCompressMassFailed(String imgPath, String error) {
                runOnUiThread(() -> {
                    // A failed compression keeps the original path, so the image is still offered
                    // and uploaded; the rest of the handling matches the success path.
                    pathCompressList.add(imgPath);
                    if (pathsCopy.size() > 0) {
                        pathsCopy.remove(0);
                        if (pathsCopy.size() > 0) {
                            compressImage(pathsCopy.get(0));
                        } else {
                            paths.clear();
                            paths.addAll(pathCompressList);
                            dataList.clear();
                            for (int i = 0; i < paths.size(); i++) {
                                dataList.add(new SdkPickerImageBean(i, false, paths.get(i)));
                            }
                            if (dataList.size() < 4) {
                                dataList.add(new SdkPickerImageBean(dataList.size() + 1, true, ""));
                            }
                            orderRemarksDialog.setData(dataList);
                            loadingDialog.dismissDialog();
                        }
                    }
                });
            }
        });
    }

    private void getServiceCouponDefault(int amountId) {
        // Shows the best default coupon for the chosen service.
        tcManager.showLoading(false, "请稍候...");
        UtilsManager.getServiceCouponDefault(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String success_data) {
                tcManager.hideLoading();
                Gson gson = new Gson();
                ServiceCouponDefaultBean defaultBean = gson.fromJson(success_data, ServiceCouponDefaultBean.class);
                // A present coupon shows the formatted deduction hint and hides the no-coupon
                // text. An absent one does the reverse. A failed request only hides the overlay
                // and leaves both hints as they were.
                if (defaultBean.getData() != null) {
                    redEnvelopeHintTv.setVisibility(View.VISIBLE);
                    noRedEnvelopeHintTv.setVisibility(View.GONE);
                    redEnvelopeHintTv.setText(String.format(getResources().getString(R.string.sdk_red_envelope_hint), defaultBean.getData().getDeductAmountStr()));
                } else {
                    redEnvelopeHintTv.setVisibility(View.GONE);
                    noRedEnvelopeHintTv.setVisibility(View.VISIBLE);
                }
                return null;
            }

            @Override
            public Boolean onFailed(String response, String code, String message) {
                tcManager.hideLoading();
                return null;
            }

            @Override
            public Boolean onError(String error_data) {
                tcManager.hideLoading();
                return null;
            }
        }, this, amountId);
    }


    /**
     * Clicks are handled by the listeners set in setViewListener; this override does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
