/*
 * Binds car colour items to grid or list rows, each with the colour name, a selected or unselected
 * frame, and a colour swatch. The swatch drawable is chosen from the item's numeric id. Row taps
 * go to the listener registered with setOnCarColorClickListener. The adapter only reads isSelect
 * when drawing, so any change of selection must be made in the items and followed by a rebind.
 */
package com.mivivex.cw_plugin.adpter.cmanage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.cmanage.SdkCarColorBean;

import java.util.List;

public class SdkCarColorAdapter extends BaseQuickAdapter<SdkCarColorBean, BaseViewHolder> {

    /**
     * Optional; when unset, row taps are ignored.
     */
    private OnCarColorClickListener mListener;

    public interface OnCarColorClickListener{
        void onCarColorClick(SdkCarColorBean carColor);
    }

    public void setOnCarColorClickListener(OnCarColorClickListener listener){
        mListener = listener;
    }

    /**
     * Rows are inflated from item_sdk_car_color and backed by the given list.
     */
    public SdkCarColorAdapter(List<SdkCarColorBean> data) {
        super(R.layout.item_sdk_car_color,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SdkCarColorBean item) {

        helper.setText(R.id.select_color_tv,item.getColor());
        // The frame follows the stored isSelect flag, so after selection changes the row must be
        // rebound to show it.
        if (item.isSelect()){
            //选中背景
            helper.setBackgroundResource(R.id.select_color_rl,R.drawable.draw_sdk_selectde_color);
        }else {
            //未选中背景
            helper.setBackgroundResource(R.id.select_color_rl,R.drawable.draw_sdk_unselect_color);
        }

        //显示颜色
        if (item.getId() == 0){
            // Ids map in order to black 0, white 1, gray 2, silver 3, brown 4, red 5, blue 6 and
            // yellow 7, e.g. id 5 gets the red swatch; ids outside 0 to 7 get no swatch background
            // set here.
            helper.setBackgroundResource(R.id.color_v, R.drawable.draw_sdk_color_select_black_bg);
        }else if (item.getId() == 1){
            helper.setBackgroundResource(R.id.color_v,R.drawable.draw_sdk_color_select_white_bg);
        }else if (item.getId() == 2){
            helper.setBackgroundResource(R.id.color_v,R.drawable.draw_sdk_color_select_gray_bg);
        }else if (item.getId() == 3){
            helper.setBackgroundResource(R.id.color_v,R.drawable.draw_sdk_color_select_silver_bg);
        }else if (item.getId() == 4){
            helper.setBackgroundResource(R.id.color_v,R.drawable.draw_sdk_color_select_brown_bg);
        }else if (item.getId() == 5){
            helper.setBackgroundResource(R.id.color_v,R.drawable.draw_sdk_color_select_red_bg);
        }else if (item.getId() == 6){
            helper.setBackgroundResource(R.id.color_v,R.drawable.draw_sdk_color_select_blue_bg);
        }else if (item.getId() == 7){
            helper.setBackgroundResource(R.id.color_v,R.drawable.draw_sdk_color_select_yellow_bg);
        }

        // Attached on every bind so the lambda captures the item now shown in this row.
        helper.getView(R.id.item_sdk_car_color_ll).setOnClickListener(v -> {
            if (mListener != null){
                mListener.onCarColorClick(item);
            }
        });
    }
}
