/*
 * Renders one day's service time slots as "start-end" rows in one of three looks: unavailable
 * (greyed, with the full label shown), available and chosen, or available and not chosen. Tapping
 * a row hands the whole slot bean to the registered listener, but only for slots marked optional.
 * Selection lives in each bean's isNextSelect flag, which the adapter never changes, so the caller
 * updates the flags and refreshes the list.
 */
package com.mivivex.cw_plugin.adpter.order;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.order.SdkServiceTimeBean;

public class SdkSelectTimeNextAdapter extends BaseQuickAdapter<SdkServiceTimeBean.DataBean.ServiceTimesBean, BaseViewHolder> {

    private Activity activity;

    public SdkSelectTimeNextAdapter(Activity activity) {
        super(R.layout.item_sdk_select_time_next);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SdkServiceTimeBean.DataBean.ServiceTimesBean item) {

        // Start "09:00" and end "10:00" give "09:00-10:00"; a null field prints as "null".
        helper.setText(R.id.time_tv, item.getStartTime() + "-" + item.getEndTime());

        // Unavailable slots ignore isNextSelect, so a selected flag on such a slot has no visual
        // effect.
        if (!item.isOptional()) {//该时段不可选择
            helper.setBackgroundResource(R.id.item_next_rl, R.drawable.draw_sdk_unselect_time_bg);
            helper.setTextColor(R.id.time_tv, getContext().getResources().getColor(R.color.sdk_unselect_color));
            helper.setGone(R.id.appointment_full_tv, false);
        } else {
            // The full label is hidden on every available slot, so recycled rows drop it.
            helper.setGone(R.id.appointment_full_tv, true);
            if (item.isNextSelect()) {
                helper.setBackgroundResource(R.id.item_next_rl, R.drawable.draw_sdk_selected_time_bg);
                helper.setTextColor(R.id.time_tv, getContext().getResources().getColor(R.color.sdk_pitch_on));
            } else {
                helper.setBackgroundResource(R.id.item_next_rl, R.drawable.draw_sdk_unselect_time_bg);
                helper.setTextColor(R.id.time_tv, getContext().getResources().getColor(R.color.sdk_place_order_address_color));
            }
        }

        helper.getView(R.id.item_next_ll).setOnClickListener(view -> {
            // Re-checking isOptional here means taps on full slots never reach the listener, even
            // though the row still receives the click.
            if (mListener != null && item.isOptional()) {
                mListener.onSelectTimeNextClick(item);
            }
        });

    }

    private OnSelectTimeNextClickListener mListener;

    /**
     * Stores the single slot listener; a later call replaces it and null turns taps off.
     */
    public void setOnSelectTimeDayClickListener(OnSelectTimeNextClickListener listener) {
        mListener = listener;
    }

    public interface OnSelectTimeNextClickListener {
        void onSelectTimeNextClick(SdkServiceTimeBean.DataBean.ServiceTimesBean item);
    }
}
