/*
 * Holds a meta block and the data as a raw String, which callers must parse further.
 */
package com.milalio.shipper.bean.response;

public class Response<T> {
	private Meta meta;
	private String data;

	public Response() {
	}

	public Meta getMeta() {
		return meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Static, so it can be created without a Response instance. statuscode is a String and must be
	 * compared as text.
	 */
	public static class Meta {
		private String statuscode;
		private String msg;

		public String getStatuscode() {
			return statuscode;
		}

		public void setStatuscode(String statuscode) {
			this.statuscode = statuscode;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}
	}
}
