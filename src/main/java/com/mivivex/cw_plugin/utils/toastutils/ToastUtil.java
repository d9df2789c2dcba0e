package com.mivivex.cw_plugin.utils.toastutils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mivivex.cw_plugin.app.SdkMyApp;

/**
 * Plain short toast, shown on the main thread whatever thread calls.
 */
public class ToastUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(CharSequence text) {
        run(() -> Toast.makeText(SdkMyApp.getInstance(), text, Toast.LENGTH_SHORT).show());
    }

    public static void show(int resId) {
        run(() -> Toast.makeText(SdkMyApp.getInstance(), resId, Toast.LENGTH_SHORT).show());
    }

    private static void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }
}
