/*
 * Shows the wash-process monitoring screen for one order. setData reads the order id and
 * getOrderProcesses fetches its process types, which fill a row of type labels. Choosing a label
 * through onTypeLabelClick shows either a list of sub-process images or two muted live video
 * players, inside and outside. The list tList is shared state: its first entry seeds the initial
 * sub-process list, its second entry supplies both stream URLs, and its select flags drive the
 * label adapter. setView builds the players that the listeners and data steps use, so it has to
 * run first. A full-screen dialog borrows one player view at a time by reparenting it and hands it
 * back on close.
 */
package com.mivivex.cw_plugin.activity.monitoring;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseAppCompatActivity;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.adpter.monitoring.SdkSubProcessesAdapter;
import com.mivivex.cw_plugin.adpter.monitoring.SdkTypeLabelAdapter;
import com.mivivex.cw_plugin.adpter.monitoring.SdkVideosAdapter;
import com.mivivex.cw_plugin.bean.monitoring.SdkProcessesBean;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;
import com.mivivex.cw_plugin.view.imageviewer.ImageViewer;
import com.mivivex.cw_plugin.view.imageviewer.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗车监控
 */
public class SdkWashMonitoringsActivity extends SdkBaseTitleAppCompatActivity implements SdkTypeLabelAdapter.OnTypeLabelClickListener {

    private RecyclerView typeLabelRv;
    private RecyclerView subProcessesRv;
    private RelativeLayout subProcessesNullRl;//无数据提示
    private StyledPlayerView mPlayerViewInside;
    private StyledPlayerView mPlayerViewOuter;
    private LinearLayout surfaceViewLl;
    private RelativeLayout insideRl;
    private RelativeLayout outerRl;
    private CardView insideCv;
    private CardView outerCv;
    private ProgressBar loadOuterPb;
    private ProgressBar loadInsidePb;
    private RelativeLayout outerVideoRl;
    private RelativeLayout insideVideoRl;
    private ImageView fullScreenOuterIv;
    private ImageView fullScreenInsideIv;
    /**
     * Created once in initFullscreenDialog and reused. A player view is added to it as content on
     * open and taken out again on close.
     */
    private Dialog mFullScreenDialog;

    private SdkSubProcessesAdapter sAdapter;
    private SdkTypeLabelAdapter tAdapter;
    private SdkVideosAdapter vAdapter;

    /**
     * Process types from the last response, cleared and refilled each time. Entry 0 is selected by
     * default and entry 1 provides the live stream URLs.
     */
    private List<SdkProcessesBean.DataBean> tList = new ArrayList<>();
    /**
     * Image URIs of the sub-processes now shown, in list order, so a tap position in sAdapter
     * picks the same image in the viewer. Rebuilt by showImage.
     */
    private List<String> dataList = new ArrayList<>();
    private List<String> vList = new ArrayList<>();

    /**
     * Inside stream address, overwritten by getOrderProcesses when the second type has a non-empty
     * in-car live URL. starVideoIn reads it on retry, on idle and on switching to a video type.
     */
    private String urlIn = "https://media.w3.org/2010/05/sintel/trailer.mp4";
    /**
     * Outside stream address, overwritten by getOrderProcesses when the second type has a
     * non-empty out-car live URL. Read the same way as urlIn.
     */
    private String urlOut = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";

    private SimpleExoPlayer mPlayerInside;
    private SimpleExoPlayer mPlayerOuter;
    /**
     * The player view most recently put into or taken out of the dialog. The dialog's back handler
     * passes this view to closeFullscreenDialog.
     */
    private StyledPlayerView playerView;

    private TextView insideRetryTv;
    private TextView outerRetryTv;
    private LinearLayout retryInside;
    private LinearLayout retryOuter;

    /**
     * Type of the selected label, null until the first response sets it. onTypeLabelClick compares
     * incoming clicks with it, so clicking the label that is already selected does nothing.
     */
    private String mType;


    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_wash_monitorings;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        // The title bar takes the page background colour and its divider line is hidden.
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);

        typeLabelRv = fvbi(R.id.typeLabel_rv);
        subProcessesRv = fvbi(R.id.subProcesses_rv);
        subProcessesNullRl = fvbi(R.id.subProcesses_null_rl);
        mPlayerViewInside = fvbi(R.id.surfaceView_inside);
        mPlayerViewOuter = fvbi(R.id.surfaceView_outer);
        surfaceViewLl = fvbi(R.id.surfaceView_ll);
        insideRl = fvbi(R.id.inside_rl);
        outerRl = fvbi(R.id.outer_rl);
        insideCv = fvbi(R.id.inside_cv);
        outerCv = fvbi(R.id.outer_cv);
        fullScreenOuterIv = fvbi(R.id.full_screen_outer_iv);
        fullScreenInsideIv = fvbi(R.id.full_screen_inside_iv);
        outerVideoRl = fvbi(R.id.outer_video_rl);
        insideVideoRl = fvbi(R.id.inside_video_rl);
        loadInsidePb = fvbi(R.id.load_inside_pb);
        loadOuterPb = fvbi(R.id.load_outer_pb);
        retryInside = fvbi(R.id.retry_inside);
        retryOuter = fvbi(R.id.retry_outer);
        insideRetryTv = fvbi(R.id.inside_retry_tv);
        outerRetryTv = fvbi(R.id.outer_retry_tv);
        // Both video cards and frames start hidden. getOrderProcesses shows them only when the
        // second type carries a live URL.
        insideCv.setVisibility(View.GONE);
        outerCv.setVisibility(View.GONE);
        outerVideoRl.setVisibility(View.GONE);
        insideVideoRl.setVisibility(View.GONE);

        // Two independent players, one per view. Both are released in onDestroy.
        mPlayerInside = new SimpleExoPlayer.Builder(this).build();
        mPlayerOuter = new SimpleExoPlayer.Builder(this).build();

        mPlayerViewInside.setPlayer(mPlayerInside);
        mPlayerViewOuter.setPlayer(mPlayerOuter);
        // FILL stretches the outer picture to the frame whatever its aspect ratio. Full screen
        // switches it to FIT, and close sets FILL again.
        mPlayerViewOuter.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        // Volume 0 mutes both streams.
        mPlayerInside.setVolume(0);
        mPlayerOuter.setVolume(0);


        initFullscreenDialog();


    }

    /**
     * The dialog uses a black full-screen theme with no title. On the back key, a view that is in
     * it is first returned to its frame, then the default back handling runs.
     */
    private void initFullscreenDialog() {
        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (mExoPlayerFullscreen) {
                    closeFullscreenDialog(playerView);
                }
                super.onBackPressed();
            }
        };
    }

    /**
     * True while a player view sits in the dialog. Both full-screen buttons read it to choose
     * between open and close.
     */
    private boolean mExoPlayerFullscreen = false;

    /**
     * The view is detached from its current parent first, because Android refuses to add a view
     * that still has a parent. It is then added to the dialog filling the screen, centred.
     */
    private void openFullscreenDialog(StyledPlayerView playView) {
        playerView = playView;
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (playerView == mPlayerViewOuter) {
            mPlayerViewOuter.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
        mFullScreenDialog.addContentView(playerView, layoutParams);
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
        // The listener returns true for every touch, so while full screen the player's own
        // controls get no touches. A single tap dismisses the dialog and puts the view back in its
        // frame.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(SdkWashMonitoringsActivity.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    mFullScreenDialog.dismiss();
                    if (mExoPlayerFullscreen) {
                        closeFullscreenDialog(playerView);
                    }
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    /**
     * Moves the view from the dialog back to its frame. mPlayerViewInside returns to
     * main_media_frame_inside, and any other view to main_media_frame. The dialog's touch listener
     * is removed, so the view's own controls answer touches again.
     */
    private void closeFullscreenDialog(StyledPlayerView playView) {
        // Records the view being closed so later back presses refer to it. Its parent here is the
        // dialog's content container.
        playerView = playView;
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        playerView.setOnTouchListener(null);
        if (playerView == mPlayerViewInside) {
            ((RelativeLayout) findViewById(R.id.main_media_frame_inside)).addView(playerView);
        } else {
            ((RelativeLayout) findViewById(R.id.main_media_frame)).addView(playerView);
            // Undoes the FIT mode set in openFullscreenDialog for the outer view.
            mPlayerViewOuter.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
        // Clearing the flag makes the next button press open full screen again.
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
    }

    @Override
    public void setAllowScreenRoate(boolean isAllow) {
        // The argument is ignored and false is passed to the base, so the base receives false
        // whatever a caller asks.
        super.setAllowScreenRoate(false);

    }

    @Override
    protected void setViewListener() {


        // Drives the inside spinner from the player state. Buffering leaves the spinner as it is,
        // and ready or ended hides it.
        mPlayerInside.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Log.e(TAG, "onPlaybackStateChanged---> playbackState:" + playbackState);
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        Log.e(TAG + "--In", "STATE_IDLE");
                        loadInsidePb.setVisibility(View.GONE);
                        // ExoPlayer drops to idle after a playback error or a stop. This reloads
                        // urlIn, and starVideoIn shows the spinner again while it prepares.
                        starVideoIn(urlIn);

                        break;
                    case Player.STATE_BUFFERING:
                        Log.e(TAG + "--In", "STATE_BUFFERING");
                        break;
                    case Player.STATE_READY:
                        Log.e(TAG + "--In", "STATE_READY");
                        loadInsidePb.setVisibility(View.GONE);
                        break;
                    case Player.STATE_ENDED:
                        Log.e(TAG + "--In", "STATE_ENDED");
                        loadInsidePb.setVisibility(View.GONE);
                        break;
                }


            }


        });
        // Same state handling for the outside player. On idle it reloads urlOut.
        mPlayerOuter.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Log.e(TAG, "onPlaybackStateChanged---> playbackState:" + playbackState);
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        Log.e(TAG + "--Out", "STATE_IDLE");
                        loadOuterPb.setVisibility(View.GONE);
                        starVideoOut(urlOut);
                        break;
                    case Player.STATE_BUFFERING:
                        Log.e(TAG + "--Out", "STATE_BUFFERING");
                        break;
                    case Player.STATE_READY:
                        Log.e(TAG + "--Out", "STATE_READY");
                        loadOuterPb.setVisibility(View.GONE);
                        break;
                    case Player.STATE_ENDED:
                        Log.e(TAG + "--Out", "STATE_ENDED");
                        loadOuterPb.setVisibility(View.GONE);
                        break;
                }


            }


        });


        // Each press toggles the outer view using the shared flag: it opens when nothing is full
        // screen, otherwise it calls close.
        fullScreenOuterIv.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!mExoPlayerFullscreen) {
                    openFullscreenDialog(mPlayerViewOuter);
                } else {
                    closeFullscreenDialog(mPlayerViewOuter);
                }
            }
        });


        // Same toggle for the inside view, sharing the one flag and one dialog with the outer
        // button.
        fullScreenInsideIv.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!mExoPlayerFullscreen) {
                    openFullscreenDialog(mPlayerViewInside);
                } else {
                    closeFullscreenDialog(mPlayerViewInside);
                }
            }
        });
        // Retry reloads whatever urlIn holds now, either the fetched live URL or the initial
        // value.
        insideRetryTv.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                starVideoIn(urlIn);
            }
        });

        // Retry reloads whatever urlOut holds now.
        outerRetryTv.setOnClickListener(new SdkBaseAppCompatActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                starVideoOut(urlOut);
            }
        });
    }


    @Override
    protected void setData() {

        mTvTitle.setText(R.string.sdk_wash_monitoring);
        Intent intent = getIntent();
        // Null when the extra is missing. It is passed unchanged to the request.
        String orderId = intent.getStringExtra("key_order_id");

        // Type labels scroll horizontally, and the sub-process list scrolls vertically.
        typeLabelRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tAdapter = new SdkTypeLabelAdapter();
        typeLabelRv.setAdapter(tAdapter);
        tAdapter.setOnTypeLabelClickListener(this);

        subProcessesRv.setLayoutManager(new LinearLayoutManager(this));
        sAdapter = new SdkSubProcessesAdapter();
        subProcessesRv.setAdapter(sAdapter);
        // Taps open the image viewer only while the selected type is "0" or "2", the types that
        // show the sub-process list. The viewer opens dataList at the tapped position, with an
        // indicator, portrait orientation and a key_enabled extra set to true.
        sAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (TextUtils.equals("0", mType) || TextUtils.equals("2", mType)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_enabled", true);
                ImageViewer.load(dataList)
                        .selection(position)
                        .indicator(true)
                        .imageLoader(new GlideImageLoader())
                        .orientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .extras(bundle)
                        .start(this);
            }


        });
        // The list and label adapters must exist before this call, because the response fills
        // them.
        getOrderProcesses(orderId);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The player views resume on start and pause on stop. The players themselves are paused
        // only on a type switch and released in onDestroy.
        mPlayerViewInside.onResume();
        mPlayerViewOuter.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        mPlayerViewInside.onPause();
        mPlayerViewOuter.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees both players, and nothing here builds them again, so no player calls may
        // follow.
        mPlayerInside.release();
        mPlayerOuter.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //清除保持屏幕常亮的标志
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Shows a loading dialog, and each of the three callbacks hides it. On success the JSON is
     * parsed with Gson into SdkProcessesBean and its data list becomes tList.
     */
    private void getOrderProcesses(String orderId) {
        tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        UtilsManager.getOrderProcesses(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();


                Gson gson = new Gson();
                SdkProcessesBean sdkProcessesBean = gson.fromJson(response, SdkProcessesBean.class);
                // Clearing first keeps repeated responses from piling up entries.
                tList.clear();
                tList.addAll(sdkProcessesBean.getData());

                // With at least one type, the first becomes selected and mType takes its type. Its
                // sub-processes fill the list and dataList, and the no-data panel shows only when
                // that list is empty.
                if (tList.size() > 0) {
                    tList.get(0).setSelect(true);
                    //默认选中第一个类型
                    mType = tList.get(0).getType();
                    sAdapter.setList(tList.get(0).getSubProcesses());
                    if (tList.get(0).getSubProcesses().size() > 0) {
                        subProcessesNullRl.setVisibility(View.GONE);
                    } else {
                        subProcessesNullRl.setVisibility(View.VISIBLE);
                    }
                    showImage(tList.get(0).getSubProcesses());
                }

                // Set after the select flag, so the first label draws as selected.
                tAdapter.setList(tList);


                // Live URLs come only from the second entry. With a single entry the video cards
                // stay hidden and the initial URLs remain. Nothing starts playing here; playback
                // starts when a type other than "0" or "2" is chosen.
                if (tList.size() > 1) {
                    // A non-empty in-car URL shows the inside card and frame, hides the inside_rl
                    // layout and is stored in urlIn. An empty one hides the card and frame and
                    // shows inside_rl.
                    if (!TextUtils.isEmpty(tList.get(1).getInCarLive())) {
                        insideCv.setVisibility(View.VISIBLE);
                        insideVideoRl.setVisibility(View.VISIBLE);
                        insideRl.setVisibility(View.GONE);
                        urlIn = tList.get(1).getInCarLive();
                    } else {
                        insideCv.setVisibility(View.GONE);
                        insideVideoRl.setVisibility(View.GONE);
                        insideRl.setVisibility(View.VISIBLE);
                    }


                    // Same choice for the outside card, frame, outer_rl layout and urlOut.
                    if (!TextUtils.isEmpty(tList.get(1).getOutCarLive())) {
                        outerCv.setVisibility(View.VISIBLE);
                        outerVideoRl.setVisibility(View.VISIBLE);
                        outerRl.setVisibility(View.GONE);
                        urlOut = tList.get(1).getOutCarLive();
                    } else {
                        outerCv.setVisibility(View.GONE);
                        outerVideoRl.setVisibility(View.GONE);
                        outerRl.setVisibility(View.VISIBLE);
                    }


                }


                return null;
            }

            @Override
            public Boolean onFailed(String errorNo, String strMsg, String message) {
                tcManager.hideLoading();
                // Failure and error both show the message argument as a short toast and leave the
                // lists unchanged.
                ToastUtils.showShortToast(message);
                return null;
            }

            @Override
            public Boolean onError(String message) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(message);
                return null;
            }
        }, this, orderId);


    }


    /**
     * Replaces the inside media item, then prepares and plays, so each call starts the stream
     * again from its start. The spinner shown here is hidden by the state listener once the player
     * reaches ready, ended or idle.
     */
    private void starVideoIn(String url) {
        loadInsidePb.setVisibility(View.VISIBLE);
        MediaItem mediaItem = MediaItem.fromUri(url);
        mPlayerInside.setMediaItem(mediaItem);
        mPlayerInside.prepare();
        mPlayerInside.play();
    }

    /**
     * Replaces the outside media item, then prepares and plays, with the same spinner handling as
     * starVideoIn.
     */
    private void starVideoOut(String url) {
        loadOuterPb.setVisibility(View.VISIBLE);
        MediaItem mediaItem = MediaItem.fromUri(url);
        mPlayerOuter.setMediaItem(mediaItem);
        mPlayerOuter.prepare();
        mPlayerOuter.play();
    }


    /**
     * Marks the matching type selected and every other type unselected, then updates the content
     * area. For example, with types "0", "1", "2", clicking "1" selects entry 1, clears the other
     * two and runs the video branch.
     */
    @Override
    public void onTypeLabelClick(String type) {
        if (TextUtils.equals(mType, type)) {
            return;
        } else {
            mType = type;
        }
        for (int i = 0; i < tList.size(); i++) {
            if (TextUtils.equals(type, tList.get(i).getType())) {
                tList.get(i).setSelect(true);
                // Types "0" and "2" show the sub-process list, hide the video area, rebuild
                // dataList and pause both players.
                if (TextUtils.equals("0", mType) || TextUtils.equals("2", mType)) {
                    subProcessesRv.setVisibility(View.VISIBLE);
                    surfaceViewLl.setVisibility(View.GONE);
                    sAdapter.setList(tList.get(i).getSubProcesses());
                    if (tList.get(i).getSubProcesses().size() > 0) {
                        subProcessesNullRl.setVisibility(View.GONE);
                    } else {
                        subProcessesNullRl.setVisibility(View.VISIBLE);
                    }
                    showImage(tList.get(i).getSubProcesses());
                    // Pausing needs both URLs non-empty and both players built.
                    if (!TextUtils.isEmpty(urlIn) && !TextUtils.isEmpty(urlOut) && mPlayerInside != null && mPlayerOuter != null) {
                        mPlayerInside.pause();
                        mPlayerOuter.pause();
                    }

                } else {
                    // Any other type restarts both streams from their start, under the same guard,
                    // then shows the video area and hides the list and its no-data panel.
                    if (!TextUtils.isEmpty(urlIn) && !TextUtils.isEmpty(urlOut) && mPlayerInside != null && mPlayerOuter != null) {
                        starVideoIn(urlIn);
                        starVideoOut(urlOut);
                    }

                    surfaceViewLl.setVisibility(View.VISIBLE);
                    subProcessesRv.setVisibility(View.GONE);
                    subProcessesNullRl.setVisibility(View.GONE);
                }


            } else {
                tList.get(i).setSelect(false);
            }
        }

        // Refreshes the labels so the new select flags are drawn.
        tAdapter.setList(tList);

    }

    /**
     * Rebuilds dataList from each sub-process image URI, in order. An empty list leaves dataList
     * empty.
     */
    private void showImage(List<SdkProcessesBean.DataBean.SubProcessesBean> list) {
        dataList.clear();
        for (SdkProcessesBean.DataBean.SubProcessesBean bean : list) {
            dataList.add(bean.getImageUri());
        }
    }

    @Override
    public void onClick(View v) {

    }
}
