// Stand-in for the Baidu map SDK: one walking leg of a transit plan.
package com.baidu.mapapi;

public class MKRoute {
	final GeoPoint start;
	final GeoPoint end;
	private final int distance;

	MKRoute(GeoPoint start, GeoPoint end, int distance) {
		this.start = start;
		this.end = end;
		this.distance = distance;
	}

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}
}
