/*
 * Lists car-key provision options supplied at construction, each row showing label and detail. The
 * row background and check icon reuse the car-service selected and unselected drawables according
 * to the bean's select flag. A tap sends the option's string value, not its label, to the
 * listener. That listener is registered through setOnCarServiceClickListener, which takes an
 * OnKeyOfferClickListener.
 */
package com.mivivex.cw_plugin.adpter.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.order.SdkKeyProvideBean;

import java.util.List;

/**
 * 车钥匙提供Adapter
 */
public class SdkKeyOfferAdapter extends BaseQuickAdapter<SdkKeyProvideBean.DataBean, BaseViewHolder> {

    public SdkKeyOfferAdapter(List<SdkKeyProvideBean.DataBean> datas) {
        super(R.layout.item_sdk_key_offer, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, SdkKeyProvideBean.DataBean bean) {
        helper.setText(R.id.key_name_tv,bean.getLabel());
        helper.setText(R.id.key_message_tv,bean.getDetail());
        if (bean.isSelect()){ //选中
            helper.setBackgroundResource(R.id.item_key_offer_ll,R.drawable.draw_sdk_car_service_selected_bg);
            helper.setBackgroundResource(R.id.key_select_iv,R.drawable.icon_sdk_car_service_selected);
        }else {
            helper.setBackgroundResource(R.id.item_key_offer_ll,R.drawable.draw_sdk_car_service_unselect_bg);
            helper.setBackgroundResource(R.id.key_select_iv,R.drawable.icon_sdk_car_service_unselect);
        }
        // With no listener set the click does nothing. Selection is not changed here, so the
        // caller has to update the beans and refresh the list.
        helper.getView(R.id.item_key_offer_ll).setOnClickListener(v -> {
            if (mListener != null){
                mListener.onKeyOfferClick(bean.getValue());
            }
        });

    }
    private OnKeyOfferClickListener mListener;

    /**
     * 选中车钥匙提供方式被点击的事件监听
     */
    public interface OnKeyOfferClickListener {
        void onKeyOfferClick(String key);
    }

    /**
     * 添加选中车钥匙提供方式被点击的事件监听器
     */
    public void setOnCarServiceClickListener(OnKeyOfferClickListener listener) {
        this.mListener = listener;
    }
}
