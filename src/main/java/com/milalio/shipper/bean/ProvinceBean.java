/*
 * Holds a province name and its CityBean list. getCitys returns the held list, so changes made
 * through it alter this bean.
 */
package com.milalio.shipper.bean;

import java.util.ArrayList;

public class ProvinceBean {
	private String name;
	private ArrayList<CityBean> citys;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<CityBean> getCitys() {
		return citys;
	}

	public void setCitys(ArrayList<CityBean> citys) {
		this.citys = citys;
	}
}
