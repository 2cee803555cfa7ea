/*
 * Holds twelve String fields: token and account, a start address with its latitude and longitude,
 * a mobile number, a note, a type, two image strings, a shipper id and an id. It has only the
 * default constructor, so each field is null until set.
 */
package com.milalio.shipper.bean.request;

public class SaveBean {
	private String token;
	private String account;
	private String startAddress;
	private String mobile;
	private String note;
	private String type;
	/**
	 * There are two fixed image slots, showImg1 and showImg2. A third image would need a new field
	 * and a new accessor pair.
	 */
	private String showImg1;
	private String showImg2;
	/**
	 * The coordinates are Strings, unlike the doubles in SaveListInfo, so values moved between the
	 * two need formatting or parsing.
	 */
	private String startLat;
	private String startLng;
	private String shipperId;
	private String id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShowImg1() {
		return showImg1;
	}

	public void setShowImg1(String showImg1) {
		this.showImg1 = showImg1;
	}

	public String getShowImg2() {
		return showImg2;
	}

	public void setShowImg2(String showImg2) {
		this.showImg2 = showImg2;
	}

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

	public String getShipperId() {
		return shipperId;
	}

	public void setShipperId(String shipperId) {
		this.shipperId = shipperId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
