/*
 * Holds eight Strings: account, devicetoken, id, idcard, idcardImage, realname, token and
 * imageName. There is only the default constructor, so each is null until set.
 */
package com.milalio.shipper.bean.request;

public class VerificationBean {
	private String account;
	/**
	 * RequestHeader has a field of the same name. This class does not read it, so the two must be
	 * set independently.
	 */
	private String devicetoken;
	private String id;
	private String idcard;
	/**
	 * idcardImage and imageName are separate fields, and setting one does not fill the other.
	 */
	private String idcardImage;
	private String realname;
	private String token;
	private String imageName;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIdcardImage() {
		return idcardImage;
	}

	public void setIdcardImage(String idcardImage) {
		this.idcardImage = idcardImage;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
