package com.mivivex.cw_plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mivivex.cw_plugin.app.UniApplication;
import com.mivivex.cw_plugin.network.constants.KeyConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import washbackend.WashBackend;

/** What the uni-app host does for the car-wash tests: backend on loopback, hooks, a module on an Activity. */
public final class WashHost {
    public static WashBackend backend;

    private WashHost() {
    }

    /** Starts the backend once, points the plug-in at it and runs the app hook. */
    public static WashBackend start() {
        if (backend == null) {
            backend = WashBackend.start(0);
        }
        KeyConstants.BASE_URL = backend.baseUrl();
        KeyConstants.BASE_URLS = backend.baseUrl();
        new UniApplication().onCreate(RuntimeEnvironment.getApplication());
        return backend;
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static KDCWUniManager module(Activity activity) {
        KDCWUniManager module = new KDCWUniManager();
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
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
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
            add(data);
        }
    }

    public static List<Object> both(Calls a, Calls b) {
        List<Object> l = new ArrayList<>(a);
        l.addAll(b);
        return l;
    }
}
