/*
 * Shows a photo studio's introduction, read as a serialized PhotoStudioAboutResult from the
 * launching intent or from saved state. When the studio's image list has entries, a QGallery of
 * those images is shown in place of the web view; otherwise the introduction HTML is shown in a
 * WebView. onCreate must set isCooperation before initView, because initView uses it to pick the
 * visible view, and initView must run before bindData, which fills both views. The nested adapter
 * downloads each image through NetworkManager and keeps a table from url to ImageView, so a reply
 * is applied only to a view that still shows that url.
 */
package com.brilatix.photostudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.net.NetworkManager;
import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.result.PhotoStudioAboutResult;
import com.brilatix.photostudio.utils.AdapterBase;
import com.brilatix.photostudio.utils.BaseActivity;
import com.brilatix.photostudio.utils.DataUtils;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 影楼介绍
 * 
 */
public class PhotoStudioAboutActivity extends BaseActivity implements View.OnClickListener {

	WebView wvAbout;

	QGallery gAbout;

	private PhotoStudioAboutResult aboutResult;

	private PhototStudioAboutAdapter aboutAdapter;
	PhotoStudioAboutResult.PhotoStudioAbout about;

	List<String> imageList;
	/**
	 * True when imageList has at least one entry; initView and bindData both read it to choose
	 * between the gallery and the web view.
	 */
	private Boolean isCooperation;
	private WebSettings webSettings ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_studio_about);

		Bundle bundle;
		if (savedInstanceState == null) {
			bundle = this.getIntent().getExtras();
		} else {
			bundle = savedInstanceState;
		}
		if (bundle != null) {
			// Saved state is preferred over intent extras, and both use the key that
			// onSaveInstanceState writes, so a recreated screen is rebuilt from the same result.
			aboutResult = (PhotoStudioAboutResult) bundle
					.getSerializable("PhotoStudioAboutResult");
			about = aboutResult.about;
			imageList = about.getImageList();
		}
		// A missing bundle leaves imageList null, so this is false and the web view is chosen.
		isCooperation = imageList != null && imageList.size() > 0;

		initView();
		bindData();
		initListener();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("PhotoStudioAboutResult", aboutResult);
		super.onSaveInstanceState(outState);
	}

	private void bindData() {
		
		// The page is built and loaded even when isCooperation has hidden the web view.
		webSettings = wvAbout.getSettings();
		webSettings.setJavaScriptEnabled(true); 
		wvAbout.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		webSettings
				.setUserAgentString("Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10");
		// 将参数格式化拼装成Html并调用webview的显示功能
		StringBuffer data = new StringBuffer();
		data.append("<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/><body>"); // 加入字符编码信息
		data.append("<style type=\"text/css\">*{color:#c0ac76}</style>");
		String blank = "<P>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
		// Eight non-breaking spaces are placed after each uppercase "<P>" tag, which indents the
		// first line of every paragraph; lowercase "<p>" is not matched because replace is
		// case-sensitive.
		String introduce =aboutResult.about.getIntroduce().replace("<P>", blank);
		data.append(introduce);
		data.append("</body></html>");
		wvAbout.loadDataWithBaseURL(null, data.toString(), "text/html",
				"utf-8", null);

		// The adapter is attached only in gallery mode; otherwise the hidden gallery gets no
		// adapter.
		if (isCooperation) {
			aboutAdapter = new PhototStudioAboutAdapter(this, imageList);
			gAbout.setAdapter(aboutAdapter);
		}
	}

	private void initView() {
		gAbout = (QGallery) findViewById(R.id.gAbout);
		wvAbout = (WebView) findViewById(R.id.wvAbout);
		gAbout.setUnselectedAlpha(100f);
		gAbout.setFadingEdgeLength(0);
		if (isCooperation) {
			gAbout.setVisibility(View.VISIBLE);
			wvAbout.setVisibility(View.GONE);
		} else {
			gAbout.setVisibility(View.GONE);
			wvAbout.setVisibility(View.VISIBLE);
		}

	}

	private void initListener() {

	}

	@Override
	public void onClick(View v) {
		// The top-left button closes the screen; the top-right one only writes a line to standard
		// error.
		switch (v.getId()) {
		case R.id.btTopLeft:
			finish();
			break;
		case R.id.btTopRight:
			System.err.println("个人信息");
			break;
		}
	}

	@Override
	protected void onMsgRequestComplete(NetworkParam param) {

	}

	/**
	 * 
	 * 照片适配器
	 * 
	 * 
	 */
	public class PhototStudioAboutAdapter extends AdapterBase {
		public PhototStudioAboutAdapter(Context context, List list) {
			super(context, list);
			// aboutImageTable maps each requested image url to the ImageView waiting for it.
			// addData adds entries, and an entry is removed when its reply is handled or its
			// request is cancelled.
			aboutImageTable = new Hashtable<String, ImageView>();
		}

		private Hashtable<String, ImageView> aboutImageTable = null;

		public View getView(int position, View convertView, ViewGroup parent) {
			String picurl = getList().get(position).toString();

			Holder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.photo_gallery_item, null);
				convertView.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT,
						Gallery.LayoutParams.FILL_PARENT));
				holder = new Holder();
				holder.ivAbout = (ImageView) convertView
						.findViewById(R.id.photoBigImage);
				holder.progressbar = (ProgressBar) convertView
						.findViewById(android.R.id.progress);
				holder.ivAbout.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Tagging the view with its current url lets the handler skip a reply that arrives
			// after this recycled view has moved to another position.
			holder.ivAbout.setTag(R.id.tag1, picurl);
			addData(holder, position);
			return convertView;
		}

		private void addData(Holder holder, int position) {
			String picurl = getList().get(position).toString();
			if (picurl == null || "".equals(picurl)) {
				return;
			}

			// A bitmap that DataUtils already holds is shown at once; otherwise the progress bar
			// is shown and a download starts.
			Bitmap logobitmap = DataUtils.getInstance().getResource(picurl);
			if (logobitmap != null) {
				holder.ivAbout.setVisibility(View.VISIBLE);
				holder.progressbar.setVisibility(View.GONE);
				holder.ivAbout.setImageBitmap(logobitmap);
				return;
			} else {

				holder.ivAbout.setVisibility(View.GONE);
				holder.progressbar.setVisibility(View.VISIBLE);

				if (aboutImageTable != null) {
					Iterator<String> iter = (aboutImageTable.keySet())
							.iterator();
					// At most one earlier pending url is dropped for this view. A pending request
					// for the same url is not cancelled, so the view ends up waiting only on its
					// current image.
					while (iter.hasNext()) {
						String tmpStr = iter.next();
						// 取消该图片控件上尚未完成的请求
						if (aboutImageTable.get(tmpStr) == holder.ivAbout && !tmpStr.equals(picurl)) {
							NetworkManager.getInstance()
									.cancelTaskByUrl(tmpStr);
							aboutImageTable.remove(tmpStr);
							break;
						}
					}
				}
				// put replaces any earlier view stored for this url, so when two views ask for the
				// same url, only the last one is found by the handler.
				aboutImageTable.put(picurl, holder.ivAbout);
				startRequest(picurl);
			}
		}

		private void startRequest(String url) {
			NetworkParam param = new NetworkParam(mhandler);
			// The image path is appended to a fixed server prefix. urlSource keeps the bare path,
			// which is the key used in aboutImageTable and DataUtils.
			param.url = "http://studio.example:8083/mobile/" + url;
			param.urlSource = url;
			param.key = MainConstants.SERVICE_TYPE_IMAGE;
			param.blocked = false;
			param.type = MainConstants.NET_TASK_TYPE.IMAGE;
			param.addType = MainConstants.NET_ADD_TYPE.ADD_ONORDER;
			NetworkManager.getInstance().addTask(param);
		}

		private class Holder {
			ImageView ivAbout;
			ProgressBar progressbar;
		}

		/**
		 * Handles only messages with what 1001, which carry the finished NetworkParam in obj. A
		 * reply for a url that is no longer in the table, or whose view now shows another url, is
		 * ignored.
		 */
		private Handler mhandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1001:
					NetworkParam param = (NetworkParam) msg.obj;
					ImageView imageView = aboutImageTable
							.get(param.urlSource);

					if (imageView == null
							|| !param.urlSource.equals(imageView
									.getTag(R.id.tag1))) {
						break;
					}
					Bitmap bm = DataUtils.getInstance().getResource(param.urlSource);
					if (bm != null) {
						imageView.setImageBitmap(bm);
						// This handler only sets the bitmap. The redraw calls getView again, which
						// finds the bitmap in DataUtils, so addData hides the progress bar and
						// shows the image.
						PhototStudioAboutAdapter.this.notifyDataSetChanged();
					}
					// The entry is removed even when no bitmap was found, so a failed image is
					// requested again only when getView next runs for that url.
					aboutImageTable.remove(param.urlSource);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

}
