/*
 * Binds each available coupon from the service-coupon response into one row of the can-use layout,
 * and reports row taps to a listener. convert runs once per bound row and sets every view from the
 * bean: the recommend badge, the type tag, the face value, the selection mark, the expiry line,
 * the condition line and the rule text. Each bind sets both the shown and the hidden state, so a
 * reused view never keeps the previous row's look. The expanded state of the rule text is kept on
 * the bean. The listener is read at tap time, so it can be set before or after the rows are bound.
 */
package com.mivivex.cw_plugin.adpter.coupon;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.coupon.SdkServiceCouponBean;
import com.mivivex.cw_plugin.utils.SdkStringUtils;

public class SdkCanUseAdapter extends BaseQuickAdapter<SdkServiceCouponBean.DataBean.AvailableListBean, BaseViewHolder> {

    /**
     * Stays null until setOnCanUseListener is called, and row taps are ignored while it is null.
     */
    private OnSdkCanUseListener canUseListener;

    public void setOnCanUseListener(OnSdkCanUseListener canUseListener) {
        this.canUseListener = canUseListener;
    }

    public SdkCanUseAdapter() {
        super(R.layout.item_sdk_can_use);
    }

    @Override
    protected void convert(BaseViewHolder holder, SdkServiceCouponBean.DataBean.AvailableListBean bean) {
        // The recommend badge shows only when the bean's position is 0, and any other value hides
        // it.
        if (bean.getPosition() ==  0) {
                holder.setGone(R.id.recommend_iv, false);
        } else {
            holder.setGone(R.id.recommend_iv, true);
        }
        // Types 1, 2 and 3 each pick a tag string, and any other value leaves the tag text as it
        // was.
        if (bean.getCouponType() == 1) {
            holder.setText(R.id.coupon_type_tag_tv, R.string.sdk_type_max_out);
        } else if (bean.getCouponType() == 2) {
            holder.setText(R.id.coupon_type_tag_tv, R.string.sdk_type_immediately_discount);
        } else if (bean.getCouponType() == 3) {
            holder.setText(R.id.coupon_type_tag_tv, R.string.sdk_type_commodity);
        }

        // TextUtils.isEmpty is true for both null and "", so either one hides the face value
        // instead of showing blank text.
        if (!TextUtils.isEmpty(bean.getDeductAmountStr())) {
            holder.setGone(R.id.face_value_tv, false);
            holder.setText(R.id.face_value_tv, bean.getDeductAmountStr());
        } else {
            holder.setGone(R.id.face_value_tv, true);
        }

        // The mark only mirrors isSelect. This adapter never changes the flag, so whoever changes
        // it must rebind the row.
        if (bean.isSelect()) {
            holder.setBackgroundResource(R.id.select_coupon_iv, R.drawable.icon_sdk_select_coupon);
        } else {
            holder.setBackgroundResource(R.id.select_coupon_iv, R.drawable.icon_sdk_unselect_coupon);
        }

        holder.setText(R.id.coupon_name_tv, bean.getCouponName());
        // A coupon ending today gets the fixed due-today text in orange. Any other coupon gets its
        // failure time, passed through SdkStringUtils.removeStr, inside the due-date format in
        // grey. Both branches set the colour so a reused view is always reset.
        if (bean.isTodayFailure()) {
            holder.setTextColor(R.id.expiration_date_tv, getContext().getResources().getColor(R.color.sdk_ff6600));
            holder.setText(R.id.expiration_date_tv, R.string.sdk_due_today);
        } else {
            holder.setTextColor(R.id.expiration_date_tv, getContext().getResources().getColor(R.color.sdk_666666));
            holder.setText(R.id.expiration_date_tv, String.format(getContext().getResources().getString(R.string.sdk_due_todays), SdkStringUtils.removeStr(bean.getFailureTime())));
        }
        // The condition line is made visible first and then hidden again if the limit is empty. So
        // it ends up visible only for type 1 with a limit. For example, type 1 with limit "100"
        // formats sdk_condition_hint with "100".
        if (bean.getCouponType() == 1) {
            holder.setGone(R.id.condition_tv, false);
            if (!TextUtils.isEmpty(bean.getLimitAmountStr())) {
                holder.setText(R.id.condition_tv, String.format(getContext().getResources().getString(R.string.sdk_condition_hint), bean.getLimitAmountStr()));
            } else {
                holder.setGone(R.id.condition_tv, true);
            }
        } else {
            holder.setGone(R.id.condition_tv, true);
        }
        holder.setText(R.id.service_regulations_tv, bean.getBriefDesc());
        holder.setGone(R.id.service_regulations_tv, !bean.isShowRule());
        holder.setBackgroundResource(R.id.service_regulations_iv, bean.isShowRule()
                ? R.drawable.icon_sdk_service_regulations_top : R.drawable.icon_sdk_service_regulations_bottom);

        // The expanded flag lives on the bean, and each bind shows the rule text and arrow as it
        // says. Each tap reads the flag left by the previous tap, flips it and updates the views
        // directly.
        holder.getView(R.id.service_regulations_ll).setOnClickListener(v -> {
            if (bean.isShowRule()) {
                bean.setShowRule(false);
                holder.setGone(R.id.service_regulations_tv, true);
                holder.setBackgroundResource(R.id.service_regulations_iv, R.drawable.icon_sdk_service_regulations_bottom);
            } else {
                bean.setShowRule(true);
                holder.setGone(R.id.service_regulations_tv, false);
                holder.setBackgroundResource(R.id.service_regulations_iv, R.drawable.icon_sdk_service_regulations_top);
            }
        });

        // A tap anywhere on the row sends the coupon id, its type and its deduct amount string to
        // the listener. This tap has no guard against fast repeats.
        holder.getView(R.id.can_use_ll).setOnClickListener(v -> {
            if (canUseListener != null) {
                canUseListener.onItemClick(bean.getId(), bean.getCouponType(), bean.getDeductAmountStr());
            }
        });
    }

    /**
     * Implemented by the screen that owns this list, so it can act on the chosen coupon.
     */
    public interface OnSdkCanUseListener {
        void onItemClick(int id, int couponType, String deductAmountStr);
    }
}
