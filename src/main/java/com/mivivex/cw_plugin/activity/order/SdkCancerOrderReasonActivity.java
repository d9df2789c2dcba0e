/*
 * Shows the cancel reasons for one order, lets the user pick one, and submits it. setData reads
 * the order id and state from the Intent, attaches the adapter, and requests the "CANCEL_REASON"
 * list, which fills the shared reasons list. Each adapter click runs onCancerOrderReasonClick,
 * which updates the selection flags, selectedValue and whether submit can be clicked. The submit
 * button sends orderID with selectedValue and closes the screen on success.
 */
package com.mivivex.cw_plugin.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseActivity;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleActivity;
import com.mivivex.cw_plugin.adpter.order.SdkCancerOrderReasonAdapter;
import com.mivivex.cw_plugin.bean.order.ReasonBean;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SdkCancerOrderReasonActivity extends SdkBaseTitleActivity implements
        SdkCancerOrderReasonAdapter.OnCancerOrderReasonClickListener {

    private RecyclerView reasonRv;
    private NestedScrollView reasonSv;

    private SdkCancerOrderReasonAdapter mAdapter;
    private TextView submitTv;
    private TextView cancerOrderInfoTv;
    /**
     * One list instance is shared with the adapter; its selection flags are changed in place and
     * then passed to setList again.
     */
    private List<ReasonBean.DataBean> reasons = new ArrayList<>();
    /**
     * Stays -1 until the first click, so the first click always takes the exclusive-select branch.
     */
    private int lastSelectedId = -1;
    private String orderID;
    /**
     * Null until a reason is chosen, and set to an empty string when the chosen reason is toggled
     * off.
     */
    private String selectedValue;
    private int orderState = -1;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_cancer_order_reason;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        reasonRv = fvbi(R.id.reason_rv);
        reasonSv = fvbi(R.id.reason_sv);
        submitTv = fvbi(R.id.submit_tv);
        cancerOrderInfoTv = fvbi(R.id.cancer_order_info_tv);
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);
        // Turning off nested scrolling lets the outer NestedScrollView do the scrolling instead of
        // the RecyclerView.
        reasonSv.setNestedScrollingEnabled(false);
        reasonRv.setNestedScrollingEnabled(false);
    }

    /**
     * 设置按钮是否可点击
     */
    private void setSubmitState(boolean isSubmit) {
        // An enabled button is clickable and not selected; a disabled one is selected and not
        // clickable, so the selected flag is the inverse of enabled.
        submitTv.setClickable(isSubmit);
        submitTv.setSelected(!isSubmit);
    }

    @Override
    protected void setViewListener() {
        submitTv.setOnClickListener(new SdkBaseActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The button is only clickable after a reason is selected, so this sends the value
                // held at the moment of the click.
                submitCancelReason(selectedValue);
            }
        });
        // After setOnClickListener, which makes the view clickable again.
        setSubmitState(false);
    }


    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_cancer_order_reason);
        Intent intent = getIntent();
        orderID = intent.getStringExtra("key_order_id");
        // Falls back to -1 when the extra is missing; only state 1 hides the info text, and any
        // other value shows it.
        orderState = intent.getIntExtra("key_order_state", -1);
        if (!TextUtils.isEmpty(orderID)) {
            Log.e(TAG, orderID);
        }
        if (orderState == 1) {
            cancerOrderInfoTv.setVisibility(View.GONE);
        } else {
            cancerOrderInfoTv.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        reasonRv.setLayoutManager(manager);
        mAdapter = new SdkCancerOrderReasonAdapter();
        reasonRv.setAdapter(mAdapter);
        mAdapter.setOnCancerOrderReasonClickListener(this);
        reasonList();
    }

    private void reasonList() {
        UtilsManager.reasonList(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                Log.e(TAG, response);
                ReasonBean data = new Gson().fromJson(response, ReasonBean.class);
                reasons.clear();
                reasons.addAll(data.getData());
                // Only the final item is set to last. With three reasons, only index 2 gets
                // setLast(true), and the others keep whatever Gson parsed.
                for (int i = 0; i < reasons.size(); i++) {
                    if (i == reasons.size() - 1) {
                        reasons.get(i).setLast(true);
                    }
                }
                mAdapter.setList(reasons);
                return null;
            }

            @Override
            public Boolean onFailed(String code, String msg, String message) {
                ToastUtils.showShortToast(message);
                return null;
            }

            @Override
            public Boolean onError(String error) {
                ToastUtils.showShortToast(error);
                return null;
            }
        }, this, "CANCEL_REASON");
    }

    /**
     * 提交取消原因
     */
    private void submitCancelReason(String reason) {
        // The loading dialog is shown before the request, and each of the three callbacks hides it
        // again.
        tcManager.showLoading(false, "提交中...");
        UtilsManager.submitCancelReason(new KeyHttpRequestCallBack() {

            @Override
            public Boolean onResponse(String response) {
                Log.e(TAG, response);
                ToastUtils.showShortToast("提交成功");
                tcManager.hideLoading();
                // The activity closes only on success; on failure or error it stays open so the
                // user can submit again.
                finish();
                return null;
            }

            @Override
            public Boolean onFailed(String code, String msg, String message) {
                ToastUtils.showShortToast("提交失败");
                tcManager.hideLoading();
                return null;
            }

            @Override
            public Boolean onError(String error) {
                ToastUtils.showShortToast("提交失败");
                tcManager.hideLoading();
                return null;
            }
        }, this, orderID, reason);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCancerOrderReasonClick(ReasonBean.DataBean bean) {
        // A repeat click on the same id toggles that item. For example, tapping id 5 three times
        // selects it and enables submit, then clears it, sets selectedValue to "" and disables
        // submit, then selects it again because lastSelectedId is still 5.
        if (lastSelectedId == bean.getId()) {
            for (int i = 0; i < reasons.size(); i++) {
                if (bean.getId() == reasons.get(i).getId()) {
                    reasons.get(i).setSelect(!reasons.get(i).isSelect());
                    setSubmitState(reasons.get(i).isSelect());
                    if (reasons.get(i).isSelect()) {
                        selectedValue = reasons.get(i).getValue();
                    } else {
                        selectedValue = "";
                    }
                }
            }
        } else {
            // A click on a different id selects only that item and clears every other one, keeping
            // the selection to a single reason.
            for (int i = 0; i < reasons.size(); i++) {
                if (bean.getId() == reasons.get(i).getId()) {
                    reasons.get(i).setSelect(true);
                    selectedValue = reasons.get(i).getValue();
                    setSubmitState(true);
                } else {
                    reasons.get(i).setSelect(false);
                }
            }
        }
        // The adapter is refreshed with the updated flags before lastSelectedId is recorded for
        // the next click.
        mAdapter.setList(reasons);
        lastSelectedId = bean.getId();
    }
}
