/*
 * Builds the relative path for a studio's price sets from the studio id.
 */
package com.brilatix.photostudio.param;

public class PhotoStudioPriceListParam {

	public String photoStudioID;
	public PhotoStudioPriceListParam() {
		super();
		photoStudioID = "";
	}
	/**
	 * There is no leading slash here, so an id of 7 gives 7/pricesets.
	 */
	public String toUrlString(){
		StringBuffer sb = new StringBuffer();
		sb.append(photoStudioID).append("/").append("pricesets");
		return sb.toString();
	}
}
