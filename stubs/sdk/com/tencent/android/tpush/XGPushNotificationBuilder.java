// Stand-in for the XGPush SDK: notification style, kept only as given.
package com.tencent.android.tpush;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

public abstract class XGPushNotificationBuilder {
	public int icon, defaults, flags;
	public Uri sound;

	public XGPushNotificationBuilder setIcon(int icon) {
		this.icon = icon;
		return this;
	}

	public XGPushNotificationBuilder setSound(Uri sound) {
		this.sound = sound;
		return this;
	}

	public XGPushNotificationBuilder setDefaults(int defaults) {
		this.defaults = defaults;
		return this;
	}

	public XGPushNotificationBuilder setFlags(int flags) {
		this.flags = flags;
		return this;
	}

	public abstract Notification buildNotification(Context context);
}
