package com.mivivex.cw_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivivex.cw_plugin.activity.index.SdkCarWashMainActivity;
import com.mivivex.cw_plugin.bean.init.SdkOauthLoginBean;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import io.dcloud.feature.uniapp.common.UniModule;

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
        assertEquals(Map.of("code", 401, "message", "授权令牌无效"), failure);
        WashHost.Calls shown = new WashHost.Calls();
        WashHost.Calls refused = new WashHost.Calls();
        module.showWashSDK(shown, refused);
        assertEquals(0, shown.size());
        assertEquals(failure.get("message"), ((Map<?, ?>) refused.get(0)).get("message"));
    }

    @Test
    public void initOnANonActivityContextFails() {
        WashHost.Calls ok = new WashHost.Calls();
        WashHost.Calls fail = new WashHost.Calls();
        KDCWUniManager module = new KDCWUniManager();
        module.setInstance(new UniModule.UniSDKInstance(activity.getApplication()));
        module.initWashSDK("host-token-1", "1", 3, ok, fail);
        assertEquals(0, ok.size());
        assertEquals(Map.of("code", 0, "message", "初始化失败"), fail.get(0));
    }

    @Test
    public void showOpensTheHomeScreenWithTheLogin() {
        WashHost.Calls ok = new WashHost.Calls();
        KDCWUniManager module = WashHost.module(activity);
        module.initWashSDK("host-token-1", "1", 3, ok, new WashHost.Calls());
        WashHost.await(ok, 1);
        WashHost.Calls shown = new WashHost.Calls();
        module.showWashSDK(shown, new WashHost.Calls());
        assertEquals(1, shown.size());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkCarWashMainActivity.class.getName(), started.getComponent().getClassName());
        SdkOauthLoginBean login = (SdkOauthLoginBean) started.getSerializableExtra("login_bean");
        assertEquals(SharedPreferencesUtils.getToken(), login.getData().getToken());
        assertTrue(Robolectric.buildActivity(SdkCarWashMainActivity.class, started).setup().get().findViewById(R.id.wash_car_tv).isShown());
    }
}
