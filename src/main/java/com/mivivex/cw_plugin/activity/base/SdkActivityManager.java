/*
 * Lazily created singleton that tracks open Activity instances in the order they were added, so
 * all of them can be finished together. addActivity and removeActivity change the list under the
 * instance lock. finishActivitys copies and clears the list under that same lock, then finishes
 * the copied screens outside it, starting with the most recently added.
 */
package com.mivivex.cw_plugin.activity.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open screens so that they can all be closed at once.
 */
public class SdkActivityManager {
    private static SdkActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * The synchronized getter stops two threads that call it at once from each creating an
     * instance.
     */
    public static synchronized SdkActivityManager getInstance() {
        if (instance == null) {
            instance = new SdkActivityManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Null is ignored, and a screen that is already kept is not added again, so each one
        // appears at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every kept screen, newest first, and forgets them.
     */
    public void finishActivitys() {
        List<Activity> open;
        // Copying and clearing under the lock lets finish() run without the lock held, so a screen
        // that calls removeActivity while finishing neither blocks nor changes the list being
        // walked.
        synchronized (this) {
            open = new ArrayList<>(activities);
            activities.clear();
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            // Screens that are already finishing are skipped, so finish() is not called on them a
            // second time.
            if (!open.get(i).isFinishing()) {
                open.get(i).finish();
            }
        }
    }
}
