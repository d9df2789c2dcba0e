/*
 * Binds each string item to a row of the remarks image layout, loading it through Glide into the
 * rounded view with a shared fallback icon.
 */
package com.mivivex.cw_plugin.adpter.order;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SdkRemarksImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SdkRemarksImageAdapter() {
        super(R.layout.item_sdk_remarks_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        // The icon appears both while loading and after a load error, so the row is never left
        // blank.
        Glide.with(getContext())
                .load(item)
                .placeholder(R.drawable.icon_sdk_service_null)
                .error(R.drawable.icon_sdk_service_null)
                .into((RoundedImageView) helper.getView(R.id.iv));

    }
}
