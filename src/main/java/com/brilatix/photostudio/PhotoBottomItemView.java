/*
 * Single image cell that shows a progress bar until setDatas finds the url's bitmap in the
 * DataUtils cache. It never downloads anything itself, so the image only appears when setDatas is
 * called again after the bitmap has been cached.
 */
package com.brilatix.photostudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brilatix.photostudio.utils.DataUtils;

public class PhotoBottomItemView extends LinearLayout {

	private ProgressBar progressBar;
	private ImageView imageView;
	public PhotoBottomItemView(Context context) {
		super(context);
		// Inflated with a null root, then added with explicit LinearLayout params.
		View view = LayoutInflater.from(this.getContext()).inflate(R.layout.photo_gallery_bottom_item, null);
		progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
		imageView = (ImageView) view.findViewById(R.id.gridview_image);
		// The cell starts in the loading state: image gone, progress bar shown.
		imageView.setVisibility(View.GONE);
		// FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setIndeterminate(false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, lp);
	}
	/**
	 * Returns true only on a cache hit; a null, empty or uncached url shows the progress bar and
	 * returns false, so the caller knows the image is not shown yet.
	 */
	public boolean setDatas(String url) {
		boolean isInCache = false;
		if (url != null && url.length() != 0) {
			Bitmap logoBmp = DataUtils.getInstance().getResource(url);
			if (logoBmp != null) {
				imageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				imageView.setImageBitmap(logoBmp);
				isInCache = true;
			} else {
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		} else {
			imageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
		return isInCache;
	}
}
