// Stand-in for the Baidu map SDK: great-circle distance in metres.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
	public static double getDistance(LatLng a, LatLng b) {
		double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
		double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000d * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
