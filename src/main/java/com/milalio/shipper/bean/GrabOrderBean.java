/*
 * Serializable record tied to an order through orderId. It holds an avatar, username, car name,
 * plate, preMoney amount, mobile and a lat/lng position, all as Strings, so it can travel in an
 * Intent extra or Bundle.
 */
package com.milalio.shipper.bean;

import java.io.Serializable;

public class GrabOrderBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the serialized form stable while fields change compatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String orderId;
	private String avatar;
	private String username;
	private String carName;
	private String plate;
	private String preMoney;
	private String mobile;
	/**
	 * Coordinates are kept as text; callers must parse them, e.g. Double.parseDouble(getLat()),
	 * and handle null or non-numeric values.
	 */
	private String lat;
	private String lng;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getPreMoney() {
		return preMoney;
	}

	public void setPreMoney(String preMoney) {
		this.preMoney = preMoney;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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
}
