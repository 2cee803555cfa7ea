// Stand-in for the Baidu location SDK: receives fixes (null when there is none).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
