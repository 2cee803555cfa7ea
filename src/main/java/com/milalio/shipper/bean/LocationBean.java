/*
 * Position record for a user: latitude, lontitude and userId, each held as a String, so callers
 * convert the coordinates to numbers themselves.
 */
package com.milalio.shipper.bean;

public class LocationBean {
	private String latitude;
	private String lontitude;
	private String userId;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLontitude() {
		return lontitude;
	}

	public void setLontitude(String lontitude) {
		this.lontitude = lontitude;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
