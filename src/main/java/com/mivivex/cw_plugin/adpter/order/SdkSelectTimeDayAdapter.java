/*
 * Renders one row per service day with its week label and date, highlighting the selected day and
 * showing the day_v marker only on it. A tap reports that day's id to the registered listener. The
 * adapter never changes selection itself, so the caller must update each bean's isSelect flag and
 * refresh the list for the highlight to move.
 */
package com.mivivex.cw_plugin.adpter.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.order.SdkServiceTimeBean;

public class SdkSelectTimeDayAdapter extends BaseQuickAdapter<SdkServiceTimeBean.DataBean, BaseViewHolder> {

    public SdkSelectTimeDayAdapter() {
        super(R.layout.item_sdk_select_time_day);

    }

    @Override
    protected void convert(BaseViewHolder helper, SdkServiceTimeBean.DataBean item) {

        helper.setText(R.id.day_title_tv, item.getWeek());
        helper.setText(R.id.day_message_tv, item.getDate());

        if (item.isSelect()) {
            helper.setTextColor(R.id.day_title_tv, getContext().getResources().getColor(R.color.sdk_pitch_on));
            helper.setTextColor(R.id.day_message_tv, getContext().getResources().getColor(R.color.sdk_pitch_on));
            // setGone(false) shows the marker here, while the else branch passes true to hide it,
            // so recycled rows never keep a stale marker.
            helper.setGone(R.id.day_v, false);
        } else {
            helper.setTextColor(R.id.day_title_tv, getContext().getResources().getColor(R.color.sdk_030303));
            helper.setTextColor(R.id.day_message_tv, getContext().getResources().getColor(R.color.sdk_030303));
            helper.setGone(R.id.day_v, true);
        }

        // mListener is read when the tap happens, not at bind time, so a listener set after
        // binding still receives clicks; while it is null, taps do nothing.
        helper.getView(R.id.item_sdk_select_ll).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onSelectTimeDayClick(item.getId());
            }
        });

    }


    /**
     * Only one listener is held; each call to the setter replaces the previous one.
     */
    private OnSelectTimeDayClickListener mListener;

    public void setOnSelectTimeDayClickListener(OnSelectTimeDayClickListener listener) {
        mListener = listener;
    }

    public interface OnSelectTimeDayClickListener {
        void onSelectTimeDayClick(int id);
    }
}
