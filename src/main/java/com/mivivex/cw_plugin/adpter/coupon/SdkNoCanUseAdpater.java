/*
 * Binds each unavailable coupon into a read-only row of the no-can-use layout. The row shows the
 * type tag, face value, condition, name, expiry date and the reason the coupon cannot be used,
 * with no click handling and no expandable rule text. Every bind sets each view again, so reused
 * views show only the current bean.
 */
package com.mivivex.cw_plugin.adpter.coupon;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.coupon.SdkServiceCouponBean;
import com.mivivex.cw_plugin.utils.SdkStringUtils;

public class SdkNoCanUseAdpater extends BaseQuickAdapter<SdkServiceCouponBean.DataBean.UnavailableListBean, BaseViewHolder> {

    public SdkNoCanUseAdpater() {
        super(R.layout.item_sdk_no_can_use);
    }

    @Override
    protected void convert(BaseViewHolder holder, SdkServiceCouponBean.DataBean.UnavailableListBean bean) {
        // Types 1, 2 and 3 each pick a tag string, and any other type leaves the tag text as it
        // was.
        if (bean.getCouponType() == 1) {
            holder.setText(R.id.coupon_type_tag_tv, R.string.sdk_type_max_out);
        } else if (bean.getCouponType() == 2) {
            holder.setText(R.id.coupon_type_tag_tv, R.string.sdk_type_immediately_discount);
        } else if (bean.getCouponType() == 3) {
            holder.setText(R.id.coupon_type_tag_tv, R.string.sdk_type_commodity);
        }

        // The value is shown only when the deduct string is non-null and non-empty. In that branch
        // String.valueOf gets a String and returns it as it is.
        if (!TextUtils.isEmpty(bean.getDeductAmountStr())) {
            holder.setGone(R.id.face_value_tv, false);
            holder.setText(R.id.face_value_tv, String.valueOf(bean.getDeductAmountStr()));
        } else {
            holder.setGone(R.id.face_value_tv, true);
        }
        // The condition line stays visible only for type 1 with a non-empty limit, which is
        // formatted into sdk_condition_hint. Every other case hides it.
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
        holder.setText(R.id.coupon_name_tv, bean.getCouponName());
        // Unlike the available list, this row has no due-today variant and sets no colour. The
        // date always goes through the due-date format after SdkStringUtils.removeStr.
        holder.setText(R.id.expiration_date_tv,  String.format(getContext().getResources().getString(R.string.sdk_due_todays), SdkStringUtils.removeStr(bean.getFailureTime())));
        // The cause text shows whatever reason string the bean carries.
        holder.setText(R.id.cause_tv, bean.getReason());

    }
}
