/*
 * GridView subclass that adds no behavior and offers only the attribute-set constructor.
 */
package com.brilatix.photostudio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PhotoAlbumView extends GridView{

	public PhotoAlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
