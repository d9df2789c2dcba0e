package com.mivivex.cw_plugin.view.imageviewer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivex.cw_plugin.view.imageviewer.loader.ImageLoader;

import java.util.List;

/**
 * Full-screen pager of the images given to ImageViewer; a tap on an image closes it.
 */
public class ImageViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        setRequestedOrientation(intent.getIntExtra(ImageViewer.KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        List<String> paths = intent.getStringArrayListExtra(ImageViewer.KEY_PATHS);
        ImageLoader loader = (ImageLoader) intent.getSerializableExtra(ImageViewer.KEY_LOADER);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        RecyclerView pager = new RecyclerView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                loader.displayImage(ImageViewerActivity.this, paths.get(position), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        });
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int selection = intent.getIntExtra(ImageViewer.KEY_SELECTION, 0);
        pager.scrollToPosition(selection);

        if (intent.getBooleanExtra(ImageViewer.KEY_INDICATOR, false)) {
            TextView indicator = new TextView(this);
            indicator.setTextColor(Color.WHITE);
            indicator.setText((selection + 1) + "/" + paths.size());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
            root.addView(indicator, lp);
            pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    View current = snapHelper.findSnapView(layoutManager);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && current != null) {
                        indicator.setText((layoutManager.getPosition(current) + 1) + "/" + paths.size());
                    }
                }
            });
        }
        setContentView(root);
    }
}
