/*
 * Wraps an OrderBean body with the header captured from ConstantValues.header at construction.
 * BaseRequest's parseToJson turns it into the JSON that is sent.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class OrderRequest extends BaseRequest {
	private RequestHeader header = ConstantValues.header;
	private OrderBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public OrderRequest() {
	}

	public OrderRequest(OrderBean body) {
		super();
		this.body = body;
	}

	public OrderBean getBody() {
		return body;
	}

	public void setBody(OrderBean body) {
		this.body = body;
	}

}
