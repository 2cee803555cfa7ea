/*
 * Wraps a RecordListBean body. The header is captured from ConstantValues.header by the field
 * initializer, so both constructors get the reference current at construction.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class RecordListRequest extends BaseRequest {
	private RequestHeader header = ConstantValues.header;
	private RecordListBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public RecordListRequest() {
	}

	public RecordListRequest(RecordListBean body) {
		super();
		this.body = body;
	}

	public RecordListBean getBody() {
		return body;
	}

	public void setBody(RecordListBean body) {
		this.body = body;
	}

}
