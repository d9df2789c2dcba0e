/*
 * Supplies an abstract base activity whose onCreate runs a fixed template. It calls setStatusShow,
 * then sets the layout, then calls init, setView, setData and setViewListener in that order, and
 * subclasses fill these in. Each instance registers itself with SdkActivityManager on create and
 * removes itself on destroy. After the process is recreated it restores the pay type and base URL
 * from preferences. It also hides the keyboard on taps outside a focused EditText, reuses a single
 * toast, throttles clicks and pins the font scale to the default.
 */
package com.mivivex.cw_plugin.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;
import com.mivivex.cw_plugin.utils.loading.TcManager;

import java.lang.ref.WeakReference;

/**
 * 封装BaseActivity
 **/
public abstract class SdkBaseActivity extends Activity implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();

    public Context context;

    private boolean isShowTitle = true;
    private boolean isShowStatusBar = true;
    private boolean isAllowScreenRoate = true;
    private boolean isDebug;
    private WeakReference<Activity> weakReference = null;

    long firstTime = 0;

    /**
     * Holds the launching intent's extras, captured in onCreate.
     */
    private Bundle bundle;

    private static Toast toast;
    private long lastClick = 0;

    public TcManager tcManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the full-screen check and before super.onCreate, so a subclass can call
        // setShowStatusBar or setAllowScreenRoate here and still affect the window flags and
        // orientation.
        setStatusShow();

        if (!isShowStatusBar) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 进程被重建时从本地存储恢复配置
            if (!String.valueOf(android.os.Process.myPid()).equals(savedInstanceState.getString("PID"))) {
                Constant.SDK_PAY_TYPE = SharedPreferencesUtils.getPayType();
                KeyConstants.setBaseUrl(SharedPreferencesUtils.getType(),SharedPreferencesUtils.getPayType());
            }
        }
        setContentView(setLayout());
        // init runs before context and bundle are assigned, so overrides of init cannot use those
        // two fields yet.
        init();
        context = this;
        bundle = getIntent().getExtras();
        // Registers this instance through a weak reference; onDestroy removes the same referent.
        if (weakReference == null) {
            weakReference = new WeakReference<Activity>(this);
        }
        SdkActivityManager.getInstance().addActivity(weakReference.get());
        // The default true gives portrait; only false switches to landscape.
        if (!isAllowScreenRoate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Created before setView so subclasses can use it while building their views.
        tcManager = new TcManager(this, this);
        setView(savedInstanceState);
        setData();
        setViewListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PID", String.valueOf(android.os.Process.myPid()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down can dismiss the keyboard; other actions go straight to the window and
        // then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            // Example: an EditText at window position (100, 200) sized 300×80 spans x 100–400 and
            // y 200–280. A tap at (50, 250) fails x > 100, so the method returns true and the
            // keyboard hides.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkActivityManager.getInstance().removeActivity(weakReference.get());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置状态栏是否可见.
     */
    protected abstract void setStatusShow();

    /**
     * 初始化.
     */
    protected void init() {

    }

    protected <T extends View> T fvbi(int id) {
        return findViewById(id);
    }

    /**
     * 设置主布局
     *
     * @return res返回ID int
     */
    protected abstract int setLayout();

    /**
     * 初始化 各个UI控件
     *
     * @param savedInstanceState
     */
    protected abstract void setView(Bundle savedInstanceState);

    /**
     * 初始化 各个UI控件数据
     */
    protected abstract void setData();

    /**
     * 初始化 各个UI控件监听
     */
    protected abstract void setViewListener();

    /**
     * Both overloads pass a null bundle, and the three-argument versions then start the intent
     * without extras.
     */
    protected void toClass(Context context, Class<? extends SdkBaseActivity> cls) {
        toClass(context, cls, null);
    }

    protected void toAppClass(Context context, Class<? extends SdkBaseAppCompatActivity> cls) {
        toAppClass(context, cls, null);
    }

    protected void toClass(Context context, Class<? extends SdkBaseActivity> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void toAppClass(Context context, Class<? extends SdkBaseAppCompatActivity> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String text) {
        try {
            // The static toast is reused so repeated calls replace the text instead of queueing.
            // It is made with the application context, so it keeps no activity alive.
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }
            // The show call is posted to the UI thread, so it also works when called from a
            // background thread.
            this.runOnUiThread(() -> toast.show());

        } catch (Exception e) {
            e.printStackTrace();
            // Fallback path, e.g. a thread without a Looper: the Toast is shown on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }


    protected void $Log(String text) {
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && imm != null) {
            imm.showSoftInput(getCurrentFocus(), 0);
        }
    }

    /**
     * 设置屏幕方向（false为横屏，true为竖屏）
     */
    public void setAllowScreenRoate(boolean isAllowScreenRoate) {
        this.isAllowScreenRoate = isAllowScreenRoate;
    }

    /**
     * 设置是否显示标题.
     */
    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public void setShowStatusBar(boolean isShowStatusBar) {
        this.isShowStatusBar = isShowStatusBar;
    }

    public void setStatusBar(int color, boolean lightStatus) {
        // The light-status-bar flag needs API 23. LAYOUT_FULLSCREEN lets content draw under the
        // status bar, and it is set whether the icons are light or dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(color);

            // 设置状态栏文字颜色及图标为深色
            getWindow().getDecorView().setSystemUiVisibility(
                    (lightStatus ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0) | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Returns true and records the time only when more than 1000 ms have passed since the last
     * accepted click. A rejected click does not move lastClick, so clicks at t, t+500 and t+1001
     * give true, false, true.
     */
    private boolean fastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClick <= 1000) {
            return false;
        }
        lastClick = time;
        return true;
    }

    public boolean checkHasInstalledApp(String packageName) {
        PackageManager manager = getPackageManager();
        try {
            manager.getPackageInfo(packageName, PackageManager.GET_GIDS);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
        return true;
    }

    /**
     * The timing is kept per listener instance. Here a gap of exactly 1000 ms is accepted (>=),
     * while fastClick rejects it (<= 1000).
     */
    public abstract class OnSingleClickListener implements View.OnClickListener {

        private static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View view) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onSingleClick(view);
            }
        }

        public abstract void onSingleClick(View view);
    }

    /**
     * Forwards every click with no throttling.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onMultiClick(v);
        }

        public abstract void onMultiClick(View v);
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // Resetting to defaults puts the font scale back to 1.0. Because this happens on every
        // getResources call, the system font-size setting is overridden each time.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
