/*
 * Shows car-type buttons in a list, sizing each item against the activity's window through
 * SdkViewUtils on every bind. Each button takes its background from the bean's select flag. A tap
 * passes the car type value, not the displayed label, to the listener set by
 * setOnCarClassesClickListener. Selection lives only in the beans, so the listener must change
 * them and refresh the adapter before the background changes.
 */
package com.mivivex.cw_plugin.adpter.order;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.order.SdkCarServiceBean;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.view.SdkViewUtils;

/**
 * 车辆类型Adapter
 */
public class SdkCarClassesAdapter extends BaseQuickAdapter<SdkCarServiceBean.DataBean, BaseViewHolder> {

    private Activity activity;

    public SdkCarClassesAdapter(Activity activity) {
        super(R.layout.item_sdk_car_classes);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SdkCarServiceBean.DataBean bean) {
        // Both sizing calls run on every bind and receive the activity, a fraction and a dp size
        // converted to pixels. The outer layout gets 0.36 with 40 dp, and the text view gets 0.33
        // with 94 dp.
        SdkViewUtils.getWindowWidthProportions(activity,helper.getView(R.id.item_car_classes_ll),0.36, ScreenUtils.dp2px(getContext(),40));
        SdkViewUtils.getWindowWidthProportions(activity,helper.getView(R.id.item_car_classes_tv),0.33, ScreenUtils.dp2px(getContext(),94));
        helper.setText(R.id.item_car_classes_tv,bean.getCarTypeLabel());
        if (bean.isSelect()){
            helper.setBackgroundResource(R.id.item_car_classes_tv,R.drawable.draw_sdk_car_classes_select_btn_bg);
        }else {
            helper.setBackgroundResource(R.id.item_car_classes_tv,R.drawable.draw_sdk_car_classes_btn_bg);
        }
        helper.getView(R.id.item_car_classes_tv).setOnClickListener(v -> {
            if (mListener != null){
                mListener.onCarClassesClick(bean.getCarTypeValue());
            }
        });

    }
    private OnCarClassesClickListener mListener;

    /**
     * 选中车辆类型按钮被点击的事件监听
     */
    public interface OnCarClassesClickListener {
        void onCarClassesClick(String carClassesStr);
    }

    /**
     * 添加选中车辆类型按钮被点击的事件监听器
     */
    public void setOnCarClassesClickListener(OnCarClassesClickListener listener) {
        this.mListener = listener;
    }
}
