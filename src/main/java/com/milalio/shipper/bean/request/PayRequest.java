/*
 * Wraps a PayBean body. Both constructors assign this class's own header from
 * ConstantValues.header, taking the reference current at construction time.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class PayRequest extends BaseRequest {
	private RequestHeader header;
	private PayBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public PayRequest() {
		header = ConstantValues.header;
	}

	public PayRequest(PayBean body) {
		super();
		this.body = body;
		header = ConstantValues.header;
	}

	public PayBean getBody() {
		return body;
	}

	public void setBody(PayBean body) {
		this.body = body;
	}

}
