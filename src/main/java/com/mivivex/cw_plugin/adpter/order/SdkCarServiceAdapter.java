/*
 * Lists car service items, each row showing name, amount, detail and one car-class text shared by
 * every row. The row background and check icon follow isTypeSelect, and a tap on the row reports
 * the item's int id to the listener. The car-class text comes from the constructor and can be
 * replaced through setCarClasses.
 */
package com.mivivex.cw_plugin.adpter.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.order.SdkCarServiceBean;

/**
 * 车辆服务项目Adapter
 */
public class SdkCarServiceAdapter extends BaseQuickAdapter<SdkCarServiceBean.DataBean.ServiceTypesBean, BaseViewHolder> {

    /**
     * Shared by all rows; convert writes it into car_classes_tv on each bind.
     */
    private String carClassesStr;

    public SdkCarServiceAdapter(String carClassesStr) {
        super(R.layout.item_sdk_car_service);
        this.carClassesStr = carClassesStr;
    }

    @Override
    protected void convert(BaseViewHolder helper, SdkCarServiceBean.DataBean.ServiceTypesBean bean) {
        helper.setText(R.id.service_name_tv,bean.getName());
        helper.setText(R.id.service_price_tv,bean.getAmount());
        helper.setText(R.id.service_message_tv,bean.getDetail());
        helper.setText(R.id.car_classes_tv,carClassesStr);
        // The background and the icon switch together, so a row shows either both selected
        // drawables or both unselected ones.
        if (bean.isTypeSelect()){ //选中
            helper.setBackgroundResource(R.id.item_car_service_ll,R.drawable.draw_sdk_car_service_selected_bg);
            helper.setBackgroundResource(R.id.car_service_select_iv,R.drawable.icon_sdk_car_service_selected);
        }else {
            helper.setBackgroundResource(R.id.item_car_service_ll,R.drawable.draw_sdk_car_service_unselect_bg);
            helper.setBackgroundResource(R.id.car_service_select_iv,R.drawable.icon_sdk_car_service_unselect);
        }
        helper.getView(R.id.item_car_service_ll).setOnClickListener(v -> {
            if (mListener != null){
                mListener.onCarServiceClick(bean.getId());
            }
        });
    }
    private OnCarServiceClickListener mListener;

    /**
     * Only sets the field. Rows already on screen keep the old text until they are bound again,
     * for example after the adapter is notified of a change.
     */
    public void setCarClasses(String carClassesStr){
        this.carClassesStr = carClassesStr;
    }

    /**
     * 选中车辆服务项目按钮被点击的事件监听
     */
    public interface OnCarServiceClickListener {
        void onCarServiceClick(int id);
    }

    /**
     * 添加选中车辆服务项目按钮被点击的事件监听器
     */
    public void setOnCarServiceClickListener(OnCarServiceClickListener listener) {
        this.mListener = listener;
    }
}
