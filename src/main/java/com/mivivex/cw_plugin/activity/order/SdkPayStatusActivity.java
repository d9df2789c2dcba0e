/*
 * Payment confirmation screen: setData reads an order id and an origin tag from the launching
 * intent, and the two click handlers use both. Confirming asks the server whether that order is
 * paid; a paid order closes this screen, while an unpaid one keeps the user here. Going back also
 * closes this screen. When the origin tag is "pay", both paths first close the place-order and
 * order-pay screens through their static instance fields. A paid order then opens the order list,
 * and going back opens this order's details.
 */
package com.mivivex.cw_plugin.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseAppCompatActivity;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.bean.order.SdkPayOrderBean;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

public class SdkPayStatusActivity extends SdkBaseTitleAppCompatActivity {

    private TextView surePayTv;
    private TextView backOrderTv;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_bg_color),true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_pay_status;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        surePayTv = fvbi(R.id.sure_pay_tv);
        backOrderTv = fvbi(R.id.back_order_tv);

        // Paints the title bar in the same colour that setStatusShow gives the status bar, so the
        // two form one band; the divider line under the title is hidden.
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);

    }

    @Override
    protected void setViewListener() {

        surePayTv.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                getPayStatus();
            }
        });

        backOrderTv.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // TextUtils.equals is false for a null tag, so without a "pay" origin this button
                // just finishes; with it, the earlier order screens close and the details of
                // orderId open.
                if (TextUtils.equals(from,"pay")){
                    SdkPlaceOrderActivity.instance.finish();
                    SdkOrderPayActivity.instance.finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_order_id",orderId);
                    toClass(SdkPayStatusActivity.this, SdkOrderDetailsActivity.class, bundle);
                }
                finish();
            }
        });
    }

    /**
     * Filled in setData from the intent extras "key_order_id" and "key_type_from" and read later
     * by both click handlers.
     */
    private String  orderId;
    private String from;

    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_payment_confirmation);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("key_order_id");
        from = intent.getStringExtra("key_type_from");
    }

    /**
     * 获取支付状态
     */
    private void getPayStatus(){
        tcManager.showLoading(false,"正在获取支付状态...");
        // Queries the payment status of orderId; each callback branch hides the loading indicator
        // first so the screen is not left blocked.
        UtilsManager.getPayStatus(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                // The response is parsed as a SdkPayOrderBean; a true data flag counts as paid,
                // and false shows a failure toast so the user can confirm again.
                SdkPayOrderBean bean = new Gson().fromJson(response,SdkPayOrderBean.class);
                if (bean.isData()){
                    if (TextUtils.equals(from,"pay")){
                        SdkPlaceOrderActivity.instance.finish();
                        SdkOrderPayActivity.instance.finish();
                        // The order list opens only for the "pay" flow; from other origins a paid
                        // order simply closes this screen.
                        toClass(SdkPayStatusActivity.this,SdkOrderListActivity.class);
                    }
                    finish();
                }else {
                    ToastUtils.showShortToast("支付失败");
                }
                return null;
            }

            @Override
            public Boolean onFailed(String response, String code,String message) {
                tcManager.hideLoading();
                // Server failures show the server's message, and transport errors show the error
                // text, with no retry.
                ToastUtils.showShortToast(message);
                return null;
            }

            @Override
            public Boolean onError(String error) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(error);
                return null;
            }
        },this,orderId);
    }
    @Override
    public void onClick(View v) {

    }
}
