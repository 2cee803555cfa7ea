/*
 * Pairs a list of OrderBean entries with an int total. The list stays null and total stays 0 until
 * their setters run.
 */
package com.milalio.shipper.bean;

import java.util.List;

public class OrderListBean {
	private List<OrderBean> orderList;
	private int total;

	public List<OrderBean> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderBean> orderList) {
		this.orderList = orderList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
