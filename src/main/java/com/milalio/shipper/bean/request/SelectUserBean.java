/*
 * Parameters for choosing one bid on a published order: the shipper's id, token and account, the
 * publish id, the chosen bid's orderId and the selected user's id. Only the implicit no-argument
 * constructor exists, so every field starts null and is filled through setters.
 */
package com.milalio.shipper.bean.request;

public class SelectUserBean {
	private String shipperId;// userID当前发布订单时，发货人userId
	private String token;
	private String account;
	private String publishId;// 发布订单时订单id
	private String orderId;// 发货人选择的物流公司抢单简历id(选中用Id)
	private String selectUserId;// 被选中用户id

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

	public String getPublishId() {
		return publishId;
	}

	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSelectUserId() {
		return selectUserId;
	}

	public void setSelectUserId(String selectUserId) {
		this.selectUserId = selectUserId;
	}

}
