/*
 * Wraps fastjson parsing by Class, or by TypeReference for generic types; any exception is caught,
 * the input string is logged, and null is returned, so callers must check for null.
 */
package com.milalio.shipper.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class JsonParseUtil {

	public static <T> T parseObject(Context ctx, String jsonStr, Class<T> t) {
		T result = null;
		try {
			result = JSON.parseObject(jsonStr, t);
		} catch (Exception e) {
			LogUtil.i("JsonParseUtil", jsonStr);
			LogUtil.i("JsonParseUtil", e.toString());
			result = null;
		}
		return result;
	}
	
	public static <T> T parseObject(Context ctx, String jsonStr, TypeReference<T> t) {
		T result = null;
		try {
			result = JSON.parseObject(jsonStr, t);
		} catch (Exception e) {
			LogUtil.i("JsonParseUtil", jsonStr);
			result = null;
		}
		return result;
	}
	
}
