/*
 * Static screen helpers: unit conversions, text width, cached display metrics and status bar
 * height, and window flag changes. The screen size and density getters share one set of static
 * fields with -1 meaning "not yet read". The first call to any of them fills every field at once
 * from the application's WindowManager, and later calls return the cached values. The status bar
 * height is cached in the same way, from the Activity passed on the first call.
 */
package com.mivivex.cw_plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.mivivex.cw_plugin.app.SdkMyApp;

/**
 * 描述：屏幕相关工具类
 */

public class ScreenUtils {
	/**
	 * -1 marks "not read"; a single realGetScreenSize call sets this and the other five metric
	 * fields together.
	 */
	private static int sScreenWidth = -1;
	private static int sScreenHeight = -1;
	private static float sDensity = -1;
	private static int sDensityDpi = -1;

	// 通过这个，可以准确获取屏幕的高度
	private static int sScreenRealWidth = -1;
	/**
	 * Read from getRealMetrics, which includes system decorations such as the navigation bar,
	 * while sScreenHeight comes from getMetrics and leaves them out.
	 */
	private static int sScreenRealHeight = -1;

	// 状态栏尺寸
	private static int sStatusBarSize = -1;

	// 获取文字绘制后的宽度（像素）
	public static int getTextWidth(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Adding bounds.left gives the right edge of the drawn text, so any offset of the first
		// glyph from the origin is counted.
		return bounds.left + bounds.width();
	}

	/**
	 * 将px值转换为sp值，保证文字大小不变
	 * @param pxValue
	 * @return
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds to nearest. For example, 45px at scaledDensity 2.0
		// gives 22.5 + 0.5 = 23sp.
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int dp2px(Context context, int dp){
		Resources r = context.getResources();
		// The int cast truncates, so 10dp at density 2.75 (27.5px) gives 27.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
	}

	public static int sp2px(Context context, int sp){
		Resources r = context.getResources();
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics()));
	}

	/**
	 * 获取颜色
	 */
	public static int getColor(Context context, int colorId) {
		return ContextCompat.getColor(context, colorId);
	}

	public static int getScreenWidth() {
		if (sScreenWidth == -1) {
			realGetScreenSize();
		}

		return sScreenWidth;
	}

	public static int getScreenHeight() {
		if (sScreenHeight == -1) {
			realGetScreenSize();
		}

		return sScreenHeight;
	}

	public static int getScreenRealWidth() {
		if (sScreenRealWidth == -1) {
			realGetScreenSize();
		}

		return sScreenRealWidth;
	}

	public static int getScreenRealHeight() {
		if (sScreenRealHeight == -1) {
			realGetScreenSize();
		}

		return sScreenRealHeight;
	}

	public static float getDensity() {
		if (sDensity == -1) {
			realGetScreenSize();
		}

		return sDensity;
	}

	public static int getDensityDpi() {
		if (sDensityDpi == -1) {
			realGetScreenSize();
		}

		return sDensityDpi;
	}

	private static void realGetScreenSize() {

		// Uses the application instance rather than a caller's Context, so SdkMyApp must be set up
		// before the first metric is requested.
		WindowManager wm = (WindowManager) SdkMyApp.getInstance().getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics displayMetrics = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(displayMetrics);
		sScreenWidth = displayMetrics.widthPixels;
		sScreenHeight = displayMetrics.heightPixels;
		sDensity = displayMetrics.density;
		sDensityDpi = displayMetrics.densityDpi;


		// A fresh DisplayMetrics is used so that the real-size read cannot mix with values from
		// the first read.
		displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getRealMetrics(displayMetrics);
		sScreenRealWidth = displayMetrics.widthPixels;
		sScreenRealHeight = displayMetrics.heightPixels;
	}

	public static int getStatusBarSize(Activity activity) {
		if (sStatusBarSize == -1) {
			realGetStatusBarSize(activity);
		}

		return sStatusBarSize;
	}

	/**
	 * Tries three sources in turn. First the platform dimen named status_bar_height. If that id is
	 * missing, the internal R$dimen class is read by reflection, where the field's value is the
	 * resource id. If the size is still not positive, the top of the window's visible frame is
	 * used. Any exception is printed and leaves the field as it was.
	 */
	private static void realGetStatusBarSize(Activity activity) {
		if (sStatusBarSize == -1) {
			try {
				Resources resources = activity.getResources();

				int resourceId = resources.getIdentifier("status_bar_height",
						"dimen", "android");

				if (resourceId <= 0) {
					Class<?> clazz = Class.forName("com.android.internal.R$dimen");
					Object object = clazz.newInstance();
					resourceId = Integer.parseInt(clazz.getField("status_bar_height")
							.get(object).toString());
				}

				if (resourceId > 0) {
					sStatusBarSize = resources.getDimensionPixelSize(resourceId);
				}

				if (sStatusBarSize <= 0) {
					Rect rectangle = new Rect();
					Window window = activity.getWindow();
					window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
					// If the window is not laid out yet, top can be 0. That 0 is kept, because
					// only -1 causes another read.
					sStatusBarSize = rectangle.top;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setFullScreen(Activity activity) {
		setFullScreen(activity.getWindow(), Color.TRANSPARENT);
	}

	public static void setFullScreen(Activity activity, int statusColor) {
		setFullScreen(activity.getWindow(), statusColor);
	}

	public static void setFullScreen(Window window) {
		setFullScreen(window, Color.TRANSPARENT);
	}

	public static void setFullScreen(Window window, int statusBarColor) {
		// LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content draw under the status bar while
		// the bar stays shown. The default transparent colour lets that content show through.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		window.setStatusBarColor(statusBarColor);
	}
	
	public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		// Only an exact 1 clears the dim flag. Any other alpha turns on dimming behind the window.
		if (bgAlpha == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}
}
