/*
 * Lists photo studios for the chosen city page by page, ten per request, and opens a studio's home
 * screen when it is tapped. onCreate restores the rows and page number already loaded and reads
 * the city from preferences; bindData then shows the list. Scrolling to the footer calls addData,
 * whose reply reaches onMsgRequestComplete, is appended to photoStudios and bound again. After
 * bindData, pageNumber names the next page to request, and isRefreshable stops scrolling from
 * starting a second page request while one is pending. Choosing another city in
 * ProvinceListActivity clears the list and starts again from page 1.
 */
package com.brilatix.photostudio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.net.NetworkManager;
import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.param.PhotoStudioListParam;
import com.brilatix.photostudio.result.CityListResult;
import com.brilatix.photostudio.result.PhotoStudioResult;
import com.brilatix.photostudio.utils.AdapterBase;
import com.brilatix.photostudio.utils.BaseActivity;
import com.brilatix.photostudio.utils.DataUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class PhotoStudioListActivity extends BaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private String cityId;
	private DataUtils dataUtils;
	protected static final int SET_DATA = 1;
	private static final int REQUEST_TO_CITY_LIST = 0;
	ListView lvPhotoStudio;

	LinearLayout pageLoading;

	PhototStudioListAdapter adapter;

	protected static final int PAGE_SIZE = 10;

	/**
	 * Starts at 1 and is raised by bindData after each page is shown. A restored value is the last
	 * page shown, which bindData then raises again.
	 */
	int pageNumber = 1;

	Button selcityBtn = null;

	/**
	 * Set by bindData and cleared when a page request starts or a short page ends the list. A
	 * failed load leaves it false, so scrolling requests nothing more.
	 */
	boolean isRefreshable = false;

	/**
	 * The adapter holds this same list, so rows appended here appear after notifyDataSetChanged.
	 */
	List<PhotoStudioResult.PhotoStudio> photoStudios = new ArrayList<PhotoStudioResult.PhotoStudio>();
	PhotoStudioResult photoStudioResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_studio_list, TITLE_PHOTOLIST);

		Bundle bundle;
		if (savedInstanceState == null) {
			bundle = this.getIntent().getExtras();
		} else {
			bundle = savedInstanceState;
		}
		if (bundle != null) {
			photoStudioResult = (PhotoStudioResult) bundle
					.getSerializable("PhotoStudioResult");
			if (photoStudioResult != null) {
				photoStudios = photoStudioResult.photostudioList;
			}
			pageNumber = bundle.getInt("pageNumber", 1);
		}
		dataUtils = DataUtils.getInstance();
		// When no city has been stored, the fixed default id and name are used. Both are
		// overwritten when another city is chosen.
		cityId = dataUtils.getPreferences(DataUtils.CITY_ID, "294");
		setTitle(dataUtils.getPreferences(DataUtils.CITY_NAME, "深圳") + "影楼列表");

		initView();
		initListener();
		bindData();

	}

	public void addData() {
		PhotoStudioListParam param = new PhotoStudioListParam();
		param.cityid = cityId;
		// The page number and page size are sent to the server as strings in the query.
		param.pageno = pageNumber + "";
		param.pagesize = PAGE_SIZE + "";
		NetworkParam netWorkParam = new NetworkParam("", "数据加载中...", handler);
		netWorkParam.key = MainConstants.SERVICE_TYPE_PHOTOSTUDIO_LIST;
		netWorkParam.type = MainConstants.NET_TASK_TYPE.DATA;
		netWorkParam.blocked = false;
		try {
			netWorkParam.urlSource = param.toUrlString();
			// url holds only the query part, starting with "?", while urlSource keeps it without
			// the "?". If toUrlString throws, the stack trace is printed and the request still
			// starts with neither field set.
			netWorkParam.url = "?" + netWorkParam.urlSource;
		} catch (Exception e) {
			e.printStackTrace();
		}
		startNetWork(netWorkParam);
	}

	@Override
	protected void onMsgRequestComplete(NetworkParam param) {
		// Three cases end with a toast: a missing result, a result of the wrong type, and a false
		// status flag. Each leaves isRefreshable false and pageNumber unchanged.
		if (param.key == MainConstants.SERVICE_TYPE_PHOTOSTUDIO_LIST) {
			if (param.result == null
					|| !(param.result instanceof PhotoStudioResult)) {
				this.showToast("加载数据失败");
				return;
			}

			if (!param.result.status.statusFlag) {
				this.showToast(param.result.status.message);
				return;
			}
			photoStudioResult = (PhotoStudioResult) param.result;
			// New rows are appended to those already shown. photoStudioResult now holds only the
			// latest page, and bindData checks its length.
			photoStudios.addAll(photoStudioResult.photostudioList);

			this.bindData();
		}

	}

	private void initView() {
		pageLoading = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_page_loading, null);
		lvPhotoStudio = (ListView) this.findViewById(R.id.lvPhotoStudioList);
		selcityBtn = (Button) findViewById(R.id.btTopLeft);
	}

	private void initListener() {
		lvPhotoStudio.addFooterView(pageLoading);
		lvPhotoStudio.setOnScrollListener(this);
		lvPhotoStudio.setOnItemClickListener(this);
		selcityBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btTopLeft:
			qStartActivityForResult(ProvinceListActivity.class, null,
					REQUEST_TO_CITY_LIST);
			break;
		}
	}

	private void bindData() {
		isRefreshable = true;
		// A new adapter is built for page 1, which also covers a list cleared by a city change;
		// later pages only refresh the existing adapter.
		if (adapter == null || pageNumber == 1) {
			adapter = new PhototStudioListAdapter(this, photoStudios);
			lvPhotoStudio.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// Raised before the end-of-list check, so after page 1 is shown the next request asks for
		// page 2.
		pageNumber++;

		// A short last page ends the list: no footer and no further page.
		if (photoStudioResult != null && photoStudioResult.photostudioList.size() < PAGE_SIZE - 2) {
			// PAGE_SIZE - 2 is 8. A page of 7 rows or fewer hides the footer, while a page of 8 or
			// 9 rows keeps it and allows another request.
			pageLoading.setVisibility(View.GONE);
			isRefreshable = false;
		} else {
			// When there is no result yet, as on a launch without data, the footer stays visible
			// and the next scroll requests a page.
			pageLoading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer view, so this fires when the footer scrolls into
		// view.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount != 0 && isRefreshable) {
			// Cleared before addData so that further scroll events during the request do not start
			// another one.
			isRefreshable = false;
			addData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 
	 * 影楼列表适配器
	 * 
	 * 
	 */
	public class PhototStudioListAdapter extends AdapterBase {
		public PhototStudioListAdapter(Context context, List list) {
			super(context, list);
			imageTable = new Hashtable<String, ImageView>();
		}

		/**
		 * imageTable maps each logo url being downloaded to the ImageView waiting for it.
		 */
		private Hashtable<String, ImageView> imageTable = null;

		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.photo_studio_list_item, null);
				holder = new Holder();
				holder.tvPSItemName = (TextView) convertView
						.findViewById(R.id.tvPSItemName);
				holder.tvPSItemTelephone = (TextView) convertView
						.findViewById(R.id.tvPSItemTelephone);
				holder.tvPSItemPhotoCount = (TextView) convertView
						.findViewById(R.id.tvPSItemPhotoCount);
				holder.tvPSItemSetCount = (TextView) convertView
						.findViewById(R.id.tvPSItemSetCount);
				holder.tvPSItemAddress = (TextView) convertView
						.findViewById(R.id.tvPSItemAddress);
				holder.ivPSItemLogo = (ImageView) convertView
						.findViewById(R.id.ivPSItemLogo);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			addData(holder, position);
			return convertView;
		}

		private void addData(Holder holder, int position) {

			PhotoStudioResult.PhotoStudio photoStudio = (PhotoStudioResult.PhotoStudio) getList().get(position);
			holder.tvPSItemName.setText(photoStudio.getPhotoStudioName());
			holder.tvPSItemTelephone.setText(photoStudio.getTelephone());
			holder.tvPSItemPhotoCount.setText("样片"
					+ photoStudio.getThemePhotoCount());
			holder.tvPSItemSetCount.setText("套系"
					+ photoStudio.getPriceSetCount());
			holder.tvPSItemAddress.setText(photoStudio.getAddress());
			// The url tag tells the handler whether this recycled view still shows the logo that a
			// reply is for.
			holder.ivPSItemLogo.setTag(R.id.tag1, photoStudio.getLogoLink());

			// 影楼Logo图
			String picurl = photoStudio.getLogoLink();
			if (picurl == null || "".equals(picurl)) {
				// Clearing the drawable keeps a recycled row from showing the previous studio's
				// logo.
				holder.ivPSItemLogo.setImageDrawable(null);
				return;
			}

			Bitmap logobitmap = DataUtils.getInstance().getResource(picurl);
			if (logobitmap != null) {
				holder.ivPSItemLogo.setImageBitmap(logobitmap);
			} else {
				if (imageTable != null) {
					// Before a new download starts, an earlier pending request for a different url
					// on this same view is cancelled and dropped from the table, so a recycled row
					// waits only on its current logo.
					Iterator<String> iter = (imageTable.keySet()).iterator();
					while (iter.hasNext()) {
						String tmpStr = iter.next();
						// 取消该图片控件上尚未完成的请求
						if (imageTable.get(tmpStr) == holder.ivPSItemLogo && !tmpStr.equals(picurl)) {
							NetworkManager.getInstance()
									.cancelTaskByUrl(tmpStr);
							imageTable.remove(tmpStr);
							break;
						}
					}
				}
				imageTable.put(picurl, holder.ivPSItemLogo);
				startRequest(picurl);
			}
		}

		private void startRequest(String url) {
			NetworkParam param = new NetworkParam(mhandler);
			// The logo path is appended to a fixed server prefix. The bare path in urlSource is
			// the key for imageTable and DataUtils.
			param.url = "http://studio.example:8083/" + url;
			param.urlSource = url;
			param.key = MainConstants.SERVICE_TYPE_IMAGE;
			param.blocked = false;
			param.type = MainConstants.NET_TASK_TYPE.IMAGE;
			param.addType = MainConstants.NET_ADD_TYPE.ADD_ONORDER;
			NetworkManager.getInstance().addTask(param);
		}

		private class Holder {
			ImageView ivPSItemLogo;
			TextView tvPSItemName;
			TextView tvPSItemTelephone;
			TextView tvPSItemPhotoCount;
			TextView tvPSItemSetCount;
			TextView tvPSItemAddress;
		}

		/**
		 * Handles only messages with what 1001, which carry the finished NetworkParam. A reply for
		 * a url that is no longer in the table, or whose view now shows another url, is ignored.
		 */
		private Handler mhandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1001:
					NetworkParam param = (NetworkParam) msg.obj;
					ImageView imageView = imageTable.get(param.urlSource);

					if (imageView == null
							|| !param.urlSource.equals(imageView
									.getTag(R.id.tag1))) {
						break;
					}
					Bitmap bm = DataUtils.getInstance().getResource(param.urlSource);
					if (bm != null) {
						// The bitmap is set straight on the view, and the list is not redrawn.
						imageView.setImageBitmap(bm);
					}
					imageTable.remove(param.urlSource);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击底部加载视图时不跳转
		if (position < 0 || position >= photoStudios.size()) {
			// The footer sits at position photoStudios.size(), so a tap on it ends here.
			return;
		}
		Bundle bundle = new Bundle();
		// The tapped studio is passed to HomeActivityGroup under the key "PhotoStudio".
		bundle.putSerializable("PhotoStudio", photoStudios.get(position));
		qStartActivity(HomeActivityGroup.class, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_TO_CITY_LIST && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				CityListResult.City city = (CityListResult.City) bundle.get("city");
				String cityName = city.cityName;
				// Picking the same city only refreshes the title. Another city clears the rows,
				// resets to page 1, stores the choice in preferences for later launches and
				// requests the first page.
				if (!cityId.equals(city.cityId)) {
					photoStudios.clear();
					pageNumber = 1;
					cityId = city.cityId;
					dataUtils.setPreferences(DataUtils.CITY_ID, city.cityId);
					dataUtils.setPreferences(DataUtils.CITY_NAME, city.cityName);
					// This request does not check isRefreshable. Its reply reaches bindData with
					// pageNumber 1, which builds a new adapter.
					addData();
				}
				setTitle(cityName + "影楼列表");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Every page shown is saved, with the number of the last one.
		if (photoStudioResult != null) {
			// Writing the merged list into the result lets onCreate restore every row from one
			// serialized object.
			photoStudioResult.photostudioList = photoStudios;
		}
		outState.putSerializable("PhotoStudioResult", photoStudioResult);
		// Example: after pages 1 and 2 are shown, pageNumber is 3 and 2 is saved. On restore,
		// bindData raises it back to 3, so loading resumes at page 3.
		outState.putInt("pageNumber", pageNumber - 1);
		super.onSaveInstanceState(outState);
	}

}
