/*
 * Converts between dip, sp and pixels and reads the screen size, each method querying the default
 * display's DisplayMetrics afresh from the given WindowManager.
 */
package com.milalio.shipper.util;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DensityUtil {
	/** 获得当前屏幕的宽度 */
	public static int getScreenWidth(WindowManager w) {
		Display d = w.getDefaultDisplay(); // 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		return dm.widthPixels; // 屏幕宽度
	}

	/** 获得当前屏幕的高度 */
	public static int getScreenHeight(WindowManager w) {
		Display d = w.getDefaultDisplay(); // 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		return dm.heightPixels; // 屏幕高度
	}

	/** 把dip转换为px值(当前像素px值) */
	public static int dip2px(WindowManager w, int dip) {
		Display d = w.getDefaultDisplay(); // 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		float density = dm.density;
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3dip
		// at density 2.75 is 8.25, plus 0.5 is 8.75, cast to 8; 5dip is 13.75, plus 0.5 is 14.25,
		// cast to 14.
		return (int) (dip * density + 0.5f);
	}

	/** 把px值转换为dip(当前像素dip值) */
	public static int px2dip(WindowManager w, int px) {
		Display d = w.getDefaultDisplay(); // 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		float density = dm.density;
		// px2dip and px2sp use the same half-up rounding, dividing by density or scaledDensity;
		// scaledDensity also follows the user's font size setting.
		return (int) (px / density + 0.5f);
	}

	/** 把px值转换为sp(当前像素sp值) */
	public static int px2sp(WindowManager w, float px) {
		Display d = w.getDefaultDisplay(); // 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		float scaledDensity = dm.scaledDensity;
		return (int) (px / scaledDensity + 0.5f);
	}

	/** 把sp转换为px值(当前像素px值) */
	public static int sp2px(WindowManager w, float sp) {
		Display d = w.getDefaultDisplay(); // 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		float scaledDensity = dm.scaledDensity;
		// No 0.5 is added here, so the result is truncated: 14sp at scaledDensity 1.1 gives 15.4,
		// returned as 15.
		return (int) (sp * scaledDensity);
	}

}
