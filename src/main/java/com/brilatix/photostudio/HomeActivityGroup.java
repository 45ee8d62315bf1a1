/*
 * Hosts one studio's screens inside a single window. onCreate reads the PhotoStudio from the
 * intent, titles the window with its name, fills the bottom grid with the navigation names and
 * requests the about tab. Each tab choice goes through requestTab, which builds a blocking data
 * request keyed by service type. onMsgRequestComplete maps that key back to a screen activity and
 * shows it through myStartActivity, which swaps the screen's decor view into layBody. The static
 * homeActivityGroup lets hosted screens call myStartActivity and myBackActivity, so it must be set
 * before they run. myBackActivity also pushes the screen being left onto ProApplication.actStack.
 */
package com.brilatix.photostudio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.param.ActivityHolder;
import com.brilatix.photostudio.param.PhotoStudioContactParam;
import com.brilatix.photostudio.param.PhotoStudioPhotoAblumsParam;
import com.brilatix.photostudio.param.PhotoStudioPriceListParam;
import com.brilatix.photostudio.result.PhotoStudioResult;
import com.brilatix.photostudio.utils.AdapterBase;
import com.brilatix.photostudio.utils.BaseActivityGroup;

import java.util.Arrays;
import java.util.List;

/**
 * 影楼主页: the studio's name as title, a bottom navigation with one tab per screen, and the
 * chosen tab's activity shown in layBody.
 */
public class HomeActivityGroup extends BaseActivityGroup implements AdapterView.OnItemClickListener {

	/**
	 * Set in onCreate and read by every static method. A later group's onCreate replaces it, so
	 * the static methods act on the group created most recently.
	 */
	public static HomeActivityGroup homeActivityGroup = null;

	/**
	 * getView indexes this array by grid position, so NavigationNames may hold at most these four
	 * entries.
	 */
	private static final int[] NAVIGATION_ICONS = { R.drawable.bottom_mini1, R.drawable.bottom_mini2,
			R.drawable.bottom_mini3, R.drawable.bottom_mini4 };

	private PhotoStudioResult.PhotoStudio photoStudio;
	private LinearLayout layBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeActivityGroup = this;
		setContentView(R.layout.home_group, TITLE_BACK);
		// The extras must carry a serializable PhotoStudio under this key. Without it this line
		// throws before any title is set.
		photoStudio = (PhotoStudioResult.PhotoStudio) getIntent().getExtras().getSerializable("PhotoStudio");
		setTitle(photoStudio.getPhotoStudioName());

		layBody = (LinearLayout) findViewById(R.id.layBody);
		GridView gvNavigationBar = (GridView) findViewById(R.id.gvNavigationBar);
		gvNavigationBar.setAdapter(new NavigationAdapter(this,
				Arrays.asList(getResources().getStringArray(R.array.NavigationNames))));
		// A tap's grid position is used directly as the tab number, so the order of
		// NavigationNames must match the ProApplication tab constants that requestTab switches on.
		gvNavigationBar.setOnItemClickListener(this);

		// The body stays empty until the about data arrives.
		requestTab(ProApplication.PHOTO_STUDIO_ABOUT_ACTIVITY);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		requestTab(position);
	}

	/**
	 * Asks the studio's data for the tab; onMsgRequestComplete then shows the tab's screen.
	 */
	private void requestTab(int tab) {
		String studioId = photoStudio.getPhotoStudioID();
		NetworkParam param = new NetworkParam("", "数据加载中...", handler);
		param.type = MainConstants.NET_TASK_TYPE.DATA;
		param.blocked = true;
		// About and contact build their path from the studio id, so id 12 gives /12/about. Albums
		// and prices take theirs from a param object's toUrlString.
		switch (tab) {
		case ProApplication.PHOTO_STUDIO_ABOUT_ACTIVITY:
			param.key = MainConstants.SERVICE_TYPE_PHOTOSTUDIO_ABOUT;
			param.url = "/" + studioId + "/about";
			break;
		case ProApplication.PHOTO_ALBUM_ACTIVITY:
			PhotoStudioPhotoAblumsParam ablumsParam = new PhotoStudioPhotoAblumsParam();
			ablumsParam.photoStudioId = studioId;
			param.key = MainConstants.SERVICE_TYPE_PHOTO_ABLUMS;
			param.url = ablumsParam.toUrlString();
			break;
		case ProApplication.PRICE_SET_ACTIVITY:
			PhotoStudioPriceListParam priceParam = new PhotoStudioPriceListParam();
			priceParam.photoStudioID = studioId;
			param.key = MainConstants.SERVICE_TYPE_PHOTOSTUDIO_PRICE_LIST;
			param.url = priceParam.toUrlString();
			break;
		case ProApplication.STUDIO_CONTACT:
			PhotoStudioContactParam contactParam = new PhotoStudioContactParam();
			contactParam.photoStudioId = studioId;
			param.key = MainConstants.SERVICE_TYPE_STUDIO_CONTACT;
			param.url = "/" + contactParam.photoStudioId + "/contact";
			break;
		}
		param.urlSource = param.url;
		startNetWork(param);
	}

	@Override
	protected void onMsgRequestComplete(NetworkParam param) {
		// A refused request only toasts the service's message and leaves layBody as it was, which
		// at start means an empty body.
		if (!param.result.status.statusFlag) {
			showToast(param.result.status.message);
			return;
		}
		Bundle bundle = new Bundle();
		// Each key maps to one screen class and to the extra name under which the result is passed
		// to it. Any other key shows nothing.
		switch (param.key) {
		case MainConstants.SERVICE_TYPE_PHOTOSTUDIO_ABOUT:
			bundle.putSerializable("PhotoStudioAboutResult", param.result);
			myStartActivity(PhotoStudioAboutActivity.class, bundle);
			break;
		case MainConstants.SERVICE_TYPE_PHOTO_ABLUMS:
			bundle.putSerializable("PhotoAblumResult", param.result);
			myStartActivity(PhotoAlbumActivity.class, bundle);
			break;
		case MainConstants.SERVICE_TYPE_PHOTOSTUDIO_PRICE_LIST:
			bundle.putSerializable("PriceSetResult", param.result);
			myStartActivity(PriceSetActivity.class, bundle);
			break;
		case MainConstants.SERVICE_TYPE_STUDIO_CONTACT:
			bundle.putSerializable("StudioContactResult", param.result);
			myStartActivity(ContactUsMapActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the activity in layBody. CLEAR_TOP makes an activity shown before start again with
	 * the new bundle.
	 */
	public static void myStartActivity(Class<?> cls, Bundle bundle) {
		// Builds the intent on the static group rather than on a caller's context, so screens
		// hosted in the group can call this.
		Intent intent = new Intent(homeActivityGroup, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The class name is the id in the LocalActivityManager, so the group holds at most one
		// instance of each screen class at a time.
		View view = homeActivityGroup.getLocalActivityManager().startActivity(cls.getName(), intent)
				.getDecorView();
		// The old view is removed first so the body holds exactly one screen's decor view,
		// stretched to fill it.
		homeActivityGroup.layBody.removeAllViews();
		homeActivityGroup.layBody.addView(view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Remembers the screen shown now on ProApplication.actStack, so that the title's back button
	 * returns to it, then shows the activity.
	 */
	public static void myBackActivity(Class<?> cls, Bundle bundle) {
		// Needs a screen already shown in the body, because its class and extras are what back
		// restores.
		Activity current = homeActivityGroup.getCurrentActivity();
		ProApplication.actStack.push(new ActivityHolder(current.getClass(), current.getIntent().getExtras()));
		myStartActivity(cls, bundle);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 底部导航
	 */
	private class NavigationAdapter extends AdapterBase {

		/**
		 * Position i shows names[i] over NAVIGATION_ICONS[i].
		 */
		public NavigationAdapter(Context context, List<String> names) {
			super(context, names);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.home_item, null);
			}
			((ImageView) convertView.findViewById(R.id.home_image)).setImageResource(NAVIGATION_ICONS[position]);
			((TextView) convertView.findViewById(R.id.bottom_text)).setText((String) getList().get(position));
			return convertView;
		}
	}
}
