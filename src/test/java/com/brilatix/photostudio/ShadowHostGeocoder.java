package com.brilatix.photostudio;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The device's geocoder, as the host gives it: it knows the addresses in ADDRESSES. A position
 * finds the nearest of them; a name finds those whose first address line is that name.
 */
@Implements(Geocoder.class)
public class ShadowHostGeocoder {
	static final List<Address> ADDRESSES = new ArrayList<Address>();

	@Implementation
	protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
		List<Address> found = new ArrayList<Address>(ADDRESSES);
		Collections.sort(found, new Comparator<Address>() {
			@Override
			public int compare(Address a, Address b) {
				return Float.compare(distance(a, latitude, longitude), distance(b, latitude, longitude));
			}
		});
		return found.subList(0, Math.min(maxResults, found.size()));
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		for (Address address : ADDRESSES) {
			if (found.size() < maxResults && name.equals(address.getAddressLine(0))) {
				found.add(address);
			}
		}
		return found;
	}

	private static float distance(Address address, double latitude, double longitude) {
		float[] result = new float[1];
		Location.distanceBetween(address.getLatitude(), address.getLongitude(), latitude, longitude, result);
		return result[0];
	}
}
