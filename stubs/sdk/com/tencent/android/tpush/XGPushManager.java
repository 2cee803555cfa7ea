// Stand-in for the XGPush SDK: records the registration and the notification builder, sends nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static String account;
	public static int builderId;
	public static XGPushNotificationBuilder builder;

	public static void registerPush(Context context, String account) {
		XGPushManager.account = account;
	}

	public static void setPushNotificationBuilder(Context context, int id, XGPushNotificationBuilder builder) {
		builderId = id;
		XGPushManager.builder = builder;
	}
}
