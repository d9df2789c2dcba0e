/*
 * Shows each string in the list as an image in the row's rounded view, with Glide loading it and a
 * fixed icon drawn in the meantime.
 */
package com.mivivex.cw_plugin.adpter.order;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SdkRemarkImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SdkRemarkImgAdapter() {
        super(R.layout.item_sdk_remarks_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        // The same icon is used as placeholder and error image, so a failed load looks the same as
        // one still pending.
        Glide.with(getContext())
                .load(item)
                .placeholder(R.drawable.icon_sdk_service_null)
                .error(R.drawable.icon_sdk_service_null)
                .into((RoundedImageView) helper.getView(R.id.iv));

    }
}
