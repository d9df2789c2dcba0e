/*
 * Lets the user pick one coupon from a server-fetched list for a given amount id and hands the
 * choice back to the caller as an activity result. setData reads the caller's extras, starts the
 * request and builds both adapters; the response handler fills the available and unavailable
 * lists, preselects the incoming coupon and sets which empty-state and "more" sections show. The
 * available-coupon adapter calls onItemClick to toggle the selection and the bottom bar. Back
 * press, the title back arrow and the use button all return couponId, amount and couponType under
 * the same extra keys, with -1 meaning no coupon.
 */
package com.mivivex.cw_plugin.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseAppCompatActivity;
import com.mivivex.cw_plugin.adpter.coupon.SdkCanUseAdapter;
import com.mivivex.cw_plugin.adpter.coupon.SdkNoCanUseAdpater;
import com.mivivex.cw_plugin.bean.coupon.SdkServiceCouponBean;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SdkSelectCouponActivity extends SdkBaseAppCompatActivity implements SdkCanUseAdapter.OnSdkCanUseListener {

    /**
     * 最外层
     */
    private NestedScrollView selectCouponSv;
    /**
     * title
     */
    private RelativeLayout mRlTitleContainer;
    private TextView tvTitle;
    private ImageView titleBackIv;
    /**
     * 可用优惠券
     */
    private TextView canUseTv;
    private RecyclerView canUseRv;
    /**
     * 查看更多优惠券
     */
    private LinearLayout lookCouponsMoreLl;
    /**
     * 可用优惠券为0
     */
    private LinearLayout canUseNullLl;
    /**
     * 不可用优惠券
     */
    private LinearLayout noCanCouponsAvailableLl;
    private TextView noCanUseTv;
    private RecyclerView noCanUseRv;
    private TextView lookCouponsMoreTv;

    private LinearLayout allUseNullLl;

    /**
     * 立即使用
     */
    private RelativeLayout useRl;
    private TextView maxOutDiscountsTv;
    private TextView useTv;
    private TextView maxOutDiscountsTitleTv;


    private SdkCanUseAdapter cAdapter;
    private SdkNoCanUseAdpater nAdapter;

    /**
     * Amount id from the caller; it is only passed on as the request argument in getServiceCoupon.
     */
    private int amountId = -1;
    /**
     * Currently selected coupon id, -1 when none; seeded from the intent, changed by taps and the
     * response, and returned on exit.
     */
    private int couponId = -1;
    /**
     * Type of the selected coupon: 1, 2 and 3 each pick a bottom-bar title, and -1 means none. It
     * is not read from the intent, so it stays -1 until the response or a tap sets it.
     */
    private int couponType = -1;
    /**
     * Display amount of the selection; starts as the caller's extra and becomes an empty string
     * after a deselect.
     */
    private String amount;
    /**
     * Backing list for the available adapter; selection flags live on these beans, and the list is
     * handed back to the adapter after every change.
     */
    private List<SdkServiceCouponBean.DataBean.AvailableListBean> cList = new ArrayList<>();
    private List<SdkServiceCouponBean.DataBean.UnavailableListBean> nList = new ArrayList<>();


    @Override
    public void onClick(View v) {
    }

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_white), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_select_coupon;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        mRlTitleContainer = fvbi(R.id.rl_title);
        tvTitle = fvbi(R.id.tv_title);
        titleBackIv = fvbi(R.id.title_back_iv);
        selectCouponSv = fvbi(R.id.select_coupon_sv);
        canUseTv = fvbi(R.id.can_use_tv);
        canUseRv = fvbi(R.id.can_use_rv);
        lookCouponsMoreLl = fvbi(R.id.look_coupons_more_ll);
        canUseNullLl = fvbi(R.id.can_use_null_ll);
        lookCouponsMoreTv = fvbi(R.id.look_coupons_more_tv);
        noCanCouponsAvailableLl = fvbi(R.id.no_can_coupons_available_ll);
        noCanUseTv = fvbi(R.id.no_can_use_tv);
        noCanUseRv = fvbi(R.id.no_can_use_rv);
        allUseNullLl = fvbi(R.id.all_use_null_ll);
        useRl = fvbi(R.id.use_rl);
        maxOutDiscountsTv = fvbi(R.id.max_out_discounts_tv);
        useTv = fvbi(R.id.use_tv);
        maxOutDiscountsTitleTv = fvbi(R.id.max_out_discounts_title_tv);

        int statusBarSize = ScreenUtils.getStatusBarSize(this);
        // The new params copy the title container's current size and then add the status bar
        // height as top margin, so the title sits below the status bar; they are LinearLayout
        // params, so the container's parent is expected to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mRlTitleContainer.getLayoutParams());
        layoutParams.topMargin = statusBarSize;
        mRlTitleContainer.setLayoutParams(layoutParams);
        mRlTitleContainer.setBackgroundResource(R.drawable.draw_sdk_select_coupon_bg);
        // With nested scrolling off, both lists scroll along with the outer scroll view instead of
        // on their own.
        selectCouponSv.setNestedScrollingEnabled(false);
        noCanUseRv.setNestedScrollingEnabled(false);
        canUseRv.setNestedScrollingEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Builds the same result as the back arrow and use button, so leaving by the system back
        // key also reports the current selection.
        Intent intent = new Intent();
        intent.putExtra("key_coupon_id", couponId);
        intent.putExtra("key_amount", amount);
        intent.putExtra("key_coupon_type", couponType);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void setViewListener() {
        titleBackIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("key_coupon_id", couponId);
                intent.putExtra("key_amount", amount);
                intent.putExtra("key_coupon_type", couponType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Both "more" controls reveal the unavailable-coupon section, and each hides only the view
        // that was tapped.
        lookCouponsMoreLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                noCanCouponsAvailableLl.setVisibility(View.VISIBLE);
                lookCouponsMoreLl.setVisibility(View.GONE);
            }
        });

        lookCouponsMoreTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                noCanCouponsAvailableLl.setVisibility(View.VISIBLE);
                lookCouponsMoreTv.setVisibility(View.GONE);
            }
        });

        useTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("key_coupon_id", couponId);
                intent.putExtra("key_amount", amount);
                intent.putExtra("key_coupon_type", couponType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    protected void setData() {
        tvTitle.setText(R.string.sdk_red_packet_coupon);
        // Missing extras fall back to -1 for the ids; the amount may be null if the caller sent
        // none.
        amountId = getIntent().getIntExtra("key_amount_id", -1);
        couponId = getIntent().getIntExtra("key_coupon_id", -1);
        amount = getIntent().getStringExtra("key_amount");
        getServiceCoupon(amountId);
        canUseRv.setLayoutManager(new LinearLayoutManager(this));
        cAdapter = new SdkCanUseAdapter();
        canUseRv.setAdapter(cAdapter);
        cAdapter.setOnCanUseListener(this);
        noCanUseRv.setLayoutManager(new LinearLayoutManager(this));
        nAdapter = new SdkNoCanUseAdpater();
        noCanUseRv.setAdapter(nAdapter);


    }

    @Override
    public void onItemClick(int id, int couponType, String amount) {
        // Tapping the coupon that is already selected clears it: the id and type go back to -1,
        // the amount becomes an empty string, its flag is cleared and the bottom bar is hidden.
        if (couponId == id) {
            this.couponId = -1;
            this.couponType = -1;
            this.amount = "";
            for (int i = 0; i < cList.size(); i++) {
                if (id == cList.get(i).getId()) {
                    cList.get(i).setSelect(false);
                }
            }
            cAdapter.setList(cList);
            useRl.setVisibility(View.GONE);
        } else {
            // Any other id becomes the selection. Every bean's flag is set to whether its id
            // matches, so choosing id 9 after id 7 clears 7 and marks 9.
            this.couponId = id;
            this.amount = amount;
            this.couponType = couponType;
            for (int i = 0; i < cList.size(); i++) {
                cList.get(i).setSelect(id == cList.get(i).getId());
                if (id == cList.get(i).getId()) {
                    // Types other than 1, 2 or 3 leave the previous title text in place, while the
                    // amount text is still updated.
                    if (couponType == 1) {
                        maxOutDiscountsTitleTv.setText(R.string.sdk_max_out_discounts);
                    } else if (couponType == 2) {
                        maxOutDiscountsTitleTv.setText(R.string.sdk_immediately_discount);
                    } else if (couponType == 3) {
                        maxOutDiscountsTitleTv.setText(R.string.sdk_commodity);
                    }

                    maxOutDiscountsTv.setText(amount);
                }
            }


            cAdapter.setList(cList);
            useRl.setVisibility(View.VISIBLE);
        }

    }

    private void getServiceCoupon(int amountId) {
        // The loading dialog is hidden again in each of the three callback paths below.
        tcManager.showLoading(false, "请稍候...");
        UtilsManager.getServiceCoupon(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String result) {

                tcManager.hideLoading();
                SdkServiceCouponBean sdkServiceCouponBean = new Gson().fromJson(result, SdkServiceCouponBean.class);
                // Both lists are cleared before refilling, so a repeated response replaces the
                // entries instead of appending to them.
                cList.clear();
                nList.clear();
                cList.addAll(sdkServiceCouponBean.getData().getAvailableList());
                nList.addAll(sdkServiceCouponBean.getData().getUnavailableList());
                if (cList.size() > 0) {
                    // Only the first available coupon gets a position set, and only when the list
                    // is non-empty.
                    cList.get(0).setPosition(0);
                }

                // A coupon id passed in by the caller is marked as selected once the list arrives,
                // and its amount and type replace what the caller sent.
                if (couponId != -1) {
                    for (int i = 0; i < cList.size(); i++) {
                        if (couponId == cList.get(i).getId()) {
                            amount = cList.get(i).getDeductAmountStr();
                            couponType = cList.get(i).getCouponType();
                            cList.get(i).setSelect(true);
                            if (cList.get(i).getCouponType() == 1) {
                                maxOutDiscountsTitleTv.setText(R.string.sdk_max_out_discounts);
                            } else if (cList.get(i).getCouponType() == 2) {
                                maxOutDiscountsTitleTv.setText(R.string.sdk_immediately_discount);
                            } else if (cList.get(i).getCouponType() == 3) {
                                maxOutDiscountsTitleTv.setText(R.string.sdk_commodity);
                            }
                            maxOutDiscountsTv.setText(amount);

                        }
                    }
                    // The bar is shown whenever an id came in, even if no listed coupon matched;
                    // in that case the amount stays the caller's value and the type stays as it
                    // was.
                    useRl.setVisibility(View.VISIBLE);
                }

                cAdapter.setList(cList);
                nAdapter.setList(nList);
                // Each header shows its list's size through a shared format string, e.g. 3
                // available and 2 unavailable coupons give counts of 3 and 2.
                canUseTv.setText(String.format(getResources().getString(R.string.sdk_coupons_num), cList.size()));
                noCanUseTv.setText(String.format(getResources().getString(R.string.sdk_coupons_num), nList.size()));

                // Both empty: show the all-empty block and hide "more". Only unavailable coupons:
                // hide "more" and show the no-available block. Only available coupons: hide
                // "more". Both non-empty: show "more" and hide both empty blocks.
                if (cList.size() == 0 && nList.size() == 0) {
                    allUseNullLl.setVisibility(View.VISIBLE);
                    lookCouponsMoreLl.setVisibility(View.GONE);
                } else if (cList.size() == 0 && nList.size() > 0) {
                    lookCouponsMoreLl.setVisibility(View.GONE);
                    canUseNullLl.setVisibility(View.VISIBLE);
                } else if (cList.size() > 0 && nList.size() == 0) {
                    lookCouponsMoreLl.setVisibility(View.GONE);
                } else {
                    allUseNullLl.setVisibility(View.GONE);
                    lookCouponsMoreLl.setVisibility(View.VISIBLE);
                    canUseNullLl.setVisibility(View.GONE);
                }
                return null;
            }

            @Override
            public Boolean onFailed(String result, String url, String msg) {
                // On failure the lists and views keep whatever they already held; only the loading
                // dialog is closed and the message is toasted.
                tcManager.hideLoading();
                ToastUtils.showShortToast(msg);
                return null;
            }

            @Override
            public Boolean onError(String msg) {
                // Handled like onFailed: the loading dialog is closed and the message shown as a
                // short toast.
                tcManager.hideLoading();
                ToastUtils.showShortToast(msg);
                return null;
            }
        }, SdkSelectCouponActivity.this, amountId);
    }
}
