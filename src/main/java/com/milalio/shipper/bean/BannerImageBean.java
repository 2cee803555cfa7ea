/*
 * Holds one banner image's url string.
 */
package com.milalio.shipper.bean;

public class BannerImageBean {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
