package com.brilatix.photostudio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A plain Gallery; the two-argument constructor lets it be declared in layout XML.
 */
public class QGallery extends Gallery {

	public QGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
