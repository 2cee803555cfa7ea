/*
 * Holds app-wide static state that any class may read or overwrite: the signed-in session
 * (account, token, user id and the request header built from them), device values, the selected
 * and located city, the last known position, and two image display option sets. Nothing here is
 * synchronized or persisted, so values last only as long as the process.
 */
package com.milalio.shipper.constant;

import android.graphics.Bitmap;

import com.milalio.shipper.bean.request.RequestHeader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 全局常量与当前会话的值
 */
public class ConstantValues {
	public static String account;
	public static String token;
	public static String userId = "";
	public static RequestHeader header;
	public static String version;
	public static String channel = "android";
	public static String deviceToken;
	/** 用户类型：货主 */
	public static int TYPE = 1;
	/**
	 * 50 × 1024 × 1024 = 52,428,800 bytes.
	 */
	public static Integer DISK_CACHE_SIZE = 50 * 1024 * 1024;
	public static String selected_city;
	public static final String selected_city_key = "selected_city";
	public static String location_city;
	public static String screen_width;
	public static String screen_height;
	public static String userLatitude;
	public static String userLongitude;
	public static String address_detail;

	public static DisplayImageOptions store_options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public static DisplayImageOptions user_header_options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
}
