/*
 * Holds twenty String fields describing an account: identity and login values, a balance and
 * points, profile data, and several image and status values for identity and vehicle checks. It
 * has only the default constructor and no validation, so every field is null until set and numbers
 * stay as text.
 */
package com.milalio.shipper.bean.response;

public class CustomerBean {
	private String token;
	private String id;
	private String account;
	/**
	 * money is a String, so it must be parsed, for example with BigDecimal, before comparison or
	 * arithmetic. Parsing a null or non-numeric value throws.
	 */
	private String money;
	/**
	 * points is text as well. Integer.parseInt fails on null, blank or decimal input, so guard the
	 * value before converting it.
	 */
	private String points;
	private String avatarImage;
	private String username;
	private String realname;
	/**
	 * status, certification, authentication and carStatus are free Strings. This class sets no
	 * allowed values, so callers compare text and must handle null.
	 */
	private String status;
	private String sex;
	private String address;
	private String alipayAccount;
	private String certification;
	/**
	 * The image fields hold plain Strings, and whether they are paths, names or encoded data is
	 * not fixed here.
	 */
	private String vehicleImage;
	private String authentication;
	private String idcardImage;
	private String drivingLicenceImage;
	private String carStatus;
	private String carImage;
	/**
	 * idcard also appears on UserInfoBean and VerificationBean, and values move between them only
	 * by explicit copying.
	 */
	private String idcard;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getAvatarImage() {
		return avatarImage;
	}

	public void setAvatarImage(String avatarImage) {
		this.avatarImage = avatarImage;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
	}

	public String getVehicleImage() {
		return vehicleImage;
	}

	public void setVehicleImage(String vehicleImage) {
		this.vehicleImage = vehicleImage;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getIdcardImage() {
		return idcardImage;
	}

	public void setIdcardImage(String idcardImage) {
		this.idcardImage = idcardImage;
	}

	public String getDrivingLicenceImage() {
		return drivingLicenceImage;
	}

	public void setDrivingLicenceImage(String drivingLicenceImage) {
		this.drivingLicenceImage = drivingLicenceImage;
	}

	public String getCarStatus() {
		return carStatus;
	}

	public void setCarStatus(String carStatus) {
		this.carStatus = carStatus;
	}

	public String getCarImage() {
		return carImage;
	}

	public void setCarImage(String carImage) {
		this.carImage = carImage;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
}
