/*
 * Shows a bottom dialog for choosing a service day and then a time slot on that day. Days appear
 * in a horizontal list and the current day's slots in a two-column grid. Taps in either adapter
 * come back to onSelectTimeDayClick or onSelectTimeNextClick, which keep the selected flags,
 * selectedTimeId and the date and slot text in fields. Confirm reads those fields, so a slot must
 * be picked on the current day before onSure is called.
 */
package com.mivivex.cw_plugin.dialog.order;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.adpter.order.SdkSelectTimeDayAdapter;
import com.mivivex.cw_plugin.adpter.order.SdkSelectTimeNextAdapter;
import com.mivivex.cw_plugin.bean.order.SdkServiceTimeBean;

import java.util.ArrayList;
import java.util.List;

public class SdkSelectTimeDialog implements SdkSelectTimeDayAdapter.OnSelectTimeDayClickListener, SdkSelectTimeNextAdapter.OnSelectTimeNextClickListener {
    /**
     * Dialog 选择时间
     */
    private Dialog sTimeDialog;

    private SdkSelectTimeDayAdapter mAdapter;
    /**
     * Days from the bean. Each day's id is set to its index on open, so day taps can be matched by
     * id.
     */
    private List<SdkServiceTimeBean.DataBean> listData;
    private int selectedDayId;
    /**
     * -1 means no slot is picked; confirm only calls onSure once this holds a slot id.
     */
    private int selectedTimeId = -1;
    private String serviceTimeStr;
    private int dateValue;

    private SdkSelectTimeNextAdapter nAdapter;
    private List<SdkServiceTimeBean.DataBean.ServiceTimesBean> listNext;
    private String nServiceTimeStr;
    /**
     * Dialog 选择时间
     */
    public void selectTimeDialog(Activity activity, SdkServiceTimeBean serviceTimeBean, OnSelectTimeClickListener mListener) {
        sTimeDialog = new Dialog(activity, R.style.sdkDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sdk_select_time, null);
        Window window = sTimeDialog.getWindow();
        //消除边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置大小
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 46% of the screen height, e.g. 2000 px gives 920.
        layoutParams.height = (int) (dm.heightPixels * 0.46);
        window.setAttributes(layoutParams);

        sTimeDialog.setContentView(view);

        window.setDimAmount(0.5f);
        window.setGravity(Gravity.BOTTOM);//设置弹窗出现的位置
        window.setWindowAnimations(R.style.sdk_popwin_anim_style);//设置弹窗动画

        ImageView cancelIv = view.findViewById(R.id.dialog_cancel_iv);
        RecyclerView dayRv = view.findViewById(R.id.day_rv);
        RecyclerView timeRv = view.findViewById(R.id.time_rv);

        TextView sureTv = view.findViewById(R.id.select_time_sure_tv);

        sTimeDialog.show();

        dayRv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        // Selection state is reset on each open because the same instance can be shown again.
        selectedDayId = -1;
        selectedTimeId = -1;
        serviceTimeStr = "";
        nServiceTimeStr = "";

        listData = new ArrayList<>();
        listNext = new ArrayList<>();

        listData.addAll(serviceTimeBean.getData());
        // The first day is preselected, and its date, dateValue and slots become current. With no
        // days both lists stay empty, so confirm can only dismiss.
        if (listData.size() > 0) {
            listNext.addAll(listData.get(0).getServiceTimes());
            dateValue = listData.get(0).getDateValue();
            serviceTimeStr = listData.get(0).getDate();
            for (int i = 0; i < listData.size(); i++) {
                listData.get(i).setId(i);
                if (i == 0) {
                    listData.get(i).setSelect(true);
                } else {
                    listData.get(i).setSelect(false);
                }
            }
        }

        dayRv.setAdapter(mAdapter = new SdkSelectTimeDayAdapter());
        mAdapter.setOnSelectTimeDayClickListener(this);
        mAdapter.setList(listData);


        // Slots start unselected even if flags were left set by an earlier open.
        if (listNext.size() > 0) {
            for (int i = 0; i < listNext.size(); i++) {
                listNext.get(i).setNextSelect(false);
            }
        }

        timeRv.setLayoutManager(new GridLayoutManager(activity, 2));
        timeRv.setAdapter(nAdapter = new SdkSelectTimeNextAdapter(activity));
        nAdapter.setOnSelectTimeDayClickListener(this);
        nAdapter.setList(listNext);

        cancelIv.setOnClickListener(v -> sTimeDialog.dismiss());
        // With a null listener the tap does nothing and the dialog stays open. Otherwise the
        // dialog is dismissed, and onSure runs only when a slot and both strings are set. E.g. day
        // date D with a slot from S to E gives the time string "D S-E".
        sureTv.setOnClickListener(v -> {
            if (mListener != null) {
                if (selectedTimeId != -1 && !TextUtils.isEmpty(serviceTimeStr) && !TextUtils.isEmpty(nServiceTimeStr)) {
                    mListener.onSure(selectedTimeId, serviceTimeStr + " " + nServiceTimeStr, dateValue);
                }
                sTimeDialog.dismiss();
            }
        });
    }

    @Override
    public void onSelectTimeDayClick(int id) {
        // Repeat taps on the current day are ignored. selectedDayId starts at -1 although the first
        // day is shown selected, so the first tap on that day still reloads its slots.
        if (selectedDayId == id) {
            return;
        }
        // Slot flags are cleared on the old day's beans before the list is swapped.
        // nServiceTimeStr is kept, but selectedTimeId = -1 blocks onSure until a new slot is picked.
        selectedTimeId = -1;
        selectedDayId = id;
        for (int i = 0; i < listNext.size(); i++) {
            listNext.get(i).setNextSelect(false);
        }
        nAdapter.setList(listNext);

        for (int i = 0; i < listData.size(); i++) {
            // Logs the day count and each day's slot count at error level on every day change.
            Log.e("------------0", listData.size() + "---" + listData.get(i).getServiceTimes().size());
            if (id == listData.get(i).getId()) {
                listData.get(i).setSelect(true);
                serviceTimeStr = listData.get(i).getDate();
                dateValue = listData.get(i).getDateValue();
                listNext.clear();
                listNext.addAll(listData.get(i).getServiceTimes());
                nAdapter.setList(listNext);
            } else {
                listData.get(i).setSelect(false);
            }
        }
        mAdapter.setList(listData);
    }

    @Override
    public void onSelectTimeNextClick(SdkServiceTimeBean.DataBean.ServiceTimesBean times) {
        if (selectedTimeId == times.getId()) {
            return;
        }
        selectedTimeId = times.getId();
        for (int i = 0; i < listNext.size(); i++) {
            if (times.getId() == listNext.get(i).getId()) {
                listNext.get(i).setNextSelect(true);
            } else {
                listNext.get(i).setNextSelect(false);
            }
        }
        nAdapter.setList(listNext);
        nServiceTimeStr = times.getStartTime() + "-" + times.getEndTime();
    }

    /**
     * Receives the slot id, the date plus slot text and the chosen day's dateValue.
     */
    public interface OnSelectTimeClickListener {
        void onSure(int id, String time, int dateValue);
    }
}
