/*
 * Pairs a published order, held as a SaveListInfo, with the UserSelectBean list stored under
 * grabOrderList. Both fields stay null until their setters run.
 */
package com.milalio.shipper.bean;

import com.milalio.shipper.bean.request.UserSelectBean;
import com.milalio.shipper.bean.save.SaveListInfo;

import java.util.List;

public class SaveDetailBean {
	private List<UserSelectBean> grabOrderList;
	private SaveListInfo publish;

	public List<UserSelectBean> getGrabOrderList() {
		return grabOrderList;
	}

	public void setGrabOrderList(List<UserSelectBean> grabOrderList) {
		this.grabOrderList = grabOrderList;
	}

	public SaveListInfo getPublish() {
		return publish;
	}

	public void setPublish(SaveListInfo publish) {
		this.publish = publish;
	}
}
