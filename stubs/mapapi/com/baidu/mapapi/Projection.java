// Stand-in for the Baidu map SDK: turns points into view pixels around the map's centre,
// 256 pixels for 360 degrees at zoom 0, doubling with each zoom level.
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		double pixelsPerE6 = 256 * Math.pow(2, mapView.zoom) / 360e6;
		out.x = mapView.getWidth() / 2
				+ (int) ((point.getLongitudeE6() - mapView.center.getLongitudeE6()) * pixelsPerE6);
		out.y = mapView.getHeight() / 2
				- (int) ((point.getLatitudeE6() - mapView.center.getLatitudeE6()) * pixelsPerE6);
		return out;
	}
}
