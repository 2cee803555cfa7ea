// Stand-in for the Baidu map SDK initializer: does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
