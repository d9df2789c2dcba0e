package com.mivivex.cw_plugin.dialog.hint;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;

/**
 * Non-cancelable loading indicator with no background dimming. The dialog is static, so
 * dismissDialog on any instance closes whichever one was shown last; showing a new one first
 * closes the one before, so none is left that nothing can close.
 */
public class SdkLoadingDialog {
    private static Dialog loadingDialog;

    public void showLoadingDialog(Activity activity, String message) {
        dismissDialog();
        loadingDialog = new Dialog(activity, R.style.Theme_Light_SdkDialog);//1 创建dialog布局
        View loadingView = LayoutInflater.from(activity).inflate(R.layout.dialog_sdk_loading_new, null);
        Window window = loadingDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics px = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(px);//获取屏幕信息，得到分辨率
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);//dialog大小

        loadingDialog.setContentView(loadingView);  //2 加载布局
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.setCancelable(false);//是否可以点击空白处退出
        TextView loadingTv = loadingView.findViewById(R.id.loading_tv);

        loadingDialog.show();
        loadingTv.setText(message);

        // A null or empty message hides the text, so only the indicator shows.
        if (!TextUtils.isEmpty(message)) {
            loadingTv.setVisibility(View.VISIBLE);
        } else {
            loadingTv.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if no loading dialog has been shown yet.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
