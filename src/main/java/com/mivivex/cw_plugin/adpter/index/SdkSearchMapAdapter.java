/*
 * Shows map search results as item_sdk_search_map rows. Each row's background marks whether the
 * item is selected, and a tap hands the whole bean to an optional listener, which decides the
 * selection change and refresh.
 */
package com.mivivex.cw_plugin.adpter.index;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.index.SdkSearchMapBean;

public class SdkSearchMapAdapter extends BaseQuickAdapter<SdkSearchMapBean, BaseViewHolder> {
    private OnLocationClickListener mListener;

    public SdkSearchMapAdapter() {
        super(R.layout.item_sdk_search_map);
    }

    @Override
    protected void convert(BaseViewHolder holder, SdkSearchMapBean item) {
        holder.setText(R.id.tv_location, item.getLocation());
        holder.setText(R.id.tv_address, item.getAddress());

        // The background is taken from isSelect on every bind. Changing the flag has no visible
        // effect until the row is bound again.
        if (item.isSelect()) {
            holder.setBackgroundColor(R.id.item_loaction, getContext().getResources().getColor(R.color.sdk_bg_frame_color));
        } else {
            holder.setBackgroundColor(R.id.item_loaction, getContext().getResources().getColor(R.color.sdk_white));
        }


        // The listener field is read when the row is tapped, and a null listener makes the tap a
        // no-op.
        holder.getView(R.id.item_loaction).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        });
    }

    public void setOnLocationClickListener(OnLocationClickListener listener) {
        this.mListener = listener;
    }

    public interface OnLocationClickListener {
        void onItemClick(SdkSearchMapBean item);
    }
}
