/*
 * Shows a flat list of album entries in a grid three to a row, loading each row's pictures from a
 * cache or the network. setData groups the entries into PhotoAlbumData rows; getCount stays 0
 * until then, so getView is only reached after a non-empty setData. For each of the row's three
 * slots, getView either sets a cached bitmap or records the url-to-view pair in imageTable and
 * queues a download whose completion message comes back to the adapter's handler. The handler and
 * getView share imageTable, and the per-slot view tag decides whether a finished download still
 * belongs to that view. Taps on a slot report that entry's studio and theme ids to the
 * clickImageListener.
 */
package com.brilatix.photostudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.net.NetworkManager;
import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.result.PhotoAblumResult;
import com.brilatix.photostudio.utils.DataUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter{
    
	/**
	 * Raw list last passed to setData, kept next to its grouped rows.
	 */
	private List<PhotoAblumResult.PhotoAblum> photoAblumList = null;	
	/**
	 * Rows built by dealPhotoAlbumToPhotoAlbumData; null before setData or after a null or empty
	 * list, which makes getCount return 0.
	 */
	private List<PhotoAlbumData> photoAlbumDataList = null;
	private Context context = null;
	/**
	 * Maps a source url, without the host prefix, to the image view waiting for it; filled in
	 * getView and cleared in the handler.
	 */
	private Hashtable<String, ImageView> imageTable = null;
	
	private clickImageListener clickImageListener;
	
	public PhotoAlbumAdapter(Context context,clickImageListener clickImageListener){
		this.context = context;
		imageTable = new Hashtable<String, ImageView>();
		this.clickImageListener = clickImageListener;
	}

	@Override
	public int getCount() {
		return (photoAlbumDataList != null)?photoAlbumDataList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return (photoAlbumDataList != null)?photoAlbumDataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, since rows have no id of their own.
		return (photoAlbumDataList != null)?position:0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// No null check here: the grid only calls getView while getCount is above 0, which needs a
		// non-null list.
		final PhotoAlbumData photo = photoAlbumDataList.get(position);
		
		PhotoAlbumItemView photoAlbumItemView = null;

		// A recycled view is reused only if it is a PhotoAlbumItemView; any other kind gets a
		// fresh full-width row view.
		if (convertView == null) {
			photoAlbumItemView = new PhotoAlbumItemView(context);
			photoAlbumItemView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (convertView != null && convertView instanceof PhotoAlbumItemView) {
			photoAlbumItemView = (PhotoAlbumItemView) convertView;
		} else {
			photoAlbumItemView = new PhotoAlbumItemView(context);
			photoAlbumItemView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		// Listeners are set again on every bind because a recycled view may still carry another
		// row's listeners; each captures this row's final photo.
		photoAlbumItemView.photoone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickImageListener.click(photo.photoStudioIDOne,photo.themePhotoIDOne);
			}
		});
		
		photoAlbumItemView.phototwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickImageListener.click(photo.photoStudioIDTwo,photo.themePhotoIDTwo);
			}
		});
		
		photoAlbumItemView.photothree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickImageListener.click(photo.photoStudioIDThree,photo.themePhotoIDThree);
			}
		});
		
		// The url is stored under the slot's own tag key even when empty, so the handler can
		// reject a download that finishes after this view was rebound to another row.
		photoAlbumItemView.photoone.setTag(R.id.tag1, photo.photoOne);
		if(!TextUtils.isEmpty(photo.photoOne)){
			Bitmap logoBmp = DataUtils.getInstance().getResource(photo.photoOne);
			// On a cache miss, any download still bound to this view for another url is cancelled
			// first. That keeps at most one pending url per view in the table.
			if(logoBmp == null){
				// cancel the pending download previously bound to this image view
				if(imageTable != null){
					Iterator<String> iterator = imageTable.keySet().iterator();
					while(iterator.hasNext()){
						String key = iterator.next();
						// Views are compared by identity; an entry for the same url is kept, so
						// rebinding the same row does not cancel its own download, and the break
						// stops the Hashtable iterator before the removed key could make it throw.
						if(imageTable.get(key) == photoAlbumItemView.photoone && !key.equals(photo.photoOne)){
							NetworkManager.getInstance().cancelTaskByUrl(key);
							imageTable.remove(key);
							break;
						}
					}
				}else{
					imageTable = new Hashtable<String, ImageView>();
				}
				// put replaces any view already mapped to this url: if two slots ask for the same
				// url, only the last one is updated by the handler.
				imageTable.put(photo.photoOne, photoAlbumItemView.photoone);
				// The slot's tag key goes into the request so the handler checks the tag of this
				// same slot.
				startRequest(photo.photoOne,R.id.tag1);
			}else{
				photoAlbumItemView.photoone.setImageBitmap(logoBmp);
			}
		}
		
		// Second slot, same steps under tag2.
		photoAlbumItemView.phototwo.setTag(R.id.tag2, photo.photoTwo);
		if(!TextUtils.isEmpty(photo.photoTwo)){
			Bitmap logoBmp = DataUtils.getInstance().getResource(photo.photoTwo);
			if(logoBmp == null){
				if(imageTable != null){
					Iterator<String> iterator = imageTable.keySet().iterator();
					while(iterator.hasNext()){
						String key = iterator.next();
						if(imageTable.get(key) == photoAlbumItemView.phototwo && !key.equals(photo.photoTwo)){
							NetworkManager.getInstance().cancelTaskByUrl(key);
							imageTable.remove(key);
							break;
						}
					}
				}else{
					imageTable = new Hashtable<String, ImageView>();
				}
				imageTable.put(photo.photoTwo, photoAlbumItemView.phototwo);
				startRequest(photo.photoTwo,R.id.tag2);
			}else{
				photoAlbumItemView.phototwo.setImageBitmap(logoBmp);
			}
		}
		
		// Third slot, same steps under tag3.
		photoAlbumItemView.photothree.setTag(R.id.tag3, photo.photoThree);
		if(!TextUtils.isEmpty(photo.photoThree)){
			Bitmap logoBmp = DataUtils.getInstance().getResource(photo.photoThree);
			if(logoBmp == null){
				if(imageTable != null){
					Iterator<String> iterator = imageTable.keySet().iterator();
					while(iterator.hasNext()){
						String key = iterator.next();
						if(imageTable.get(key) == photoAlbumItemView.photothree && !key.equals(photo.photoThree)){
							NetworkManager.getInstance().cancelTaskByUrl(key);
							imageTable.remove(key);
							break;
						}
					}
				}else{
					imageTable = new Hashtable<String, ImageView>();
				}
				imageTable.put(photo.photoThree, photoAlbumItemView.photothree);
				startRequest(photo.photoThree,R.id.tag3);
			}else{
				photoAlbumItemView.photothree.setImageBitmap(logoBmp);
			}
		}
		
		// Labels and slot visibility are set after the image steps; slots with an empty url are
		// hidden there.
		photoAlbumItemView.setData(photo);
		
		return photoAlbumItemView;
	}
	
	/**
	 * Bound to the looper of the thread that builds the adapter; only message code 1001 is
	 * handled, with a NetworkParam as msg.obj.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				NetworkParam param = (NetworkParam)msg.obj;
				// Looked up by urlSource, the same relative url used as the key in getView.
				ImageView imageView = imageTable.get(param.urlSource);
				// only apply the image if the view is still bound to this url
				if(imageView != null && param.urlSource.equals(imageView.getTag(param.tag))){
					// The bitmap is read back from the DataUtils cache, not from the message; if
					// it is absent the view keeps its current image.
					Bitmap bm = DataUtils.getInstance().getResource(param.urlSource);
					if(bm != null){
						imageView.setImageBitmap(bm);
						// The rows shown bind again from the cache: a view the grid bound only to
						// measure may hold a row's pending urls instead of the row on screen.
						notifyDataSetChanged();
					}
					// Removed only after the tag check passes; an entry whose view was rebound
					// stays in the table.
					imageTable.remove(param.urlSource);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The request url is COMMON_HOST plus the relative path, while urlSource keeps the relative
	 * path, which is the key for both the cache and imageTable.
	 */
	private void startRequest(String url,int tag){
		NetworkParam param = new NetworkParam(handler);
		param.url = MainConstants.COMMON_HOST+url;
		param.urlSource = url;
		param.key = MainConstants.SERVICE_TYPE_IMAGE;
		param.blocked = false;
		param.type = MainConstants.NET_TASK_TYPE.IMAGE;
		param.addType = MainConstants.NET_ADD_TYPE.ADD_ONORDER;
		param.tag = tag;
		NetworkManager.getInstance().addTask(param);
	}
	
	/**
	 * Replaces the rows and returns them; it does not notify the grid, so the caller must call
	 * notifyDataSetChanged.
	 */
	public List<PhotoAlbumData> setData(List<PhotoAblumResult.PhotoAblum> list){
		photoAblumList = list;
		photoAlbumDataList = dealPhotoAlbumToPhotoAlbumData(photoAblumList);
		return photoAlbumDataList;
	}
	
	// groups the album list into rows of up to three entries
	private List<PhotoAlbumData> dealPhotoAlbumToPhotoAlbumData(List<PhotoAblumResult.PhotoAblum> list){
		// A null or empty list yields null, not an empty list, so getCount falls back to 0.
		if(list != null && list.size() > 0){
			List<PhotoAlbumData> dataList = new ArrayList<PhotoAlbumData>();
			// The index moves by the size of each row: with 5 entries, i=0 leaves 5 and makes a
			// row of 3, i=3 leaves 2 and makes a row of 2, then i=5 ends the loop.
			for(int i = 0;i<list.size();){
				if((list.size() - i) >= 3){
					PhotoAblumResult.PhotoAblum photoone = list.get(i);
					PhotoAlbumData data = new PhotoAlbumData();
					data.count = 3;
					data.photoOne = photoone.picture;
					data.textOne = photoone.name;
					data.photoStudioIDOne = photoone.photoStudioID;
					data.themePhotoIDOne = photoone.themePhotoID;
					PhotoAblumResult.PhotoAblum phototwo = list.get(i + 1);
					data.photoTwo = phototwo.picture;
					data.textTwo = phototwo.name;
					data.photoStudioIDTwo = phototwo.photoStudioID;
					data.themePhotoIDTwo = phototwo.themePhotoID;
					PhotoAblumResult.PhotoAblum photothree = list.get(i + 2);
					data.photoThree = photothree.picture;
					data.textThree = photothree.name;
					data.photoStudioIDThree = photothree.photoStudioID;
					data.themePhotoIDThree = photothree.themePhotoID;
					dataList.add(data);
					i = i+3;
				}else if((list.size() - i) == 2){
					PhotoAblumResult.PhotoAblum photoone = list.get(i);
					PhotoAlbumData data = new PhotoAlbumData();
					data.count = 2;
					data.photoOne = photoone.picture;
					data.textOne = photoone.name;
					data.photoStudioIDOne = photoone.photoStudioID;
					data.themePhotoIDOne = photoone.themePhotoID;
					PhotoAblumResult.PhotoAblum phototwo = list.get(i + 1);
					data.photoTwo = phototwo.picture;
					data.textTwo = phototwo.name;
					data.photoStudioIDTwo = phototwo.photoStudioID;
					data.themePhotoIDTwo = phototwo.themePhotoID;
					dataList.add(data);
					i = i+2;
				}else if((list.size() - i) == 1){
					PhotoAblumResult.PhotoAblum photoone = list.get(i);
					PhotoAlbumData data = new PhotoAlbumData();
					data.count = 1;
					data.photoOne = photoone.picture;
					data.textOne = photoone.name;
					data.photoStudioIDOne = photoone.photoStudioID;
					data.themePhotoIDOne = photoone.themePhotoID;
					dataList.add(data);
					i = i+1;
				}
			}
			return dataList;
		}else{
			return null;
		}
	}
	
	/**
	 * One grid row; slots past count keep their empty strings, which hide those slots in the item
	 * view, and count stays -1 until the row is built.
	 */
	public class PhotoAlbumData{
		String textOne = "";
		String textTwo = "";
		String textThree = "";
		String photoOne = "";
		String photoTwo = "";
		String photoThree = "";
		String photoStudioIDOne = "";
		String photoStudioIDTwo = "";
		String photoStudioIDThree = "";
		String themePhotoIDOne = "";
		String themePhotoIDTwo = "";
		String themePhotoIDThree = "";
		int count = -1;
	}
	
	/**
	 * The first argument is the tapped entry's photoStudioID, the second its themePhotoID.
	 */
	public interface clickImageListener{
		void click(String photoID,String themeID);
	}
}
