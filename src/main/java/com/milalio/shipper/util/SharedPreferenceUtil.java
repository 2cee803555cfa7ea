/*
 * Saves and reads values in the private preferences file FILE_NAME. Booleans keep their type; any
 * other value is stored as its toString text. The type of the default passed to get picks the
 * getter, so a key must be read with the same kind of default it was saved with.
 */
package com.milalio.shipper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置存取，布尔值或字符串
 */
public class SharedPreferenceUtil {

	private static final String FILE_NAME = "shipper";

	public static void save(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		}
		return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
	}
}
