/*
 * One page of MsgBean entries in informationList, together with a total count; it has the same
 * shape as EmptyCarsBean with a different list type.
 */
package com.milalio.shipper.bean;

import java.util.List;

public class InformationBean {
	private List<MsgBean> informationList;
	private int total;

	public List<MsgBean> getInformationList() {
		return informationList;
	}

	public void setInformationList(List<MsgBean> informationList) {
		this.informationList = informationList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
