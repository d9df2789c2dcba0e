/*
 * Binds coupon entries from the login response's activity coupon list into rows of the
 * item_sdk_new_people_gift_bag layout. For each row, convert shows the coupon name and brief
 * description, then picks a label, a visible block and a price from the coupon type.
 */
package com.mivivex.cw_plugin.adpter.gift;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.init.SdkOauthLoginBean;

public class NewPeopleGiftBagAdapter extends BaseQuickAdapter<SdkOauthLoginBean.DataBean.ActivityCouponListBean, BaseViewHolder> {

    public NewPeopleGiftBagAdapter() {
        super(R.layout.item_sdk_new_people_gift_bag);
    }

    @Override
    protected void convert(BaseViewHolder holder, SdkOauthLoginBean.DataBean.ActivityCouponListBean item) {
        holder.setText(R.id.name_tv, item.getCouponName());
        holder.setText(R.id.message_tv, item.getBriefDesc());
        // Types 1 and 2 differ only in the label. Both show ll_o with the deduction amount and
        // hide tv_o. Type 3 swaps these, hiding ll_o and showing tv_o, and sets no price. Any
        // other type leaves the label, visibility and price as the reused holder last had them.
        if (item.getCouponType() == 1) {
            holder.setText(R.id.exclusive_price_tv, R.string.sdk_type_max_out);
            holder.setGone(R.id.ll_o, false);
            holder.setGone(R.id.tv_o, true);
            holder.setText(R.id.price_tv, item.getDeductAmountStr());
        } else if (item.getCouponType() == 2) {
            holder.setText(R.id.exclusive_price_tv, R.string.sdk_type_immediately_discount);
            holder.setGone(R.id.ll_o, false);
            holder.setGone(R.id.tv_o, true);
            holder.setText(R.id.price_tv, item.getDeductAmountStr());
        } else if (item.getCouponType() == 3) {
            holder.setText(R.id.exclusive_price_tv, R.string.sdk_type_commodity);
            holder.setGone(R.id.ll_o, true);
            holder.setGone(R.id.tv_o, false);
        }
    }
}
