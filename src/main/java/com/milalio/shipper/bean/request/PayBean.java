/*
 * Carries an order id, a preMoney amount, an account and a token, all as Strings. preMoney is
 * text, so it must be parsed before any arithmetic.
 */
package com.milalio.shipper.bean.request;

public class PayBean {
	private String orderId;
	private String preMoney;
	private String account;
	private String token;

	public PayBean() {
	}

	/**
	 * All four parameters are Strings, so passing them in the wrong order still compiles and
	 * silently puts values in the wrong fields.
	 */
	public PayBean(String orderId, String preMoney, String account, String token) {
		this.orderId = orderId;
		this.preMoney = preMoney;
		this.account = account;
		this.token = token;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPreMoney() {
		return preMoney;
	}

	public void setPreMoney(String preMoney) {
		this.preMoney = preMoney;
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
