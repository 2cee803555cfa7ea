// Stand-in for the Umeng analytics SDK: records the settings and the current page, sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static boolean durationTrack = true, debugMode, onlineConfigUpdated;
	public static String resumed, page;

	public static void openActivityDurationTrack(boolean track) {
		durationTrack = track;
	}

	public static void updateOnlineConfig(Context context) {
		onlineConfigUpdated = true;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void onResume(Context context) {
		resumed = context.getClass().getName();
	}

	public static void onPause(Context context) {
		resumed = null;
	}

	public static void onPageStart(String name) {
		page = name;
	}

	/**
	 * Ignores the name and just clears; Umeng ends the named page's timing.
	 */
	public static void onPageEnd(String name) {
		page = null;
	}
}
