/*
 * Shows a dialog 86% of the screen wide holding an editable phone number prefilled with the given
 * virtual number, along with an edit icon, a call button and a cancel icon. The field locks itself
 * once it holds more than ten characters, and the edit icon unlocks it and raises the keyboard.
 * The call button passes the number to the listener and closes the dialog only when the text is
 * longer than ten characters. Otherwise it shows a toast and the dialog stays open.
 */
package com.mivivex.cw_plugin.dialog.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.utils.ToastUtils;

public class SdkVirtualNumberDialog {
    private static Dialog vNumberDialog;

    public static void virtualNumberDialog(Activity activity, String virtualNumber, OnVirtualNumberClickListener listener) {
        vNumberDialog = new Dialog(activity, R.style.Theme_Light_SdkDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sdk_virtual_number, null);
        Window window = vNumberDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is 86% of the screen width, truncated by the cast: a 1080 px wide screen gives 928
        // px.
        params.width = (int) (displayMetrics.widthPixels * 0.86);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        vNumberDialog.setContentView(view);
        ImageView cancelIv = view.findViewById(R.id.dialog_cancel_iv);
        ImageView redactIv = view.findViewById(R.id.redact_phone_iv);
        TextView callTv = view.findViewById(R.id.call_tv);
        EditText phoneNumberEt = view.findViewById(R.id.phone_number_et);

        vNumberDialog.show();
        // Filled before the watcher is attached, so the prefilled number does not trigger the lock
        // below.
        phoneNumberEt.setText(virtualNumber);

        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Disables the field once it holds 11 or more characters, so typing past ten locks
                // input until the edit icon is tapped again.
                if (s.toString().length() > 10) {
                    phoneNumberEt.setEnabled(false);
                }
            }
        });

        redactIv.setOnClickListener(view1 -> {
            // Unlocks the field, puts the cursor after the existing text, makes it focusable and
            // focused, and then asks for the soft keyboard.
            phoneNumberEt.setEnabled(true);
            phoneNumberEt.setSelection(phoneNumberEt.getText().length());
            phoneNumberEt.setFocusable(true);
            phoneNumberEt.setFocusableInTouchMode(true);
            phoneNumberEt.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(phoneNumberEt, 0);
        });

        callTv.setOnClickListener(view1 -> {
            // With a null listener the button does nothing, not even the toast. A 10-character
            // text shows the toast and keeps the dialog open; an 11-character text calls onCall
            // and dismisses.
            if (listener != null) {
                if(!TextUtils.isEmpty(phoneNumberEt.getText()) && phoneNumberEt.getText().length() > 10) {
                    listener.onCall(phoneNumberEt.getText().toString());
                    vNumberDialog.dismiss();
                }else {
                    ToastUtils.showShortToast("请确认手机号是否正确~");
                }
            }
        });

        cancelIv.setOnClickListener(view1 -> {
            vNumberDialog.dismiss();
        });
    }

    public interface OnVirtualNumberClickListener {
        /**
         * Receives the field's text, always longer than ten characters, just before the dialog
         * closes.
         */
        void onCall(String phoneNumber);
    }
}
