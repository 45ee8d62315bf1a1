/*
 * Shows the albums from the PhotoAblumResult passed in the extras, laid out by PhotoAlbumAdapter
 * inside a PhotoAlbumView, with this activity as the adapter's tap listener. A tap on a picture
 * requests that photo's detail. On success the detail result and the whole album result go
 * together to PhotoDetailActivity, so that screen can show the album row as well as the photos.
 */
package com.brilatix.photostudio;

import android.os.Bundle;
import android.view.View;

import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.param.PhotoStudioThemeDetailParam;
import com.brilatix.photostudio.result.PhotoAblumResult;
import com.brilatix.photostudio.utils.BaseActivity;

/**
 * 主题样片: the studio's albums three to a row; a tapped picture opens its photos.
 */
public class PhotoAlbumActivity extends BaseActivity implements PhotoAlbumAdapter.clickImageListener {

	private PhotoAblumResult photoAblumResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_album);
		// The extras must hold the result under the key HomeActivityGroup uses when it shows this
		// screen.
		photoAblumResult = (PhotoAblumResult) getIntent().getExtras().getSerializable("PhotoAblumResult");

		PhotoAlbumAdapter adapter = new PhotoAlbumAdapter(this, this);
		adapter.setData(photoAblumResult.photoAblumList);
		((PhotoAlbumView) findViewById(R.id.photoalbumlistview)).setAdapter(adapter);
	}

	@Override
	public void click(String photoID, String themeID) {
		PhotoStudioThemeDetailParam param = new PhotoStudioThemeDetailParam();
		param.photoStudioID = photoID;
		param.themePhotoID = themeID;

		NetworkParam netWorkParam = new NetworkParam("", "正在获取样片详情...", handler);
		netWorkParam.key = MainConstants.SERVICE_TYPE_PHOTO_DETAIL;
		netWorkParam.type = MainConstants.NET_TASK_TYPE.DATA;
		netWorkParam.urlSource = param.toUrlString();
		netWorkParam.url = netWorkParam.urlSource;
		startNetWork(netWorkParam);
	}

	@Override
	protected void onMsgRequestComplete(NetworkParam param) {
		// Only the detail key is handled; a refused detail only toasts its message.
		if (param.key == MainConstants.SERVICE_TYPE_PHOTO_DETAIL) {
			if (!param.result.status.statusFlag) {
				showToast(param.result.status.message);
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("PototDetailResult", param.result);
			bundle.putSerializable("PhotoAblumResult", photoAblumResult);
			// Uses qStartActivity, not the group's myStartActivity, so the detail opens as its own
			// activity outside layBody.
			qStartActivity(PhotoDetailActivity.class, bundle);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
