/*
 * Wraps a FilterBean body with a header. The no-arg constructor leaves body null.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class ShipperFilterRequest extends BaseRequest {
	/**
	 * Points at whatever object ConstantValues.header held when this request was created.
	 */
	private RequestHeader header = ConstantValues.header;
	private FilterBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public ShipperFilterRequest() {
	}

	public ShipperFilterRequest(FilterBean body) {
		super();
		this.body = body;
	}

	public FilterBean getBody() {
		return body;
	}

	public void setBody(FilterBean body) {
		this.body = body;
	}

}
