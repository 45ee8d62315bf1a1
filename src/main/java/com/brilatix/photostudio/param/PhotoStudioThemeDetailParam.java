/*
 * Builds the path for one theme photo's details from a studio id and a theme photo id.
 */
package com.brilatix.photostudio.param;

public class PhotoStudioThemeDetailParam {
    public String themePhotoID;
    public String photoStudioID;
	
	public PhotoStudioThemeDetailParam() {
		super();
		themePhotoID = "";
		photoStudioID = "";
	}
	/**
	 * Studio 3 and theme 9 give /3/9/themephotodetails.
	 */
	public String toUrlString(){
		StringBuffer sb = new StringBuffer("/");
		sb.append(photoStudioID).append("/").append(themePhotoID).append("/").append("themephotodetails");
		return sb.toString();
	}
}
