/*
 * Centered dialog where the user types a code and asks to redeem it through a caller-supplied
 * listener. The dialog is kept in a static field, so dismissDialog on any instance closes the one
 * most recently shown. Tapping exchange does not close the dialog; the caller decides when to call
 * dismissDialog, and only the close icon dismisses it from inside.
 */
package com.mivivex.cw_plugin.dialog.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.utils.FastDoubleClickUtil;
import com.mivivex.cw_plugin.utils.ToastUtils;

public class SdkExchangeCdkDialog {
    private static Dialog exchangeCdkDialog;

    public void dismissDialog() {
        if (null != exchangeCdkDialog) {
            exchangeCdkDialog.dismiss();
        }
    }

    public static void showExchangeCdkDialog(Activity mActivity, final OnExchangeCdkClickListener exchangeCdkClickListener) {
        exchangeCdkDialog = new Dialog(mActivity, R.style.Theme_Light_SdkDialog);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sdk_exchange_cdk, null);
        Window win = exchangeCdkDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is 72% of the screen, e.g. 777 px on a 1080 px wide display; height follows the
        // content.
        lp.width = (int) (displayMetrics.widthPixels * 0.72);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        exchangeCdkDialog.setContentView(v);

        EditText cdkEt = v.findViewById(R.id.cdk_et);//cdk
        final TextView exchangeTv = v.findViewById(R.id.exchange_tv);//兑换
        ImageView dialogCancelIv = v.findViewById(R.id.dialog_cancel_iv);//关闭

        exchangeCdkDialog.show();


        // The keyboard opens in capital-letter mode; this does not stop lowercase text from being
        // typed or pasted.
        cdkEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);


        cdkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Greys out and disables the button while the field is empty, and restores it once
                // any character is present.
                if (editable.toString().length() > 0) {
                    exchangeTv.setBackgroundResource(R.drawable.draw_sdk_sure_btn_bg);
                    exchangeTv.setClickable(true);
                } else {
                    exchangeTv.setBackgroundResource(R.drawable.draw_sdk_sure_btn_grey_bg);
                    exchangeTv.setClickable(false);
                }
            }
        });

        exchangeTv.setOnClickListener(v1 -> {
            //过滤点击事件，防止连点
            if (FastDoubleClickUtil.isFastDoubleClick()) {
                return;
            }
            // Needed because setOnClickListener marks the button clickable, so it can be tapped
            // before any text is typed; an empty field only shows a prompt.
            if (!TextUtils.isEmpty(cdkEt.getText().toString())) {
                if (null != exchangeCdkClickListener) {
                    // The raw text is passed untrimmed, so surrounding spaces reach the listener.
                    exchangeCdkClickListener.onExchange(cdkEt.getText().toString());
                }
            } else {
                ToastUtils.showShortToast("请输入cdk~");
            }
        });


        dialogCancelIv.setOnClickListener(v1 -> {
            exchangeCdkDialog.dismiss();
        });

    }

    public interface OnExchangeCdkClickListener {
        void onExchange(String cdkMsg);
    }

}
