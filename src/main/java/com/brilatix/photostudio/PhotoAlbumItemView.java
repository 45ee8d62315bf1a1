/*
 * Builds one grid row from the photo_album_item layout and exposes its three image views, labels
 * and image containers as public fields. The adapter binds images and click listeners through
 * these fields directly, and setData fills in the labels and shows or hides each container.
 */
package com.brilatix.photostudio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PhotoAlbumItemView extends LinearLayout{

	public TextView nameone = null;
	public ImageView photoone = null;
	public TextView nametwo = null;
	public TextView namethree = null;
	public ImageView phototwo = null;
	public ImageView photothree = null;
	public LinearLayout imagelayoutone = null;
	public LinearLayout imagelayouttwo = null;
	public LinearLayout imagelayoutthree = null;
	
	/**
	 * Inflation happens in the constructor, so all fields are set as soon as the adapter creates
	 * the view.
	 */
	public PhotoAlbumItemView(Context context) {
		super(context);
		initView();
	}
	
	private void initView(){
		View view;
		// Inflating with a null root drops the layout root's own size attributes, so explicit
		// params are set next.
		view = LayoutInflater.from(this.getContext()).inflate(
				R.layout.photo_album_item, null);
		
		// These are RelativeLayout params, but addView into this LinearLayout converts them,
		// keeping full width and wrapped height.
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		nameone = (TextView) view.findViewById(R.id.textone);
		photoone = (ImageView) view.findViewById(R.id.imageone);
		nametwo = (TextView) view.findViewById(R.id.texttwo);
		phototwo = (ImageView) view.findViewById(R.id.imagetwo);
		namethree = (TextView) view.findViewById(R.id.textthree);
		photothree = (ImageView) view.findViewById(R.id.imagethree);
		imagelayoutone = (LinearLayout) view.findViewById(R.id.imagelayoutone);
		imagelayouttwo = (LinearLayout) view.findViewById(R.id.imagelayouttwo);
		imagelayoutthree = (LinearLayout) view.findViewById(R.id.imagelayoutthree);
		addView(view);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps an empty slot's space, so a last row with count 2 still
	 * shows its two images in the first two columns; a null or empty url hides the slot.
	 */
	public void setData(final PhotoAlbumAdapter.PhotoAlbumData data){
		nameone.setText(data.textOne);
		nametwo.setText(data.textTwo);
		namethree.setText(data.textThree);
		if(data.photoOne == null || "".equals(data.photoOne)){
			imagelayoutone.setVisibility(View.INVISIBLE);
		}else{
			imagelayoutone.setVisibility(View.VISIBLE);
		}
		if(data.photoTwo == null || "".equals(data.photoTwo)){
			imagelayouttwo.setVisibility(View.INVISIBLE);
		}else{
			imagelayouttwo.setVisibility(View.VISIBLE);
		}
		if(data.photoThree == null || "".equals(data.photoThree)){
			imagelayoutthree.setVisibility(View.INVISIBLE);
		}else{
			imagelayoutthree.setVisibility(View.VISIBLE);
		}
	}

}
