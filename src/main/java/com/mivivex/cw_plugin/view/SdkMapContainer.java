package com.mivivex.cw_plugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

/**
 * Holds the map inside a scroll view: while a finger is on the map the scroll view does not take
 * the gesture, so the map pans instead of the page scrolling. Each new touch is reported.
 */
public class SdkMapContainer extends FrameLayout {

    private NestedScrollView scrollView;
    private SdkMapContainerListener listener;

    public SdkMapContainer(Context context) {
        super(context);
    }

    public SdkMapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setOnSdkMapContainerListener(SdkMapContainerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            disallowScroll(true);
            if (listener != null) {
                listener.onContainerClick();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            disallowScroll(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void disallowScroll(boolean disallow) {
        if (scrollView != null) {
            scrollView.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    public interface SdkMapContainerListener {
        /** A finger went down on the map. */
        void onContainerClick();
    }
}
