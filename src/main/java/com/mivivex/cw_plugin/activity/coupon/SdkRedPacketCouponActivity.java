/*
 * Shows the user's coupons, filtered along two axes: coupon type tabs (all, max out, immediate
 * discount, commodity) and status tabs (waiting to be used, used, expired). A tap on a tab stores
 * its index in pClassification or sClassification and recolors the tabs. It then calls getCoupon
 * with both current indexes, which fills the adapter and toggles the empty view. A code entered in
 * the exchange dialog goes to redeemCoupon, which on success resets both filters to 0 and fetches
 * again. Adapter callbacks open the car wash details or coupon detail screens.
 */
package com.mivivex.cw_plugin.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.activity.index.SdkCarWashDetailsActivitys;
import com.mivivex.cw_plugin.adpter.coupon.SdkRedPacketCouponAdapter;
import com.mivivex.cw_plugin.bean.coupon.SdkGetCouponBean;
import com.mivivex.cw_plugin.dialog.coupon.SdkExchangeCdkDialog;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's listener so that item taps and "go to use" taps come back here; it is
 * registered on the adapter in setData.
 */
public class SdkRedPacketCouponActivity extends SdkBaseTitleAppCompatActivity implements SdkRedPacketCouponAdapter.OnSdkRedPacketCouponListener {

    /**
     * Each of the four type tabs has a clickable container, a label whose color marks the
     * selection, a count label, and an underline that is visible only under the selected tab.
     */
    private RelativeLayout allTypeRl;
    private TextView allTypeTv;
    private TextView allTypeNumTv;
    private View allTypeV;
    private RelativeLayout maxOutTypeRl;
    private TextView maxOutTypeTv;
    private TextView maxOutTypeNumTv;
    private View maxOutTypeV;
    private RelativeLayout immediatelyDiscountTypeRl;
    private TextView immediatelyDiscountTypeTv;
    private TextView immediatelyDiscountTypeNumTv;
    private View immediatelyDiscountTypeV;
    private RelativeLayout commodityTypeRl;
    private TextView commodityTypeTv;
    private TextView commodityTypeNumTv;
    private View commodityTypeV;
    private RecyclerView couponRv;
    private RelativeLayout exchangeCdkRl;
    /**
     * The three status tabs have no underline, so their selection is shown by text color alone.
     */
    private TextView waitingUsedTv;
    private TextView haveUsedTv;
    private TextView lostEffectivenessTv;
    /**
     * Empty-state layout, made visible whenever a fetch returns a null or empty list.
     */
    private LinearLayout nullLl;

    /**
     * Created in setData; each successful fetch hands it the whole new list through setList.
     */
    private SdkRedPacketCouponAdapter mAdapter;
    private List<SdkGetCouponBean.DataBean.ListBean> mList = new ArrayList<>();

    // 0 = all, 1 = max out, 2 = immediately discount, 3 = commodity
    private int pClassification = 0;
    // 0 = waiting to be used, 1 = used, 2 = expired
    private int sClassification = 0;

    /**
     * Assigned each time the exchange entry is tapped; dismissDialog is called on it after a
     * successful redemption.
     */
    private SdkExchangeCdkDialog exchangeCdkDialog;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_white), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_red_packet_coupon;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        // White title bar with its divider hidden, matching the white status bar set in
        // setStatusShow.
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_white));
        mLine.setVisibility(View.GONE);

        // These lookups must run before setViewListener and setData, which use the fields without
        // null checks.
        allTypeRl = fvbi(R.id.all_type_rl);
        allTypeTv = fvbi(R.id.all_type_tv);
        allTypeNumTv = fvbi(R.id.all_type_num_tv);
        allTypeV = fvbi(R.id.all_type_v);
        maxOutTypeRl = fvbi(R.id.max_out_type_rl);
        maxOutTypeTv = fvbi(R.id.max_out_type_tv);
        maxOutTypeNumTv = fvbi(R.id.max_out_type_num_tv);
        maxOutTypeV = fvbi(R.id.max_out_type_v);
        immediatelyDiscountTypeRl = fvbi(R.id.immediately_discount_type_rl);
        immediatelyDiscountTypeTv = fvbi(R.id.immediately_discount_type_tv);
        immediatelyDiscountTypeNumTv = fvbi(R.id.immediately_discount_type_num_tv);
        immediatelyDiscountTypeV = fvbi(R.id.immediately_discount_type_v);
        commodityTypeRl = fvbi(R.id.commodity_type_rl);
        commodityTypeTv = fvbi(R.id.commodity_type_tv);
        commodityTypeNumTv = fvbi(R.id.commodity_type_num_tv);
        commodityTypeV = fvbi(R.id.commodity_type_v);
        couponRv = fvbi(R.id.coupon_rv);
        exchangeCdkRl = fvbi(R.id.exchange_cdk_rl);
        waitingUsedTv = fvbi(R.id.waiting_used_tv);
        haveUsedTv = fvbi(R.id.have_used_tv);
        lostEffectivenessTv = fvbi(R.id.lost_effectiveness_tv);
        nullLl = fvbi(R.id.null_ll);
    }

    @Override
    protected void setViewListener() {
        // Type tabs pass true so a new selection fetches at once.
        allTypeRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                setPClassification(0, true);
            }
        });
        maxOutTypeRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                setPClassification(1, true);
            }
        });
        immediatelyDiscountTypeRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                setPClassification(2, true);
            }
        });
        commodityTypeRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                setPClassification(3, true);
            }
        });
        // Status tabs have no flag, because setSClassification always fetches.
        waitingUsedTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                setSClassification(0);
            }
        });
        haveUsedTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                setSClassification(1);
            }
        });
        lostEffectivenessTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                setSClassification(2);
            }
        });
        exchangeCdkRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                exchangeCdkDialog = new SdkExchangeCdkDialog();
                // The code entered in the dialog goes to redeemCoupon through this lambda.
                SdkExchangeCdkDialog.showExchangeCdkDialog(SdkRedPacketCouponActivity.this, cdk -> {
                    redeemCoupon(cdk);
                });
            }
        });
    }

    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_red_packet_coupon);

        // The layout manager, adapter and listener are set before the first fetch so that the
        // response has an adapter to fill.
        couponRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SdkRedPacketCouponAdapter();
        couponRv.setAdapter(mAdapter);
        mAdapter.setOnSdkRedPacketCouponListener(this);

        // The first load uses both indexes at 0 (all types, waiting to be used); no tab setter
        // runs here, so the tab colors stay as the layout defines them until the first tap.
        getCoupon(sClassification, pClassification);
    }

    /**
     * Stores the type index, gives one label the selected color and shows its underline, and greys
     * the other three with INVISIBLE underlines that keep their space. An index outside 0 to 3 is
     * still stored and fetched, but no tab is restyled. Passing isGet false lets a caller restyle
     * without a request.
     */
    private void setPClassification(int type, boolean isGet) {
        pClassification = type;
        if (pClassification == 0) {
            allTypeTv.setTextColor(getResources().getColor(R.color.sdk_pitch_on));
            allTypeV.setVisibility(View.VISIBLE);
            maxOutTypeTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            maxOutTypeV.setVisibility(View.INVISIBLE);
            immediatelyDiscountTypeTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            immediatelyDiscountTypeV.setVisibility(View.INVISIBLE);
            commodityTypeTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            commodityTypeV.setVisibility(View.INVISIBLE);
        } else if (pClassification == 1) {
            allTypeTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            allTypeV.setVisibility(View.INVISIBLE);
            maxOutTypeTv.setTextColor(getResources().getColor(R.color.sdk_pitch_on));
            maxOutTypeV.setVisibility(View.VISIBLE);
            immediatelyDiscountTypeTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            immediatelyDiscountTypeV.setVisibility(View.INVISIBLE);
            commodityTypeTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            commodityTypeV.setVisibility(View.INVISIBLE);
        } else if (pClassification == 2) {
            allTypeTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            allTypeV.setVisibility(View.INVISIBLE);
            maxOutTypeTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            maxOutTypeV.setVisibility(View.INVISIBLE);
            immediatelyDiscountTypeTv.setTextColor(getResources().getColor(R.color.sdk_pitch_on));
            immediatelyDiscountTypeV.setVisibility(View.VISIBLE);
            commodityTypeTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            commodityTypeV.setVisibility(View.INVISIBLE);
        } else if (pClassification == 3) {
            allTypeTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            allTypeV.setVisibility(View.INVISIBLE);
            maxOutTypeTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            maxOutTypeV.setVisibility(View.INVISIBLE);
            immediatelyDiscountTypeTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            immediatelyDiscountTypeV.setVisibility(View.INVISIBLE);
            commodityTypeTv.setTextColor(getResources().getColor(R.color.sdk_pitch_on));
            commodityTypeV.setVisibility(View.VISIBLE);
        }
        // For example, a tap on the commodity tab while on status 1 fetches getCoupon(1, 3).
        if (isGet) {
            getCoupon(sClassification, pClassification);
        }
    }

    /**
     * Same restyling pattern for the three status labels, except that it always fetches using the
     * current type index.
     */
    private void setSClassification(int type) {
        sClassification = type;
        if (sClassification == 0) {
            waitingUsedTv.setTextColor(getResources().getColor(R.color.sdk_pitch_on));
            haveUsedTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            lostEffectivenessTv.setTextColor(getResources().getColor(R.color.sdk_666666));
        } else if (sClassification == 1) {
            waitingUsedTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            haveUsedTv.setTextColor(getResources().getColor(R.color.sdk_pitch_on));
            lostEffectivenessTv.setTextColor(getResources().getColor(R.color.sdk_666666));
        } else if (sClassification == 2) {
            waitingUsedTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            haveUsedTv.setTextColor(getResources().getColor(R.color.sdk_666666));
            lostEffectivenessTv.setTextColor(getResources().getColor(R.color.sdk_pitch_on));
        }
        getCoupon(sClassification, pClassification);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onGoToUseClick(int serviceId) {
        // -1 means the coupon has no service to use it with; any other id, 0 included, opens the
        // car wash details with the id as a string under "key_service_id".
        if (serviceId != -1) {
            Bundle bundle = new Bundle();
            bundle.putString("key_service_id", String.valueOf(serviceId));
            toAppClass(this, SdkCarWashDetailsActivitys.class, bundle);
        } else {
            // Toast saying the coupon has no usable service.
            ToastUtils.showShortToast("卡券无可用服务");
        }
    }

    @Override
    public void onItemClick(int couponId) {
        // The coupon id travels as a string under "key_coupon_id" to the coupon detail screen.
        Bundle bundle = new Bundle();
        bundle.putString("key_coupon_id", String.valueOf(couponId));
        toAppClass(this, SdkCouponParticularsActivity.class, bundle);
    }

    private boolean mIsError = false;
    private boolean mIsLoadMore = false;
    private int page = 0;
    private int mTotal = 0;
    private int pageSize = 5;

    private void initializeDate(boolean isReset) {
        if (isReset) {
            couponRv.scrollToPosition(0);
        }
    }

    /**
     * The parameters shadow the fields of the same name; every caller passes the current field
     * values. Each of the three callbacks hides the loading indicator that is shown first.
     */
    private void getCoupon(int sClassification, int pClassification) {
        tcManager.showLoading(false, "请稍候...");
        UtilsManager.getCoupon(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String msg) {
                tcManager.hideLoading();
                // The parsed list goes to the adapter before the emptiness check, so a null or
                // empty list is passed to setList and the empty view is shown.
                SdkGetCouponBean couponBean = new Gson().fromJson(msg, SdkGetCouponBean.class);
                mAdapter.setList(couponBean.getData().getList());
                if (couponBean.getData().getList() != null && couponBean.getData().getList().size() > 0) {
                    nullLl.setVisibility(View.GONE);
                } else {
                    nullLl.setVisibility(View.VISIBLE);
                }
                return null;
            }

            @Override
            public Boolean onFailed(String status, String url, String error) {
                // A failed fetch leaves the adapter's list unchanged, while the tabs already show
                // the new selection.
                tcManager.hideLoading();
                ToastUtils.showShortToast(error);
                return null;
            }

            @Override
            public Boolean onError(String error) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(error);
                return null;
            }
        }, this, sClassification, pClassification);
    }

    /**
     * Sends the entered code and, on success, reloads the list from the default filters so that
     * the redeemed coupon can appear.
     */
    private void redeemCoupon(String cdk) {
        tcManager.showLoading(false, "请稍候...");
        UtilsManager.redeemCoupon(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String msg) {
                tcManager.hideLoading();
                // Null check because the field is set only once the exchange entry has been
                // tapped.
                if (exchangeCdkDialog != null) {
                    exchangeCdkDialog.dismissDialog();
                }
                // Order matters: setPClassification with false only restyles, then
                // setSClassification(0) fetches, so a success makes one getCoupon(0, 0) request
                // rather than two.
                setPClassification(0, false);
                setSClassification(0);
                ToastUtils.showShortToast("兑换成功~");
                return null;
            }

            @Override
            public Boolean onFailed(String status, String url, String error) {
                // On failure this code neither dismisses the dialog nor changes the filters, so
                // the code can be tried again.
                tcManager.hideLoading();
                ToastUtils.showShortToast(error);
                return null;
            }

            @Override
            public Boolean onError(String error) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(error);
                return null;
            }
        }, this, cdk);
    }
}
