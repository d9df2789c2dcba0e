/*
 * Shows the process stages of one wash order. setData sets up three lists (a horizontal row of
 * stage labels, the sub-process steps and the videos) and then requests the order's processes
 * using the id from the intent. The response is parsed with Gson into tList. The first stage is
 * selected and its steps shown, and if a second stage exists its interior and exterior live URLs
 * become two video entries. Tapping a label reaches onTypeLabelClick, which moves the selection.
 * It shows the step list for types "0" and "2" and the video area for every other type. dataList
 * mirrors the image URIs of the displayed steps, which the full-screen image viewer opens on tap.
 */
package com.mivivex.cw_plugin.activity.monitoring;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.adpter.monitoring.SdkSubProcessesAdapter;
import com.mivivex.cw_plugin.adpter.monitoring.SdkTypeLabelAdapter;
import com.mivivex.cw_plugin.adpter.monitoring.SdkVideoAdapter;
import com.mivivex.cw_plugin.bean.monitoring.SdkProcessesBean;
import com.mivivex.cw_plugin.bean.order.SdkVideoBean;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;
import com.mivivex.cw_plugin.view.imageviewer.ImageViewer;
import com.mivivex.cw_plugin.view.imageviewer.loader.GlideImageLoader;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import java.util.ArrayList;
import java.util.List;

public class SdkWashMonitoringActivity extends SdkBaseTitleAppCompatActivity implements SdkTypeLabelAdapter.OnTypeLabelClickListener {
    private RecyclerView typeLabelRv;
    private SdkTypeLabelAdapter tAdapter;
    private RecyclerView subProcessesRv;
    private SdkSubProcessesAdapter sAdapter;
    private RelativeLayout subProcessesNullRl;
    private LinearLayout surfaceViewLl;
    private RelativeLayout insideRl;
    private RelativeLayout outerRl;
    private CardView insideCv;
    private CardView outerCv;
    private JzvdStd mVideoViewInside;
    private JzvdStd mVideoViewOuter;
    /**
     * Type of the selected stage; it decides whether step taps open images and lets a repeat tap
     * on the same label be ignored.
     */
    private String mType;
    /**
     * Stages from the last response; their selection flags are changed in place and the list is
     * passed back to the label adapter.
     */
    private List<SdkProcessesBean.DataBean> tList = new ArrayList<>();
    /**
     * Image URIs in the same order as the step list, so a tapped position is also an index here.
     */
    private List<String> dataList = new ArrayList<>();

    private RecyclerView videoRv;
    private SdkVideoAdapter vAdapter;

    private String urlIn = "https://media.w3.org/2010/05/sintel/trailer.mp4";
    private String urlOut = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    /**
     * Video entries built from the second stage, interior first and exterior second.
     */
    private List<SdkVideoBean>vList=new ArrayList<>();

    @Override
    protected void setStatusShow() {
        super.setStatusBar(ScreenUtils.getColor(this, R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_wash_monitoring;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        // The title bar takes the page background colour and its divider is hidden.
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);
        typeLabelRv = fvbi(R.id.typeLabel_rv);
        subProcessesRv = fvbi(R.id.subProcesses_rv);
        subProcessesNullRl = fvbi(R.id.subProcesses_null_rl);
        mVideoViewInside = fvbi(R.id.surfaceView_inside);
        mVideoViewOuter = fvbi(R.id.surfaceView_outer);
        surfaceViewLl = fvbi(R.id.surfaceView_ll);
        insideRl = fvbi(R.id.inside_rl);
        outerRl = fvbi(R.id.outer_rl);
        insideCv =fvbi(R.id.inside_cv);
        outerCv =fvbi(R.id.outer_cv);
        videoRv=fvbi(R.id.video_rv);
        // Both video cards start hidden.
        insideCv.setVisibility(View.GONE);
        outerCv.setVisibility(View.GONE);
    }

    @Override
    public void setAllowScreenRoate(boolean allowScreenRoate) {
        // The argument is overwritten, so screen rotation is refused whatever value the caller
        // passes.
        allowScreenRoate = false;
        super.setAllowScreenRoate(allowScreenRoate);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player used the back press itself, and the activity
        // then stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void setViewListener() {

        outerCv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Log.e(TAG,"-----");

            }
        });
        insideCv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Log.e(TAG,"-----");
            }
        });
    }

    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_wash_monitoring);
        // The order id is passed unchanged to the request, even when the extra is absent and it is
        // null.
        String orderId = getIntent().getStringExtra("key_order_id");

        typeLabelRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tAdapter = new SdkTypeLabelAdapter();
        typeLabelRv.setAdapter(tAdapter);
        tAdapter.setOnTypeLabelClickListener(this);

        subProcessesRv.setLayoutManager(new LinearLayoutManager(this));
        sAdapter = new SdkSubProcessesAdapter();
        subProcessesRv.setAdapter(sAdapter);

        videoRv.setLayoutManager(new LinearLayoutManager(this));
        vAdapter=new SdkVideoAdapter();
        videoRv.setAdapter(vAdapter);

        // Images open only for stage types "0" and "2"; the position is used directly as an index
        // into dataList.
        sAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (TextUtils.equals("0",mType)||TextUtils.equals("2",mType)){
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_enabled", true);
                // The viewer opens at the tapped image in portrait, with key_enabled set to true
                // in its extras.
                ImageViewer.load(dataList).selection(position).indicator(true).imageLoader(new GlideImageLoader()).orientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).extras(bundle).start(SdkWashMonitoringActivity.this);
            }
        });
        getOrderProcesses(orderId);
    }

    private void getOrderProcesses(String orderId) {
        // The loading view is shown before the request, and each of the three callbacks hides it
        // again.
        tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        UtilsManager.getOrderProcesses(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String data) {
                tcManager.hideLoading();
                // The parsed stages replace the contents of tList rather than the list itself.
                SdkProcessesBean sdkProcessesBean = new Gson().fromJson(data, SdkProcessesBean.class);
                tList.clear();
                tList.addAll(sdkProcessesBean.getData());
                // The first stage becomes the default selection. Storing its type makes a later
                // tap on that label a no-op.
                if (tList.size() > 0) {
                    tList.get(0).setSelect(true);
                    mType = tList.get(0).getType();
                    sAdapter.setList(tList.get(0).getSubProcesses());
                    // The empty-state view is shown when the first stage has no steps.
                    if (tList.get(0).getSubProcesses().size()>0){
                        subProcessesNullRl.setVisibility(View.GONE);
                    }else {
                        subProcessesNullRl.setVisibility(View.VISIBLE);
                    }
                    showImage(tList.get(0).getSubProcesses());
                }

                tAdapter.setList(tList);

                //大于1代表内饰和外饰数据有传递
                if (tList.size()>1){
                    // An empty URL still adds an entry with an empty string, so the video list
                    // always gets the interior and exterior items as a pair.
                    if (!TextUtils.isEmpty(tList.get(1).getInCarLive())){
                        vList.add(new SdkVideoBean("内饰",tList.get(1).getInCarLive()));
                    }else {
                        vList.add(new SdkVideoBean("内饰",""));
                    }
                    if (!TextUtils.isEmpty(tList.get(1).getOutCarLive())){
                        vList.add(new SdkVideoBean("外观",tList.get(1).getOutCarLive()));
                    }else {
                        vList.add(new SdkVideoBean("外观",""));
                    }
                    vAdapter.setList(vList);
                }
                return null;
            }

            @Override
            public Boolean onFailed(String retCode, String retDetail, String retMsg) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(retMsg);
                return null;
            }

            @Override
            public Boolean onError(String error) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(error);
                return null;
            }
        }, this, orderId);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * 切换不同行为标签页
     */
    @Override
    public void onTypeLabelClick(String type) {
        // A tap on the label that is already selected returns early and rebuilds nothing.
        if (TextUtils.equals(mType, type)) {
            return;
        }
        mType = type;

        // The matching stage is marked selected and every other stage is cleared, so if several
        // stages share the type, all of them end up selected.
        for (int i = 0; i < tList.size(); i++) {
            if (TextUtils.equals(type, tList.get(i).getType())) {
                tList.get(i).setSelect(true);
                // Image stages stop any playing video, show the step list, hide the video area and
                // reload dataList.
                if (TextUtils.equals("0", mType) || TextUtils.equals("2", mType)) {
                    Jzvd.releaseAllVideos();
                    subProcessesRv.setVisibility(View.VISIBLE);
                    surfaceViewLl.setVisibility(View.GONE);
                    sAdapter.setList(tList.get(i).getSubProcesses());

                    if (tList.get(i).getSubProcesses().size()>0){
                        subProcessesNullRl.setVisibility(View.GONE);
                    }else {
                        subProcessesNullRl.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.equals("0", mType) || TextUtils.equals("2", mType)){
                        showImage(tList.get(i).getSubProcesses());
                    }
                } else {
                    // Other types show the video area and hide both the step list and its
                    // empty-state view; the step adapter keeps its old list.
                    surfaceViewLl.setVisibility(View.VISIBLE);
                    subProcessesRv.setVisibility(View.GONE);
                    subProcessesNullRl.setVisibility(View.GONE);
                }
            } else {
                tList.get(i).setSelect(false);
            }
        }
        // Pushes the updated selection flags back to the label row.
        tAdapter.setList(tList);

    }
    /**
     * Rebuilds dataList in the order of the given steps; with an empty list, dataList stays empty.
     */
    private void showImage(List<SdkProcessesBean.DataBean.SubProcessesBean> processesBeans){
        dataList.clear();

        for (SdkProcessesBean.DataBean.SubProcessesBean processesBean:processesBeans){
            dataList.add(processesBean.getImageUri());
        }

    }
}
