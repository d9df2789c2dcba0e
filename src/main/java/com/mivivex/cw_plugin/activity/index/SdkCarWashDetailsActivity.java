/*
 * Shows one car-wash service: a fixed header image, plus the name, detail text and price list
 * loaded from the server for the service id passed in the launch intent. setView collects the
 * views and moves the title bar below the status bar, setViewListener wires the back and wash
 * buttons, and setData reads the id, attaches the list adapter and starts the request. The request
 * callback parses the JSON with Gson and applies the fields to the views on the main thread, so
 * setData must run after setView has filled the view fields. Failures and errors are shown as
 * toasts.
 */
package com.mivivex.cw_plugin.activity.index;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseActivity;
import com.mivivex.cw_plugin.adpter.index.SdkCarWashDetailsAdapter;
import com.mivivex.cw_plugin.bean.index.WashDetailsBean;
import com.mivivex.cw_plugin.network.KeyHttpRequest;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

public class SdkCarWashDetailsActivity extends SdkBaseActivity {

    private ImageView washDetailsIv;
    private ScrollView washDetailsSv;
    private RelativeLayout mRlTitleContainer;
    private ImageView titleBackIv;
    private TextView washDetailsTitleTv;
    private TextView washDetailsMessageTv;
    private TextView washDetailsTv;
    private RecyclerView carWashingDetailsRv;
    private SdkCarWashDetailsAdapter mAdapter;
    /**
     * Header image address, loaded once by Glide in setData; it is not taken from the server
     * response, so every service shows the same picture.
     */
    private String urlPic="https://images.example/1685687797106.png";

    /**
     * Read from the intent extra "key_service_id" and passed as the last argument of the details
     * request.
     */
    private String serviceId;
    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.transparent),true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_car_wash_details;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        mRlTitleContainer = fvbi(R.id.rl_title);
        washDetailsIv = fvbi(R.id.wash_details_iv);
        titleBackIv = fvbi(R.id.title_back_iv);
        washDetailsTitleTv = fvbi(R.id.wash_details_title_tv);
        washDetailsMessageTv = fvbi(R.id.wash_details_message_tv);
        washDetailsTv = fvbi(R.id.wash_details_tv);
        carWashingDetailsRv = fvbi(R.id.car_washing_details_rv);
        washDetailsSv = fvbi(R.id.wash_details_sv);
        // Nested scrolling is turned off on both the ScrollView and the list, so the list scrolls
        // as part of the outer ScrollView rather than on its own.
        washDetailsSv.setNestedScrollingEnabled(false);
        carWashingDetailsRv.setNestedScrollingEnabled(false);
        int barHeight = ScreenUtils.getStatusBarSize(this);
        // Copying the current params keeps the width and height from the layout, so only the top
        // margin changes; with a 24px status bar the title starts 24px down, below the transparent
        // status bar asked for in setStatusShow.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRlTitleContainer.getLayoutParams());
        params.topMargin = barHeight;
        mRlTitleContainer.setLayoutParams(params);
        mRlTitleContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void setViewListener() {
        titleBackIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        washDetailsTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only shows a fixed toast; no order or request starts from this button.
                ToastUtils.showShortToast("立即洗车~");
            }
        });


    }

    @Override
    protected void setData() {
        // The intent must carry extras, or getExtras() returns null here. serviceId must be set
        // before serviceList() sends it.
        serviceId=getIntent().getExtras().getString("key_service_id");
        // The same drawable serves as the placeholder while loading and as the fallback if the
        // load fails.
        Glide.with(this)
                .load(urlPic)
                .placeholder(R.drawable.icon_sdk_service_null)
                .error(R.drawable.icon_sdk_service_null)
                .into(washDetailsIv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        carWashingDetailsRv.setLayoutManager(manager);
        mAdapter = new SdkCarWashDetailsAdapter();

        carWashingDetailsRv.setAdapter(mAdapter);
        // The request starts last, after the adapter is attached, so the setList in the response
        // always reaches an adapter that is already on the list.
        serviceList();
    }

    @Override
    public void onClick(View v) {

    }

    private void serviceList() {
        KeyHttpRequest.washDetails(this, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String result) {
                // Parsing happens in the callback; only the view updates are posted with
                // runOnUiThread, because Android views may be touched only from the main thread,
                // whatever thread the callback uses.
                WashDetailsBean washDetailsBean=new Gson().fromJson(result, WashDetailsBean.class);
                runOnUiThread(() ->{
                    washDetailsTitleTv.setText(washDetailsBean.getData().getName());
                    washDetailsMessageTv.setText(washDetailsBean.getData().getDetail());
                    // Replaces the list rows with the service's price entries from the response.
                    mAdapter.setList(washDetailsBean.getData().getServiceAmounts());

                });
                return null;
            }

            @Override
            public Boolean onFailed(String code, String requestFlag, String msg) {
                runOnUiThread(() ->{
                    // Shows the message text only; code and requestFlag are not used.
                    ToastUtils.showShortToast(msg);
                });
                return null;
            }

            @Override
            public Boolean onError(String msg) {
                runOnUiThread(() ->{
                    ToastUtils.showShortToast(msg);
                });
                return null;
            }
        },serviceId);
    }

}
