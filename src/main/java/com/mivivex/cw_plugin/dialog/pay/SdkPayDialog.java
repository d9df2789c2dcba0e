/*
 * Shows a bottom dialog, most of the screen tall, whose WebView loads a payment page while a
 * spinning icon and animated dots cover it. Navigations from the page are routed by URL prefix.
 * App schemes are handed to other apps through ACTION_VIEW intents, one https prefix is reloaded
 * with an extra Referer header, and a failure URL turns into a hint dialog or a toast. The isShow
 * flag is set when payDialog starts and cleared by dissDialog or any dismissal; callers can poll
 * or override it through isShow and setShow. dissDialog does nothing until payDialog has created a
 * dialog.
 */
package com.mivivex.cw_plugin.dialog.pay;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.constants.ErrorCode;
import com.mivivex.cw_plugin.dialog.hint.SdkHintDialog;
import com.mivivex.cw_plugin.utils.ToastUtils;
import com.mivivex.cw_plugin.utils.URLEncodedUtils;
import com.mivivex.cw_plugin.utils.loading.TcManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class SdkPayDialog {
    private Dialog pDialog;

    /**
     * True from the start of payDialog until the dialog is dismissed, unless setShow changes it.
     */
    private boolean isShow = false;

    /**
     * The tcManager loading indicator stays up until the page has loaded, the first navigation is
     * intercepted or the user closes the dialog.
     */
    public void payDialog(Activity context, String url, TcManager tcManager) {
        // The caller's loading indicator goes up before the dialog is even built.
        tcManager.showLoading(true, "支付中...");
        isShow = true;
        pDialog = new Dialog(context, R.style.sdkDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sdk_pay, null);
        Window window = pDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 69% of the screen height, truncated: a 2400 px tall screen gives 1656 px.
        params.height = (int) (displayMetrics.heightPixels * 0.69);
        window.setAttributes(params);
        pDialog.setContentView(view);
        window.setDimAmount(0.5f);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.sdk_popwin_anim_style);
        pDialog.show();
        WebView payWeb = view.findViewById(R.id.pay_web);
        ImageView cancelIv = view.findViewById(R.id.dialog_cancel_iv);
        ImageView loadingIv = view.findViewById(R.id.web_loading_iv);
        LinearLayout webLoadingLl = view.findViewById(R.id.web_loading_ll);
        TextView webLoadingTv = view.findViewById(R.id.web_loading_tv);
        // The overlay starts visible and spinning; only the progress callback below hides it.
        webLoadingLl.setVisibility(View.VISIBLE);
        rotate(loadingIv);
        payWeb.getSettings().setJavaScriptEnabled(true);
        payWeb.getSettings().setDomStorageEnabled(true);
        String cacheDirPath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        payWeb.getSettings().setAppCachePath(cacheDirPath);
        payWeb.getSettings().setAllowFileAccess(true);
        payWeb.getSettings().setAppCacheEnabled(true);

        // Each call makes its own animator for this dialog's text view; closing the dialog cancels
        // it. Values run from 0 to 4 over one second. 4 % 4 wraps back to 0, so the index stays
        // within loadingDots.
        valueAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int number = (int) animation.getAnimatedValue();
                webLoadingTv.setText("正在加载" + loadingDots[number % loadingDots.length]);
            }
        });
        valueAnimator.start();
        // However the dialog closes (cancel icon, dissDialog, the fully-booked hint), it is no
        // longer shown and its animator stops.
        ValueAnimator animator = valueAnimator;
        pDialog.setOnDismissListener(dialog -> {
            isShow = false;
            animator.cancel();
        });
        // Also hides the tcManager indicator, which is still up if the page never finished loading
        // and nothing was intercepted.
        cancelIv.setOnClickListener(view1 -> {
            tcManager.hideLoading();
            pDialog.dismiss();
        });
        payWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading overlay and the tcManager indicator are hidden once progress
                // reaches 100.
                if (newProgress == 100) {
                    webLoadingLl.setVisibility(View.GONE);
                    tcManager.hideLoading();
                }
            }
        });
        payWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels that load rather than proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
                System.out.println(targetUrl);
                // 在每次页面跳转时调用
                tcManager.hideLoading();
                // Every matched prefix returns true so the WebView does not load that URL itself;
                // anything else returns false and loads normally in the WebView.
                if (targetUrl.startsWith("weixin://wap/pay?")) {
                    try {
                        // Catching Exception also covers a missing handler app, which shows the
                        // install toast.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast("请先安装微信");
                    }
                    return true;
                } else if (targetUrl.startsWith("jetta://")) {
                    try {
                        // Failures to open this scheme are only printed; the user sees nothing.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (targetUrl.startsWith("https://wx.tenpay.com")) {
                    // The URL is loaded again with a Referer header added, and returning true
                    // drops the original navigation that lacked it.
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "http://merchant.example");
                    view.loadUrl(targetUrl, extraHeaders);
                    return true;
                } else if (targetUrl.startsWith("alipays://")) {
                    //支付宝支付
                    try {
                        // A missing handler app gives an install toast; other failures are only
                        // printed.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showShortToast("请安装支付宝客户端");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (targetUrl.startsWith("https://payfail.com")) {
                    // Either error code anywhere in the failure URL shows a hint dialog whose
                    // button closes the pay dialog. Otherwise the text after message= is decoded
                    // and toasted, with a generic failure toast if it decodes to empty. With no
                    // message= nothing is shown, and in both of these cases the pay dialog stays
                    // open.
                    if (targetUrl.contains(ErrorCode.SDK_SUBSCRIBE_LOCATION_CODE) || targetUrl.contains(ErrorCode.SDK_SUBSCRIBE_TIME_CODE)) {
                        SdkHintDialog.showHintDialog(context, false, "该区域预约已满", "暂时无法在该时间段为您服务，请选择其它时间体验优质上门洗车服务",
                                "我知道了", "", () -> pDialog.dismiss(), null);
                    } else {
                        if (targetUrl.contains("message=")) {
                            // 8 is the length of "message=", so for ...?message=abc the substring
                            // is "abc"; any parameters after it stay in the text.
                            String message = URLEncodedUtils.unURLEncoded(targetUrl.substring(targetUrl.indexOf("message=") + 8));
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showShortToast(message);
                            } else {
                                ToastUtils.showShortToast("支付失败");
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Loading starts only after both clients are set, so the first navigation already goes
        // through the routing above.
        payWeb.loadUrl(url);
    }

    /**
     * Clears isShow before dismissing. The dialog's dismiss listener clears it too, so the cancel
     * icon also does.
     */
    public void dissDialog() {
        // Does nothing before the first payDialog call.
        if (pDialog != null) {
            isShow = false;
            pDialog.dismiss();
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Changes only the flag; the dialog itself is neither shown nor dismissed.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    private void rotate(ImageView iv) {
        // Spins the icon about its own center, one full turn every two seconds at constant speed,
        // repeating indefinitely.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(2000);
        animation.setInterpolator(new LinearInterpolator());
        iv.setAnimation(animation);
        animation.start();
    }

    private ValueAnimator valueAnimator;
    private final ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
    private ScheduledFuture<?> schedule = null;
    /**
     * Four frames of equal width, five characters each, so the loading text keeps its length while
     * the dots cycle.
     */
    private String[] loadingDots = {"     ", ".    ", ". .  ", ". . ."};
}
