package com.mivivex.cw_plugin.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Input rules for free-text fields: filters for typed text and a length counter.
 */
public class EditTextRule {

    /** Drops emoji: code points outside the Basic Multilingual Plane, symbols and their joiners. */
    public static InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            i += Character.charCount(cp);
            if (Character.isSupplementaryCodePoint(cp) || Character.getType(cp) == Character.OTHER_SYMBOL
                    || cp == 0x200D || cp == 0xFE0F) {
                changed = true;
            } else {
                kept.appendCodePoint(cp);
            }
        }
        return changed ? kept : null;
    };

    /** Drops line breaks, so the text stays on one line. */
    public static InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
        String text = source.subSequence(start, end).toString();
        return text.indexOf('\n') < 0 && text.indexOf('\r') < 0 ? null : text.replaceAll("[\r\n]", "");
    };

    /**
     * Keeps the text of editText at most max characters and shows "count/max" in countView.
     */
    public static void setEditChanged(EditText editText, TextView countView, int max) {
        countView.setText(editText.length() + "/" + max);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > max) {
                    s.delete(max, s.length());
                    return;
                }
                countView.setText(s.length() + "/" + max);
            }
        });
    }
}
