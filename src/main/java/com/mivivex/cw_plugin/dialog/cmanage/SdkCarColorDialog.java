/*
 * Bottom sheet for choosing a car color, either by tapping one of eight preset colors in a
 * horizontal list or by typing a custom name. The dialog keeps the current choice in color and
 * type, which the list click handler and the text watcher overwrite in turn, and hands both to the
 * caller's onSure when confirmed. Picking from the list leaves the text field untouched, while
 * typing clears any list selection.
 */
package com.mivivex.cw_plugin.dialog.cmanage;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.adpter.cmanage.SdkCarColorAdapter;
import com.mivivex.cw_plugin.bean.cmanage.SdkCarColorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * type records where color came from: 1 picked from the list, 2 typed in color_et, 3 neither.
 * selectedColorId is the picked bean's id, or -1 for none.
 */
public class SdkCarColorDialog implements SdkCarColorAdapter.OnCarColorClickListener {
    private Dialog cColorDialog;
    private SdkCarColorAdapter mAdapter;
    private int selectedColorId=-1;
    private List<SdkCarColorBean> listColor;
    private int type=3;
    private String color;

    /**
     * fromType and colorName restore an earlier choice: 1 marks the matching preset, 2 puts the
     * name into the text field, and anything else starts with nothing selected.
     */
    public void carColorDialog(Activity mActivity, String colorName, int fromType, OnCarColorClickListener onCarColorClickListener){
        cColorDialog = new Dialog(mActivity, R.style.sdkDialogStyle);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sdk_car_color, null);
        Window win = cColorDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 48% of the screen, e.g. 960 px on a 2000 px tall display.
        lp.height = (int) (displayMetrics.heightPixels * 0.48);
        win.setAttributes(lp);
        cColorDialog.setContentView(v);
        win.setDimAmount(0.5f);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.sdk_popwin_anim_style);

        ImageView dialog_cancel_iv=v.findViewById(R.id.dialog_cancel_iv);
        TextView color_sure_tv=v.findViewById(R.id.color_sure_tv);

        RecyclerView color_rv=v.findViewById(R.id.color_rv);
        EditText color_et=v.findViewById(R.id.color_et);

        cColorDialog.show();

        type=fromType;
        color=colorName;

        listColor=new ArrayList<>();
        // Eight preset beans, each built from its index 0 to 7.
        for (int i=0;i<8;i++){
            listColor.add(new SdkCarColorBean(i));
        }

        if (type==1) {
            for (int i = 0; i < listColor.size(); i++) {
                if (TextUtils.equals(color,listColor.get(i).getColor())){
                    listColor.get(i).setSelect(true);
                }else{
                    listColor.get(i).setSelect(false);
                }
            }
        }else if (type==2){
            // The text is set before the watcher is added below, so restoring a typed color does
            // not trigger afterTextChanged or change type.
            color_et.setText(color);
        }else{
            for (int i = 0; i < listColor.size(); i++) {
                listColor.get(i).setSelect(false);
            }
        }

        color_rv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        color_rv.setAdapter(mAdapter = new SdkCarColorAdapter(listColor));

        mAdapter.setOnCarColorClickListener(this);

        dialog_cancel_iv.setOnClickListener(v1 -> {
            cColorDialog.dismiss();
        });

        color_sure_tv.setOnClickListener(v1 -> {
            // An empty color is not reported, but the dialog closes either way.
            if (onCarColorClickListener!= null && !TextUtils.isEmpty(color)) {
                onCarColorClickListener.onSure(color,type);
            }
            cColorDialog.dismiss();
        });

        color_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit makes the typed text the choice: type becomes 2, or 3 once the field is
                // emptied, and every preset is unselected.
                color=editable.toString();
                if (TextUtils.isEmpty(editable.toString())){
                    type=3;
                }else{
                    type=2;
                }
                if (listColor.size() > 0) {
                    for (int i = 0; i < listColor.size(); i++) {
                        listColor.get(i).setSelect(false);
                    }
                    // selection cleared, so the same color can be picked again
                    selectedColorId=-1;
                    mAdapter.setList(listColor);
                }
            }
        });

    }

    @Override
    public void onCarColorClick(SdkCarColorBean sdkCarColorBean) {
        // Tapping the already selected preset returns early. Example: tapping id 3 sets
        // selectedColorId to 3, marks that bean, copies its color and sets type 1; a second tap on
        // id 3 changes nothing until typing resets selectedColorId to -1. A preset restored with
        // fromType 1 still starts with selectedColorId -1, so its first tap runs the loop.
        if (selectedColorId==sdkCarColorBean.getId()){
            return;
        }
        selectedColorId=sdkCarColorBean.getId();

        for (int i=0;i<listColor.size();i++) {
            if (sdkCarColorBean.getId() == listColor.get(i).getId()) {
                listColor.get(i).setSelect(true);
                color=listColor.get(i).getColor();
                type=1;
            } else {
                listColor.get(i).setSelect(false);
            }
        }

        mAdapter.setList(listColor);
    }

    /**
     * Receives the confirmed non-empty color with the type code described on the class.
     */
    public interface OnCarColorClickListener{
        void onSure(String color,int type);
    }

}
