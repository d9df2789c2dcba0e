/*
 * Details screen for one car-wash service built around a collapsing app bar: the header image,
 * name, detail text, price list and an optional HTML description all come from the server response
 * for the intent's service id. As the app bar collapses, the title bar and a status-bar-height
 * spacer above it fade from transparent to opaque white in step with the scroll offset, with
 * changeAlpha scaling the colour. The wash button opens the place-order screen. setData reads the
 * id and attaches the adapter before the request starts, and the response is parsed in the
 * callback and applied to the views on the main thread.
 */
package com.mivivex.cw_plugin.activity.index;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseAppCompatActivity;
import com.mivivex.cw_plugin.activity.order.SdkPlaceOrderActivity;
import com.mivivex.cw_plugin.adpter.index.SdkCarWashDetailsAdapter;
import com.mivivex.cw_plugin.bean.index.WashDetailsBean;
import com.mivivex.cw_plugin.network.KeyHttpRequest;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.MyImageGetter;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

public class SdkCarWashDetailsActivitys extends SdkBaseAppCompatActivity {

    private ImageView washDetailsIv;
    private RelativeLayout mRlTitleContainer;
    private ImageView titleBackIv;
    private TextView washDetailsTitleTv;
    private TextView washDetailsMessageTv;
    private TextView washDetailsTv;
    private RecyclerView carWashingDetailsRv;
    private SdkCarWashDetailsAdapter mAdapter;
    private AppBarLayout appBar;
    /**
     * Spacer at the top whose height is set to the status bar height in setView, so the title bar
     * below it clears the status bar.
     */
    private View vTitle;
    /**
     * Renders the HTML description; it is left unchanged when the response has no description.
     */
    private TextView htTv;

    private String serviceId;
    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.transparent),true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_car_wash_detailss;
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
        appBar = fvbi(R.id.app_bar);
        vTitle = fvbi(R.id.v_title);
        htTv = fvbi(R.id.ht_tv);


        int barHeight = ScreenUtils.getStatusBarSize(this);
        // Copying the current params keeps the width from the layout; only the height is replaced,
        // so a 24px status bar gives a 24px spacer.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vTitle.getLayoutParams());
        params.height = barHeight;
        vTitle.setLayoutParams(params);
        // Starts transparent to match the fully expanded app bar at offset 0, before the offset
        // listener first fires.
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
                // The bundle sets key_place_order_type to "index" for the place-order screen; the
                // service id is not passed along.
                Bundle bundle=new Bundle();
                bundle.putString("key_place_order_type","index");
                toAppClass(SdkCarWashDetailsActivitys.this, SdkPlaceOrderActivity.class,bundle);
            }
        });

        // AppBarLayout reports verticalOffset 0 when fully expanded, falling to minus
        // getTotalScrollRange() when fully collapsed, so the fraction runs from 0 to 1: with a
        // range of 600 and an offset of -300 it is 0.5, and white gets alpha 127. Both views get
        // the same colour so they fade together.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            mRlTitleContainer.setBackgroundColor(changeAlpha(getResources().getColor(R.color.sdk_white),(Math.abs(verticalOffset * 1.0f)) / appBarLayout.getTotalScrollRange()));
            vTitle.setBackgroundColor(changeAlpha(getResources().getColor(R.color.sdk_white),(Math.abs(verticalOffset * 1.0f)) / appBarLayout.getTotalScrollRange()));
        });

    }

    /**
     * Keeps the red, green and blue channels and scales only the alpha, truncating toward zero:
     * 0xFFFFFFFF with fraction 0.5 gives 255 * 0.5 = 127.5, then 127, so 0x7FFFFFFF. A fraction of
     * 0 gives full transparency and 1 keeps the original alpha.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    protected void setData() {
        // The intent must carry extras, or getExtras() returns null. serviceId must be set before
        // serviceList() uses it.
        serviceId=getIntent().getExtras().getString("key_service_id");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        carWashingDetailsRv.setLayoutManager(manager);
        mAdapter = new SdkCarWashDetailsAdapter();

        carWashingDetailsRv.setAdapter(mAdapter);
        // Called after the adapter is set, so setList in the response always has an attached
        // adapter to fill.
        serviceList();
    }

    @Override
    public void onClick(View v) {

    }

    private void serviceList() {
        KeyHttpRequest.washDetails(this, new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String result) {
                WashDetailsBean washDetailsBean=new Gson().fromJson(result, WashDetailsBean.class);
                runOnUiThread(() ->{
                    washDetailsTitleTv.setText(washDetailsBean.getData().getName());
                    washDetailsMessageTv.setText(washDetailsBean.getData().getDetail());
                    mAdapter.setList(washDetailsBean.getData().getServiceAmounts());
                    // The header image here comes from the response's detail image, with the same
                    // drawable as placeholder and error fallback.
                    Glide.with(SdkCarWashDetailsActivitys.this)
                            .load(washDetailsBean.getData().getDetailImage())
                            .placeholder(R.drawable.icon_sdk_service_null)
                            .error(R.drawable.icon_sdk_service_null)
                            .into(washDetailsIv);

                    // The HTML is rendered only when the description is non-empty; a null or empty
                    // value leaves htTv as it was.
                    if (!TextUtils.isEmpty(washDetailsBean.getData().getDetailContent())){
                        // Html.fromHtml asks the image getter for a drawable for each img tag, and
                        // MyImageGetter is given htTv as well as the activity; with a null tag
                        // handler, tags Html does not know are ignored.
                        MyImageGetter imgGetter = new MyImageGetter(SdkCarWashDetailsActivitys.this, htTv);
                        htTv.setText(Html.fromHtml(washDetailsBean.getData().getDetailContent(), imgGetter, null));
                    }
                });
                return null;
            }

            @Override
            public Boolean onFailed(String code, String requestFlag, String msg) {
                runOnUiThread(() ->{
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
