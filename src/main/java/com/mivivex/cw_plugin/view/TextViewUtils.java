package com.mivivex.cw_plugin.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a text with one part in another colour.
 */
public class TextViewUtils {

    /**
     * Sets text on textView with the length characters that end endOffset characters before the
     * end drawn in colorResId, in bold if asked, and clickable when listener is not null.
     */
    public static void setTextViewStr(Context context, String text, int colorResId, TextView textView, int length,
                                      int endOffset, boolean bold, View.OnClickListener listener) {
        int color = context.getColor(colorResId);
        int end = Math.max(0, text.length() - endOffset);
        int start = Math.max(0, end - length);
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (listener != null) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(span);
    }
}
