/*
 * Groups a Baidu Maps LatLng coordinate with city and detail strings. Every field is null until
 * its setter runs, so map code that reads latLng must check it first.
 */
package com.milalio.shipper.bean;

import com.baidu.mapapi.model.LatLng;

public class SearchBean {
	private LatLng latLng;
	private String city;
	private String detail;

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
