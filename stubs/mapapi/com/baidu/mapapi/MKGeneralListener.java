// Stand-in for the Baidu map SDK: receives the manager's network and permission events.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
