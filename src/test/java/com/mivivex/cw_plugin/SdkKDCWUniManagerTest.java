/*
 * Robolectric tests of SdkKDCWUniManager, the entry point for hosts that call the plug-in from
 * plain Java with an SdkCallBack instead of JS callbacks. They mirror the uni-app module tests.
 * Init trades the host token for the plug-in's own, a refused init shows its message as a toast
 * and blocks show, and show starts the home screen.
 */
package com.mivivex.cw_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivivex.cw_plugin.activity.index.SdkCarWashMainActivity;
import com.mivivex.cw_plugin.callback.SdkCallBack;
import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkKDCWUniManagerTest {
    private Activity activity;
    /**
     * JUnit makes a new test object for each test, so each test gets its own manager, which
     * carries init's state into show.
     */
    private final SdkKDCWUniManager manager = new SdkKDCWUniManager();

    /** Records "ok" / "fail" as the plain-Java host's callback. */
    static class Result extends WashHost.Calls implements SdkCallBack {
        @Override
        public void successCallBack() {
            // Extending WashHost.Calls lets WashHost.await poll the size and lets a test compare
            // the recorded values with List.of.
            add("ok");
        }

        @Override
        public void failureCallBack() {
            add("fail");
        }
    }

    @Before
    public void setUp() {
        WashHost.start();
        // This manager builds no endpoints itself: the host does it, keeping the loopback bases (payType 3).
        KeyConstants.setBaseUrl("1", 3);
        // Reset so that a value set by an earlier test does not carry over.
        Constant.SDK_MESSAGE = "";
        activity = WashHost.activity();
    }

    @Test
    public void initLogsInAndReplacesTheHostToken() {
        Result result = new Result();
        manager.initWashSDK(activity, "host-token-2", "1", 3, result);
        WashHost.await(result, 1);
        assertEquals(List.of("ok"), result);
        assertNotEquals("host-token-2", SharedPreferencesUtils.getToken());
        assertTrue(SharedPreferencesUtils.getToken().length() > 0);
    }

    @Test
    public void refusedInitToastsAndBlocksShow() {
        Result result = new Result();
        manager.initWashSDK(activity, "unknown-host-token", "1", 3, result);
        WashHost.await(result, 1);
        assertEquals(List.of("fail"), result);
        // This host receives no message, so the refusal reaches the user as a toast.
        assertEquals("授权令牌无效", ShadowToast.getTextOfLatestToast());
        Result shown = new Result();
        manager.showWashSDK(activity, shown);
        // Show fails at once and starts no screen.
        assertEquals(List.of("fail"), shown);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void initWithoutAnActivityFails() {
        Result result = new Result();
        // A null Activity fails synchronously, so the result is checked without await.
        manager.initWashSDK(null, "host-token-2", "1", 3, result);
        assertEquals(List.of("fail"), result);
    }

    @Test
    public void showOpensTheHomeScreen() {
        Result result = new Result();
        manager.initWashSDK(activity, "host-token-2", "1", 3, result);
        WashHost.await(result, 1);
        Result shown = new Result();
        manager.showWashSDK(activity, shown);
        assertEquals(List.of("ok"), shown);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkCarWashMainActivity.class.getName(), started.getComponent().getClassName());
        // No "login_bean" extra here: the screen runs without it.
        assertTrue(Robolectric.buildActivity(SdkCarWashMainActivity.class, started).setup().get().findViewById(R.id.wash_car_tv).isShown());
    }
}
