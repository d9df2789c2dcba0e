/*
 * Builds and shows a one-off dialog at 80% of screen width. Each call creates its own Dialog, held
 * only by its click handlers, so several can be open at once. An empty cancel label hides the left
 * button and its divider, leaving a single confirm button. A non-cancelable dialog also hides its
 * close icon, so only the buttons can close it.
 */
package com.mivivex.cw_plugin.dialog.hint;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;

/**
 * Generic prompt dialog with a title, a message, a confirm button and an optional left button.
 * Each dialog's buttons close that dialog.
 */
public class SdkHintDialog {

    /**
     * Confirm callback; it runs before the dialog is dismissed.
     */
    public interface OnCarColorHintClickListener {
        void onSure();
    }

    /**
     * Left-button callback; it runs after the dialog is dismissed, and the close icon never
     * triggers it.
     */
    public interface OnCancelClickListener {
        void onCancel();
    }

    public static void showHintDialog(Activity activity, boolean cancelable, String title, String message,
                                      String sure, String cancel, OnCarColorHintClickListener clickListener, OnCancelClickListener clickCancelListener) {
        Dialog hintDialog = new Dialog(activity, R.style.Theme_Light_SdkDialog);//1 创建dialog布局
        View hintView = LayoutInflater.from(activity).inflate(R.layout.dialog_sdk_hint, null);
        Window window = hintDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics px = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(px);//获取屏幕信息，得到分辨率
        // Width is 80% of the display width, truncated: 1080 px gives 864 px.
        lp.width = (int) (px.widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);//dialog大小

        hintDialog.setContentView(hintView);  //2 加载布局
        hintDialog.setCancelable(cancelable);//是否可以点击空白处退出
        TextView dialog_title_tv = hintView.findViewById(R.id.dialog_title_tv);
        TextView dialog_message_tv = hintView.findViewById(R.id.dialog_message_tv);
        TextView dialog_sure_tv = hintView.findViewById(R.id.dialog_sure_tv);
        TextView dialog_left_tv = hintView.findViewById(R.id.left_tv);
        View btn_v = hintView.findViewById(R.id.btn_v);
        ImageView dialog_cancel_iv = hintView.findViewById(R.id.dialog_cancel_iv);
        hintDialog.show();
        if (!cancelable) {
            // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not
            // shift.
            dialog_cancel_iv.setVisibility(View.INVISIBLE);
        }
        // A null or empty cancel label both count as having no left button, since
        // TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(cancel)) {
            dialog_left_tv.setVisibility(View.VISIBLE);
            dialog_left_tv.setText(cancel);
            btn_v.setVisibility(View.VISIBLE);
        } else {
            dialog_left_tv.setVisibility(View.GONE);
            btn_v.setVisibility(View.GONE);
        }
        dialog_title_tv.setText(title);
        dialog_message_tv.setText(message);
        dialog_sure_tv.setText(sure);

        // Either listener may be null; the dialog still closes.
        dialog_sure_tv.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onSure();
            }
            hintDialog.dismiss();
        });

        dialog_cancel_iv.setOnClickListener(view -> {
            hintDialog.dismiss();
        });

        dialog_left_tv.setOnClickListener(v -> {
            hintDialog.dismiss();
            if (clickCancelListener != null) {
                clickCancelListener.onCancel();
            }
        });
    }
}
