/*
 * Holds the parameters of a paged query: token, account, flag, page, size and an optional user id.
 * It also has total and currSize ints, which neither constructor sets.
 */
package com.milalio.shipper.bean.request;

public class SupplyHallBean {
	private String token;
	private String account;
	private String flag;
	private int page;
	private int size;
	private String userId;
	/**
	 * total and currSize default to 0 and change only through their setters.
	 */
	private int total;
	private int currSize;

	public SupplyHallBean() {
	}

	/**
	 * Leaves userId null. Use the six-argument form when a user id must be sent.
	 */
	public SupplyHallBean(String token, String account, String flag, int page, int size) {
		this.token = token;
		this.account = account;
		this.flag = flag;
		this.page = page;
		this.size = size;
	}

	/**
	 * Same as the five-argument form, plus userId. token, account and flag are adjacent Strings,
	 * so a swap compiles unnoticed.
	 */
	public SupplyHallBean(String token, String account, String flag, int page, int size, String userId) {
		this.token = token;
		this.account = account;
		this.flag = flag;
		this.page = page;
		this.size = size;
		this.userId = userId;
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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCurrSize() {
		return currSize;
	}

	public void setCurrSize(int currSize) {
		this.currSize = currSize;
	}
}
