/*
 * Wraps a ShipperBean body with the header captured from ConstantValues.header by the field
 * initializer. The one-argument constructor omits an explicit super(), which changes nothing
 * because Java inserts that call.
 */
package com.milalio.shipper.bean.request;

import com.milalio.shipper.constant.ConstantValues;

public class ShipperPublishRequest extends BaseRequest {
	private RequestHeader header = ConstantValues.header;
	private ShipperBean body;

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public ShipperPublishRequest() {
	}

	public ShipperPublishRequest(ShipperBean body) {
		this.body = body;
	}

	public ShipperBean getBody() {
		return body;
	}

	public void setBody(ShipperBean body) {
		this.body = body;
	}

}
