/*
 * Shows a centred agreement dialog whose confirm text stays disabled during a short countdown and
 * then becomes tappable. orderAgreementDialog builds and shows the dialog, then calls
 * startCountdown, which posts runnable on mHandler. Each run redraws agreementTv and reposts
 * itself one second later until mSeconds reaches zero. activity and agreementTv are kept in fields
 * because every tick reads them.
 */
package com.mivivex.cw_plugin.dialog.order;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.utils.ScreenUtils;

public class SdkOrderAgreementDialog {

    /**
     * Dialog 协议
     */
    private Dialog oAgreementDialog;


    /**
     * Reset to 3 on every open; startCountdown copies it into mSeconds.
     */
    private int TIME_RETRY = 3 ; /** 设置每次定时的时长*/

    private int mSeconds;
    private TextView agreementTv;
    private Activity activity;

    private final Handler mHandler = new Handler();
    /**
     * With 3 seconds the text reads 3, 2 and 1, one second apart, while it is unclickable. One
     * second after 1, mSeconds is 0, so the tick restores the normal text and clickability and
     * schedules nothing more.
     */
    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (mSeconds > 0) {
                agreementTv.setTextColor(ScreenUtils.getColor(activity, R.color.sdk_white));
                agreementTv.setClickable(false);
                agreementTv.setSelected(true);
                agreementTv.setText(String.format(activity.getResources().getString(R.string.sdk_agreement_time), mSeconds));
                mSeconds--;

                // 递归方式
                mHandler.postDelayed(this, 1000);
            } else {
                agreementTv.setTextColor(ScreenUtils.getColor(activity, R.color.sdk_white));
                agreementTv.setClickable(true);
                agreementTv.setSelected(false);
                agreementTv.setText(R.string.sdk_agreement);
            }

        }
    };


    /**
     * Dialog 协议
     */
    public void orderAgreementDialog(Activity activity, OnOrderAgreementClickListener mListener) {
        this.activity = activity;
        oAgreementDialog = new Dialog(activity, R.style.sdkDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sdk_order_agreement, null);
        Window window = oAgreementDialog.getWindow();
        //消除边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置大小
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 80% of the screen width in pixels, e.g. 1080 gives 864.
        layoutParams.width = (int) (dm.widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        oAgreementDialog.setContentView(view);
        agreementTv = view.findViewById(R.id.agreement_tv);
        ImageView cancelIv = view.findViewById(R.id.dialog_cancel_iv);
        // Same id as agreementTv, so the countdown and the tap handler act on one view.
        TextView agreement = view.findViewById(R.id.agreement_tv);
        oAgreementDialog.show();

        TIME_RETRY = 3;

        // The first tick is posted, not run here, so it runs after the listeners below are
        // attached. setOnClickListener makes a view clickable, and that tick then sets it back to
        // unclickable.
        startCountdown(); // 启动倒计时

        cancelIv.setOnClickListener(v -> oAgreementDialog.dismiss());
        agreement.setOnClickListener(v -> {
            // With a null listener the tap does nothing and the dialog stays open.
            if (mListener != null) {
                oAgreementDialog.dismiss();
                mListener.onSure();
            }
        });

    }

    private void startCountdown() {
        mSeconds = TIME_RETRY;
        // A tick still pending from an earlier open is dropped, so only one countdown runs.
        mHandler.removeCallbacks(runnable);
        // 开始
        mHandler.post(runnable);
    }

    public interface OnOrderAgreementClickListener {
        void onSure();
    }
}
