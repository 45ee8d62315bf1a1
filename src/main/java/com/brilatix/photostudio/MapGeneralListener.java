package com.brilatix.photostudio;

/**
 * Receives the map SDK's network and permission events through MapManager.
 */
public interface MapGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
