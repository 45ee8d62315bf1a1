/*
 * Shows the photos of one album in a full-screen swipeable gallery, with a row of album covers
 * above it and a row of photo thumbnails below it, both laid out as single-row grids. The current
 * album list and photo list live in two fields, read from the intent or saved state, and the three
 * inner adapters read those fields on every call rather than keeping copies. Tapping an album
 * cover requests that album's photo details, and onMsgRequestComplete swaps in the new list and
 * refreshes the two photo adapters. Each adapter takes images from DataUtils' resource store and,
 * on a miss, queues a download through startRequest; its own handler redraws the view when the
 * download reports back. A double tap on the gallery toggles both bars.
 */
package com.brilatix.photostudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.net.NetworkManager;
import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.param.PhotoStudioThemeDetailParam;
import com.brilatix.photostudio.result.PhotoAblumResult;
import com.brilatix.photostudio.result.PototDetailResult;
import com.brilatix.photostudio.utils.BaseActivity;
import com.brilatix.photostudio.utils.DataUtils;
import com.brilatix.photostudio.utils.DimensUtil;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * initView sizes both grids from photoAblumResult and photoDetailResult, so onCreate expects both
 * extras and their lists to be present; after that the adapters' getCount tolerates a null list
 * but not a null result object.
 */
public class PhotoDetailActivity extends BaseActivity {
	private GridView topGallery = null;
	private GridView bottomGridView = null;
	private QGallery photoGallery = null;
	private PototDetailResult photoDetailResult = null;
	private PhotoAblumResult photoAblumResult = null;
	private TopAdapter topAdapter = null;
	private BottomAdapter bottomAdapter = null;
	private PhotoBigAdapter photoBigAdapter = null;

	/**
	 * Fed only from the gallery's touch listener, so double taps are detected only on the big
	 * photos.
	 */
	private GestureDetector mGestureDetector = new GestureDetector(
			new MySimpleGesture());

	RelativeLayout layPhotoTop;

	RelativeLayout layPhotoBottom;

	Button btnPhotoBack;
	private DisplayMetrics dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view);
		// Saved state wins over the intent, so a recreated activity shows the last album loaded,
		// which onSaveInstanceState stores under these same keys.
		Bundle extras = savedInstanceState == null ? getIntent().getExtras()
				: savedInstanceState;
		if (extras != null) {
			photoDetailResult = (PototDetailResult) extras
					.getSerializable("PototDetailResult");
			photoAblumResult = (PhotoAblumResult) extras
					.getSerializable("PhotoAblumResult");
		}

		// dm is passed to rotate when a big photo is drawn, so it must be filled before the
		// adapters are attached.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Looks up the views used just below and sizes the grids from the two results read above.
		initView();

		btnPhotoBack.setOnClickListener(this);

		topAdapter = new TopAdapter(this);
		bottomAdapter = new BottomAdapter(this);
		photoBigAdapter = new PhotoBigAdapter(this);

		topGallery.setAdapter(topAdapter);
		bottomGridView.setAdapter(bottomAdapter);

		photoGallery.setAdapter(photoBigAdapter);

		// The touch listener runs before the gallery handles the event, so the bottom grid is
		// moved to the selection from before this event.
		photoGallery.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bottomGridView.setSelection(photoGallery
						.getSelectedItemPosition());
				return mGestureDetector.onTouchEvent(event);
			}
		});

		// Both photo adapters read the same photoDetailList, so a thumbnail's position is the
		// matching gallery position.
		bottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				photoGallery.setSelection(position);
			}
		});
		// The position indexes photoAblumList, the list TopAdapter shows; the shown photos change
		// only when the reply arrives.
		topGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				PhotoAblumResult.PhotoAblum photo = photoAblumResult.photoAblumList.get(pos);
				requestPhotos(photo.photoStudioID, photo.themePhotoID);
			}
		});
	}

	/**
	 * Only the back button is registered with this listener in onCreate, and it closes the
	 * activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPhotoBack:
			finish();
		}
	}

	/**
	 * Keys match those read in onCreate, so a restore shows the current album rather than the one
	 * first passed in.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("PototDetailResult", photoDetailResult);
		outState.putSerializable("PhotoAblumResult", photoAblumResult);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Each cover takes 84 dip, an 80 dip column plus 4 dip spacing, and there is one column per
	 * album; for 5 albums the grid is 420 dip wide, converted to pixels, with 5 columns in a
	 * single row.
	 */
	void setTopLayoutWidth() {
		int countNum = photoAblumResult.photoAblumList.size();
		int width = countNum * 84;
		ViewGroup.LayoutParams layoutParams = topGallery.getLayoutParams();
		layoutParams.width = DimensUtil.dipTopx(this, width);
		topGallery.setLayoutParams(layoutParams);
		// one column per album so the grid scrolls horizontally as a single row
		topGallery.setColumnWidth(DimensUtil.dipTopx(this, 80.0F));
		topGallery.setHorizontalSpacing(DimensUtil.dipTopx(this, 4.0F));
		topGallery.setStretchMode(GridView.NO_STRETCH);
		topGallery.setNumColumns(countNum);
	}

	/**
	 * Same sizing as the top row, run again after a reload because the number of photos may
	 * change; for 12 photos the grid becomes 1008 dip wide with 12 columns.
	 */
	void setBottomLayoutWidth() {
		int countNum = photoDetailResult.photoDetailList.size();
		int width = countNum * 84;
		ViewGroup.LayoutParams layoutParams = bottomGridView.getLayoutParams();
		layoutParams.width = DimensUtil.dipTopx(this, width);
		bottomGridView.setLayoutParams(layoutParams);
		// one column per photo so the grid scrolls horizontally as a single row
		bottomGridView.setColumnWidth(DimensUtil.dipTopx(this, 80.0F));
		bottomGridView.setHorizontalSpacing(DimensUtil.dipTopx(this, 4.0F));
		bottomGridView.setStretchMode(GridView.NO_STRETCH);
		bottomGridView.setNumColumns(countNum);
	}

	/**
	 * The view lookups must come before the sizing calls, which read and set the grids' layout
	 * params.
	 */
	private void initView() {

		topGallery = (GridView) findViewById(R.id.phototop);
		bottomGridView = (GridView) findViewById(R.id.photobottom);
		photoGallery = (QGallery) findViewById(R.id.photoGallery);
		layPhotoTop = (RelativeLayout) findViewById(R.id.layPhotoTop);
		layPhotoBottom = (RelativeLayout) findViewById(R.id.layPhotoBottom);
		btnPhotoBack = (Button) findViewById(R.id.btnPhotoBack);
		setTopLayoutWidth();
		setBottomLayoutWidth();
	}

	/**
	 * The reply comes back through onMsgRequestComplete, matched by the key set here; url and
	 * urlSource hold the same string.
	 */
	private void requestPhotos(String photoStudioID, String themePhotoID) {
		PhotoStudioThemeDetailParam requestParam = new PhotoStudioThemeDetailParam();
		requestParam.photoStudioID = photoStudioID;
		requestParam.themePhotoID = themePhotoID;

		NetworkParam netWorkParam = new NetworkParam("", "正在获取样片详情...",
				handler);
		netWorkParam.key = MainConstants.SERVICE_TYPE_PHOTO_DETAIL;
		netWorkParam.type = MainConstants.NET_TASK_TYPE.DATA;
		netWorkParam.blocked = true;
		try {
			netWorkParam.urlSource = requestParam.toUrlString();
			netWorkParam.url = netWorkParam.urlSource;
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.startNetWork(netWorkParam);

	}

	@Override
	protected void onMsgRequestComplete(NetworkParam param) {
		// The key is the one set in requestPhotos; other keys are ignored here.
		if (param.key == MainConstants.SERVICE_TYPE_PHOTO_DETAIL) {
			if (param.result == null
					|| !(param.result instanceof PototDetailResult)) {
				this.showToast("加载数据失败");
				return;
			}
			// The adapters read photoDetailResult on every call, so replacing the field and
			// notifying them is enough. The album list is unchanged, so only the bottom grid is
			// resized.
			// A failed reload keeps the photos shown.
			if (param.result.status.statusFlag) {
				// Selection is reset to the first photo in both views; isShowNav toggles, so bars
				// that were visible before the reply are hidden after it.
				photoDetailResult = (PototDetailResult) param.result;

				bottomAdapter.notifyDataSetChanged();
				photoBigAdapter.notifyDataSetChanged();
				photoGallery.setSelection(0);
				bottomGridView.setSelection(0);
				isShowNav();

				setBottomLayoutWidth();
			} else {
				this.showToast(param.result.status.message);
			}
		}
	}

	/**
	 * urlSource keeps the relative path, which is the key the adapters store in their imageTable
	 * and compare with the view tag in their handlers; the result is posted to the calling
	 * adapter's handler.
	 */
	private void startRequest(String bigpicUrl, Handler bottomHandler) {
		NetworkParam param = new NetworkParam(bottomHandler);
		param.url = "http://images.example:8083/" + bigpicUrl;
		param.urlSource = bigpicUrl;
		param.key = MainConstants.SERVICE_TYPE_IMAGE;
		param.blocked = false;
		param.type = MainConstants.NET_TASK_TYPE.IMAGE;
		param.addType = MainConstants.NET_ADD_TYPE.ADD_ONORDER;
		NetworkManager.getInstance().addTask(param);
	}

	/**
	 * Photo thumbnails below the gallery; a row with no cached image shows a spinner until the
	 * download's callback makes the adapter redraw it.
	 */
	class BottomAdapter extends BaseAdapter {

		private Context context;
		/**
		 * Maps each url still downloading to the view waiting for it; the cancel loop in addData
		 * keeps at most one url per view.
		 */
		private Hashtable<String, ImageView> imageTable = null;

		public BottomAdapter(Context context) {
			this.context = context;
			imageTable = new Hashtable<String, ImageView>();

		}

		@Override
		public int getCount() {

			return photoDetailResult.photoDetailList != null ? photoDetailResult.photoDetailList
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return photoDetailResult.photoDetailList != null ? photoDetailResult.photoDetailList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return photoDetailResult.photoDetailList != null ? photoDetailResult.photoDetailList
					.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;

			// The tag records the url this possibly recycled view now wants; the handler draws a
			// result only if it still matches.
			PototDetailResult.PhotoDetail photo = photoDetailResult.photoDetailList.get(position);
			if (convertView == null) {
				convertView = FrameLayout.inflate(context,
						R.layout.photo_gallery_bottom_item, null);
				holder = new Holder();
				holder.smallPhoto = (ImageView) convertView
						.findViewById(R.id.gridview_image);

				holder.progressbar = (ProgressBar) convertView
						.findViewById(android.R.id.progress);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();

			}
			holder.smallPhoto.setTag(R.id.tag2, photo.smallImage);
			addData(holder, position);
			return convertView;
		}

		private void addData(Holder pviewHolder, int position) {
			PototDetailResult.PhotoDetail photo = photoDetailResult.photoDetailList.get(position);

			String bigpicUrl = photo.smallImage;
			// With no url the row shows neither an image nor a spinner.
			if (bigpicUrl == null || "".equals(bigpicUrl)) {
				pviewHolder.smallPhoto.setImageDrawable(null);
				pviewHolder.progressbar.setVisibility(View.GONE);
				return;
			}
			// A cache hit draws at once and hides the spinner; a miss hides the image, shows the
			// spinner and starts a download.
			Bitmap logobitmap = DataUtils.getInstance()
					.getResource(bigpicUrl);

			if (logobitmap != null) {
				pviewHolder.smallPhoto.setImageBitmap(logobitmap);
				pviewHolder.smallPhoto.setVisibility(View.VISIBLE);
				pviewHolder.progressbar.setVisibility(View.GONE);
			} else {
				pviewHolder.progressbar.setVisibility(View.VISIBLE);
				pviewHolder.smallPhoto.setVisibility(View.GONE);
				// cancel the pending download previously bound to this view
				if (imageTable != null) {
					// Example: a view bound to a.jpg and recycled for b.jpg cancels a.jpg and
					// drops its entry; if the view already waits for b.jpg the entry is kept and
					// the put below just rewrites it.
					Iterator<String> it = this.imageTable.keySet().iterator();
					while (it.hasNext()) {
						String url = it.next();
						if (imageTable.get(url) == pviewHolder.smallPhoto && !url.equals(bigpicUrl)) {
							NetworkManager.getInstance().cancelTaskByUrl(url);
							imageTable.remove(url);
							break;
						}
					}
				}
				// A url maps to one view, so when two rows ask for the same url the later view
				// replaces the earlier one in the table.
				imageTable.put(bigpicUrl, pviewHolder.smallPhoto);
				startRequest(bigpicUrl, handler);
			}
		}

		private class Holder {
			ImageView smallPhoto = null;
			ProgressBar progressbar = null;
		}

		/**
		 * Handles only messages whose what is 1001; the view is found by urlSource and skipped if
		 * its tag now names another url. The entry is removed even when no bitmap is found.
		 * notifyDataSetChanged is needed because the image view is GONE; the rerun of addData
		 * finds the cached bitmap, shows it and hides the spinner.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1001: {
					NetworkParam netParam = (NetworkParam) msg.obj;
					ImageView img = imageTable.get(netParam.urlSource);
					if (img != null
							&& netParam.urlSource.equals(img.getTag(R.id.tag2))) {
						Bitmap bm = DataUtils.getInstance()
								.getResource(netParam.urlSource);

						if (bm != null) {
							img.setImageBitmap(bm);
							BottomAdapter.this.notifyDataSetChanged();
						}
						BottomAdapter.this.imageTable
								.remove(netParam.urlSource);
					}
				}
					break;
				default:

					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Full-size pages of the gallery, loaded the same way as the thumbnails, but cached bitmaps
	 * are passed through DataUtils.rotate with the screen metrics before display.
	 */
	public class PhotoBigAdapter extends BaseAdapter {
		private Context context;
		private Hashtable<String, ImageView> imageTable = null;

		public PhotoBigAdapter(Context context) {
			this.context = context;
			imageTable = new Hashtable<String, ImageView>();

		}

		@Override
		public int getCount() {
			return photoDetailResult.photoDetailList != null ? photoDetailResult.photoDetailList
					.size() : 0;

		}

		@Override
		public Object getItem(int position) {

			return photoDetailResult.photoDetailList != null ? photoDetailResult.photoDetailList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return photoDetailResult.photoDetailList != null ? photoDetailResult.photoDetailList
					.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			PototDetailResult.PhotoDetail photo = photoDetailResult.photoDetailList.get(position);
			if (convertView == null) {
				convertView = FrameLayout.inflate(context, R.layout.photo_gallery_item,
						null);
				// Each page is sized to fill the gallery so a swipe moves one photo at a time.
				convertView.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				holder = new Holder();
				holder.photoBigImage = (ImageView) convertView
						.findViewById(R.id.photoBigImage);
				holder.progressbar = (ProgressBar) convertView
						.findViewById(android.R.id.progress);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// tag1 plays the same role for big images that tag2 plays for thumbnails.
			holder.photoBigImage.setTag(R.id.tag1, photo.largeImage);
			addData(holder, position);
			return convertView;
		}

		private void addData(Holder pviewHolder, int position) {
			PototDetailResult.PhotoDetail photo = photoDetailResult.photoDetailList.get(position);

			String bigpicUrl = photo.largeImage;
			// Unlike the bottom grid, an empty url returns without touching the view, so a
			// recycled page keeps its previous image and spinner state.
			if (bigpicUrl == null || "".equals(bigpicUrl))
				return;
			Bitmap logobitmap = DataUtils.getInstance()
					.getResource(bigpicUrl);

			if (logobitmap != null) {
				pviewHolder.photoBigImage.setImageBitmap(DataUtils
						.getInstance().rotate(logobitmap,dm));
				pviewHolder.photoBigImage.setVisibility(View.VISIBLE);
				pviewHolder.progressbar.setVisibility(View.GONE);
			} else {
				pviewHolder.photoBigImage.setVisibility(View.GONE);
				pviewHolder.progressbar.setVisibility(View.VISIBLE);
				// cancel the pending download previously bound to this view
				if (imageTable != null) {
					Iterator<String> it = this.imageTable.keySet().iterator();
					while (it.hasNext()) {
						String url = it.next();
						if (imageTable.get(url) == pviewHolder.photoBigImage && !url.equals(bigpicUrl)) {
							NetworkManager.getInstance().cancelTaskByUrl(url);
							imageTable.remove(url);
							break;
						}
					}
				}
				imageTable.put(bigpicUrl, pviewHolder.photoBigImage);
				startRequest(bigpicUrl, handler);
			}
		}

		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1001: {
					NetworkParam netParam = (NetworkParam) msg.obj;
					ImageView img = imageTable.get(netParam.urlSource);
					if (img != null
							&& netParam.urlSource.equals(img.getTag(R.id.tag1))) {
						Bitmap bm = DataUtils.getInstance()
								.getResource(netParam.urlSource);

						if (bm != null) {
							img.setImageBitmap(bm);
							// The unrotated bitmap set above is drawn again by addData after the
							// rebind, which uses the rotated copy and shows the image.
							PhotoBigAdapter.this.notifyDataSetChanged();
						}
						PhotoBigAdapter.this.imageTable
								.remove(netParam.urlSource);
					}
				}
					break;
				default:

					break;
				}
				super.handleMessage(msg);
			}
		};
		private class Holder {
			ImageView photoBigImage;
			ProgressBar progressbar;
		};

	}

	/**
	 * The top bar's visibility decides the state, and both bars are set together, so they always
	 * end up matching.
	 */
	private void isShowNav() {
		boolean isHidden = layPhotoTop.getVisibility() == View.GONE;
		if (isHidden) {
			layPhotoTop.setVisibility(View.VISIBLE);
			layPhotoBottom.setVisibility(View.VISIBLE);
		} else {
			layPhotoTop.setVisibility(View.GONE);
			layPhotoBottom.setVisibility(View.GONE);
		}

	}

	/**
	 * Only onDoubleTapEvent changes the screen; onDoubleTap just logs.
	 */
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			Log.i("MyGesture", "onDoubleTap");
			System.out.println("Fuck");
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			// This callback fires for the down, moves and up of the second tap; acting only on
			// ACTION_UP toggles the bars once per double tap.
			if (e.getAction() == MotionEvent.ACTION_UP) {
				isShowNav();
			}
			return super.onDoubleTapEvent(e);
		}

	}

	/**
	 * Album covers with names for the top row; there is no spinner, so a cover waiting for its
	 * download keeps whatever the reused view last showed.
	 */
	class TopAdapter extends BaseAdapter {

		private Context context;
		private Hashtable<String, ImageView> imageTable = null;

		public TopAdapter(Context context) {
			this.context = context;
			imageTable = new Hashtable<String, ImageView>();

		}

		@Override
		public int getCount() {

			return photoAblumResult.photoAblumList != null ? photoAblumResult.photoAblumList
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return photoAblumResult.photoAblumList != null ? photoAblumResult.photoAblumList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return photoAblumResult.photoAblumList != null ? photoAblumResult.photoAblumList
					.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;
			if (convertView == null) {
				convertView = LinearLayout.inflate(context,
						R.layout.photo_single_item, null);
				holder = new Holder();
				holder.name = ((TextView) convertView
						.findViewById(R.id.photoablumname));
				holder.photo = ((ImageView) convertView
						.findViewById(R.id.photoalbumimage));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();

			}
			addData(holder, position);

			return convertView;
		}

		private void addData(Holder pviewHolder, int position) {
			PhotoAblumResult.PhotoAblum photo = photoAblumResult.photoAblumList.get(position);
			pviewHolder.name.setText(photo.name);
			// The tag is set before the empty check, so an album without a picture still
			// overwrites the tag and a late reply for the old url fails the handler's comparison.
			pviewHolder.photo.setTag(R.id.tag3, photo.picture);

			String bigpicUrl = photo.picture;
			if (bigpicUrl == null || "".equals(bigpicUrl))
				return;
			Bitmap logobitmap = DataUtils.getInstance()
					.getResource(bigpicUrl);

			if (logobitmap != null) {
				pviewHolder.photo.setImageBitmap(logobitmap);
			} else {

				// cancel the pending download previously bound to this view
				if (imageTable != null) {
					Iterator<String> it = this.imageTable.keySet().iterator();
					while (it.hasNext()) {
						String url = it.next();
						if (imageTable.get(url) == pviewHolder.photo && !url.equals(bigpicUrl)) {
							NetworkManager.getInstance().cancelTaskByUrl(url);
							imageTable.remove(url);
							break;
						}
					}
				}
				imageTable.put(bigpicUrl, pviewHolder.photo);
				startRequest(bigpicUrl, handler);
			}
		}

		private class Holder {
			TextView name = null;
			ImageView photo = null;
		}

		/**
		 * Sets the bitmap directly without a redraw of the adapter, since the row has no spinner
		 * to hide and no visibility to change.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1001: {
					NetworkParam netParam = (NetworkParam) msg.obj;
					ImageView img = imageTable.get(netParam.urlSource);
					if (img != null
							&& netParam.urlSource.equals(img.getTag(R.id.tag3))) {
						Bitmap bm = DataUtils.getInstance()
								.getResource(netParam.urlSource);

						if (bm != null)
							img.setImageBitmap(bm);
						TopAdapter.this.imageTable.remove(netParam.urlSource);
					}
				}
					break;
				default:

					break;
				}
				super.handleMessage(msg);
			}
		};
	}

}
