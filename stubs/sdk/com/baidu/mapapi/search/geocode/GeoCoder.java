// Stand-in for the Baidu geocoder: looks the address, else the city, up in the gazetteer; answers on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult(find(option.city, option.address));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}

	// best: the address match ending latest in the address, then a city match; in-city places first
	private static LatLng find(String city, String address) {
		LatLng best = null;
		int bestScore = 0;
		for (Gazetteer.Place p : Gazetteer.places()) {
			int score = 0;
			if (Gazetteer.near(p.name, address)) {
				int i = address.lastIndexOf(p.name);
				score = 1000 + (i < 0 ? address.length() : i + p.name.length()) * 2;
				if (Gazetteer.near(p.city, city)) {
					score++;
				}
			} else if (Gazetteer.near(p.name, city)) {
				score = 1;
			}
			if (score > bestScore) {
				bestScore = score;
				best = p.pt;
			}
		}
		return best;
	}
}
