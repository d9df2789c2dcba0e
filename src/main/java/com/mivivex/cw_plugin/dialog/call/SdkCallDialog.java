/*
 * Shows a bottom sheet dialog with a phone number and lets the user call it directly or cancel.
 */
package com.mivivex.cw_plugin.dialog.call;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.utils.ScreenUtils;

public class SdkCallDialog {
    private Dialog cDialog;

    /**
     * Builds a new dialog on each call and stores it in cDialog; the listeners read that field, so
     * they dismiss whichever dialog was built last.
     */
    public void callDialog(Activity mActivity, String callPhone) {
        cDialog = new Dialog(mActivity, R.style.sdkDialogStyle);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sdk_call, null);
        Window win = cDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixed height of 180 dp, converted to pixels for the current screen.
        lp.height = ScreenUtils.dp2px(mActivity, 180);
        win.setAttributes(lp);
        cDialog.setContentView(v);
        win.setDimAmount(0.5f);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.sdk_popwin_anim_style);

        TextView call_info_tv = cDialog.findViewById(R.id.call_info_tv);
        TextView call_tv = cDialog.findViewById(R.id.call_tv);
        TextView cancel_tv = cDialog.findViewById(R.id.cancel_tv);

        cDialog.show();

        call_info_tv.setText(callPhone);

        call_tv.setOnClickListener(view -> {
            // With an empty number the tap does nothing and the dialog stays open.
            if (!TextUtils.isEmpty(callPhone)) {
                // ACTION_CALL places the call without a confirm screen and needs the CALL_PHONE
                // permission to be granted.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + callPhone);
                intent.setData(data);
                mActivity.startActivity(intent);
                cDialog.dismiss();
            }
        });

        cancel_tv.setOnClickListener(view -> {
            cDialog.dismiss();
        });

    }

}
