/*
 * Binds each coupon from the get-coupon response into a red-packet coupon row, styled by
 * usedState. State 0 gets the active colours and a go-to-use button, and any other state is greyed
 * out with a stamp image. Each bind sets colours, visibility and drawables on both branches, so
 * reused views are reset. The expanded state of the rule text is kept on the bean. Taps on
 * go-to-use and on the row pass through FastDoubleClickUtil and are then sent to the listener set
 * by setOnSdkRedPacketCouponListener, which is read only when a tap happens.
 */
package com.mivivex.cw_plugin.adpter.coupon;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.coupon.SdkGetCouponBean;
import com.mivivex.cw_plugin.utils.FastDoubleClickUtil;
import com.mivivex.cw_plugin.utils.SdkStringUtils;

public class SdkRedPacketCouponAdapter extends BaseQuickAdapter<SdkGetCouponBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Stays null until set, and both tap handlers skip the callback while it is null.
     */
    private OnSdkRedPacketCouponListener redPacketCouponListener;

    public void setOnSdkRedPacketCouponListener(OnSdkRedPacketCouponListener redPacketCouponListener) {
        this.redPacketCouponListener = redPacketCouponListener;
    }

    public SdkRedPacketCouponAdapter() {
        super(R.layout.item_sdk_red_packet_coupon);
    }

    @Override
    protected void convert(BaseViewHolder holder, SdkGetCouponBean.DataBean.ListBean bean) {
        // Types 1, 2 and 3 each pick a tag string, and any other type leaves the tag text
        // unchanged.
        if (bean.getCouponType() == 1) {
            holder.setText(R.id.coupon_type_tag_tv, R.string.sdk_type_max_out);
        } else if (bean.getCouponType() == 2) {
            holder.setText(R.id.coupon_type_tag_tv, R.string.sdk_type_immediately_discount);
        } else if (bean.getCouponType() == 3) {
            holder.setText(R.id.coupon_type_tag_tv, R.string.sdk_type_commodity);
        }

        // The currency symbol and the value are shown or hidden together, so a row never shows a
        // symbol without an amount.
        if (!TextUtils.isEmpty(bean.getDeductAmountStr())) {
            holder.setGone(R.id.face_value_tv, false);
            holder.setGone(R.id.amount_symbol_tv, false);
            holder.setText(R.id.face_value_tv, String.valueOf(bean.getDeductAmountStr()));
        } else {
            holder.setGone(R.id.face_value_tv, true);
            holder.setGone(R.id.amount_symbol_tv, true);
        }
        // The condition shows only for type 1, state 0 and a non-empty limit. For example, a type
        // 1 coupon in state 2 hides it even when it has a limit.
        if (bean.getCouponType() == 1 && bean.getUsedState() == 0) {
            holder.setGone(R.id.condition_tv, false);
            if (!TextUtils.isEmpty(bean.getLimitAmountStr())) {
                holder.setText(R.id.condition_tv, String.format(getContext().getResources().getString(R.string.sdk_condition_hint), bean.getLimitAmountStr()));
            } else {
                holder.setGone(R.id.condition_tv, true);
            }
        } else {
            holder.setGone(R.id.condition_tv, true);
        }
        holder.setText(R.id.coupon_name_tv, bean.getCouponName());
        // Only state 0 is styled as usable: orange tag, symbol and value, a dark name, the
        // go-to-use button shown and the stamp hidden.
        if (bean.getUsedState() == 0) {
            holder.setTextColor(R.id.coupon_type_tag_tv, getContext().getResources().getColor(R.color.sdk_ff6600));
            holder.setBackgroundResource(R.id.coupon_type_tag_tv, R.drawable.draw_sdk_coupon_type_tag_bg);
            holder.setTextColor(R.id.coupon_name_tv, getContext().getResources().getColor(R.color.sdk_030303));
            // A coupon ending today shows the fixed due-today text in orange, and otherwise the
            // formatted failure time in grey.
            if (bean.isTodayFailure()) {
                holder.setTextColor(R.id.expiration_date_tv, getContext().getResources().getColor(R.color.sdk_ff6600));
                holder.setText(R.id.expiration_date_tv, R.string.sdk_due_today);
            } else {
                holder.setTextColor(R.id.expiration_date_tv, getContext().getResources().getColor(R.color.sdk_666666));
                holder.setText(R.id.expiration_date_tv,  String.format(getContext().getResources().getString(R.string.sdk_due_todays), SdkStringUtils.removeStr(bean.getFailureTime())));
            }

            holder.setTextColor(R.id.amount_symbol_tv, getContext().getResources().getColor(R.color.sdk_ff6600));
            holder.setTextColor(R.id.face_value_tv, getContext().getResources().getColor(R.color.sdk_ff6600));

            holder.setGone(R.id.go_to_use_tv, false);
            holder.setGone(R.id.type_tv, true);
        } else {
            // Any non-zero state greys every coloured view. The expiry always shows the formatted
            // date, even for a coupon ending today.
            holder.setTextColor(R.id.coupon_type_tag_tv, getContext().getResources().getColor(R.color.sdk_B9B9B9));
            holder.setBackgroundResource(R.id.coupon_type_tag_tv, R.drawable.draw_sdk_coupon_type_tag_grey_bg);
            holder.setTextColor(R.id.coupon_name_tv, getContext().getResources().getColor(R.color.sdk_999999));
            holder.setText(R.id.expiration_date_tv, String.format(getContext().getResources().getString(R.string.sdk_due_todays), SdkStringUtils.removeStr(bean.getFailureTime())));
            holder.setTextColor(R.id.expiration_date_tv, getContext().getResources().getColor(R.color.sdk_999999));
            holder.setTextColor(R.id.amount_symbol_tv, getContext().getResources().getColor(R.color.sdk_999999));
            holder.setTextColor(R.id.face_value_tv, getContext().getResources().getColor(R.color.sdk_999999));

            holder.setGone(R.id.go_to_use_tv, true);
            holder.setGone(R.id.type_tv, false);
            // State 2 gets the lost-effectiveness stamp. Every other non-zero value, for example
            // 1, gets the have-used stamp.
            if (bean.getUsedState() == 2) {
                holder.setBackgroundResource(R.id.type_tv, R.drawable.icon_sdk_lost_effectiveness);
            } else {
                holder.setBackgroundResource(R.id.type_tv, R.drawable.icon_sdk_have_used);
            }
        }
        // The rule text and the arrow are set again from the bean's flag on every bind.
        holder.setText(R.id.service_regulations_tv, bean.getBriefDesc());
        holder.setGone(R.id.service_regulations_tv, !bean.isShowRule());
        holder.setBackgroundResource(R.id.service_regulations_iv, bean.isShowRule()
                ? R.drawable.icon_sdk_service_regulations_top : R.drawable.icon_sdk_service_regulations_bottom);

        // The expanded flag is stored on the bean, and each bind shows the rule text and arrow as
        // it says. The tap flips it and updates the rule text and arrow directly.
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

        // A tap that FastDoubleClickUtil reports as a fast repeat returns before the listener.
        // This button sends the service id, not the coupon id.
        holder.getView(R.id.go_to_use_tv).setOnClickListener(v -> {
            if (FastDoubleClickUtil.isFastDoubleClick())
                return;
            if (redPacketCouponListener != null) {
                redPacketCouponListener.onGoToUseClick(bean.getServiceId());
            }
        });

        // A row tap goes through the same repeat check and sends the coupon id. Because the
        // go-to-use view has its own click listener, tapping that button does not also fire this
        // one.
        holder.getView(R.id.red_packet_coupon_ll).setOnClickListener(v -> {
            if (FastDoubleClickUtil.isFastDoubleClick())
                return;
            if (redPacketCouponListener != null) {
                redPacketCouponListener.onItemClick(bean.getId());
            }
        });
    }

    /**
     * Splits the two taps: onGoToUseClick receives the service id and onItemClick receives the
     * coupon id.
     */
    public interface OnSdkRedPacketCouponListener {
        void onGoToUseClick(int serviceId);

        void onItemClick(int couponId);
    }
}
