/*
 * Builds the path for a studio's theme photos from the studio id.
 */
package com.brilatix.photostudio.param;

public class PhotoStudioPhotoAblumsParam {

	public String photoStudioId;

	public PhotoStudioPhotoAblumsParam() {
		super();  
		photoStudioId = "";
	}
	
	
	/**
	 * An id of 7 gives /7/themephotoes.
	 */
	public String toUrlString(){
		StringBuffer sb = new StringBuffer("/");
		sb.append(photoStudioId).append("/themephotoes");
		return sb.toString();
	}
}
