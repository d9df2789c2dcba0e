/*
 * Shows success or failure toasts and a loading dialog for one activity, from any thread. Each
 * public method does its UI work at once when the current thread is named "main", and otherwise
 * posts it through activity.runOnUiThread. One toast and one loading dialog are held at a time.
 * Each show call cancels or dismisses the previous one and builds a fresh one. Both toast methods
 * share the mmToast field, so a failure toast replaces a success toast, and the reverse.
 */
package com.mivivex.cw_plugin.utils.loading;

import android.app.Activity;
import android.content.Context;

/**
 * @explain 状态管理
 */
public class TcManager {
    /**
     * Used only to post work to its UI thread when the caller is not on the thread named "main".
     * The context field is what the MMToast and MMLoading builders receive.
     */
    private Activity activity;
    private Context context;
    /**
     * Holds the last toast built by either toast method, so that the next call can cancel it
     * before showing its own.
     */
    private MMToast mmToast;
    /**
     * Holds the last loading dialog built. showLoading replaces it, while hideLoading only
     * dismisses it and keeps the reference.
     */
    private MMLoading mmLoading;

    public TcManager (Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    //显示 toast
    public void showToastSuccess(final String msg) {
        //判断线程
        if ("main".equals(Thread.currentThread().getName())) {
            if (mmToast == null) {
                mmToast = new MMToast.Builder(context)
                        .setMessage(msg)
                        .setSuccess(true)
                        .create();
            } else { //隐藏原有显示
                // Cancelling first stops the earlier toast from staying on screen behind the new
                // one. A new toast is built rather than reused, because create is where the text
                // and icon are set.
                mmToast.cancel();

                mmToast = new MMToast.Builder(context)
                        .setMessage(msg)
                        .setSuccess(true)
                        .create();
            }
            mmToast.show();
        } else {    //在子线程中

            // msg is final so that the Runnable can read it. The toast is built and shown later on
            // the UI thread, after this method has returned.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mmToast == null) {
                        mmToast = new MMToast.Builder(context)
                                .setMessage(msg)
                                .setSuccess(true)
                                .create();
                    } else { //隐藏原有显示
                        mmToast.cancel();

                        mmToast = new MMToast.Builder(context)
                                .setMessage(msg)
                                .setSuccess(true)
                                .create();
                    }
                    mmToast.show();
                }
            });
        }
    }

    //显示 toast---失败
    public void showToastFailure(final String msg) {
        //判断线程
        if ("main".equals(Thread.currentThread().getName())) {
            if(mmToast == null){
                mmToast = new MMToast.Builder(context)
                        .setMessage(msg)
                        .setSuccess(false)
                        .create();
            }else {
                mmToast.cancel();
                mmToast = new MMToast.Builder(context)
                        .setMessage(msg)
                        .setSuccess(false)
                        .create();
            }
            mmToast.show();
        } else {    //在子线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mmToast == null){
                        mmToast = new MMToast.Builder(context)
                                .setMessage(msg)
                                .setSuccess(false)
                                .create();
                    }else {
                        mmToast.cancel();
                        mmToast = new MMToast.Builder(context)
                                .setMessage(msg)
                                .setSuccess(false)
                                .create();
                    }
                    mmToast.show();
                }
            });
        }
    }

    //显示 loading 小状态弹框
    public void showLoading(boolean cancelable, String message) {
        // Any toast is cancelled before the thread check, so it is hidden whenever loading is
        // requested, whichever thread calls.
        if(mmToast != null){
            mmToast.cancel();
        }
        //判断线程
        if ("main".equals(Thread.currentThread().getName())) {
            if (mmLoading == null) {
                // The same cancelable flag goes to both setCancelable and setCancelOutside, so the
                // two settings always match.
                mmLoading = new MMLoading.Builder(context)
                        .setMessage(message)
                        .setCancelable(cancelable)
                        .setCancelOutside(cancelable)
                        .create();
            } else {
                // The old dialog is dismissed before a new one is built with the new message, so
                // the earlier one does not stay open behind it.
                mmLoading.dismiss();
                mmLoading = new MMLoading.Builder(context)
                        .setMessage(message)
                        .setCancelable(cancelable)
                        .setCancelOutside(cancelable)
                        .create();
            }
            mmLoading.show();
        } else {    //不在主线程
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mmLoading == null) {
                        mmLoading = new MMLoading.Builder(context)
                                .setMessage(message)
                                .setCancelable(cancelable)
                                .setCancelOutside(cancelable)
                                .create();
                    } else {
                        mmLoading.dismiss();
                        mmLoading = new MMLoading.Builder(context)
                                .setMessage(message)
                                .setCancelable(cancelable)
                                .setCancelOutside(cancelable)
                                .create();
                    }
                    mmLoading.show();
                }
            });
        }
    }

    //隐藏 loading 小状态弹框
    public void hideLoading() {
        //判断线程
        if ("main".equals(Thread.currentThread().getName())) {
            // Does nothing when no dialog was ever shown or when it is already hidden. The field
            // is kept, and the next showLoading dismisses and replaces it.
            if (mmLoading != null) {
                if (mmLoading.isShowing()) {
                    mmLoading.dismiss();
                }
            }
        } else {    //不在主线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mmLoading != null) {
                        if (mmLoading.isShowing()) {
                            mmLoading.dismiss();
                        }
                    }
                }
            });
        }
    }
}
