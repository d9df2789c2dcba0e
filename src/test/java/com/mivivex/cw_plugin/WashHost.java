/*
 * Stands in for the uni-app host in Robolectric tests. It runs a WashBackend on loopback, points
 * the plug-in's base URLs at it, runs the application's onCreate hook and builds KDCWUniManager
 * modules on fresh Activities. Network answers are posted to the main looper, which Robolectric
 * does not run by itself, so tests pump it through await until a condition holds. The call method
 * lets a test read or change backend state directly with the logged-in user's token.
 */
package com.mivivex.cw_plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivivex.cw_plugin.app.UniApplication;
import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import washbackend.WashBackend;

/** What the uni-app host does for the car-wash tests: backend on loopback, hooks, a module on an Activity. */
public final class WashHost {
    /**
     * The shared backend, started once per test JVM by start; the backends that login starts for
     * each test are not stored here.
     */
    public static WashBackend backend;

    private WashHost() {
    }

    /** Starts the backend once, points the plug-in at it and runs the app hook. */
    public static WashBackend start() {
        if (backend == null) {
            // Port 0 picks a free port, which is read back later through baseUrl.
            backend = WashBackend.start(0);
        }
        return hook(backend);
    }

    private static WashBackend hook(WashBackend b) {
        KeyConstants.BASE_URL = b.baseUrl();
        KeyConstants.BASE_URLS = b.baseUrl();
        // The application hook runs again on each call, after both base URLs have been set.
        new UniApplication().onCreate(RuntimeEnvironment.getApplication());
        return b;
    }

    /** A fresh backend for one test, the plug-in pointed at it and a new user logged in through initWashSDK. */
    public static WashBackend login() {
        return login(module(activity()));
    }

    /** The same through a given module, which then holds the login for showWashSDK. */
    public static WashBackend login(KDCWUniManager host) {
        // Starts a new backend on each call, so the users and data of one test do not reach the
        // next.
        WashBackend b = hook(WashBackend.start(0));
        SharedPreferencesUtils.clearPreferences(); // one store for all tests of the run
        Calls ok = new Calls();
        host.initWashSDK("host-token-1", "1", 3, ok, new Calls());
        await(ok, 1);
        // Exactly one success is required; a failure or a timeout stops the calling test here.
        if (ok.size() != 1) throw new AssertionError("login: " + ok);
        return b;
    }

    /** The data of one call to the backend made with the user's token: a GET, or a POST of the json; fails on another code than 200. */
    public static JsonElement call(WashBackend b, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(b.baseUrl() + path).openConnection();
            // The token is sent raw as the Authorization header value.
            c.setRequestProperty("Authorization", SharedPreferencesUtils.getToken());
            if (json != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws on an HTTP error status, which surfaces as the
            // RuntimeException below.
            JsonObject r = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The code is compared as a string, so both a numeric 200 and a string "200" pass.
            if (!r.get("code").getAsString().equals("200")) throw new AssertionError(path + ": " + r);
            return r.get("data");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static Activity activity() {
        // A plain Activity, taken through create, start and resume by setup, that acts as the host
        // screen.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static KDCWUniManager module(Activity activity) {
        KDCWUniManager module = new KDCWUniManager();
        // Wrapping an Activity matters: an instance built on the Application makes init fail.
        module.setInstance(new UniModule.UniSDKInstance(activity));
        return module;
    }

    /** Runs the main looper until the request threads have answered (or the time is up). */
    public static void await(Calls calls, int count) {
        await(() -> calls.size() >= count);
    }

    /** Runs the main looper (where results are posted) until done or 10 s pass, then once more. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // The 20 ms sleep gives the request threads time to answer, and idle then runs whatever
        // they posted.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle delivers anything posted after the final check, and it also runs after a
        // timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JS callback that records what it receives. */
    public static class Calls extends ArrayList<Object> implements UniJSCallback {
        @Override
        public void invoke(Object data) {
            add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            // Both invoke methods record the same way, so a test cannot tell a kept-alive callback
            // from a single one.
            add(data);
        }
    }

    public static List<Object> both(Calls a, Calls b) {
        // Joins the two recordings, with a's calls before b's.
        List<Object> l = new ArrayList<>(a);
        l.addAll(b);
        return l;
    }
}
