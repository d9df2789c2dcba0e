/*
 * Shows a full-width dialog pinned to the bottom of the screen where the user edits a remarks
 * text, prefilled from the caller when one is given. The sure button hands the text to the
 * listener. Both the cancel icon and the sure button close the dialog, which lives in a static
 * field that each call replaces.
 */
package com.mivivex.cw_plugin.dialog.order;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.view.EditTextRule;

public class SdkStopLocationDialog {

    /**
     * Set on every call and read by both click handlers when they dismiss.
     */
    private static Dialog sLocationDialog;

    public static void stopLocationDialog(Activity context, String remarks, OnStopLocationClickListener listener) {
        sLocationDialog = new Dialog(context, R.style.sdkDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sdk_stop_location, null);
        Window window = sLocationDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        sLocationDialog.setContentView(view);
        window.setDimAmount(0.5f);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.sdk_popwin_anim_style);
        ImageView cancelIv = view.findViewById(R.id.dialog_cancel_iv);
        EditText remarksEt = view.findViewById(R.id.stop_loaction_remarks_et);
        TextView statisticsNumTv = view.findViewById(R.id.statistics_num_tv);
        TextView sureTv = view.findViewById(R.id.stop_loaction_sure_tv);

        sLocationDialog.show();

        // The filters are installed before the prefill below, so remarks passed in go through the
        // same filters as typed text.
        remarksEt.setFilters(new InputFilter[]{EditTextRule.filter, EditTextRule.inputFilter});
        EditTextRule.setEditChanged(remarksEt, statisticsNumTv, 200);

        if (!TextUtils.isEmpty(remarks)) {
            remarksEt.setText(remarks);
        }
        cancelIv.setOnClickListener(view1 -> {
            sLocationDialog.dismiss();
        });
        // Empty remarks or a null listener skip the callback, but the dialog still closes, so
        // confirming an empty text just dismisses.
        sureTv.setOnClickListener(view1 -> {
            if (!TextUtils.isEmpty(remarksEt.getText().toString()) && listener != null) {
                listener.onSure(remarksEt.getText().toString());
            }
            sLocationDialog.dismiss();
        });

    }

    /**
     * Receives the non-empty remarks text when the user taps sure.
     */
    public interface OnStopLocationClickListener {
        void onSure(String remarks);
    }


}
