/*
 * Holds five Strings, version, channel, devicetoken, token and account, which the request wrapper
 * classes carry in their header field.
 */
package com.milalio.shipper.bean.request;

public class RequestHeader {
	private String version;
	private String channel;
	private String devicetoken;
	private String token;
	private String account;

	/**
	 * Leaves every field null, for callers to fill through the setters.
	 */
	public RequestHeader() {
	}

	/**
	 * All five parameters are Strings, so the order version, channel, devicetoken, token, account
	 * must be kept by hand.
	 */
	public RequestHeader(String version, String channel, String devicetoken, String token, String account) {
		this.version = version;
		this.channel = channel;
		this.devicetoken = devicetoken;
		this.token = token;
		this.account = account;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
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
