// Stand-in for the Baidu map SDK: a named point, such as a bus stop.
package com.baidu.mapapi;

public class MKPoiInfo {
	public GeoPoint pt;
	public String name;
}
