/*
 * Lazily creates one shared asynchronous and one shared synchronous HTTP client; both getters lock
 * the class, so concurrent first calls still build only one instance of each.
 */
package com.milalio.shipper.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

/**
 * 网络请求客户端，单例
 */
public class HttpClientUtil {

	private static AsyncHttpClient client;
	private static SyncHttpClient syncClient;

	public static synchronized AsyncHttpClient getInstance() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		return client;
	}

	public static synchronized SyncHttpClient getSyncInstance() {
		if (syncClient == null) {
			syncClient = new SyncHttpClient();
		}
		return syncClient;
	}
}
