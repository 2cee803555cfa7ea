/*
 * Pairs a published order (OnlineYardBean) with its GrabOrderBean list and is Serializable. Java
 * serialization succeeds only if those field values are serializable too, and serialVersionUID 1L
 * fixes the stream version.
 */
package com.milalio.shipper.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShipperDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<GrabOrderBean> grabOrderList;
	private OnlineYardBean publish;

	public ArrayList<GrabOrderBean> getGrabOrderList() {
		return grabOrderList;
	}

	public void setGrabOrderList(ArrayList<GrabOrderBean> grabOrderList) {
		this.grabOrderList = grabOrderList;
	}

	public OnlineYardBean getPublish() {
		return publish;
	}

	public void setPublish(OnlineYardBean publish) {
		this.publish = publish;
	}


}
