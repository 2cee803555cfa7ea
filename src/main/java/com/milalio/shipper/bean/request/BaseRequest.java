/*
 * Base for request wrappers: keeps the shared request header and turns the runtime object into
 * JSON with fastjson.
 */
package com.milalio.shipper.bean.request;

import com.alibaba.fastjson.JSON;
import com.milalio.shipper.constant.ConstantValues;

public class BaseRequest {
	private RequestHeader header = ConstantValues.header;

	public String parseToJson() {
		return JSON.toJSONString(this);
	}
}
