/*
 * Extends ShipperBean with start and end latitude and longitude, kept as Strings rather than
 * numbers.
 */
package com.milalio.shipper.bean.request;

public class RescueBean extends ShipperBean {
	/**
	 * The coordinates are text, so callers format doubles before setting them and parse them
	 * before any math.
	 */
	private String startLat;
	private String startLng;
	private String endLat;
	private String endLng;

	public String getStartLat() {
		return startLat;
	}

	public void setStartLat(String startLat) {
		this.startLat = startLat;
	}

	public String getStartLng() {
		return startLng;
	}

	public void setStartLng(String startLng) {
		this.startLng = startLng;
	}

	public String getEndLat() {
		return endLat;
	}

	public void setEndLat(String endLat) {
		this.endLat = endLat;
	}

	public String getEndLng() {
		return endLng;
	}

	public void setEndLng(String endLng) {
		this.endLng = endLng;
	}
}
