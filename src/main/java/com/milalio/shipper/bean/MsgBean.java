/*
 * One message record: id, type, shipperId, title, content and createTime, all Strings. MsgAdapter
 * displays title, content and createTime, and InformationBean carries lists of it.
 */
package com.milalio.shipper.bean;

public class MsgBean {
	private String id;
	private String type;
	private String shipperId;
	private String title;
	private String content;
	/**
	 * MsgAdapter shows createTime without formatting, so the stored text appears on screen as is.
	 */
	private String createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShipperId() {
		return shipperId;
	}

	public void setShipperId(String shipperId) {
		this.shipperId = shipperId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
