// Stand-in for the Baidu map SDK's own-position overlay. The app never creates one (the contact
// page marks the position with its own overlay), so it only has the switches the app calls.
package com.baidu.mapapi;

public class MyLocationOverlay extends Overlay {
	private boolean myLocationEnabled;
	private boolean compassEnabled;

	public boolean enableMyLocation() {
		myLocationEnabled = true;
		return true;
	}

	public void disableMyLocation() {
		myLocationEnabled = false;
	}

	public boolean enableCompass() {
		compassEnabled = true;
		return true;
	}

	public void disableCompass() {
		compassEnabled = false;
	}
}
