/*
 * Wraps a UserInfoBean body with a header. The body is null if the no-arg constructor is used.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class UpdateInfoRequest extends BaseRequest {
	/**
	 * Defaults to the object that ConstantValues.header refers to at construction.
	 */
	private RequestHeader header = ConstantValues.header;
	private UserInfoBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public UpdateInfoRequest() {
	}

	public UpdateInfoRequest(UserInfoBean body) {
		super();
		this.body = body;
	}

	public UserInfoBean getBody() {
		return body;
	}

	public void setBody(UserInfoBean body) {
		this.body = body;
	}

}
