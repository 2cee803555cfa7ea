// Stand-in for the Baidu location SDK: delivers the fix from system properties shipper.lat/lng/city/address on the main looper,
// once on start and on each request, and again every scan span (set in the options) while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;
	private int scanSpan;
	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && scanSpan > 0) {
				handler.postDelayed(this, scanSpan);
			}
		}
	};

	/**
	 * The context is ignored here, unlike the Baidu SDK, which uses it to reach its location
	 * service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		scanSpan = option.scanSpan;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(scan);
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		});
	}

	private void deliver() {
		if (!started) {
			return;
		}
		BDLocation fix = fix();
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(fix);
		}
	}

	private static BDLocation fix() {
		String lat = System.getProperty("shipper.lat");
		String lng = System.getProperty("shipper.lng");
		if (lat == null || lng == null) {
			return null;
		}
		return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
				System.getProperty("shipper.city"), System.getProperty("shipper.address"));
	}
}
