/*
 * Shows a just-created order, lets the user pay through a web dialog, and checks the payment
 * result when the screen comes back. setData reads the two order beans from the intent, takes the
 * order id from the created-order bean, prepares the remark image list and requests the order
 * detail. The detail response fills every view and stores orderDetailBean, which the submit click
 * and the image click both read later. Submit builds a payment URL, opens SdkPayDialog and sets
 * from to 0. The next onResume sees that flag, clears it and asks the server for the pay status.
 */
package com.mivivex.cw_plugin.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseActivity;
import com.mivivex.cw_plugin.adpter.order.SdkRemarkImgAdapter;
import com.mivivex.cw_plugin.bean.cmanage.SdkCOrderParamBean;
import com.mivivex.cw_plugin.bean.order.SdkCOrderBean;
import com.mivivex.cw_plugin.bean.order.SdkOrderDetailBean;
import com.mivivex.cw_plugin.bean.order.SdkPayOrderBean;
import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.dialog.pay.SdkPayDialog;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;
import com.mivivex.cw_plugin.utils.URLEncodedUtils;
import com.mivivex.cw_plugin.view.imageviewer.ImageViewer;
import com.mivivex.cw_plugin.view.imageviewer.loader.GlideImageLoader;

public class SdkOrderPayActivity extends SdkBaseActivity {

    /**
     * Static handle to the most recently created screen, assigned in setView. Nothing in this
     * class clears it.
     */
    public static SdkOrderPayActivity instance = null;

    private ImageView titleBackIv;
    private TextView carInfomationTv, carLocationTv, stopLocationTv, servicesAvailableTv, serviceTimeTv
            , keyOfferTv, remarkeTv, totalPricesInfoTv, payAmountInfoTv, payAmountTv,
            totalPricesTv, discountsPricesTv, submitOrderTv;
    private RelativeLayout keyOfferRl, redPacketCouponRl;
    private ImageView phoneIv;
    private LinearLayout remarkeLl, totalPricesLl, discountsPricesLl;
    private RecyclerView imageRv;
    private SdkRemarkImgAdapter mAdapter;
    private TextView tvSe, tvSes, discountedTv, redPacketCouponTv;
    private View keyOfferV, redPacketCouponV;
    private RelativeLayout mRlTitleContainer;
    private SdkOrderDetailBean orderDetailBean;
    private SdkCOrderParamBean orderParamBean;
    private SdkCOrderBean cOrderBean;
    private SdkPayDialog payDialog;
    private String orderId, url;
    /**
     * 0 means submit opened the pay dialog and a status check is due on the next onResume. -1
     * means no check is pending. It starts at -1, so the first onResume after launch makes no
     * request.
     */
    private int from = -1;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.transparent), false);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_order_pay;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        instance = this;
        mRlTitleContainer = fvbi(R.id.rl_title);
        titleBackIv = fvbi(R.id.title_back_iv);
        carInfomationTv = findViewById(R.id.car_infomation_tv);
        keyOfferV = findViewById(R.id.key_offer_v);
        keyOfferRl = findViewById(R.id.key_offer_rl);
        carLocationTv = findViewById(R.id.car_location_tv);
        stopLocationTv = findViewById(R.id.stop_location_tv);
        servicesAvailableTv = findViewById(R.id.services_available_tv);
        serviceTimeTv = findViewById(R.id.service_time_tv);
        keyOfferTv = findViewById(R.id.key_offer_tv);
        remarkeTv = findViewById(R.id.remarke_tv);
        totalPricesInfoTv = findViewById(R.id.total_prices_info_tv);
        payAmountInfoTv = findViewById(R.id.pay_amount_info_tv);
        phoneIv = findViewById(R.id.phone_iv);
        payAmountTv = findViewById(R.id.pay_amount_tv);
        totalPricesTv = findViewById(R.id.total_prices_tv);
        submitOrderTv = findViewById(R.id.submit_order_tv);
        remarkeLl = findViewById(R.id.remarke_ll);
        imageRv = findViewById(R.id.image_rv);
        tvSe = findViewById(R.id.tv_se);
        tvSes = findViewById(R.id.tv_ses);
        discountedTv = findViewById(R.id.discounted_tv);
        redPacketCouponTv = findViewById(R.id.red_packet_coupon_tv);
        redPacketCouponRl = findViewById(R.id.red_packet_coupon_rl);
        redPacketCouponV = findViewById(R.id.red_packet_coupon_v);
        totalPricesLl = fvbi(R.id.total_prices_ll);
        discountsPricesLl = fvbi(R.id.discounts_prices_ll);
        discountsPricesTv = fvbi(R.id.discounts_prices_tv);
        // The status bar is made transparent in setStatusShow, so the title bar is pushed down by
        // its height. The existing width and height are copied into LinearLayout params, so the
        // title's parent is expected to be a LinearLayout.
        int statusHeight = ScreenUtils.getStatusBarSize(this);
        LinearLayout.LayoutParams rlTitleParams = new LinearLayout.LayoutParams(mRlTitleContainer.getLayoutParams());
        rlTitleParams.topMargin = statusHeight;
        mRlTitleContainer.setLayoutParams(rlTitleParams);

        // The key-offer row and its divider show only when SDK_TYPE is 1. Any other value hides
        // both.
        if (Constant.SDK_TYPE == 1) {
            keyOfferRl.setVisibility(View.VISIBLE);
            keyOfferV.setVisibility(View.VISIBLE);
        } else {
            keyOfferRl.setVisibility(View.GONE);
            keyOfferV.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setViewListener() {
        titleBackIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });

        submitOrderTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // orderDetailBean is set only when the detail request succeeds, so a tap before
                // then does nothing.
                if (orderDetailBean != null) {
                    // Picks the environment path segment for SDK_PAY_TYPE 0, 1 or 2 and writes it
                    // into the static KeyConstants field. Any other value keeps whatever
                    // APP_NET_URL already held.
                    if (Constant.SDK_PAY_TYPE == 0) {
                        KeyConstants.APP_NET_URL = "/test/#/";
                    } else if (Constant.SDK_PAY_TYPE == 1) {
                        KeyConstants.APP_NET_URL = "/pre/#/";
                    } else if (Constant.SDK_PAY_TYPE == 2) {
                        KeyConstants.APP_NET_URL = "/prod/#/";
                    }

                    // APP_TYPE_URL is only ever overwritten here, never reset. Once this type has
                    // been seen, "/vw" stays for later clicks in the same process.
                    if (TextUtils.equals("volkswagenAlone", SharedPreferencesUtils.getType())) {
                        KeyConstants.APP_TYPE_URL = "/vw";
                    }
                    KeyConstants.PAY_URL = KeyConstants.PAY_BASE_URL + KeyConstants.APP_TYPE_URL + KeyConstants.APP_NET_URL;
                    // The token is the only URL-encoded parameter. For example, with "/vw" and
                    // type 2 the URL is PAY_BASE_URL +
                    // "/vw/prod/#/?order_id=<id>&type=<serviceType>&money=<payAmountStr>&token=<encoded>&payType=<payType>".
                    url = KeyConstants.PAY_URL + "?order_id=" + orderDetailBean.getData().getId() + "&type=" + orderDetailBean.getData().getServiceType() +
                            "&money=" + orderDetailBean.getData().getPayAmountStr() + "&token=" + URLEncodedUtils.toURLEncoded(SharedPreferencesUtils.getToken()) +
                            "&payType=" + orderDetailBean.getData().getPayType();
                    payDialog = new SdkPayDialog();
                    payDialog.payDialog(SdkOrderPayActivity.this, url, tcManager);
                    // Arms the status check, so returning to this screen after paying triggers
                    // getPayStatus once.
                    from = 0;
                }
            }
        });
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        // Both extras must be present. cOrderBean is dereferenced on the next line, so a missing
        // "key_pay_order_bean" throws a NullPointerException.
        orderParamBean = (SdkCOrderParamBean) intent.getSerializableExtra("key_create_order_bean");
        cOrderBean = (SdkCOrderBean) intent.getSerializableExtra("key_pay_order_bean");
        orderId = String.valueOf(cOrderBean.getData().getId());

        imageRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new SdkRemarkImgAdapter();
        imageRv.setAdapter(mAdapter);
        // Opens the viewer at the tapped position over the same remark image list the adapter
        // shows. Items exist only after the detail response has set orderDetailBean, so it is
        // non-null here.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            Bundle configBundle = new Bundle();
            configBundle.putBoolean("key_enabled", true);

            ImageViewer.load(orderDetailBean.getData().getRemarkImgList())
                    .selection(position)
                    .indicator(true)
                    .imageLoader(new GlideImageLoader())
                    .orientation(1)
                    .extras(configBundle)
                    .start(this);
        });

        // Runs last because onResponse calls mAdapter.setList, so the adapter must already exist.
        getOrderDetail();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so one return from the dialog produces exactly
        // one status query.
        if (payDialog != null && from == 0) {
            from = -1;
            getPayStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the open pay dialog whenever the screen leaves the foreground, for example
        // when an external payment app takes over.
        if (payDialog != null && payDialog.isShow()) {
            payDialog.dissDialog();
        }
    }

    /**
     * 订单详情
     */
    private void getOrderDetail() {
        // Each of the three callbacks hides this loading indicator before doing anything else.
        tcManager.showLoading(false, "支付中...");
        UtilsManager.getOrderDetail(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String dataResult) {
                tcManager.hideLoading();
                Gson gson = new Gson();
                orderDetailBean = gson.fromJson(dataResult, SdkOrderDetailBean.class);
                // Plate number and car colour are joined by three spaces. An empty colour leaves
                // the plate alone.
                carInfomationTv.setText(TextUtils.isEmpty(orderDetailBean.getData().getCarColor()) ? orderDetailBean.getData().getCarPlateNumber() :
                        orderDetailBean.getData().getCarPlateNumber() + "   " + orderDetailBean.getData().getCarColor());
                carLocationTv.setText(orderDetailBean.getData().getCarPosition());
                stopLocationTv.setText(TextUtils.isEmpty(orderDetailBean.getData().getCarStopsPosition()) ? "" : orderDetailBean.getData().getCarStopsPosition());
                servicesAvailableTv.setText(orderDetailBean.getData().getServiceType());
                serviceTimeTv.setText(orderDetailBean.getData().getServiceTime());
                keyOfferTv.setText(orderDetailBean.getData().getKeyProvideLabel());
                remarkeTv.setText(orderDetailBean.getData().getRemark());
                totalPricesInfoTv.setText(orderDetailBean.getData().getAmount());
                payAmountInfoTv.setText(orderDetailBean.getData().getPayAmountStr());
                payAmountTv.setText(orderDetailBean.getData().getPayAmountStr());
                totalPricesTv.setText(orderDetailBean.getData().getAmount());
                mAdapter.setList(orderDetailBean.getData().getRemarkImgList());
                // A non-empty remark shows the text with tvSe. An empty one hides both and shows
                // tvSes instead.
                if (!TextUtils.isEmpty(orderDetailBean.getData().getRemark())) {
                    remarkeTv.setVisibility(View.VISIBLE);
                    tvSe.setVisibility(View.VISIBLE);
                    tvSes.setVisibility(View.GONE);
                } else {
                    remarkeTv.setVisibility(View.GONE);
                    tvSe.setVisibility(View.GONE);
                    tvSes.setVisibility(View.VISIBLE);
                }

                // The whole remark block is hidden only when the text is empty and the image list
                // is null or empty. Images alone keep it visible.
                if (TextUtils.isEmpty(orderDetailBean.getData().getRemark()) && (orderDetailBean.getData().getRemarkImgList() == null ||
                        orderDetailBean.getData().getRemarkImgList().size() <= 0)) {
                    remarkeLl.setVisibility(View.GONE);
                } else {
                    remarkeLl.setVisibility(View.VISIBLE);
                }

                // This is a string comparison. A deduction of "5" shows the discount label and the
                // discount row and hides the total row. Both "" and "0" show the total row
                // instead.
                if (!TextUtils.isEmpty(orderDetailBean.getData().getDeductAmountStr()) &&
                        !TextUtils.equals("0", orderDetailBean.getData().getDeductAmountStr())) {
                    discountedTv.setVisibility(View.VISIBLE);
                    discountedTv.setText(String.format(getResources().getString(R.string.sdk_order_discounts_prices), orderDetailBean.getData().getDeductAmountStr()));
                    totalPricesLl.setVisibility(View.GONE);
                    discountsPricesLl.setVisibility(View.VISIBLE);
                    discountsPricesTv.setText(orderDetailBean.getData().getDeductAmountStr());
                } else {
                    discountedTv.setVisibility(View.GONE);
                    totalPricesLl.setVisibility(View.VISIBLE);
                    discountsPricesLl.setVisibility(View.GONE);
                }

                // Coupon type 1 formats the limit and deduct amounts, type 2 only the deduct
                // amount, and type 3 a fixed string. Any other type keeps the row visible but
                // leaves its text unchanged.
                if (orderDetailBean.getData().getOrderCouponInfoVO() != null) {
                    redPacketCouponV.setVisibility(View.VISIBLE);
                    redPacketCouponRl.setVisibility(View.VISIBLE);
                    if (orderDetailBean.getData().getOrderCouponInfoVO().getType() == 1) {
                        redPacketCouponTv.setText(String.format(getResources().getString(R.string.sdk_max_out_info),
                                orderDetailBean.getData().getOrderCouponInfoVO().getLimitAmountStr(),
                                orderDetailBean.getData().getOrderCouponInfoVO().getDeductAmountStr()));
                    } else if (orderDetailBean.getData().getOrderCouponInfoVO().getType() == 2) {
                        redPacketCouponTv.setText(String.format(getResources().getString(R.string.sdk_immediately_discount_info),
                                orderDetailBean.getData().getOrderCouponInfoVO().getDeductAmountStr()));
                    } else if (orderDetailBean.getData().getOrderCouponInfoVO().getType() == 3) {
                        redPacketCouponTv.setText(R.string.sdk_merchandise_coupon);
                    }
                } else {
                    redPacketCouponV.setVisibility(View.GONE);
                    redPacketCouponRl.setVisibility(View.GONE);
                }
                // The callback returns a Boolean, and every branch in this class returns null.
                return null;
            }

            @Override
            public Boolean onFailed(String code, String msgCode, String msgData) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(msgData);
                return null;
            }

            @Override
            public Boolean onError(String errorMsg) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(errorMsg);
                return null;
            }
        }, this, orderId);
    }

    /**
     * 支付订单
     */
    private void payOrder() {
        tcManager.showLoading(false, "支付中...");
        UtilsManager.payOrder(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String dataResult) {
                tcManager.hideLoading();
                return null;
            }

            @Override
            public Boolean onFailed(String code, String msgCode, String msgData) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(msgData);
                return null;
            }

            @Override
            public Boolean onError(String errorMsg) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(errorMsg);
                return null;
            }
        }, this, orderId, orderParamBean.getPayType());
    }

    /**
     * Asks the server whether the created order is paid, using the id from the intent bean rather
     * than the detail response.
     */
    private void getPayStatus() {
        tcManager.showLoading(false, "正在获取支付状态...");
        UtilsManager.getPayStatus(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String dataResult) {
                tcManager.hideLoading();
                Gson gson = new Gson();
                SdkPayOrderBean orderBean = gson.fromJson(dataResult, SdkPayOrderBean.class);
                // The data field holds the paid flag.
                boolean isPay = orderBean.isData();
                if (isPay) {
                    if (payDialog != null) {
                        payDialog.dissDialog();
                    }
                    // On success this closes the pay dialog, the place-order screen through its
                    // static instance and this screen, then opens the order list.
                    SdkPlaceOrderActivity.instance.finish();
                    finish();
                    toClass(SdkOrderPayActivity.this, SdkOrderListActivity.class);
                } else {
                    // When the order is not paid, the status screen opens with this order's id and
                    // "pay" as its origin, and this screen stays open.
                    Bundle bundle = new Bundle();
                    bundle.putString("key_order_id", String.valueOf(cOrderBean.getData().getId()));
                    bundle.putString("key_type_from", "pay");
                    toAppClass(SdkOrderPayActivity.this, SdkPayStatusActivity.class, bundle);
                }


                return null;
            }

            @Override
            public Boolean onFailed(String code, String msgCode, String msgData) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(msgData);
                return null;
            }

            @Override
            public Boolean onError(String errorMsg) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(errorMsg);
                return null;
            }
        }, this, String.valueOf(cOrderBean.getData().getId()));
    }

}
