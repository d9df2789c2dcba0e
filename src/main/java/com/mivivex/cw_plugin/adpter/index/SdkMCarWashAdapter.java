/*
 * Renders the car wash service list, one item_sdk_m_car_wash row per service. Each row gets its
 * name, amount, detail text and a rounded cover image loaded through Glide. A recommend tag is
 * shown only for recommended items. Two click targets report the service id to a single optional
 * listener: the wash button calls onWashCar and the whole row calls onDetailClick.
 */
package com.mivivex.cw_plugin.adpter.index;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.index.ServiceListBean;
import com.mivivex.cw_plugin.utils.ScreenUtils;

public class SdkMCarWashAdapter extends BaseQuickAdapter<ServiceListBean.DataBean, BaseViewHolder> {
    /**
     * Optional and may be set at any time. The click lambdas read it when tapped, not when bound,
     * so a listener set after binding still receives clicks.
     */
    private OnSdkImmediatelyCwListener immediatelyCwListener;

    public void setOnSdkImmediatelyCwListener(OnSdkImmediatelyCwListener immediatelyCwListener) {
        this.immediatelyCwListener = immediatelyCwListener;
    }

    private Activity activity;

    /**
     * The activity is kept only to convert the 12dp corner radius to pixels for the image
     * transform.
     */
    public SdkMCarWashAdapter(Activity mActivity) {
        super(R.layout.item_sdk_m_car_wash);
        activity = mActivity;
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceListBean.DataBean item) {
        holder.setText(R.id.service_name_tv, item.getName());

        holder.setText(R.id.amount_tv, item.getAmount());
        holder.setText(R.id.car_wash_message_tv, item.getDetail());

        // The corner radius is recomputed for every bound row, and the placeholder and error
        // drawable are the same empty-service icon.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(ScreenUtils.dp2px(activity, 12)));
        Glide.with(getContext())
                .load(item.getCoverImage())
                .placeholder(R.drawable.icon_sdk_service_null)
                .error(R.drawable.icon_sdk_service_null)
                .apply(options)
                .into((ImageView) holder.getView(R.id.car_wash_iv));

        // Only a recommend value of exactly 1 shows tag_iv. Every other value hides it, so reused
        // rows never keep a stale tag.
        if (item.getRecommend() == 1) {
            holder.setGone(R.id.tag_iv, false);
        } else {
            holder.setGone(R.id.tag_iv, true);
        }

        // Listeners are set again on every bind, so each click reports the id of the item
        // currently bound to this holder.
        holder.getView(R.id.immediately_cw_tv).setOnClickListener(v -> {
            if (immediatelyCwListener != null) {
                immediatelyCwListener.onWashCar(item.getId());
            }
        });

        holder.getView(R.id.item_sdk_cw).setOnClickListener(v -> {
            if (immediatelyCwListener != null) {
                immediatelyCwListener.onDetailClick(item.getId());
            }
        });


    }

    /**
     * Both callbacks receive the service id, not the bean or the position.
     */
    public interface OnSdkImmediatelyCwListener {
        void onDetailClick(int id);

        void onWashCar(int id);
    }
}
