package com.mivivex.cw_plugin.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.app.SdkMyApp;
import com.mivivex.cw_plugin.utils.toastutils.ToastUtil;

public class ToastUtils {
    /**
     * One Toast is shared by all image toasts. It is built on the main thread by the first image
     * toast, and each call rewrites its image and text before showing it.
     */
    private static Toast sImageToast;


    private static Handler sHandler;

    static {
        // The handler is bound to the main looper, so anything posted to it runs on the UI
        // thread. No Toast is made here: the class may first load on a thread without a Looper.
        sHandler = new Handler(Looper.getMainLooper());
    }

    private ToastUtils() {
        // hide constructor
    }
    /*
     *******************************************************
     *
     *                    明文文本吐司
     *
     ******************************************************
     */

    public static void showShortToast(CharSequence text) {
        ToastUtil.show(text);
    }
    public static void showShortToast(int resId) {
        ToastUtil.show(resId);
    }

    /**
     * 延迟300ms后弹出短Toast
     *
     * @param text 弹出的Toast的文本
     */
    public static void delayToast(CharSequence text) {
        // Runs on the main thread 300ms later, whatever thread the caller is on.
        sHandler.postDelayed(() -> showShortToast(text), 300L);
    }

    /*
     *******************************************************
     *
     *                    图文混排吐司
     *
     ******************************************************
     */

    public static void showShortDefaultSuccessImageToast(CharSequence text) {
        showShortImageToast(R.drawable.dialog_state_success_img, text);
    }

    public static void showShortDefaultFailImageToast(CharSequence text) {
        showShortImageToast(R.drawable.dialog_state_failure_img, text);
    }

    public static void showShortImageToast(int imageId, CharSequence text) {
        showImage(imageId, text, true);
    }

    public static void showShortImageToast(int imageId, int textId) {
        showImage(imageId, textId, true);
    }


    public static void showLongImageToast(int imageId, CharSequence text) {
        showImage(imageId, text, false);
    }

    public static void showLongImageToast(int imageId, int textId) {
        showImage(imageId, textId, false);
    }

    private static void showImage(int imageId, int textId, boolean is_short) {
        // The text is looked up on the caller's thread. The view update is moved to the main
        // thread because it touches the shared toast's views.
        CharSequence text = SdkMyApp.getInstance().getResources().getText(textId);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            showImage(imageId, text, is_short);
        } else {
            sHandler.post(() -> showImage(imageId, text, is_short));
        }
    }

    /**
     * Called off the main thread, it posts itself to the main thread, because it touches the shared
     * toast's views. The toast is built from the application instance, so SdkMyApp must be set up
     * first.
     */
    private static void showImage(int imageId, CharSequence text, boolean is_short) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(() -> showImage(imageId, text, is_short));
            return;
        }
        if (sImageToast == null) {
            Application app = SdkMyApp.getInstance();
            sImageToast = new Toast(app);
            sImageToast.setView(LayoutInflater.from(app).inflate(R.layout.layout_sdk_toast_image, null));
            sImageToast.setGravity(Gravity.CENTER, 0, 0);
        }
        Toast toast = sImageToast;
        View v = toast.getView();
        ImageView iv = v.findViewById(R.id.iv);
        iv.setImageResource(imageId);
        TextView tv = v.findViewById(R.id.tv);
        tv.setText(text);

        toast.setDuration(is_short ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
    }

}
