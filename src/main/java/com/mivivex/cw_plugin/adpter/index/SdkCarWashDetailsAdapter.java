/*
 * Lists the per-car-type service amounts of a wash detail response, one item_sdk_car_wash_details
 * row per entry.
 */
package com.mivivex.cw_plugin.adpter.index;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.index.WashDetailsBean;

public class SdkCarWashDetailsAdapter extends BaseQuickAdapter<WashDetailsBean.DataBean.ServiceAmountsBean, BaseViewHolder> {
    public SdkCarWashDetailsAdapter() {
        super(R.layout.item_sdk_car_wash_details);
    }

    @Override
    protected void convert(BaseViewHolder holder, WashDetailsBean.DataBean.ServiceAmountsBean item) {
        // Each row pairs the car type label with its preformatted amount string, so no number
        // formatting happens here.
        holder.setText(R.id.title_tv, item.getCarTypeLabel());
        holder.setText(R.id.amount_tv, item.getAmountStr());
    }
}
