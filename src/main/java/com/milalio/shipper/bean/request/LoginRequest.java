/*
 * Wraps a UserBean body. Its header comes from ConstantValues.header through the field
 * initializer, which runs before either constructor body, so both constructors get it.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class LoginRequest extends BaseRequest {
	private RequestHeader header = ConstantValues.header;
	private UserBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public LoginRequest() {
	}

	public LoginRequest(UserBean body) {
		super();
		this.body = body;
	}

	public UserBean getBody() {
		return body;
	}

	public void setBody(UserBean body) {
		this.body = body;
	}

}
