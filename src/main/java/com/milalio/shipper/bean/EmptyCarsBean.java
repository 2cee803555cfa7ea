/*
 * One page of OnlineYardBean entries in publishList, together with a total count; both are plain
 * get/set properties.
 */
package com.milalio.shipper.bean;

import java.util.List;

public class EmptyCarsBean {
	private List<OnlineYardBean> publishList;
	private int total;

	public List<OnlineYardBean> getPublishList() {
		return publishList;
	}

	public void setPublishList(List<OnlineYardBean> publishList) {
		this.publishList = publishList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
