/*
 * Holds a mobile number with an account and a token, all Strings and null until set.
 */
package com.milalio.shipper.bean.request;

public class PhoneBean {
	private String mobile;
	private String token;
	private String account;

	public PhoneBean() {
	}

	/**
	 * The argument order is mobile, token, account. All are Strings, so a swap still compiles.
	 */
	public PhoneBean(String mobile, String token, String account) {
		this.mobile = mobile;
		this.token = token;
		this.account = account;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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
}
