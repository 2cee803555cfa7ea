/*
 * Wraps a body of any type T together with a header.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class CommonRequest<T> extends BaseRequest {
	/**
	 * Takes the object that ConstantValues.header refers to when this request is built.
	 * Reassigning that static later does not change requests already made.
	 */
	private RequestHeader header = ConstantValues.header;
	private T body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public CommonRequest() {
	}

	public CommonRequest(T body) {
		super();
		this.body = body;
	}

	public T getBody() {
		return body;
	}

	public void setBody(T body) {
		this.body = body;
	}

}
