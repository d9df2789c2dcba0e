/*
 * Binds video records into rows of item_sdk_video, showing each record's type text. A record with
 * a null or empty URL hides the video_cv player card and shows video_rl; otherwise the card is
 * shown and its JzvdStd player is set up with that URL.
 */
package com.mivivex.cw_plugin.adpter.monitoring;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.bean.order.SdkVideoBean;
import cn.jzvd.JzvdStd;

public class SdkVideoAdapter extends BaseQuickAdapter<SdkVideoBean, BaseViewHolder> {
    public SdkVideoAdapter() {
        super(R.layout.item_sdk_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SdkVideoBean item) {

        JzvdStd player = helper.getView(R.id.video_inside);


        helper.setText(R.id.type_tv, item.getType());

        if (TextUtils.isEmpty(item.getUrl())) {
            helper.setGone(R.id.video_cv, true);
            helper.setGone(R.id.video_rl, false);
        } else {
            helper.setGone(R.id.video_cv, false);
            helper.setGone(R.id.video_rl, true);
            // Only a non-empty URL reaches setUp, so the player is never set up without a source.
            player.setUp(item.getUrl(), "", 1);

        }


    }
}
