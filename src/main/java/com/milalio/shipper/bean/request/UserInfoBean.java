/*
 * Holds profile fields and credentials as eight Strings: id, mobile, username, sex, address,
 * token, account and idcard.
 */
package com.milalio.shipper.bean.request;

public class UserInfoBean {
	private String id;
	private String mobile;
	private String username;
	/**
	 * sex is free text here, and this class applies no set of allowed values.
	 */
	private String sex;
	private String address;
	private String token;
	private String account;
	private String idcard;

	public UserInfoBean() {
	}

	/**
	 * Sets seven of the eight fields, and idcard stays null unless setIdcard runs. All parameters
	 * are Strings, so the long positional order must be matched exactly, or values land in the
	 * wrong fields without a compile error.
	 */
	public UserInfoBean(String id, String mobile, String username, String sex, String address, String token, String account) {
		this.id = id;
		this.mobile = mobile;
		this.username = username;
		this.sex = sex;
		this.address = address;
		this.token = token;
		this.account = account;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
}
