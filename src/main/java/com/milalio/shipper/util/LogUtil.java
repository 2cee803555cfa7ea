/*
 * Forwards the five log levels to android.util.Log only while state is DEVELOP; with any other
 * state every call is dropped.
 */
package com.milalio.shipper.util;

import android.util.Log;

public class LogUtil {
	private static final int DEVELOP = 0;
	private static final int RELEASE = 1;
	
	/**
	 * Single switch for all five methods; setting it to RELEASE silences them all.
	 */
	private static int state = DEVELOP;
	
	public static void i(String tag, String msg) {

		switch (state) {
		case DEVELOP:
			Log.i(tag, msg);
			break;

		default:
			break;
		}
		
	}
	public static void d(String tag, String msg){
		
		switch (state) {
		case DEVELOP:
			Log.d(tag, msg);
			break;

		default:
			break;
		}
	}
	public static void e(String tag, String msg){
		
		switch (state) {
		case DEVELOP:
			Log.e(tag, msg);
			break;

		default:
			break;
		}
	}
	public static void v(String tag, String msg){
		
		switch (state) {
		case DEVELOP:
			Log.v(tag, msg);
			break;

		default:
			break;
		}
	}
	
	public static void w(String tag, String msg){
		
		switch (state) {
		case DEVELOP:
			Log.w(tag, msg);
			break;

		default:
			break;
		}
	}
	
}
