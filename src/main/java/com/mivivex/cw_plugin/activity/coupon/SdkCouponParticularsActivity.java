/*
 * Shows the details of one coupon, fetched with the "key_coupon_id" extra when the screen is set
 * up. couponDetail stores the parsed response in couponDetailBean and styles the views from it. A
 * usedState of 0 draws the coupon in active colours with an expiry hint, and any other value greys
 * it out and adds a stamp. The "go to use" button reads the same bean, so it does nothing until a
 * load has succeeded. When the coupon has a non-zero serviceId, the button opens the service
 * detail screen.
 */
package com.mivivex.cw_plugin.activity.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseAppCompatActivity;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.activity.index.SdkCarWashDetailsActivitys;
import com.mivivex.cw_plugin.bean.coupon.SdkCouponDetailBean;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.SdkStringUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

public class SdkCouponParticularsActivity extends SdkBaseTitleAppCompatActivity {
    private TextView amountSymbolTv;
    private TextView conditionTv;
    /**
     * Set only in onResponse; it stays null until a load succeeds or when the load fails, and the
     * click handler checks for that.
     */
    private SdkCouponDetailBean couponDetailBean;
    private String couponId;
    private TextView couponNameTv;
    private TextView couponTypeTagTv;
    private TextView expirationDateTv;
    private TextView faceValueTv;
    private TextView goToUseTv;
    private LinearLayout redPacketCouponLl;
    private RelativeLayout rlO;
    private TextView serviceRegulationsTv;
    private int sClassification = 0;
    /**
     * Stamp image, shown only for coupons whose usedState is not 0.
     */
    private ImageView typeTv;

    /**
     * 初始化状态栏
     */
    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_coupon_particulars;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);
        this.redPacketCouponLl = fvbi(R.id.red_packet_coupon_ll);
        this.typeTv = fvbi(R.id.type_tv);
        this.couponTypeTagTv = fvbi(R.id.coupon_type_tag_tv);
        this.couponNameTv = fvbi(R.id.coupon_name_tv);
        this.expirationDateTv = fvbi(R.id.expiration_date_tv);
        this.amountSymbolTv = fvbi(R.id.amount_symbol_tv);
        this.faceValueTv = fvbi(R.id.face_value_tv);
        this.conditionTv = fvbi(R.id.condition_tv);
        this.serviceRegulationsTv = fvbi(R.id.service_regulations_tv);
        this.goToUseTv = fvbi(R.id.go_to_use_tv);
        this.rlO = fvbi(R.id.rl_o);
    }

    @Override
    protected void setViewListener() {
        this.goToUseTv.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (SdkCouponParticularsActivity.this.couponDetailBean != null) {
                    // A serviceId of 0 is treated as having no usable service, so the user gets a
                    // toast instead of a new screen.
                    if (SdkCouponParticularsActivity.this.couponDetailBean.getData().getServiceId() != 0) {
                        Bundle bundle = new Bundle();
                        // The numeric id is passed as text, for example 42 becomes "42".
                        bundle.putString("key_service_id", String.valueOf(SdkCouponParticularsActivity.this.couponDetailBean.getData().getServiceId()));
                        SdkCouponParticularsActivity.this.toAppClass(SdkCouponParticularsActivity.this, SdkCarWashDetailsActivitys.class, bundle);
                        return;
                    }
                    ToastUtils.showShortToast("卡券无可用服务");
                }
            }
        });
    }

    @Override
    protected void setData() {
        this.mTvTitle.setText(R.string.sdk_coupon_particulars);
        this.couponId = getIntent().getStringExtra("key_coupon_id");
        // The detail is loaded once here; there is no reload when the screen resumes.
        couponDetail(this.couponId);
    }

    private void couponDetail(String id) {
        tcManager.showLoading(false, "请稍候...");
        UtilsManager.couponDetail(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                Gson gson = new Gson();
                couponDetailBean = gson.fromJson(response, SdkCouponDetailBean.class);
                // A usedState of 0 selects the active style, with orange and dark text, the usable
                // section visible and no stamp.
                if (couponDetailBean.getData().getUsedState() == 0) {
                    couponTypeTagTv.setTextColor(getResources().getColor(R.color.sdk_ff6600));
                    couponTypeTagTv.setBackgroundResource(R.drawable.draw_sdk_coupon_type_tag_bg);
                    couponNameTv.setTextColor(getResources().getColor(R.color.sdk_030303));
                    expirationDateTv.setTextColor(getResources().getColor(R.color.sdk_ff6600));
                    amountSymbolTv.setTextColor(getResources().getColor(R.color.sdk_ff6600));
                    faceValueTv.setTextColor(getResources().getColor(R.color.sdk_ff6600));
                    conditionTv.setTextColor(getResources().getColor(R.color.sdk_666666));
                    typeTv.setVisibility(View.GONE);
                    rlO.setVisibility(View.VISIBLE);
                    // A coupon that expires today shows the fixed due-today text in orange.
                    // Otherwise the failure time, after SdkStringUtils.removeStr, is put into the
                    // sdk_due_todays format in grey.
                    if (couponDetailBean.getData().isTodayFailure()) {
                        expirationDateTv.setTextColor(getResources().getColor(R.color.sdk_ff6600));
                        expirationDateTv.setText(R.string.sdk_due_today);
                    } else {
                        expirationDateTv.setTextColor(getResources().getColor(R.color.sdk_666666));
                        expirationDateTv.setText(String.format(getResources().getString(R.string.sdk_due_todays), SdkStringUtils.removeStr(couponDetailBean.getData().getFailureTime())));
                    }
                } else {
                    couponTypeTagTv.setTextColor(getResources().getColor(R.color.sdk_B9B9B9));
                    couponTypeTagTv.setBackgroundResource(R.drawable.draw_sdk_coupon_type_tag_grey_bg);
                    couponNameTv.setTextColor(getResources().getColor(R.color.sdk_999999));
                    expirationDateTv.setTextColor(getResources().getColor(R.color.sdk_999999));
                    // Greyed coupons always show the formatted failure time and never the
                    // due-today text.
                    expirationDateTv.setText(String.format(getResources().getString(R.string.sdk_due_todays), SdkStringUtils.removeStr(couponDetailBean.getData().getFailureTime())));
                    amountSymbolTv.setTextColor(getResources().getColor(R.color.sdk_999999));
                    faceValueTv.setTextColor(getResources().getColor(R.color.sdk_999999));
                    conditionTv.setTextColor(getResources().getColor(R.color.sdk_999999));
                    typeTv.setVisibility(View.VISIBLE);
                    rlO.setVisibility(View.GONE);
                    // A usedState of 1 gets the have-used stamp, and any other non-zero value gets
                    // the lost-effectiveness stamp.
                    if (couponDetailBean.getData().getUsedState() == 1) {
                        typeTv.setBackgroundResource(R.drawable.icon_sdk_have_used);
                    } else {
                        typeTv.setBackgroundResource(R.drawable.icon_sdk_lost_effectiveness);
                    }
                }
                // A couponType other than 1, 2 or 3 leaves the tag text as set in the layout.
                if (couponDetailBean.getData().getCouponType() == 1) {
                    //卡券类型：1满减券，2 即时抵扣券 3 商品兑换券
                    couponTypeTagTv.setText(R.string.sdk_type_max_out);
                } else if (couponDetailBean.getData().getCouponType() == 2) {
                    couponTypeTagTv.setText(R.string.sdk_type_immediately_discount);
                } else if (couponDetailBean.getData().getCouponType() == 3) {
                    couponTypeTagTv.setText(R.string.sdk_type_commodity);
                }
                couponNameTv.setText(couponDetailBean.getData().getCouponName());
                // The amount and its currency symbol are shown or hidden together, and they are
                // hidden when deductAmountStr is null or empty.
                if (!TextUtils.isEmpty(couponDetailBean.getData().getDeductAmountStr())) {
                    faceValueTv.setVisibility(View.VISIBLE);
                    amountSymbolTv.setVisibility(View.VISIBLE);
                    faceValueTv.setText(String.valueOf(couponDetailBean.getData().getDeductAmountStr()));
                } else {
                    faceValueTv.setVisibility(View.GONE);
                    amountSymbolTv.setVisibility(View.GONE);
                }
                // The threshold line appears only for type 1 coupons that are still usable and
                // have a non-empty limitAmountStr, which is put into the sdk_condition_hint
                // format.
                if (couponDetailBean.getData().getCouponType() == 1 && couponDetailBean.getData().getUsedState() == 0) {
                    conditionTv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(couponDetailBean.getData().getLimitAmountStr())) {
                        conditionTv.setText(String.format(getResources().getString(R.string.sdk_condition_hint), couponDetailBean.getData().getLimitAmountStr()));
                    } else {
                        conditionTv.setVisibility(View.GONE);
                    }
                } else {
                    conditionTv.setVisibility(View.GONE);
                }
                serviceRegulationsTv.setText(couponDetailBean.getData().getDetailDesc());
                return null;
            }

            @Override
            public Boolean onFailed(String code, String msg, String des) {
                // After a failure couponDetailBean keeps its earlier value, which is null on the
                // first load, so the use button stays inactive.
                tcManager.hideLoading();
                ToastUtils.showShortToast(des);
                return null;
            }

            @Override
            public Boolean onError(String des) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(des);
                return null;
            }

        }, this, id);
    }

    @Override
    public void onClick(View view) {
    }

}
