// Stand-in for the Baidu map SDK: a marked point of an ItemizedOverlay.
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;
	private final String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.snippet = snippet;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public Drawable getMarker(int stateBitset) {
		return marker;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getSnippet() {
		return snippet;
	}
}
