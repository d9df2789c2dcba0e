package com.mivivex.cw_plugin.view.imageviewer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.mivivex.cw_plugin.view.imageviewer.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens images full screen: ImageViewer.load(paths).selection(i)...start(activity).
 */
public class ImageViewer {

    static final String KEY_PATHS = "image_viewer_paths";
    static final String KEY_SELECTION = "image_viewer_selection";
    static final String KEY_INDICATOR = "image_viewer_indicator";
    static final String KEY_LOADER = "image_viewer_loader";
    static final String KEY_ORIENTATION = "image_viewer_orientation";

    private final ArrayList<String> paths;
    private int selection;
    private boolean indicator;
    private ImageLoader imageLoader;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private Bundle extras;

    private ImageViewer(List<String> paths) {
        this.paths = new ArrayList<>(paths);
    }

    public static ImageViewer load(List<String> paths) {
        return new ImageViewer(paths);
    }

    /** Position of the image shown first. */
    public ImageViewer selection(int position) {
        selection = position;
        return this;
    }

    /** Shows "position/count" below the images. */
    public ImageViewer indicator(boolean show) {
        indicator = show;
        return this;
    }

    public ImageViewer imageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    /** Screen orientation of the viewer, an ActivityInfo.SCREEN_ORIENTATION_* value. */
    public ImageViewer orientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /** Further extras put on the viewer's Intent. */
    public ImageViewer extras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putStringArrayListExtra(KEY_PATHS, paths);
        intent.putExtra(KEY_SELECTION, selection);
        intent.putExtra(KEY_INDICATOR, indicator);
        intent.putExtra(KEY_LOADER, imageLoader);
        intent.putExtra(KEY_ORIENTATION, orientation);
        activity.startActivity(intent);
    }
}
