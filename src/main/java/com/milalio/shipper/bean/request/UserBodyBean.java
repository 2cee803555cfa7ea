/*
 * Holds an id, an account and a token as Strings, each null until set.
 */
package com.milalio.shipper.bean.request;

public class UserBodyBean {
	private String id;
	private String account;
	private String token;

	public UserBodyBean() {
	}

	/**
	 * The order is id, account, token. All are Strings, so the compiler cannot catch a swap.
	 */
	public UserBodyBean(String id, String account, String token) {
		this.id = id;
		this.account = account;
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
