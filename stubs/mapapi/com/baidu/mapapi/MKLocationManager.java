// Stand-in for the Baidu map SDK's location manager: hands each listener on to Android's
// LocationManager (GPS provider, fixes on the main thread).
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {
	private final BMapManager manager;
	private final LocationManager locationManager;
	private final Map<LocationListener, android.location.LocationListener> listeners =
			new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(BMapManager manager) {
		this.manager = manager;
		locationManager = (LocationManager) manager.context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * A listener already registered stays registered once.
	 */
	public void requestLocationUpdates(final LocationListener listener) {
		if (listeners.containsKey(listener)) {
			return;
		}
		android.location.LocationListener androidListener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (manager.started) {
					listener.onLocationChanged(location);
				}
			}
		};
		listeners.put(listener, androidListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, androidListener,
				Looper.getMainLooper());
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener androidListener = listeners.remove(listener);
		if (androidListener != null) {
			locationManager.removeUpdates(androidListener);
		}
	}

	void removeAll() {
		for (android.location.LocationListener androidListener : listeners.values()) {
			locationManager.removeUpdates(androidListener);
		}
		listeners.clear();
	}
}
