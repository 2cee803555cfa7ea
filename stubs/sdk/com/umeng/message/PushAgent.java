// Stand-in for the Umeng push SDK: records onAppStart, does nothing else.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();
	public boolean appStarted;

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppStart() {
		appStarted = true;
	}
}
