/*
 * Binds the user's order list and supports load-more through LoadMoreModule. For each order,
 * convert fills the fixed fields, then uses the integer state to pick the status text and colour
 * and to show or hide each action button. Every button forwards the order id, plus the state for
 * cancel and exception, to a single OnOrderListClickListener. Because state drives all of this,
 * adding a state means touching the colour chain, the switch and each visibility check.
 */
package com.mivivex.cw_plugin.adpter.order;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.order.SdkOrderListBean;
import com.mivivex.cw_plugin.view.TextViewUtils;

/**
 * 我的订单Adapter
 */
public class SdkOrderListAdapter extends BaseQuickAdapter<SdkOrderListBean.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    public SdkOrderListAdapter() {
        super(R.layout.item_sdk_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SdkOrderListBean.DataBean.ListBean bean) {
        helper.setText(R.id.create_time_tv,bean.getServiceTime());
        helper.setText(R.id.plate_number_tv,bean.getCarPlateNumber());
        helper.setText(R.id.car_color_tv,bean.getCarColor());
        // The colour view is hidden when the car colour is null or empty, while the colour text is
        // still set.
        if (TextUtils.isEmpty(bean.getCarColor())){
            helper.setGone(R.id.color_v,true);
        }else {
            helper.setGone(R.id.color_v,false);
        }
        helper.setText(R.id.car_location_tv,bean.getCarPosition());
        // The stop-location block appears only when that field has text. Otherwise the whole block
        // is gone and its text is left as it was.
        if (!TextUtils.isEmpty(bean.getCarStopsPosition())){ //非空显示
            helper.setGone(R.id.stop_location_ll,false);
            helper.setText(R.id.car_stop_location_tv,bean.getCarStopsPosition());
        }else {//否则
            helper.setGone(R.id.stop_location_ll,true);
        }
        helper.setText(R.id.service_tv,bean.getServiceType());
        helper.setText(R.id.amount_tv,bean.getAmount());
        // Only state 4 shows the expected start time. The label string and three spaces come
        // before the time, so for a 5-character time the last 5 characters of the text are the
        // time.
        if (bean.getState() == 4){//待服务
            helper.setGone(R.id.estimated_time_ll,false);
            String startTime = getContext().getResources().getString(R.string.sdk_estimated_time)+"   "+bean.getServiceExpectStartTime();
            // TextViewUtils receives the full string, the colour and the time's length.
            // getServiceExpectStartTime() must not be null here because its length is taken.
            TextViewUtils.setTextViewStr(getContext(),startTime,R.color.sdk_pitch_on,helper.getView(R.id.estimated_time_tv),bean.getServiceExpectStartTime().length(),0,false,null);
        }else {//否则
            // Clearing the text keeps a recycled row from showing a time left over from an earlier
            // order.
            helper.setGone(R.id.estimated_time_ll,true);
            helper.setText(R.id.estimated_time_tv,"");
        }
        //处理订单状态所属颜色
        if (bean.getState() == 1 || bean.getState() == 2 || bean.getState() == 3 || bean.getState() == 4 || bean.getState() == 5 || bean.getState() == 6 || bean.getState() == 9 || bean.getState() == 10){
            helper.setTextColor(R.id.order_status_tv,getContext().getResources().getColor(R.color.sdk_pitch_on));
        }else if (bean.getState() == 7 || bean.getState() == 8){
            helper.setTextColor(R.id.order_status_tv,getContext().getResources().getColor(R.color.sdk_999999));
        }else if (bean.getState() == 12){
            helper.setTextColor(R.id.order_status_tv,getContext().getResources().getColor(R.color.sdk_FF3E4B));
        }
        //处理订单状态
        switch (bean.getState()){
            case 1://待付款
            case 2://待付款
            case 3://待付款
                helper.setText(R.id.order_status_tv,"待付款");
                break;
            case 4://待服务
                helper.setText(R.id.order_status_tv,"待服务");
                break;
            case 5://服务中
                helper.setText(R.id.order_status_tv,"服务中");
                break;
            case 6://待评价
                helper.setText(R.id.order_status_tv,"待评价");
                break;
            case 7://已完结
                helper.setText(R.id.order_status_tv,"已完结");
                break;
            case 8://已取消
                helper.setText(R.id.order_status_tv,"已取消");
                break;
            case 9://已退款
            case 10://已退款
                helper.setText(R.id.order_status_tv,"已退款");
                break;
            case 12://派单繁忙
                helper.setText(R.id.order_status_tv,"派单繁忙");
                break;
        }
        // Delete, and again-order further down, use the same set of states: 7, 8, 9 and 10.
        if (bean.getState() == 7 || bean.getState() == 8 || bean.getState() == 9 || bean.getState() ==10){ //显示删除
            helper.setGone(R.id.delete_order_tv,false);
        }else {//否则
            helper.setGone(R.id.delete_order_tv,true);
        }
        // Only state 6 shows both the complete-order button and the blue evaluate button. The blue
        // button calls the same onEvaluateOrder as evaluate_tv.
        if (bean.getState() == 6){//待评价 ---显示完成订单、立即评价
            helper.setGone(R.id.completed_order_tv,false);
            helper.setGone(R.id.evaluate_blue_tv,false);
        }else {
            helper.setGone(R.id.completed_order_tv,true);
            helper.setGone(R.id.evaluate_blue_tv,true);
        }
        // The second evaluate button needs both state 7 and hasComment 0. For example, state 7
        // with hasComment 1 shows delete and again-order but no evaluate button.
        if (bean.getState() == 7 && bean.getHasComment() == 0){ //hasComment用来判断是否已经评价
            helper.setGone(R.id.evaluate_tv,false);
        }else {
            helper.setGone(R.id.evaluate_tv,true);
        }
        if (bean.getState() == 7 || bean.getState() == 8 || bean.getState() == 9 || bean.getState() ==10){//展示再来一单
            helper.setGone(R.id.again_order_tv,false);
        }else {
            helper.setGone(R.id.again_order_tv,true);
        }
        if (bean.getState() == 5){//洗车监控
            helper.setGone(R.id.car_wash_monitoring_tv,false);
        }else {
            helper.setGone(R.id.car_wash_monitoring_tv,true);
        }
        // Cancel is offered for states 1, 4 and 12, and its callback also receives the state.
        if (bean.getState() == 1 || bean.getState() == 4 || bean.getState() == 12){//取消订单
            helper.setGone(R.id.cancel_order_tv,false);
        }else {
            helper.setGone(R.id.cancel_order_tv,true);
        }
        if (bean.getState() == 1){//订单支付
            helper.setGone(R.id.order_pay_tv,false);
        }else {
            helper.setGone(R.id.order_pay_tv,true);
        }
        // State 12 also gets the red colour, its own status text and the cancel button.
        if (bean.getState() ==12){//显示联系客服、异常申报
            helper.setGone(R.id.contact_service_tv,false);
            helper.setGone(R.id.order_status_iv,false);
        }else {
            helper.setGone(R.id.contact_service_tv,true);
            helper.setGone(R.id.order_status_iv,true);
        }

        // Listeners are attached on every bind and replace the previous ones, so each lambda
        // captures the bean currently shown in the row.
        helper.getView(R.id.car_wash_monitoring_tv).setOnClickListener(v -> {//洗车监控
            if (mListener != null){
                mListener.onWashMonitoring(bean.getId());
            }
        });
        helper.getView(R.id.cancel_order_tv).setOnClickListener(v -> {//取消订单
            if (mListener != null){
                mListener.onCancelOrder(bean.getId(),bean.getState());
            }
        });
        helper.getView(R.id.order_pay_tv).setOnClickListener(v -> {//订单支付
            if (mListener != null){
                mListener.onOrderPay(bean.getId());
            }
        });
        helper.getView(R.id.completed_order_tv).setOnClickListener(v -> {//完成订单
            if (mListener != null){
                mListener.onCompletedOrder(bean.getId());
            }
        });
        helper.getView(R.id.evaluate_blue_tv).setOnClickListener(v -> {//评价订单
            if (mListener != null){
                mListener.onEvaluateOrder(bean.getId());
            }
        });
        helper.getView(R.id.evaluate_tv).setOnClickListener(v -> {//评价订单
            if (mListener != null){
                mListener.onEvaluateOrder(bean.getId());
            }
        });
        helper.getView(R.id.delete_order_tv).setOnClickListener(v -> {//删除订单
            if (mListener != null){
                mListener.onDeleteOrder(bean.getId());
            }
        });
        helper.getView(R.id.again_order_tv).setOnClickListener(v -> {//再来一单
            if (mListener != null){
                mListener.onAgainOrder(bean.getId());
            }
        });
        // A tap anywhere on the item row opens details through onOrderDetails.
        helper.getView(R.id.item_order_list_ll).setOnClickListener(v -> {//订单详情
            if (mListener != null){
                mListener.onOrderDetails(bean.getId());
            }
        });
        helper.getView(R.id.contact_service_tv).setOnClickListener(v -> {//联系客服
            if (mListener != null){
                mListener.onContactService();
            }
        });
        // The status area is always clickable, but the callback fires only when the order is in
        // state 12; in other states the tap is ignored.
        helper.getView(R.id.order_status_ll).setOnClickListener(v -> {//异常申报
            if (bean.getState() == 12) {
                if (mListener != null) {
                    mListener.onExceptionDeclaration(bean.getId(),bean.getState());
                }
            }
        });
    }
    /**
     * One listener serves all buttons; when it is null every tap is ignored.
     */
    private OnOrderListClickListener mListener;
    /**
     * 点击按钮事件监听
     */
    public interface OnOrderListClickListener {
        void onOrderDetails(int id);//订单详情
        void onCancelOrder(int id,int state);//取消订单
        void onCompletedOrder(int id);//完成订单
        void onEvaluateOrder(int id);//评价订单
        void onDeleteOrder(int id);//删除订单
        void onAgainOrder(int id);//再来一单
        void onOrderPay(int id);//订单支付
        void onWashMonitoring(int id);//洗车监控
        void onContactService();//联系客服
        void onExceptionDeclaration(int id,int state);//异常申报
    }

    /**
     * 添加点击按钮事件监听器
     */
    public void setOnOrderListClickListener(OnOrderListClickListener listener) {
        this.mListener = listener;
    }
}
