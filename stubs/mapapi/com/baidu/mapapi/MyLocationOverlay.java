// Stand-in for the Baidu map SDK's own-position overlay. The app never creates one (the contact
// page marks the position with its own overlay), so it only has the switches the app calls, and
// they change nothing.
package com.baidu.mapapi;

public class MyLocationOverlay extends Overlay {

	public boolean enableMyLocation() {
		return true;
	}

	public void disableMyLocation() {
	}

	public boolean enableCompass() {
		return true;
	}

	public void disableCompass() {
	}
}
