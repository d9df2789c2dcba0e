package com.mivivex.cw_plugin.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views as a share of the window width.
 */
public class SdkViewUtils {

    /** Sets the view's width to (window width - reduce) * proportion. */
    public static void getWindowWidthProportions(Activity activity, View view, double proportion, int reduce) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size(activity, proportion, reduce);
        view.setLayoutParams(lp);
    }

    /** Sets the view's width and height to (window width - reduce) * proportion. */
    public static void getWindowWidthHeightProportions(Activity activity, View view, double proportion, int reduce) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size(activity, proportion, reduce);
        lp.height = lp.width;
        view.setLayoutParams(lp);
    }

    private static int size(Activity activity, double proportion, int reduce) {
        return (int) ((activity.getResources().getDisplayMetrics().widthPixels - reduce) * proportion);
    }
}
