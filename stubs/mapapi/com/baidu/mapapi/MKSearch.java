// Stand-in for the Baidu map SDK's search. Geocoding hands on to Android's Geocoder; a transit
// search answers one walking route from start to end with their real distance. Answers reach
// the listener on the main thread; a Geocoder that cannot be reached is reported to the
// manager's listener as network error 2.
package com.baidu.mapapi;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class MKSearch {
	/** Error code of an address search that found nothing. */
	public static final int ERROR_RESULT_NOT_FOUND = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	public void reverseGeocode(GeoPoint pt) {
		List<Address> found = null;
		try {
			found = new Geocoder(manager.context).getFromLocation(pt.getLatitudeE6() / 1e6,
					pt.getLongitudeE6() / 1e6, 1);
		} catch (IOException e) {
			networkError();
		}
		postAddress(found);
	}

	public void geocode(String address, String city) {
		List<Address> found = null;
		try {
			found = new Geocoder(manager.context).getFromLocationName(city + address, 1);
		} catch (IOException e) {
			networkError();
		}
		postAddress(found);
	}

	public void transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		float[] distance = new float[1];
		Location.distanceBetween(start.pt.getLatitudeE6() / 1e6, start.pt.getLongitudeE6() / 1e6,
				end.pt.getLatitudeE6() / 1e6, end.pt.getLongitudeE6() / 1e6, distance);
		MKTransitRoutePlan plan = new MKTransitRoutePlan(start.pt, end.pt);
		plan.routes.add(new MKRoute(start.pt, end.pt, Math.round(distance[0])));
		final MKTransitRouteResult result = new MKTransitRouteResult();
		result.plans.add(plan);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(result, 0);
			}
		});
	}

	/**
	 * Nothing found gives no MKAddrInfo (null) with ERROR_RESULT_NOT_FOUND.
	 */
	private void postAddress(List<Address> found) {
		final MKAddrInfo info = new MKAddrInfo();
		final int error;
		if (found != null && found.size() > 0) {
			Address address = found.get(0);
			info.strAddr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
			info.addressComponents.city = address.getLocality();
			if (address.hasLatitude() && address.hasLongitude()) {
				info.geoPt = new GeoPoint((int) (address.getLatitude() * 1e6), (int) (address.getLongitude() * 1e6));
			}
			error = 0;
		} else {
			error = ERROR_RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(error == 0 ? info : null, error);
			}
		});
	}

	private void networkError() {
		if (manager.listener != null) {
			manager.listener.onGetNetworkState(2);
		}
	}
}
