/*
 * Wraps a RescueBean body. The header is captured from ConstantValues.header by the field
 * initializer, so both constructors get the reference current at construction.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class RescuePublishRequest extends BaseRequest {
	private RequestHeader header = ConstantValues.header;
	private RescueBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public RescuePublishRequest() {
	}

	public RescuePublishRequest(RescueBean body) {
		super();
		this.body = body;
	}

	public RescueBean getBody() {
		return body;
	}

	public void setBody(RescueBean body) {
		this.body = body;
	}

}
