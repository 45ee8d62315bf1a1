package com.brilatix.photostudio;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * Holds the app's one BMapManager and passes its events on to the listener last given to
 * setListener.
 */
public class MapManager implements MKGeneralListener {

	private static MapManager instance = null;
	private BMapManager mapManager = null;
	private MapGeneralListener listener = null;

	public static MapManager getInstance() {
		if (instance == null) {
			instance = new MapManager();
		}
		return instance;
	}

	/**
	 * Created on first use, and again after destroy.
	 */
	public BMapManager getMapManager() {
		if (mapManager == null) {
			mapManager = new BMapManager(ProApplication.getContext());
			mapManager.init(this);
		}
		return mapManager;
	}

	public void setListener(MapGeneralListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
	}

	@Override
	public void onGetNetworkState(int iError) {
		if (listener != null) {
			listener.onGetNetworkState(iError);
		}
	}

	@Override
	public void onGetPermissionState(int iError) {
		if (listener != null) {
			listener.onGetPermissionState(iError);
		}
	}
}
