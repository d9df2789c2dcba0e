/*
 * Shows search result locations as rows of item_sdk_location_search, each giving the location name
 * over its address, with no selection state or click handling.
 */
package com.mivivex.cw_plugin.adpter.index;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.index.SdkSearchMapBean;

public class SdkLocationSearchAdapter extends BaseQuickAdapter<SdkSearchMapBean, BaseViewHolder> {
    public SdkLocationSearchAdapter() {
        super(R.layout.item_sdk_location_search);
    }

    @Override
    protected void convert(BaseViewHolder holder, SdkSearchMapBean item) {
        holder.setText(R.id.tv_location, item.getLocation());
        holder.setText(R.id.tv_address, item.getAddress());
    }
}
