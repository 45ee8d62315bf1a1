/*
 * Carries a photo studio id, which is empty rather than null by default.
 */
package com.brilatix.photostudio.param;

public class PhotoStudioContactParam {
	public String photoStudioId;

	public PhotoStudioContactParam() {
		super();
		this.photoStudioId = ""; 
	} 
}
