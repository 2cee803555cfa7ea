/*
 * Bundles a shipper id, token, account, page, size and flag with two more int fields, total and
 * currSize.
 */
package com.milalio.shipper.bean.request;

public class RecordListBean {
	private String shipperId;
	private String token;
	private String account;
	/**
	 * page and size are ints with no range check here, so zero or negative values pass through
	 * unchanged.
	 */
	private int page;
	private int size;
	private String flag;
	private int total;
	private int currSize;

	public RecordListBean() {
	}

	/**
	 * Sets six of the eight fields. total and currSize stay 0 until their setters run, and the
	 * three leading String arguments can be swapped without a compile error.
	 */
	public RecordListBean(String shipperId, String token, String account, int page, int size, String flag) {
		this.shipperId = shipperId;
		this.token = token;
		this.account = account;
		this.page = page;
		this.size = size;
		this.flag = flag;
	}

	public String getShipperId() {
		return shipperId;
	}

	public void setShipperId(String shipperId) {
		this.shipperId = shipperId;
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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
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
