// Stand-in for the Baidu map SDK's manager. It checks no key; location hands on to Android's
// LocationManager (see MKLocationManager) and fixes reach listeners only while it is started.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	final Context context;
	MKGeneralListener listener;
	boolean started = false;
	private MKLocationManager locationManager;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}

	public MKLocationManager getLocationManager() {
		if (locationManager == null) {
			locationManager = new MKLocationManager(this);
		}
		return locationManager;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		stop();
		if (locationManager != null) {
			locationManager.removeAll();
		}
		listener = null;
	}
}
