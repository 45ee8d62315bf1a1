// Stand-in for the Baidu map SDK: the parts of a found address (only the city is used).
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
	public String city = "";
}
