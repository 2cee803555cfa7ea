/*
 * Wraps a UserBodyBean body with a header. body is null after the no-arg constructor.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class UserInfoRequest extends BaseRequest {
	/**
	 * Refers to the same object that ConstantValues.header referred to when this request was
	 * created.
	 */
	private RequestHeader header = ConstantValues.header;
	private UserBodyBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public UserInfoRequest() {
	}

	public UserInfoRequest(UserBodyBean body) {
		super();
		this.body = body;
	}

	public UserBodyBean getBody() {
		return body;
	}

	public void setBody(UserBodyBean body) {
		this.body = body;
	}

}
