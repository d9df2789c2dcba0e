/*
 * Runs a bottom-sheet dialog for rating an order, with two star bars, a free-text field with a
 * live counter and four fixed tags the user can toggle. Listeners keep the ratings and the joined
 * tag string in instance fields, and the submit button passes them, with the text, to the caller.
 * The class is itself the tag adapter's click listener, so onEvaluateClick depends on
 * evaluateOrderDialog having created listData and mAdapter first. Each open resets the ratings to
 * 5 and clears the tags.
 */
package com.mivivex.cw_plugin.dialog.order;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.mivivex.cw_plugin.adpter.order.SdkEvaluateAdapter;
import com.mivivex.cw_plugin.bean.order.SdkEvaluateBean;
import com.mivivex.cw_plugin.view.EditTextRule;
import com.mivivex.cw_plugin.view.sdkratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.List;

public class SdkEvaluateOrderDialog implements SdkEvaluateAdapter.OnEvaluateClickListener {
    private Dialog eOrderDialog;
    /**
     * Stays at 5 until the user moves the attitude bar, and is set back to 5 on every open.
     */
    private double starAttitude = 5.0;
    private double starQuality = 5.0;
    private SdkEvaluateAdapter mAdapter;
    /**
     * Comma-separated contents of the selected tags, in list order; it is empty when no tag is
     * selected.
     */
    private String tagMessage = "";
    private List<SdkEvaluateBean> listData;

    public interface OnEvaluateOrderClickListener {
        void onSure(String input, double attitude, double quality, String tag);
    }

    public void evaluateOrderDialog(Activity activity, OnEvaluateOrderClickListener clickListener) {
        eOrderDialog = new Dialog(activity, R.style.sdkDialogStyle);//1 创建dialog布局
        View evaluateOrderView = LayoutInflater.from(activity).inflate(R.layout.dialog_sdk_evaluate_order, null);
        Window window = eOrderDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics px = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(px);//获取屏幕信息，得到分辨率
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);//dialog大小

        eOrderDialog.setContentView(evaluateOrderView);  //2 加载布局
        window.setDimAmount(0.5f);
        // Anchored at the bottom with a half-strength dim and the popup animation style, so it
        // appears as a bottom sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.sdk_popwin_anim_style);

        ImageView dialog_cancel_iv = evaluateOrderView.findViewById(R.id.dialog_cancel_iv);     //关闭弹窗
        EditText evaluateOrderEt = evaluateOrderView.findViewById(R.id.evaluate_order_et);          //投诉/建议
        TextView numTv = evaluateOrderView.findViewById(R.id.statistics_num_tv);            //字数统计
        TextView sureTv = evaluateOrderView.findViewById(R.id.evaluate_sure_tv);                //确定提交
        ScaleRatingBar starAttitudeBar = evaluateOrderView.findViewById(R.id.star_attitude_bar);    //星级评分 服务态度
        ScaleRatingBar starQualityBar = evaluateOrderView.findViewById(R.id.star_quality_bar);      //星级评分 完美程度
        RecyclerView evaluateRv = evaluateOrderView.findViewById(R.id.evaluate_rv);             //标签
        eOrderDialog.show();

        //投诉/建议 输入类型及字数统计
        evaluateOrderEt.setFilters(new InputFilter[]{EditTextRule.filter, EditTextRule.inputFilter});
        EditTextRule.setEditChanged(evaluateOrderEt, numTv, 200);

        //服务态度评分
        starAttitudeBar.setOnRatingChangeListener((ratingBar, rating, fromUser) -> {
            starAttitude = rating;
        });
        //完美程度评分
        starQualityBar.setOnRatingChangeListener((ratingBar, rating, fromUser) -> {
            starQuality = rating;
        });
        //默认星级为5
        starAttitude = 5;
        // Reset after the listeners are attached, so a rating left from a previous open of this
        // instance is discarded.
        starQuality = 5;
        //标签集合初始
        tagMessage = "";
        listData = new ArrayList<>();
        listData.clear();
        // Builds four unselected tags with ids 0 to 3; onEvaluateClick finds a tag by this id, not
        // by its position.
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                listData.add(new SdkEvaluateBean(i,"服务态度好",false));
            }
            else if (i == 1) {
                listData.add(new SdkEvaluateBean(i,"到达速度快",false));
            }
            else if (i == 2) {
                listData.add(new SdkEvaluateBean(i,"服务仔细",false));
            }
            else if (i == 3) {
                listData.add(new SdkEvaluateBean(i,"性价比高",false));
            }
        }
        // Tags are laid out in one horizontal row.
        evaluateRv.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));     //横向线性排列
        mAdapter = new SdkEvaluateAdapter(listData,activity);
        evaluateRv.setAdapter(mAdapter);
        mAdapter.setOnEvaluateClickListener(this);

        //关闭弹窗
        dialog_cancel_iv.setOnClickListener(view -> {
            eOrderDialog.dismiss();
        });

        //立即提交评价
        sureTv.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onSure(evaluateOrderEt.getText().toString(),starAttitude,starQuality,tagMessage);
                eOrderDialog.dismiss();
            }
            Log.e("-------log",tagMessage  + "--" + starAttitude + "--" + starQuality + "--" +  evaluateOrderEt.getText().toString());
        });
    }


    @Override
    public void onEvaluateClick(int id) {
        // Flips the select flag of the tag with this id and pushes the list back to the adapter so
        // it redraws.
        for (int i = 0; i < listData.size(); i++) {
            if (id == listData.get(i).getId()) {
                listData.get(i).setSelect(!listData.get(i).isSelect());
                mAdapter.setList(listData);
            }
        }

        // Rebuilt from scratch after each toggle so it always matches the current flags. Selecting
        // ids 2 then 0 gives item 0's content, a comma, then item 2's content, because the order
        // follows the list, not the clicks.
        tagMessage = "";
        for (int j = 0; j < listData.size(); j++) {
            if (listData.get(j).isSelect()) {
                if (TextUtils.isEmpty(tagMessage)) {
                    tagMessage = listData.get(j).getContent();
                } else {
                    tagMessage = tagMessage + "," + listData.get(j).getContent();
                }
            }
        }
    }
}
