/*
 * Carries the city id, page number and page size as strings and joins them into a query string.
 */
package com.brilatix.photostudio.param;

public class PhotoStudioListParam {

	public String cityid;
	public String pageno;
	public String pagesize;
	
	public PhotoStudioListParam() {
		super();
		cityid = "";
		pageno = "";
		pagesize = "";
	}
	/**
	 * Values go in unencoded: cityid 12, pageno 1 and pagesize 20 give
	 * cityid=12&pageno=1&pagesize=20.
	 */
	public String toUrlString(){
		StringBuffer sb = new StringBuffer();
		sb.append("cityid=").append(cityid).append("&").append("pageno=").append(pageno).append("&").append("pagesize=").append(pagesize);
		return sb.toString();
	}
	
}
