// Stand-in for the Baidu map SDK: one bus leg of a transit plan. The stand-in's plans hold
// walking legs only, so it makes none.
package com.baidu.mapapi;

public class MKLine {
	private MKPoiInfo getOnStop;
	private MKPoiInfo getOffStop;
	private String title;
	private int numViaStops;

	public MKPoiInfo getGetOnStop() {
		return getOnStop;
	}

	public MKPoiInfo getGetOffStop() {
		return getOffStop;
	}

	public String getTitle() {
		return title;
	}

	public int getNumViaStops() {
		return numViaStops;
	}
}
