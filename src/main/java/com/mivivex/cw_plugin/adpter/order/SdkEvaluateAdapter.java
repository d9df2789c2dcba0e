/*
 * Renders evaluation tags from a list passed in at construction. Each tag is sized against the
 * activity window on every bind and styled from its select flag. A selected tag gets the selected
 * background and the sdk_pitch_on text colour; any other tag gets the unselected background and
 * sdk_AAADB3. Tapping the item reports the tag's id to the listener, and the adapter itself leaves
 * isSelect unchanged.
 */
package com.mivivex.cw_plugin.adpter.order;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.order.SdkEvaluateBean;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.view.SdkViewUtils;

import java.util.List;

/**
 * 订单评价Adapter
 */
public class SdkEvaluateAdapter extends BaseQuickAdapter<SdkEvaluateBean, BaseViewHolder> {
    private Activity activity;
    public SdkEvaluateAdapter(List<SdkEvaluateBean> data, Activity activity) {
        super(R.layout.item_sdk_evaluate, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SdkEvaluateBean bean) {
        // The outer item and the text view get the same 30 dp value and differ only in the
        // fraction passed, 0.25 against 0.24.
        SdkViewUtils.getWindowWidthProportions(activity,helper.getView(R.id.item_evaluate_ll),0.25, ScreenUtils.dp2px(getContext(),30));
        SdkViewUtils.getWindowWidthProportions(activity,helper.getView(R.id.evaluate_tv),0.24, ScreenUtils.dp2px(getContext(),30));
        helper.setText(R.id.evaluate_tv,bean.getContent());
        if (bean.isSelect()){
            helper.setBackgroundResource(R.id.evaluate_tv,R.drawable.draw_sdk_evaluate_selected);
            helper.setTextColor(R.id.evaluate_tv,getContext().getResources().getColor(R.color.sdk_pitch_on));
        }else {
            helper.setBackgroundResource(R.id.evaluate_tv,R.drawable.draw_sdk_evaluate_unselect);
            helper.setTextColor(R.id.evaluate_tv,getContext().getResources().getColor(R.color.sdk_AAADB3));
        }
        helper.getView(R.id.item_evaluate_ll).setOnClickListener(v -> {
            if (mListener != null){
                mListener.onEvaluateClick(bean.getId());
            }
        });

    }

    private OnEvaluateClickListener mListener;

    /**
     * 选中状态按钮被点击的事件监听
     */
    public interface OnEvaluateClickListener {
        void onEvaluateClick(int id);
    }

    /**
     * 添加选中状态按钮被点击的事件监听器
     */
    public void setOnEvaluateClickListener(OnEvaluateClickListener listener) {
        this.mListener = listener;
    }
}
