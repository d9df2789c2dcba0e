/*
 * Shows a bottom-sheet list of key-provision options from SdkKeyProvideBean and lets the user pick
 * exactly one. The dialog is also its adapter's click listener. onKeyOfferClick records the chosen
 * value and label in instance fields and marks only the matching item selected, and the confirm
 * button hands that pair to the caller. Selection state is stored on the data beans themselves, so
 * every open clears it first.
 */
package com.mivivex.cw_plugin.dialog.order;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.adpter.order.SdkKeyOfferAdapter;
import com.mivivex.cw_plugin.bean.order.SdkKeyProvideBean;

import java.util.ArrayList;
import java.util.List;

public class SdkKeyOfferDialog implements SdkKeyOfferAdapter.OnKeyOfferClickListener{
    private Dialog kOfferDialog;
    private List<SdkKeyProvideBean.DataBean> listKey;
    private SdkKeyOfferAdapter mAdapter;
    /**
     * Value of the chosen option; it is null until a row is tapped.
     */
    private String keyProvide;
    /**
     * Label of the chosen option, taken from the item whose value matched.
     */
    private String keyProvideName;

    public interface OnKeyOfferClickListener {
        void onSure(String key,String name);
    }

    public void keyOfferDialog(Activity activity, SdkKeyProvideBean data, OnKeyOfferClickListener clickListener) {
        kOfferDialog = new Dialog(activity, R.style.sdkDialogStyle);//1 创建dialog布局
        View kOfferServiceView = LayoutInflater.from(activity).inflate(R.layout.dialog_sdk_key_offer, null);
        Window window = kOfferDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics px = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(px);//获取屏幕信息，得到分辨率
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixed height of 48% of the display height, truncated: 2340 px gives 1123 px.
        lp.height = (int) (px.heightPixels * 0.48);
        window.setAttributes(lp);//dialog大小

        kOfferDialog.setContentView(kOfferServiceView);  //2 加载布局
        window.setDimAmount(0.5f);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.sdk_popwin_anim_style);

        ImageView dialog_cancel_iv = kOfferServiceView.findViewById(R.id.dialog_cancel_iv);     //关闭弹窗
        RecyclerView keyRv = kOfferServiceView.findViewById(R.id.key_offer_rv);
        TextView keySureTv = kOfferServiceView.findViewById(R.id.key_sure_tv);
        kOfferDialog.show();

        // Reset on every open so an earlier choice never carries into this one.
        keyProvide = null;
        keyProvideName = null;
        listKey = new ArrayList<>();
        // This is the caller's own data list, so setting select on its beans changes the objects
        // that were passed in.
        listKey = data.getData();
        // Clears flags left on these beans by an earlier opening that used the same data.
        if (listKey.size()> 0){
            for (int i = 0; i < listKey.size(); i++) {
                listKey.get(i).setSelect(false);
            }
        }

        keyRv.setLayoutManager(new LinearLayoutManager(activity));     //垂直线性排列
        mAdapter = new SdkKeyOfferAdapter(listKey);
        keyRv.setAdapter(mAdapter);
        mAdapter.setOnCarServiceClickListener(this);

        //关闭弹窗
        dialog_cancel_iv.setOnClickListener(view -> {
            kOfferDialog.dismiss();
        });

        //确定
        keySureTv.setOnClickListener(view -> {
            if (clickListener != null) {
                // Only a complete choice is reported; with nothing picked, the dialog still closes
                // without calling onSure.
                if (!TextUtils.isEmpty(keyProvide) && !TextUtils.isEmpty(keyProvideName)){
                    clickListener.onSure(keyProvide,keyProvideName);
                }
                kOfferDialog.dismiss();
            }
        });

    }

    @Override
    public void onKeyOfferClick(String value) {
        // Tapping the value already chosen does nothing, so a pick cannot be undone by tapping it
        // again.
        if (TextUtils.equals(keyProvide,value)){
            return;
        }
        keyProvide = value;
        // Walks every item, selecting the one whose value matches and clearing all others, so only
        // one item stays selected.
        for (int i = 0; i < listKey.size(); i++) {
            if (TextUtils.equals(value,listKey.get(i).getValue())){
                listKey.get(i).setSelect(true);
                keyProvideName = listKey.get(i).getLabel();
            }else {
                listKey.get(i).setSelect(false);
            }
        }
        mAdapter.setList(listKey);
    }
}
