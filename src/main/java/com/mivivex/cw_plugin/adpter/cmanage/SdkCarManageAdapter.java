/*
 * Binds the car list to rows showing the plate and a phone number, plus extra details chosen by
 * Constant.SDK_TYPE. With SDK_TYPE 1, each row shows the car's own phone, type, colour and
 * nickname, and the edit/delete group. Type and colour are hidden when empty. Any other value
 * shows the mobile held by SharedPreferencesUtils in every row and hides the extras. The selected
 * background follows each item's isSelect. Row, edit and delete taps go to the listener set
 * through setOnCarManageClickListener.
 */
package com.mivivex.cw_plugin.adpter.cmanage;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.cmanage.SdkOCarListBean;
import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;

public class SdkCarManageAdapter extends BaseQuickAdapter<SdkOCarListBean.DataBean,BaseViewHolder> {

    private OnCarManageClickListener mListener;

    /**
     * A row tap and an edit pass the whole item, while a delete passes only the car id.
     */
    public interface OnCarManageClickListener{
        void onCarManageClick(SdkOCarListBean.DataBean carManage);
        void onCarRedactClick(SdkOCarListBean.DataBean carEdit);
        void onCarDelectClick(String carId);
    }

    public void setOnCarManageClickListener(OnCarManageClickListener listener){
        mListener = listener;
    }

    /**
     * Starts with no data; rows arrive later through the base adapter's data methods.
     */
    public SdkCarManageAdapter() {
        super(R.layout.item_sdk_car_manage);
    }

    @Override
    protected void convert(BaseViewHolder helper, SdkOCarListBean.DataBean item) {
        helper.setText(R.id.car_plate_tv,item.getPlateNumber());
        //显示车辆信息中的手机号
        if (Constant.SDK_TYPE == 1){
            // In setGone, false shows a view and true hides it, so a car with an empty type and
            // colour "red" shows only the colour label.
            helper.setText(R.id.phone_tv,item.getMobile());
            helper.setText(R.id.car_classes_tv,item.getTypeLabel());
            helper.setText(R.id.car_color_tv,item.getColor());
            helper.setText(R.id.name_tv,item.getNickname());
            //车型
            if (!TextUtils.isEmpty(item.getTypeLabel())){
                helper.setGone(R.id.car_classes_tv,false);
            }else {
                helper.setGone(R.id.car_classes_tv,true);
            }
            //颜色
            if (!TextUtils.isEmpty(item.getColor())){
                helper.setGone(R.id.car_color_tv,false);
            }else {
                helper.setGone(R.id.car_color_tv,true);
            }
            //名字
            helper.setGone(R.id.name_tv,false);
            //显示编辑删除控件
            helper.setGone(R.id.ll_o,false);
        }else {
            // Every row gets the same stored mobile rather than a per-car number, and the type,
            // colour, name and edit/delete views are hidden.
            helper.setText(R.id.phone_tv,SharedPreferencesUtils.getMobile());
            helper.setGone(R.id.car_classes_tv,true);
            helper.setGone(R.id.car_color_tv,true);
            helper.setGone(R.id.name_tv,true);
            //隐藏编辑删除控件
            helper.setGone(R.id.ll_o,true);
        }

        //显示当前选中车辆背景
        if (item.isSelect()){
            // Background comes from the item's isSelect flag, so a selection change needs a rebind
            // to appear.
            helper.setBackgroundResource(R.id.item_sdk_car_manage_ll,R.drawable.draw_sdk_car_manage_selected_bg);
        }else {
            helper.setBackgroundResource(R.id.item_sdk_car_manage_ll,R.drawable.draw_sdk_car_manage_unselect_bg);
        }

        // Listeners are reattached on every bind so each captures the item in this row; with no
        // listener set, taps do nothing.
        helper.getView(R.id.item_sdk_car_manage_ll).setOnClickListener(v -> {
            if (mListener != null){
                mListener.onCarManageClick(item);
            }
        });

        helper.getView(R.id.redact_car_iv).setOnClickListener(v -> {
            if (mListener != null){
                mListener.onCarRedactClick(item);
            }
        });

        // Only item.getId() is passed, so the listener must find or remove the car by id itself.
        helper.getView(R.id.delect_car_iv).setOnClickListener(v -> {
            if (mListener != null){
                mListener.onCarDelectClick(item.getId());
            }
        });

    }
}
