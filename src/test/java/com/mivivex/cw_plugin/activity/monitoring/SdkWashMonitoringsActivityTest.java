/*
 * Tests the wash monitoring screen against OrderFlow's backend, which setUp opens and tearDown
 * closes. open() launches the screen with an order id extra, keeps the controller for teardown,
 * and waits until the step-tab list has items. count, item, shown and stream read an adapter's
 * size, a row, a view's visibility and the URI a player was given. The order from
 * Orders.inState(5) is expected to show step photos and two live streams, and the one from
 * inState(4) only placeholders.
 */
package com.mivivex.cw_plugin.activity.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.order.OrderFlow;
import com.mivivex.cw_plugin.activity.order.SdkOrderListActivityTest.Orders;
import com.mivivex.cw_plugin.view.imageviewer.ImageViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkWashMonitoringsActivityTest {
    /**
     * Set in open(). tearDown dereferences it, so a test that never calls open() ends in a
     * NullPointerException.
     */
    private ActivityController<SdkWashMonitoringsActivity> controller;
    private SdkWashMonitoringsActivity screen;

    @Before
    public void setUp() {
        OrderFlow.open();
    }

    @After
    public void tearDown() {
        // The activity goes through pause, stop and destroy before OrderFlow.close() runs.
        controller.pause().stop().destroy();
        OrderFlow.close();
    }

    /** Opens the screen as the order list and the details do. */
    private void open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkWashMonitoringsActivity.class);
        intent.putExtra("key_order_id", id);
        controller = Robolectric.buildActivity(SdkWashMonitoringsActivity.class, intent).setup();
        screen = controller.get();
        OrderFlow.await(() -> count(R.id.typeLabel_rv) > 0);
    }

    private int count(int list) {
        // Uses the adapter's full item count for the given list id.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    private View item(int list, int position) {
        return OrderFlow.row(screen.findViewById(list), position);
    }

    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String stream(int player) {
        // Reads the URI of the media item loaded into the player; this throws if the view has no
        // player or nothing is loaded.
        return ((StyledPlayerView) screen.findViewById(player)).getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void washShowsThePhotosOfEachStepAndTheTwoLiveStreams() {
        String id = Orders.inState(5);
        open(id);
        for (int i = 0; i < 3; i++) {
            // The three step tabs appear in this fixed order.
            assertEquals(List.of("洗前", "清洗中", "洗后").get(i), ((TextView) item(R.id.typeLabel_rv, i).findViewById(R.id.type_label_tv)).getText());
        }
        assertEquals(1, count(R.id.subProcesses_rv));
        assertEquals("车身外观", ((TextView) item(R.id.subProcesses_rv, 0).findViewById(R.id.sub_type_label_tv)).getText());
        assertTrue(!shown(R.id.subProcesses_null_rl) && shown(R.id.inside_cv) && shown(R.id.outer_cv));
        OrderFlow.tap(item(R.id.subProcesses_rv, 0));
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets a one-item list holding the URL of the before-wash photo.
        assertEquals(List.of(OrderFlow.backend.baseUrl() + "/files/img/process-before.png"), viewer.getStringArrayListExtra("image_viewer_paths"));

        // Nothing washed yet: the after-wash tab has only the placeholder.
        OrderFlow.tap(item(R.id.typeLabel_rv, 2).findViewById(R.id.item_sdk_type_label_ll));
        assertTrue(shown(R.id.subProcesses_null_rl));

        // The middle tab swaps the photo list and its placeholder for the stream area.
        OrderFlow.tap(item(R.id.typeLabel_rv, 1).findViewById(R.id.item_sdk_type_label_ll));
        assertTrue(shown(R.id.surfaceView_ll) && !shown(R.id.subProcesses_rv) && !shown(R.id.subProcesses_null_rl));
        // Each order's streams live under /live/<id>, with in.flv feeding the inside player and
        // out.flv the outer one.
        String live = OrderFlow.backend.baseUrl() + "/live/" + id;
        assertEquals(live + "/in.flv", stream(R.id.surfaceView_inside));
        assertEquals(live + "/out.flv", stream(R.id.surfaceView_outer));
    }

    @Test
    public void playerBackFromFullscreenShowsItsControlsOnATouch() {
        open(Orders.inState(5));
        OrderFlow.tap(item(R.id.typeLabel_rv, 1).findViewById(R.id.item_sdk_type_label_ll));
        StyledPlayerView outer = screen.findViewById(R.id.surfaceView_outer);
        OrderFlow.tap(screen.findViewById(R.id.full_screen_outer_iv));
        // Pressing back on the fullscreen dialog must put the player back into main_media_frame,
        // which the next line checks.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertSame(screen.findViewById(R.id.main_media_frame), outer.getParent());
        // Hides the controller first, so only the touch below can bring it back.
        outer.hideController();
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a single tap.
        outer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        outer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Lets the controller's show animation finish before asking whether it is fully visible.
        OrderFlow.idleFor(500);
        assertTrue(outer.isControllerFullyVisible());
    }

    @Test
    public void waitingOrderHasNoPhotosAndNoStreams() {
        open(Orders.inState(4));
        assertTrue(shown(R.id.subProcesses_null_rl));
        // The stream placeholders are shown while both player cards stay hidden.
        assertTrue(shown(R.id.inside_rl) && shown(R.id.outer_rl));
        assertTrue(!shown(R.id.inside_cv) && !shown(R.id.outer_cv));
    }
}
