/*
 * Static helpers for empty checks, fixed-format dates, lenient number parsing, distance text from
 * the last known position in ConstantValues, and ID-card and mobile-number patterns.
 */
package com.milalio.shipper.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.milalio.shipper.constant.ConstantValues;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String dateToStrLong(Date date) {
		// A new SimpleDateFormat per call, since its instances are not thread-safe.
		return new SimpleDateFormat(LONG_FORMAT).format(date);
	}

	/** "yyyy-M-d HH:mm:ss" 转为日期，格式不对时返回 null */
	public static Date dateStrToLong(String str) {
		try {
			return new SimpleDateFormat(LONG_FORMAT).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 今天的日期，以一个空格结尾，调用方直接接上时间 */
	public static String getDateStr() {
		return new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
	}

	public static int toInt(String str, int def) {
		try {
			// trim on null throws, so null, blank or non-numeric text all return def; for example
			// " 42 " gives 42.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static double toDouble(String str, double def) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** 当前位置到该点的距离，不足1公里显示米 */
	public static String calculateDistanceStr(String lat, String lng) {
		// Any missing coordinate, ours or the target's, gives 未知 before any distance is computed;
		// an unparsable one is read as 0.
		if (isEmpty(lat) || isEmpty(lng) || isEmpty(ConstantValues.userLatitude)
				|| isEmpty(ConstantValues.userLongitude)) {
			return "未知";
		}
		double meters = DistanceUtil.getDistance(
				new LatLng(toDouble(ConstantValues.userLatitude, 0), toDouble(ConstantValues.userLongitude, 0)),
				new LatLng(toDouble(lat, 0), toDouble(lng, 0)));
		if (meters < 1000) {
			// The cast truncates, so 999.9 m shows as 999米.
			return (int) meters + "米";
		}
		// For example 1234 m becomes 1.234 and shows as 1.2公里.
		return new DecimalFormat("0.0").format(meters / 1000) + "公里";
	}

	/** 身份证号：15位数字，或17位数字加一位数字或X */
	public static boolean isIDNum(String str) {
		// matches needs the whole string to fit, so 16 digits or trailing spaces fail, while an
		// 18-digit all-number string passes.
		return str != null && Pattern.matches("\\d{15}|\\d{17}[\\dXx]", str);
	}

	/** 手机号：1开头的11位数字 */
	public static boolean isValidePhone(String str) {
		return str != null && Pattern.matches("1[3-9]\\d{9}", str);
	}
}
