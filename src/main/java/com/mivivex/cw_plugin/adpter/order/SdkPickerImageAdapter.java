/*
 * Shows picked images, sizing each item's width and height against the activity window. A
 * non-empty path is loaded with Glide, which shows icon_sdk_service_null while loading or on
 * error. The bean's isLast flag decides which of two layouts the row shows. The delete icon
 * reports the image's id to the listener.
 */
package com.mivivex.cw_plugin.adpter.order;

import android.app.Activity;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.order.SdkPickerImageBean;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivivex.cw_plugin.view.SdkViewUtils;

/**
 * 选择图片Adapter
 */
public class SdkPickerImageAdapter extends BaseQuickAdapter<SdkPickerImageBean, BaseViewHolder> {
    private Activity activity;
    public SdkPickerImageAdapter(Activity activity) {
        super(R.layout.item_sdk_picker_image);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SdkPickerImageBean bean) {
        SdkViewUtils.getWindowWidthHeightProportions(activity,helper.getView(R.id.item_picker_ll),0.25, ScreenUtils.dp2px(getContext(),70));
        // With an empty or null path nothing is loaded, so the image view keeps whatever drawable
        // it already has.
        if (!TextUtils.isEmpty(bean.getPathFile())){
            Glide.with(getContext()).load(bean.getPathFile()).placeholder(R.drawable.icon_sdk_service_null).error(R.drawable.icon_sdk_service_null).into((RoundedImageView) helper.getView(R.id.iv));
        }
        // rl_o is gone for the last item and rl_t is gone for every other item, so exactly one of
        // the two is visible.
        helper.setGone(R.id.rl_o,bean.isLast());
        helper.setGone(R.id.rl_t,!bean.isLast());
        helper.getView(R.id.delete_iv).setOnClickListener(v -> {
            if (mListener != null){
                mListener.onDeleteClick(bean.getId());
            }
        });
    }
    private OnPickerImageClickListener mListener;

    /**
     * 删除图片被点击的事件监听
     */
    public interface OnPickerImageClickListener {
        void onDeleteClick(int id);
    }

    /**
     * 添加删除图片被点击的事件监听器
     */
    public void setOnPickerImageClickListener(OnPickerImageClickListener listener) {
        this.mListener = listener;
    }
}
