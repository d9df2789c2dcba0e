package com.mivivex.cw_plugin.view.sdkvehicleedittext;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Licence-plate keyboard for an EditText, shown at the bottom of the screen in place of the
 * system keyboard: province abbreviations for the first character, then letters and digits.
 */
public class VehicleKeyboardHelper {

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    // I and O are not used on plates.
    private static final String LETTERS_DIGITS = "1234567890QWERTYUPASDFGHJKLZXCVBNM";
    private static final int MAX_LENGTH = 8;
    private static final int KEYS_PER_ROW = 10;
    private static final Map<EditText, PopupWindow> KEYBOARDS = new WeakHashMap<>();

    /** A tap on editText opens the plate keyboard; the system keyboard stays closed. */
    public static void bind(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                show(editText);
            }
            return false;
        });
    }

    public static void hideCustomInput(EditText editText) {
        PopupWindow keyboard = KEYBOARDS.get(editText);
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.dismiss();
        }
    }

    private static void show(EditText editText) {
        Context context = editText.getContext();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        PopupWindow keyboard = KEYBOARDS.get(editText);
        if (keyboard == null) {
            LinearLayout keys = new LinearLayout(context);
            keys.setOrientation(LinearLayout.VERTICAL);
            keys.setBackgroundColor(Color.LTGRAY);
            keyboard = new PopupWindow(keys, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            KEYBOARDS.put(editText, keyboard);
        }
        fillKeys(editText, (LinearLayout) keyboard.getContentView());
        if (!keyboard.isShowing()) {
            keyboard.showAtLocation(editText.getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /** Provinces while the plate is empty, letters and digits after; delete comes last. */
    private static void fillKeys(EditText editText, LinearLayout keys) {
        keys.removeAllViews();
        String chars = editText.length() == 0 ? PROVINCES : LETTERS_DIGITS;
        LinearLayout row = null;
        for (int i = 0; i < chars.length(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = addRow(keys);
            }
            String key = String.valueOf(chars.charAt(i));
            addKey(row, key, 1).setOnClickListener(v -> {
                if (editText.length() < MAX_LENGTH) {
                    editText.append(key);
                }
                fillKeys(editText, keys);
            });
        }
        if (row.getChildCount() > KEYS_PER_ROW - 2) {
            row = addRow(keys);
        }
        addKey(row, "删除", 2).setOnClickListener(v -> {
            int length = editText.length();
            if (length > 0) {
                editText.getText().delete(length - 1, length);
            }
            fillKeys(editText, keys);
        });
    }

    private static LinearLayout addRow(LinearLayout keys) {
        LinearLayout row = new LinearLayout(keys.getContext());
        row.setWeightSum(KEYS_PER_ROW);
        keys.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return row;
    }

    private static TextView addKey(LinearLayout row, String text, int weight) {
        float density = row.getResources().getDisplayMetrics().density;
        TextView key = new TextView(row.getContext());
        key.setText(text);
        key.setTextSize(18);
        key.setTextColor(Color.BLACK);
        key.setGravity(Gravity.CENTER);
        key.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * density), weight);
        int margin = (int) (2 * density);
        lp.setMargins(margin, margin, margin, margin);
        row.addView(key, lp);
        return key;
    }
}
