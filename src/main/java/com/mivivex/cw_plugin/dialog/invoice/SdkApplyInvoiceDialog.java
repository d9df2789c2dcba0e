/*
 * Shows a confirmation dialog at 72% of screen width with a "remind today" toggle, a cancel button
 * and an apply button. The toggle state lives in a static flag that is reset to false on every
 * show. The flag is saved through SharedPreferencesUtils only when apply is pressed; cancel closes
 * without saving it.
 */
package com.mivivex.cw_plugin.dialog.invoice;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;

public class SdkApplyInvoiceDialog {
    private static Dialog applyInvoiceDialog;
    /**
     * Toggle state shared by the dialog's handlers; it starts unselected each time the dialog is
     * shown.
     */
    private static boolean select = false;

    public interface OnApplyInvoiceClickListener {
        void onApplyFor();
    }

    public static void showApplyInvoiceDialog(Activity activity, OnApplyInvoiceClickListener clickListener) {
        applyInvoiceDialog = new Dialog(activity, R.style.Theme_Light_SdkDialog);//1 创建dialog布局
        View hintView = LayoutInflater.from(activity).inflate(R.layout.dialog_sdk_apply_invoice, null);
        Window window = applyInvoiceDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics px = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(px);//获取屏幕信息，得到分辨率
        // 0.72 of the display width, truncated: 1080 px gives 777 px.
        lp.width = (int) (px.widthPixels * 0.72);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);//dialog大小

        applyInvoiceDialog.setContentView(hintView);  //2 加载布局
        LinearLayout reminders_today_ll = hintView.findViewById(R.id.reminders_today_ll);
        ImageView reminders_today_iv = hintView.findViewById(R.id.reminders_today_iv);
        TextView cancel_tv = hintView.findViewById(R.id.cancel_tv);
        TextView apply_now_tv = hintView.findViewById(R.id.apply_now_tv);
        applyInvoiceDialog.show();

        // The flag is reset and the unselected icon is set together, so the picture matches the
        // flag when the dialog opens.
        select = false;
        reminders_today_iv.setBackgroundResource(R.drawable.icon_reminders_unselect);
        reminders_today_ll.setOnClickListener(view -> {
            if (select) {
                select = false;
                reminders_today_iv.setBackgroundResource(R.drawable.icon_reminders_unselect);
            } else {
                select = true;
                reminders_today_iv.setBackgroundResource(R.drawable.icon_reminders_select);
            }
        });

        cancel_tv.setOnClickListener(view -> {
            applyInvoiceDialog.dismiss();
        });

        apply_now_tv.setOnClickListener(view -> {
            if (clickListener != null) {
                // The flag is written before dismiss and before onApplyFor, so it is already
                // stored by the time the callback runs.
                SharedPreferencesUtils.setRemind(select);
                applyInvoiceDialog.dismiss();
                clickListener.onApplyFor();
            }
        });
    }
}
