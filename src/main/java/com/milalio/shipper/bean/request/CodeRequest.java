/*
 * Wraps a PhoneBean body with a request header. Both constructors copy the current
 * ConstantValues.header reference into this class's own header field, so reassigning
 * ConstantValues.header later leaves existing requests unchanged.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class CodeRequest extends BaseRequest {
	private RequestHeader header;
	private PhoneBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public CodeRequest() {
		header = ConstantValues.header;
	}

	public CodeRequest(PhoneBean body) {
		super();
		this.body = body;
		header = ConstantValues.header;
	}

	public PhoneBean getBody() {
		return body;
	}

	public void setBody(PhoneBean body) {
		this.body = body;
	}

}
