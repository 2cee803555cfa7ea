/*
 * Holds an account, a password, a device token and an int type.
 */
package com.milalio.shipper.bean.request;

public class UserBean {
	private String account;
	private String password;
	private String devicetoken;
	/**
	 * An int, so it is 0 unless setType runs. The three-argument constructor does not set it.
	 */
	private int type;

	public UserBean() {
	}

	/**
	 * The arguments are all Strings, in the order account, password, devicetoken, so a swap still
	 * compiles.
	 */
	public UserBean(String account, String password, String devicetoken) {
		this.account = account;
		this.password = password;
		this.devicetoken = devicetoken;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
