// Stand-in for the Baidu map SDK: the answer of a geocode or reverse geocode.
package com.baidu.mapapi;

public class MKAddrInfo {
	public String strAddr = "";
	public GeoPoint geoPt;
	public MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
}
