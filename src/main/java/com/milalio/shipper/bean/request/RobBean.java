/*
 * Gathers an account, token, position, publish id, shipper id, start address and distance, all as
 * Strings. There is only the default constructor, so every field starts null.
 */
package com.milalio.shipper.bean.request;

public class RobBean {
	private String account;
	private String token;
	/**
	 * lat and lng are text, not doubles, so a number must be formatted before it goes in and
	 * parsed when it is read.
	 */
	private String lat;
	private String lng;
	private String publishId;
	private String shipperId;
	private String startAddress;
	/**
	 * distance is also text, and this class does not fix its unit.
	 */
	private String distance;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getPublishId() {
		return publishId;
	}

	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}

	public String getShipperId() {
		return shipperId;
	}

	public void setShipperId(String shipperId) {
		this.shipperId = shipperId;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
