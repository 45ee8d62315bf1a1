// Stand-in for the Baidu map SDK: the plans a transit search found.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {
	final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();

	public MKTransitRoutePlan getPlan(int i) {
		return plans.get(i);
	}
}
