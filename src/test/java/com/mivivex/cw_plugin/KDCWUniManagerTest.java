/*
 * Robolectric tests of the uni-app module KDCWUniManager. initWashSDK exchanges a host token with
 * the loopback backend, and showWashSDK opens the home screen only after a successful init. Each
 * test binds a module to a fresh Activity and records JS callbacks in WashHost.Calls. Answers come
 * from request threads and are posted to the main looper, so a test calls WashHost.await before
 * reading them. The module keeps init's outcome, so a later show in the same module reports the
 * earlier failure or uses the earlier login.
 */
package com.mivivex.cw_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivivex.cw_plugin.activity.index.SdkCarWashMainActivity;
import com.mivivex.cw_plugin.bean.init.SdkOauthLoginBean;
import com.mivivex.cw_plugin.network.KeyHttpResultUtils;
import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.common.UniModule;

@RunWith(RobolectricTestRunner.class)
public class KDCWUniManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Points the plug-in back at the shared backend and reruns the app hook, undoing any base
        // URL an earlier test changed.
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
        // The stored token is the plug-in's own token returned by the backend, not the host token
        // passed in.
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
        // The backend's refusal reaches JS with its code and message unchanged.
        assertEquals(Map.of("code", 401, "message", "授权令牌无效"), failure);
        WashHost.Calls shown = new WashHost.Calls();
        WashHost.Calls refused = new WashHost.Calls();
        // No await is needed here: show answers at once from the state init left.
        module.showWashSDK(shown, refused);
        assertEquals(0, shown.size());
        assertEquals(failure.get("message"), ((Map<?, ?>) refused.get(0)).get("message"));
    }

    @Test
    public void initAnsweredWithoutTheEnvelopeFails() throws IOException {
        // a gateway page instead of JSON, and a failure that names its reason "message", not "msg"
        for (String body : new String[]{"<html>服务维护中</html>", "{\"code\":\"503\",\"message\":\"服务维护中\"}"}) {
            // Port 0 lets the system pick a free loopback port, and the handler answers every path
            // with status 200 and the body under test.
            HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            gateway.createContext("/", ex -> {
                byte[] b = body.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            gateway.start();
            try {
                // Only BASE_URLS is redirected. The finally block stops the server and restores
                // both bases before the next body or test runs.
                KeyConstants.BASE_URLS = "http://127.0.0.1:" + gateway.getAddress().getPort();
                WashHost.Calls ok = new WashHost.Calls();
                WashHost.Calls fail = new WashHost.Calls();
                WashHost.module(activity).initWashSDK("host-token-1", "1", 3, ok, fail);
                WashHost.await(fail, 1);
                assertEquals(0, ok.size());
                // Neither body has the expected envelope, so both end in the generic network
                // failure with code 0.
                assertEquals(Map.of("code", 0, "message", "网络异常，稍后再试~"), fail.get(0));
            } finally {
                gateway.stop(0);
                WashHost.start();
            }
        }
    }

    @Test
    public void uploadsAtTheSameTimeAllArrive() throws IOException {
        WashHost.login();
        File image = File.createTempFile("car", ".jpg");
        image.deleteOnExit();
        Files.write(image.toPath(), new byte[2048]);
        // A synchronized list, because fifty requests run at once and their answers may be added
        // from more than one thread.
        List<Object> answers = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < 50; i++) {
            // Fifty uploads of the same 2048-byte file start without waiting for each other, so
            // they overlap.
            KeyHttpResultUtils.upImage(r -> answers.add(r.getData()), image.getPath());
        }
        // Waits until all fifty answers arrive or the ten-second limit passes, whichever comes
        // first.
        WashHost.await(() -> answers.size() >= 50);
        // Every answer must carry the backend's success code, so a lost or failed upload lowers
        // the count below fifty.
        assertEquals(50, answers.stream().filter(d -> String.valueOf(d).contains("\"code\":200")).count());
    }

    @Test
    public void initOnANonActivityContextFails() {
        WashHost.Calls ok = new WashHost.Calls();
        WashHost.Calls fail = new WashHost.Calls();
        KDCWUniManager module = new KDCWUniManager();
        // The instance wraps the Application rather than an Activity, so init fails at once,
        // before any request, and the test checks it without await.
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
        // The login result travels to the home screen as the serializable login_bean extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkCarWashMainActivity.class.getName(), started.getComponent().getClassName());
        SdkOauthLoginBean login = (SdkOauthLoginBean) started.getSerializableExtra("login_bean");
        assertEquals(SharedPreferencesUtils.getToken(), login.getData().getToken());
        // Builds the started screen from that same Intent and checks that its wash button is
        // visible.
        assertTrue(Robolectric.buildActivity(SdkCarWashMainActivity.class, started).setup().get().findViewById(R.id.wash_car_tv).isShown());
    }
}
