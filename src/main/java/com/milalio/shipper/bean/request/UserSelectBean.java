/*
 * Holds an id, a shipper id, an avatar image, a username, a mobile number and a distance. There is
 * only the default constructor.
 */
package com.milalio.shipper.bean.request;

public class UserSelectBean {
	private String id;
	private String shipperId;
	private String avatarImage;
	private String username;
	private String mobile;
	/**
	 * A boxed Double, so it is null when unset, and unboxing it into a double then throws
	 * NullPointerException. Comparing or sorting by distance must handle null first.
	 */
	private Double distance;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}
}
