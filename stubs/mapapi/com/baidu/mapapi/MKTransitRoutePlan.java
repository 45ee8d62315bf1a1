// Stand-in for the Baidu map SDK: a transit plan of walking legs (routes) and bus legs (lines).
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRoutePlan {
	private final GeoPoint start;
	private final GeoPoint end;
	final List<MKRoute> routes = new ArrayList<MKRoute>();
	final List<MKLine> lines = new ArrayList<MKLine>();

	MKTransitRoutePlan(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.end = end;
	}

	public int getNumRoute() {
		return routes.size();
	}

	public MKRoute getRoute(int i) {
		return routes.get(i);
	}

	public int getNumLines() {
		return lines.size();
	}

	public MKLine getLine(int i) {
		return lines.get(i);
	}

	public GeoPoint getStart() {
		return start;
	}
}
