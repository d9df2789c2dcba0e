package com.mivivex.cw_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KDCWUniManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        WashHost.start();
        activity = WashHost.activity();
    }

    @Test
    public void initLogsInAndReplacesTheHostToken() {
        WashHost.Calls ok = new WashHost.Calls();
        WashHost.Calls fail = new WashHost.Calls();
        WashHost.module(activity).initWashSDK("host-token-1", "1", 3, ok, fail);
        WashHost.await(ok, 1);
        assertEquals(1, ok.size());
        assertEquals(0, fail.size());
        assertNotEquals("host-token-1", SharedPreferencesUtils.getToken());
        assertTrue(SharedPreferencesUtils.getToken().length() > 0);
    }

    @Test
    public void refusedInitBlocksShowWithItsMessage() {
        WashHost.Calls ok = new WashHost.Calls();
        WashHost.Calls fail = new WashHost.Calls();
        KDCWUniManager module = WashHost.module(activity);
        module.initWashSDK("unknown-host-token", "1", 3, ok, fail);
        WashHost.await(fail, 1);
        Map<?, ?> failure = (Map<?, ?>) fail.get(0);
        assertTrue(failure.get("code") instanceof Integer);
        WashHost.Calls shown = new WashHost.Calls();
        WashHost.Calls refused = new WashHost.Calls();
        module.showWashSDK(shown, refused);
        assertEquals(0, shown.size());
        assertEquals(failure.get("message"), ((Map<?, ?>) refused.get(0)).get("message"));
    }
}
