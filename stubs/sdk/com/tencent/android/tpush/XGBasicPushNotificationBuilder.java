// Stand-in for the XGPush SDK: the basic notification style; builds a plain Notification.
package com.tencent.android.tpush;

import android.app.Notification;
import android.content.Context;

public class XGBasicPushNotificationBuilder extends XGPushNotificationBuilder {
	@Override
	public Notification buildNotification(Context context) {
		return new Notification();
	}
}
