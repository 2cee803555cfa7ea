/*
 * Carries one published record as a mutable bean. Every field is text except type, which is an int
 * and so reads as 0 when never set. Unlike OrderBean, it names its creation time createtime in
 * lowercase, and it also carries a status and a transport time.
 */
package com.milalio.shipper.bean;

public class ReleaseRecordBean {
	private String id;
	/**
	 * This is an int here, while OrderBean keeps type as a String, so code that moves values
	 * between the two must convert them.
	 */
	private int type;
	/**
	 * isrescue and isgeneration are plain Strings, not booleans, so callers compare text and must
	 * allow for null.
	 */
	private String isrescue;
	private String isgeneration;
	private String status;
	private String startAddress;
	private String endAddress;
	private String note;
	private String createtime;
	private String transportTime;
	private String avatarImage;
	private String username;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIsrescue() {
		return isrescue;
	}

	public void setIsrescue(String isrescue) {
		this.isrescue = isrescue;
	}

	public String getIsgeneration() {
		return isgeneration;
	}

	public void setIsgeneration(String isgeneration) {
		this.isgeneration = isgeneration;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getTransportTime() {
		return transportTime;
	}

	public void setTransportTime(String transportTime) {
		this.transportTime = transportTime;
	}

	public String getAvatarImage() {
		return avatarImage;
	}

	public void setAvatarImage(String avatarImage) {
		this.avatarImage = avatarImage;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
