/*
 * Pairs a ComplainBean body with a header. The no-arg constructor leaves body null until setBody
 * runs.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class ComplainRequest extends BaseRequest {
	/**
	 * Shares the header object that ConstantValues.header points to at construction, rather than
	 * holding a separate copy.
	 */
	private RequestHeader header = ConstantValues.header;
	private ComplainBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public ComplainRequest() {
	}

	public ComplainRequest(ComplainBean body) {
		super();
		this.body = body;
	}

	public ComplainBean getBody() {
		return body;
	}

	public void setBody(ComplainBean body) {
		this.body = body;
	}

}
