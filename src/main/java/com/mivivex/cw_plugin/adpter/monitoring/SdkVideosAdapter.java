/*
 * Binds a plain list of video URL strings into rows of item_sdk_videos. A null or empty string
 * hides the video_cv player card and shows video_rl, while any other string shows the card and
 * sets up its JzvdStd player with that URL.
 */
package com.mivivex.cw_plugin.adpter.monitoring;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivivex.cw_plugin.R;
import cn.jzvd.JzvdStd;

public class SdkVideosAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SdkVideosAdapter() {
        super(R.layout.item_sdk_videos);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {

        JzvdStd player = helper.getView(R.id.video_inside);

        if (TextUtils.isEmpty(item)) {
            helper.setGone(R.id.video_cv, true);
            helper.setGone(R.id.video_rl, false);
        } else {
            helper.setGone(R.id.video_cv, false);
            helper.setGone(R.id.video_rl, true);
            player.setUp(item, "", 1);

        }

    }
}
