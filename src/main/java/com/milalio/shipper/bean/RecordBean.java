/*
 * Pairs a list of ReleaseRecordBean entries with an int total. The list is null until set and is
 * returned as held, not copied.
 */
package com.milalio.shipper.bean;

import java.util.List;

public class RecordBean {
	private List<ReleaseRecordBean> publishList;
	private int total;

	public List<ReleaseRecordBean> getPublishList() {
		return publishList;
	}

	public void setPublishList(List<ReleaseRecordBean> publishList) {
		this.publishList = publishList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
