/*
 * Wraps a SupplyHallBean body with a header. Without an argument, body stays null until setBody
 * runs.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class SupplyHallRequest extends BaseRequest {
	/**
	 * Holds the object ConstantValues.header referred to at creation time, shared rather than
	 * copied.
	 */
	private RequestHeader header = ConstantValues.header;
	private SupplyHallBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public SupplyHallRequest() {
	}

	public SupplyHallRequest(SupplyHallBean body) {
		super();
		this.body = body;
	}

	public SupplyHallBean getBody() {
		return body;
	}

	public void setBody(SupplyHallBean body) {
		this.body = body;
	}

}
