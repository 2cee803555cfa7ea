/*
 * Plain holder for a complaint: the sender's token and account, the party complained about, the
 * complaint text and the complaint type.
 */
package com.milalio.shipper.bean.request;

public class ComplainBean {
	private String token;
	private String account;// 账户
	private String appealby;// 被投诉人(被追责人)
	private String content;// 投诉内容
	private String complainType;// 投诉类型

	public ComplainBean() {
	}

	/**
	 * Arguments are stored in the order token, account, appealby, content, complainType. All five
	 * are String, so passing two of them swapped still compiles and silently stores the wrong
	 * values.
	 */
	public ComplainBean(String token, String account, String appealby,
			String content, String complainType) {
		super();
		this.token = token;
		this.account = account;
		this.appealby = appealby;
		this.content = content;
		this.complainType = complainType;
	}

	public String getAppealby() {
		return appealby;
	}

	public void setAppealby(String appealby) {
		this.appealby = appealby;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComplainType() {
		return complainType;
	}

	public void setComplainType(String complainType) {
		this.complainType = complainType;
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
