/*
 * Binds cancellation-reason beans to rows: each row shows the label, an icon that follows the
 * bean's select flag, and a view that is hidden on the last item. A tap on the row hands the whole
 * bean to the registered listener. The adapter never changes isSelect itself, so the listener has
 * to update the beans and refresh the list before the icon changes.
 */
package com.mivivex.cw_plugin.adpter.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.order.ReasonBean;

/**
 * 订单取消原因Adapter
 */
public class SdkCancerOrderReasonAdapter extends BaseQuickAdapter<ReasonBean.DataBean, BaseViewHolder> {

    public SdkCancerOrderReasonAdapter() {
        super(R.layout.item_sdk_cancer_order_reason);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReasonBean.DataBean bean) {
        helper.setText(R.id.reason_tv,bean.getLabel());
        // reason_v is hidden only for a bean flagged last; every other row shows it.
        if (bean.isLast()){
            helper.setGone(R.id.reason_v,true);
        }else {
            helper.setGone(R.id.reason_v,false);
        }
        if (bean.isSelect()){
            helper.setBackgroundResource(R.id.reason_iv,R.drawable.icon_sdk_reason_select);
        }else {
            helper.setBackgroundResource(R.id.reason_iv,R.drawable.icon_sdk_reason_unselect);
        }
        helper.getView(R.id.item_reason_ll).setOnClickListener(v -> {
            if (mListener != null){
                mListener.onCancerOrderReasonClick(bean);
            }
        });

    }
    private OnCancerOrderReasonClickListener mListener;

    /**
     * 取消原因被点击的事件监听
     */
    public interface OnCancerOrderReasonClickListener {
        void onCancerOrderReasonClick(ReasonBean.DataBean reasonBean);
    }

    /**
     * 添加取消原因被点击的事件监听器
     */
    public void setOnCancerOrderReasonClickListener(OnCancerOrderReasonClickListener listener) {
        this.mListener = listener;
    }
}
