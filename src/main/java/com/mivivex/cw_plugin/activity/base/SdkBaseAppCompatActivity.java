/*
 * Serves as the common base for AppCompat screens. onCreate fixes the window features and
 * orientation, reloads static pay settings after a process restart, and then calls the subclass
 * hooks in a fixed order: setStatusShow, setLayout, init, setView, setData and setViewListener.
 * Each instance registers itself with SdkActivityManager on create and removes itself on destroy.
 * A tap outside a focused EditText hides the keyboard, and getResources pins the configuration to
 * defaults so the system font scale does not apply. Subclasses also get one shared static Toast,
 * navigation helpers and two click-listener base types, one of them throttled.
 */
package com.mivivex.cw_plugin.activity.base;

import android.annotation.SuppressLint;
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
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;
import com.mivivex.cw_plugin.utils.loading.TcManager;

import java.lang.ref.WeakReference;

public abstract class SdkBaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Resolves to the runtime subclass's simple name, so each screen logs under its own class
     * name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set to this activity in onCreate only after init() has run, so init() overrides still see
     * null here on first creation; the fallback Toast path in showToast also uses it.
     */
    public Context context;
    private boolean isShowTitle = true;
    private boolean isShowStatusBar = true;
    private boolean isAllowScreenRoate = true;
    private boolean isDebug;
    /**
     * Static, so one Toast instance outlives each activity and is shared by all of them; see
     * showToast.
     */
    private static Toast toast;
    /**
     * Created once per instance in onCreate and handed to SdkActivityManager; onDestroy removes
     * the same referent.
     */
    private WeakReference<Activity> weakReference = null;
    long firstTime = 0;
    public TcManager tcManager;
    private Bundle bundle;
    /**
     * Time in milliseconds of the last click that fastClick accepted.
     */
    private long lastClick = 0;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Runs before the flags below are read and before super.onCreate, so a subclass can call
        // setShowTitle or setShowStatusBar here and have them take effect; window features have to
        // be requested before content is set.
        setStatusShow();

        if (!this.isShowTitle) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (!this.isShowStatusBar) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A false flag locks landscape and a true flag locks portrait, so the screen is fixed to
        // one orientation either way.
        if (!this.isAllowScreenRoate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        }
        super.onCreate(savedInstanceState);

        // 进程被重建时从本地存储恢复配置
        if (savedInstanceState != null && !String.valueOf(Process.myPid()).equals(savedInstanceState.getString("PID"))) {
            Constant.SDK_PAY_TYPE = SharedPreferencesUtils.getPayType();
            KeyConstants.setBaseUrl(SharedPreferencesUtils.getType(), SharedPreferencesUtils.getPayType());
        }
        // Content must be set before init(), because title subclasses insert their header into the
        // root view that setLayout() supplies.
        setContentView(setLayout());
        init();
        context = this;
        bundle = getIntent().getExtras();
        if (weakReference == null) {
            weakReference = new WeakReference<>(this);// 添加Activity
        }

        SdkActivityManager.getInstance().addActivity(weakReference.get());
        // Created before setView and setData so those hooks can already use it.
        tcManager = new TcManager(this, this);
        setView(savedInstanceState);
        setData();
        setViewListener();

    }

    protected abstract void setStatusShow();

    protected void init() {
    }

    protected abstract int setLayout();

    protected abstract void setViewListener();

    protected abstract void setData();

    protected abstract void setView(Bundle savedInstanceState);

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PID", String.valueOf(Process.myPid()));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture, before
        // normal dispatch continues.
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

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its window bounds. Example: an EditText at (100,200) sized 300x50 covers x 100 to 400 and y
     * 200 to 250. A touch at (50,220) gives true, a touch at (150,220) gives false, and a touch
     * exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则不需要隐藏输入法，忽略
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the instance that onCreate registered with SdkActivityManager.
        SdkActivityManager.getInstance().removeActivity(weakReference.get());//移除Activity
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 根据id查找View
     */
    protected <T extends View> T fvbi(int viewId) {
        return findViewById(viewId);
    }


    /**
     * 跳转Activity
     *
     * @param cls     跳转的Activity的字节码文件
     */
    protected void toAppClass(Context context, Class<? extends SdkBaseAppCompatActivity> cls) {
        toAppClass(context, cls, null);
    }

    /**
     * Extras are copied onto the Intent only when data is non-null; the passed context only builds
     * the component, and this activity starts it.
     */
    protected void toAppClass(Context context, Class<? extends SdkBaseAppCompatActivity> cls,
                              Bundle data) {
        Intent intent = new Intent(context, cls);
        if (data != null) intent.putExtras(data);

        startActivity(intent);
    }


    /**
     * 跳转Activity
     *
     * @param cls     跳转的Activity的字节码文件
     */
    protected void toClass(Context context, Class<? extends SdkBaseActivity> cls) {
        toClass(context, cls, null);
    }

    /**
     * Same as toAppClass but typed for SdkBaseActivity targets.
     */
    protected void toClass(Context context, Class<? extends SdkBaseActivity> cls,
                           Bundle data) {
        Intent intent = new Intent(context, cls);
        if (data != null) intent.putExtras(data);

        startActivity(intent);
    }

    /**
     * The result comes back to the caller's onActivityResult under requestCode.
     */
    protected void toClass(Context context, Class<? extends SdkBaseAppCompatActivity> cls, Bundle data, int requestCode) {
        Intent i = new Intent(context, cls);
        i.putExtras(data);
        startActivityForResult(i, requestCode);
    }

    /**
     * One static Toast, made with the application context, is shared by all these activities. A
     * later message replaces the text of the toast on screen instead of queueing a new one.
     */
    public void showToast(String msg) {
        try {
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            runOnUiThread(() -> toast.show());
        } catch (Exception e) {
            e.printStackTrace();
            // E.g. a thread without a Looper: the Toast is shown on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }


    /**
     * Does nothing when no view has focus.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && imm != null) {
            imm.showSoftInput(getCurrentFocus(), 0);
        }
    }

    public void setAllowScreenRoate(boolean isAllowScreenRoate) {
        this.isAllowScreenRoate = isAllowScreenRoate;
    }

    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public void setShowStatusBar(boolean isShowStatusBar) {
        this.isShowStatusBar = isShowStatusBar;
    }

    /**
     * Has no effect below API 23. The value replaces any UI flags set earlier, so only
     * LAYOUT_FULLSCREEN remains, plus LIGHT_STATUS_BAR when showDarkText is true.
     * LAYOUT_FULLSCREEN lets content draw under the status bar, which the title subclasses offset
     * by its height.
     */
    public void setStatusBar(int color, boolean showDarkText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(color);
            int vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (showDarkText) {
                vis = vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(vis);
        }
    }

    /**
     * Hands every click straight to onMultiClick with no throttling, unlike OnSingleClickListener;
     * being an inner class, it needs an activity instance to create.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onMultiClick(view);
        }

        public abstract void onMultiClick(View view);
    }

    /**
     * 防重复点击
     */
    public abstract class OnSingleClickListener implements View.OnClickListener {

        private static final int MIN_CLICK_DELAY_TIME = 1000; // 最小点击间隔时间（毫秒）
        private long lastClickTime; // 上次点击时间

        /**
         * lastClickTime starts at 0, so the first click always passes. With the 1000 ms gap,
         * clicks at 5000, 5600 and 6100 ms fire, drop and fire, because 600 < 1000 and 6100 - 5000
         * = 1100. Each listener instance keeps its own timer.
         */
        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onSingleClick(v); // 调用抽象方法
            }
        }

        public abstract void onSingleClick(View v); // 抽象方法，用于处理点击事件
    }


    protected void $Log(String msg) {
        //自定义log日志输出 待完善
    }

    //定义点击防抖
    private boolean fastClick() {
        // A click exactly 1000 ms after the last accepted one is rejected here (<=), whereas
        // OnSingleClickListener accepts it (>=). Rejected clicks do not move lastClick.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    /**
     * 判断应用是否已经安装
     *
     * @param packageName 包名
     * @return 是否已安装
     */
    public boolean checkHasInstalledApp(String packageName) {
        // An unknown package name and any RuntimeException from the lookup both yield false.
        PackageManager pm = getPackageManager();
        boolean hasInstalled = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
            hasInstalled = true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            hasInstalled = false;
        }
        return hasInstalled;
    }

    /**
     * 重写当前activtiy的getResources方法来固定系统字体
     */
    @Override
    public Resources getResources() {
        // Runs on every resource access, and each time a default Configuration (font scale 1.0)
        // overwrites the current one, so text size ignores the system font setting.
        Resources resources = super.getResources();//防止字体大小被系统影响
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

}
