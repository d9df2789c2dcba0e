/*
 * Binds sub-process entries into rows of item_sdk_sub_processes, loading each entry's image with
 * Glide and showing its sub-type label.
 */
package com.mivivex.cw_plugin.adpter.monitoring;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.monitoring.SdkProcessesBean;

public class SdkSubProcessesAdapter extends BaseQuickAdapter<SdkProcessesBean.DataBean.SubProcessesBean, BaseViewHolder> {

    public SdkSubProcessesAdapter() {
        super(R.layout.item_sdk_sub_processes);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SdkProcessesBean.DataBean.SubProcessesBean item) {

        // The same drawable serves as placeholder and error image, so a row whose image is loading
        // or fails to load shows that icon rather than an image left over from a recycled row.
        Glide.with(getContext())
                .load(item.getImageUri())
                .placeholder(R.drawable.icon_sdk_service_null)
                .error(R.drawable.icon_sdk_service_null)
                .into((ImageView) helper.getView(R.id.image_uri_iv));

        helper.setText(R.id.sub_type_label_tv,item.getSubTypeLabel());


    }
}
