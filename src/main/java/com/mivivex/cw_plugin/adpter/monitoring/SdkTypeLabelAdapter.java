/*
 * Binds the top-level process entries as selectable type labels in rows of item_sdk_type_label.
 * Each row's text colour and underline come from the entry's own isSelect flag, and a tap sends
 * the entry's type string to the listener set through setOnTypeLabelClickListener. The adapter
 * never changes isSelect itself, so whoever handles the tap must update the flags and refresh the
 * list for the highlight to move.
 */
package com.mivivex.cw_plugin.adpter.monitoring;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.monitoring.SdkProcessesBean;
import com.mivivex.cw_plugin.view.SdkViewUtils;

public class SdkTypeLabelAdapter extends BaseQuickAdapter<SdkProcessesBean.DataBean, BaseViewHolder> {


    public void setOnTypeLabelClickListener(OnTypeLabelClickListener mListener) {
        this.mListener = mListener;
    }

    private OnTypeLabelClickListener mListener;

    public interface OnTypeLabelClickListener {
        void onTypeLabelClick(String type);
    }


    public SdkTypeLabelAdapter() {
        super(R.layout.item_sdk_type_label);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SdkProcessesBean.DataBean item) {

        // getContext() is cast to Activity, so the adapter must be attached where its context is
        // an Activity; any other context throws ClassCastException on the first bind.
        SdkViewUtils.getWindowWidthProportions((Activity) getContext(), helper.getView(R.id.item_sdk_type_label_ll), 0.33, 0);
        helper.setText(R.id.type_label_tv, item.getTypeLabel());

        if (item.isSelect()) {
            helper.setTextColor(R.id.type_label_tv, getContext().getResources().getColor(R.color.sdk_btn_color));
            helper.setGone(R.id.type_label_v, false);
        } else {
            helper.setTextColor(R.id.type_label_tv, getContext().getResources().getColor(R.color.sdk_030303));
            helper.setGone(R.id.type_label_v, true);
        }


        helper.getView(R.id.item_sdk_type_label_ll).setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onTypeLabelClick(item.getType());
                    }
                }
        );

    }
}
