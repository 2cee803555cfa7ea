/*
 * Paging query parameters for orders: shipper id, token, account, page, size and the ispay filter,
 * plus total and currSize. The six-argument constructor leaves total and currSize at 0.
 */
package com.milalio.shipper.bean.request;

public class OrderBean {
	private String shipperId;// 当前发布订单时，发货人userId
	private String token;
	private String account;
	/**
	 * page and size are ints, so an instance from the no-argument constructor starts at page 0
	 * with size 0 until they are set.
	 */
	private int page;
	private int size;
	private String ispay;// 是否支付了尾款
	private int total;
	private int currSize;

	public OrderBean() {
	}

	public OrderBean(String shipperId, String token, String account, int page,
			int size, String ispay) {
		super();
		this.shipperId = shipperId;
		this.token = token;
		this.account = account;
		this.page = page;
		this.size = size;
		this.ispay = ispay;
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

	public String getIspay() {
		return ispay;
	}

	public void setIspay(String ispay) {
		this.ispay = ispay;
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
