/*
 * Carries one order entry as a mutable bean whose getters and setters give fastjson its property
 * names. Every field is a String, so times and type codes come as text and callers must parse
 * them. createTime accepts two input keys, createTime and createtime, through two setter pairs,
 * but only createTime is written out.
 */
package com.milalio.shipper.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderBean {
	private String id;
	private String publishId;
	private String type;
	private String avatarImage;
	private String username;
	private String startAddress;
	private String endAddress;
	private String createTime;
	private String note;
	private String carName;
	private String plate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPublishId() {
		return publishId;
	}

	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	/**
	 * With serialize = false, fastjson skips this getter on output, so the value is written only
	 * once, under createTime.
	 */
	@JSONField(serialize = false)
	public String getCreatetime() {
		return createTime;
	}

	/**
	 * Writes the same field as setCreateTime, so input with the lowercase createtime key still
	 * fills createTime. If both keys appear, whichever setter runs last wins.
	 */
	public void setCreatetime(String createtime) {
		this.createTime = createtime;
	}
}
