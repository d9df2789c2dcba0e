/*
 * Shows a full-width coupon dialog for a login result. It copies the data's activity coupon list
 * into a static list and keeps at most the first 8 coupons. It then sets the container's height
 * and background from how many remain and hands the list to a vertical RecyclerView adapter. The
 * dialog and the list are static fields, so each call replaces the dialog that the click handlers
 * dismiss. The close icon only dismisses; the other image dismisses and opens the red packet
 * coupon activity.
 */
package com.mivivex.cw_plugin.dialog.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.coupon.SdkRedPacketCouponActivity;
import com.mivivex.cw_plugin.adpter.gift.NewPeopleGiftBagAdapter;
import com.mivivex.cw_plugin.bean.init.SdkOauthLoginBean;
import com.mivivex.cw_plugin.utils.FastDoubleClickUtil;
import com.mivivex.cw_plugin.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SdkNewPeopleGiftBagDialog {
    /**
     * Shared by all calls; it is cleared and refilled from the login data each time the dialog is
     * built.
     */
    private static List<SdkOauthLoginBean.DataBean.ActivityCouponListBean> list = new ArrayList<>();
    /**
     * Holds the most recently built dialog; both click handlers dismiss through this field rather
     * than a local.
     */
    private static Dialog giftBagDialog;

    public static void showNewPeopleGiftBagDialog(Activity activity, SdkOauthLoginBean.DataBean data) {
        giftBagDialog = new Dialog(activity, R.style.Theme_Light_SdkDialog);
        View giftBagView = LayoutInflater.from(activity).inflate(R.layout.dialog_sdk_new_people_gift_bag, null);
        Window window = giftBagDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics px = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(px);
        // Full width with wrap-content height, so the container heights set below decide how tall
        // the dialog is.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        giftBagDialog.setContentView(giftBagView);
        RecyclerView giftRv = giftBagView.findViewById(R.id.gift_rv);
        ImageView experienceExclusiveIv = giftBagView.findViewById(R.id.experience_exclusive_iv);
        ImageView giftCancleIv = giftBagView.findViewById(R.id.gift_cancle_iv);
        //根据集合数量设置弹窗不同的背景和高度
        RelativeLayout gift_rl_o = giftBagView.findViewById(R.id.rl_o);
        View gift_v_o = giftBagView.findViewById(R.id.v_o);

        giftBagDialog.show();
        list.clear();
        list.addAll(data.getActivityCouponList());
        // Caps the shown coupons at eight: with 12 coupons, items 0 to 7 are kept.
        if (list.size() > 8) {
            list = list.subList(0, 8);
        }
        // Heights grow with the count: 1 gives 281dp, 2 gives 353dp and 3 gives 423dp, each with
        // its own background and v_o shown. An empty list matches no branch and keeps the layout's
        // inflated height and background.
        if (list.size() == 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gift_rl_o.getLayoutParams();
            layoutParams.height = ScreenUtils.dp2px(activity, 281);
            gift_rl_o.setLayoutParams(layoutParams);
            gift_rl_o.setBackgroundResource(R.drawable.icon_sdk_new_people_gift_bag_one);
            gift_v_o.setVisibility(View.VISIBLE);
        } else if (list.size() == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gift_rl_o.getLayoutParams();
            layoutParams.height = ScreenUtils.dp2px(activity, 353);
            gift_rl_o.setLayoutParams(layoutParams);
            gift_rl_o.setBackgroundResource(R.drawable.icon_sdk_new_people_gift_bag_two);
            gift_v_o.setVisibility(View.VISIBLE);
        } else if (list.size() == 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gift_rl_o.getLayoutParams();
            layoutParams.height = ScreenUtils.dp2px(activity, 423);
            gift_rl_o.setLayoutParams(layoutParams);
            gift_rl_o.setBackgroundResource(R.drawable.icon_sdk_new_people_gift_bag_three);
            gift_v_o.setVisibility(View.VISIBLE);
        } else if (list.size() > 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gift_rl_o.getLayoutParams();
            layoutParams.height = ScreenUtils.dp2px(activity, 485);
            gift_rl_o.setLayoutParams(layoutParams);

            // The cast requires gift_rv's parent in the layout to be a RelativeLayout, just as
            // rl_o's parent must be a LinearLayout above.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftRv.getLayoutParams();
            params.height = ScreenUtils.dp2px(activity, 284);
            giftRv.setLayoutParams(params);
            gift_rl_o.setBackgroundResource(R.drawable.icon_sdk_new_people_gift_bag_more);
            gift_v_o.setVisibility(View.GONE);
        }
        giftRv.setLayoutManager(new LinearLayoutManager(activity));     //垂直线性排列
        NewPeopleGiftBagAdapter mAdapter = new NewPeopleGiftBagAdapter();
        giftRv.setAdapter(mAdapter);
        mAdapter.setList(list);

        giftCancleIv.setOnClickListener(v -> {
            giftBagDialog.dismiss();
        });

        experienceExclusiveIv.setOnClickListener(v -> {
            // Ignores a second tap that FastDoubleClickUtil reports as too quick, so one press
            // cannot start the coupon activity twice.
            if (FastDoubleClickUtil.isFastDoubleClick()) {
                return;
            }
            // The dialog is closed first, then SdkRedPacketCouponActivity is started from the
            // calling activity.
            giftBagDialog.dismiss();
            activity.startActivity(new Intent(activity, SdkRedPacketCouponActivity.class));
        });
    }
}
