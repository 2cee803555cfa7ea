/*
 * Carries an entry with ids, a username, an avatar, a note, a creation time, a start address, two
 * images, an int grabStatus and double start coordinates. Three fields each accept a second input
 * key through an extra setter: avatar_image, asnote and createtime1. serialize = false on the
 * matching getters makes fastjson write only the main names.
 */
package com.milalio.shipper.bean.save;

import com.alibaba.fastjson.annotation.JSONField;

public class SaveListInfo {
	private String id;
	private String shipperId;
	private String username;
	private String avatarImage;
	private String note;
	private String createtime;
	private String startAddress;
	private String showImg1;
	private String showImg2;
	/**
	 * Primitive fields read 0 or 0.0 when never set, so a missing coordinate cannot be told apart
	 * from a real zero.
	 */
	private int grabStatus;
	private double startLat;
	private double startLng;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShipperId() {
		return shipperId;
	}

	public void setShipperId(String shipperId) {
		this.shipperId = shipperId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatarImage() {
		return avatarImage;
	}

	public void setAvatarImage(String avatarImage) {
		this.avatarImage = avatarImage;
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

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getShowImg1() {
		return showImg1;
	}

	public void setShowImg1(String showImg1) {
		this.showImg1 = showImg1;
	}

	public String getShowImg2() {
		return showImg2;
	}

	public void setShowImg2(String showImg2) {
		this.showImg2 = showImg2;
	}

	public int getGrabStatus() {
		return grabStatus;
	}

	public void setGrabStatus(int grabStatus) {
		this.grabStatus = grabStatus;
	}

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public double getStartLng() {
		return startLng;
	}

	public void setStartLng(double startLng) {
		this.startLng = startLng;
	}

	/**
	 * Skipped on output. setAvatar_image below writes avatarImage, so if both keys arrive, the
	 * later setter call wins.
	 */
	@JSONField(serialize = false)
	public String getAvatar_image() {
		return avatarImage;
	}

	public void setAvatar_image(String avatar_image) {
		this.avatarImage = avatar_image;
	}

	/**
	 * Output skips asnote, so note is the only key written for this value.
	 */
	@JSONField(serialize = false)
	public String getAsnote() {
		return note;
	}

	public void setAsnote(String asnote) {
		this.note = asnote;
	}

	/**
	 * Output skips createtime1. setCreatetime1 fills createtime for input that uses that key.
	 */
	@JSONField(serialize = false)
	public String getCreatetime1() {
		return createtime;
	}

	public void setCreatetime1(String createtime1) {
		this.createtime = createtime1;
	}
}
