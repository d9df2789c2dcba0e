/*
 * Builds a loading dialog in code, with no layout file: a dark rounded panel holding a spinner
 * and, when a message is set, a white text line. Builder collects the message and the two cancel
 * options, and create assembles the view and the dialog in one pass. The dialog is not shown, so
 * callers call show on the result. Both cancel options default to false, so an unchanged dialog
 * ignores the back key and taps outside it.
 */
package com.mivivex.cw_plugin.utils.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * MMLoading相关: a small spinner dialog with an optional message.
 */
public class MMLoading extends Dialog {

    public MMLoading(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public MMLoading create() {
            float density = context.getResources().getDisplayMetrics().density;
            // Converts 16 dp to pixels: at density 2.0 this is 32 px, and the message gets half of
            // that as top padding.
            int pad = (int) (16 * density);
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            // An ARGB value whose high byte gives partial alpha over black, so the panel is
            // translucent dark.
            bg.setColor(0xCC000000);
            bg.setCornerRadius(8 * density);
            view.setBackground(bg);
            view.addView(new ProgressBar(context));
            // An empty or null message adds no text view, leaving only the spinner.
            if (!TextUtils.isEmpty(message)) {
                TextView text = new TextView(context);
                text.setText(message);
                text.setTextColor(Color.WHITE);
                text.setPadding(0, pad / 2, 0, 0);
                view.addView(text);
            }
            MMLoading loading = new MMLoading(context);
            // Must come before setContentView, because requesting a window feature after content
            // is set throws.
            loading.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            loading.setContentView(view);
            if (loading.getWindow() != null) {
                // Clears the default dialog background so only the rounded panel shows.
                loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            loading.setCancelable(isCancelable);
            loading.setCanceledOnTouchOutside(isCancelOutside);
            return loading;
        }
    }
}
