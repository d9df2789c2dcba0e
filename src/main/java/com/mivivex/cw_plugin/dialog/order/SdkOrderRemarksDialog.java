/*
 * Shows a bottom dialog for editing an order remark and managing attached pictures. dataList feeds
 * the horizontal picker adapter and may hold an item flagged isLast that acts as the add button.
 * showList holds the file paths shown by the full-screen ImageViewer. orderRemarksDialog, setData
 * and onDeleteClick each rebuild both lists from the current pictures. The add, delete and confirm
 * actions go to the OnOrderRemarksClickListener kept in mListener, which the adapter callbacks
 * also use.
 */
package com.mivivex.cw_plugin.dialog.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.adpter.order.SdkPickerImageAdapter;
import com.mivivex.cw_plugin.bean.order.SdkPickerImageBean;
import com.mivivex.cw_plugin.view.EditTextRule;
import com.mivivex.cw_plugin.view.imageviewer.ImageViewer;
import com.mivivex.cw_plugin.view.imageviewer.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SdkOrderRemarksDialog implements SdkPickerImageAdapter.OnPickerImageClickListener {

    /**
     * Dialog 订单备注
     */
    private Dialog oRemarksDialog;

    /**
     * Paths for ImageViewer. When dataList has any isLast item, the final element of dataList is
     * left out, e.g. three pictures plus the add item give three paths.
     */
    private List<String> showList= new ArrayList<>();

    /**
     * Replaced on every open; onDeleteClick does nothing while it is null.
     */
    private OnOrderRemarksClickListener mListener;

    private List<SdkPickerImageBean> dataList = new ArrayList<>();
    private SdkPickerImageAdapter mAdapter;

    /**
     * Dialog 订单备注
     */
    public void orderRemarksDialog(Activity activity, String remark, List<SdkPickerImageBean> pictureList, OnOrderRemarksClickListener mListener) {
        this.mListener = mListener;

        oRemarksDialog = new Dialog(activity, R.style.sdkDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sdk_order_remarks, null);
        Window window = oRemarksDialog.getWindow();
        //消除边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置大小
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        oRemarksDialog.setContentView(view);

        window.setDimAmount(0.5f);
        window.setGravity(Gravity.BOTTOM);//设置弹窗出现的位置
        window.setWindowAnimations(R.style.sdk_popwin_anim_style);//设置弹窗动画

        ImageView cancelIv = view.findViewById(R.id.dialog_cancel_iv);
        EditText remarksEt = view.findViewById(R.id.order_remarks_et);
        TextView statisticsTv = view.findViewById(R.id.statistics_num_tv);
        TextView remarksSureTv = view.findViewById(R.id.order_remarks_sure_tv);

        RecyclerView mRecyclerView = view.findViewById(R.id.picker_rv);

        oRemarksDialog.show();

        // Both lists are cleared because the same instance can be opened again. pictureList's
        // items are added to dataList, a separate list, so removals here leave the caller's list
        // as it was.
        dataList.clear();
        showList.clear();
        dataList.addAll(pictureList);
        /**
         * 判断是否添加按钮
         */
        boolean isAddLast = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isLast()) {
                isAddLast = true;
            }
        }
        if (!isAddLast) {
            for (int i = 0; i < dataList.size(); i++) {
                showList.add(dataList.get(i).getPathFile());
            }
        }else {
            for (int i = 0; i < dataList.size() - 1; i++) {
                showList.add(dataList.get(i).getPathFile());
            }
        }


        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new SdkPickerImageAdapter(activity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(dataList);
        mAdapter.setOnPickerImageClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // position indexes dataList. The add item calls onAdd; any other item opens the
            // viewer at the same index in showList.
            if (dataList.get(position).isLast()) {
                if (this.mListener != null) {
                    this.mListener.onAdd();
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_enabled", true);
                ImageViewer
                        .load(showList)
                        .selection(position)
                        .indicator(true)
                        .imageLoader(new GlideImageLoader())
                        .orientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .extras(bundle)
                        .start(activity);
            }
        });

        remarksEt.setFilters(new InputFilter[]{EditTextRule.filter, EditTextRule.inputFilter});
        EditTextRule.setEditChanged(remarksEt, statisticsTv, 200);
        // The preset remark is set after the filters are installed, so it passes through them too.
        if (!TextUtils.isEmpty(remark)) {
            remarksEt.setText(remark);
        }
        cancelIv.setOnClickListener(v -> oRemarksDialog.dismiss());
        // Unlike the add and delete paths, confirming dismisses even with no listener; the current
        // text is reported first when one is present.
        remarksSureTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSure(remarksEt.getText().toString());
            }
            oRemarksDialog.dismiss();
        });
    }


    /**
     * Refreshes the pictures of the open dialog. It rebuilds dataList and showList the same way as
     * orderRemarksDialog. Before the first open mAdapter is null, so the call is ignored.
     */
    public void setData(List<SdkPickerImageBean> pictureList) {
        if (mAdapter != null) {
            dataList.clear();
            showList.clear();
            dataList.addAll(pictureList);
            /**
             * 判断是否添加按钮
             */
            boolean isAddLast = false;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isLast()) {
                    isAddLast = true;
                }
            }
            if (!isAddLast) {
                for (int i = 0; i < dataList.size(); i++) {
                    showList.add(dataList.get(i).getPathFile());
                }
            }else {
                for (int i = 0; i < dataList.size() - 1; i++) {
                    showList.add(dataList.get(i).getPathFile());
                }
            }
            mAdapter.setList(dataList);
        }


    }

    @Override
    public void onDeleteClick(int id) {
        if (mListener != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getId() == id) {
                    dataList.remove(i);
                }
            }
            boolean isAddLast = false;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isLast()) {
                    isAddLast = true;
                }
            }
            showList.clear();
            if (!isAddLast) {
                for (int i = 0; i < dataList.size(); i++) {
                    showList.add(dataList.get(i).getPathFile());
                }
                // The empty path is never read, because showList is built before this item is
                // added.
                dataList.add(new SdkPickerImageBean(dataList.size() + 1,true,""));
            }else {
                for (int i = 0; i < dataList.size() - 1; i++) {
                    showList.add(dataList.get(i).getPathFile());
                }
            }
            mAdapter.setList(dataList);
            mListener.onDelet(dataList);
        }
    }

    /**
     * Host callbacks. onDelet receives dataList itself, so later changes here also show in what
     * the host received.
     */
    public interface OnOrderRemarksClickListener {
        void onAdd();

        void onDelet(List<SdkPickerImageBean> pictureList);

        void onSure(String remark);
    }
}
