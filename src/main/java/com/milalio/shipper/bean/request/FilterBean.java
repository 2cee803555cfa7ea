/*
 * Holds an account, a token, a start and an end address, and a creation time, all as Strings. It
 * implements Serializable, so instances can pass through Java object serialization.
 */
package com.milalio.shipper.bean.request;

import java.io.Serializable;

public class FilterBean implements Serializable {
	/**
	 * Fixed at 1L so that serialized forms stay readable after compatible edits. Change it only
	 * when old serialized instances must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String token;
	private String account;
	private String startAddress;
	private String endAddress;
	private String createtime;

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

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
