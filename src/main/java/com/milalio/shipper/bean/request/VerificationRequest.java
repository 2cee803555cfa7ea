/*
 * Wraps a VerificationBean body with a header. The no-arg constructor leaves body null until
 * setBody runs.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class VerificationRequest extends BaseRequest {
	/**
	 * Takes the object that ConstantValues.header refers to at construction time.
	 */
	private RequestHeader header = ConstantValues.header;
	private VerificationBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public VerificationRequest() {
	}

	public VerificationRequest(VerificationBean body) {
		super();
		this.body = body;
	}

	public VerificationBean getBody() {
		return body;
	}

	public void setBody(VerificationBean body) {
		this.body = body;
	}

}
