/*
 * Shows the welcome screen and works out which city's studio list to open before handing off to
 * PhotoStudioListActivity. onCreate shows the cached collection totals, starts location updates
 * and sends the system-info request, whose reply refreshes those totals. The chain runs through
 * callbacks in order: the first location fix triggers a reverse geocode, onGetAddrResult requests
 * the city list, and that reply resolves and stores a city id. It then requests the first studio
 * page, whose successful reply starts the list screen and finishes this one. The city name found
 * by geocoding is shared between callbacks through the city field.
 */
package com.brilatix.photostudio;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.param.PhotoStudioListParam;
import com.brilatix.photostudio.result.CityListResult;
import com.brilatix.photostudio.result.MobileInfoResult;
import com.brilatix.photostudio.result.PhotoStudioResult;
import com.brilatix.photostudio.utils.BaseActivity;
import com.brilatix.photostudio.utils.CityList;
import com.brilatix.photostudio.utils.DataUtils;

public class WelcomeActivity extends BaseActivity implements LocationListener,
		MKSearchListener {

	PhotoStudioResult photoStudioResult = null;
	CityListResult cityListResult = null;
	MobileInfoResult mobileInfoResult = null;
	private TextView tvStudioTitile, tvStudiosum, tvPhotosum, tvAlbumsum;
	private MobileInfoResult.MobileInfo mobileInfo;
	private DataUtils dataUtils;
	/**
	 * Set by onGetAddrResult; it stays empty if geocoding fails, and then no city-list entry
	 * matches it.
	 */
	String city = "";
	private MKSearch mkSearch;
	private Location location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The views must be looked up by initView before bindData writes to them, so this order
		// matters.
		setContentView(R.layout.welcome, TITLE_NORMAL);
		initVer();
		initView();
		bindData();

		// Touching the CityList singleton here creates it before the city-list reply calls
		// setCityList on it.
		CityList.getInstance();

		MapManager.getInstance();
		MapManager.getInstance().getMapManager().getLocationManager()
				.requestLocationUpdates(this);
		MapManager.getInstance().getMapManager().start();

		// The search object is tied to the running map manager and reports back to this activity
		// through the MKSearchListener callbacks.
		mkSearch = new MKSearch();
		mkSearch.init(MapManager.getInstance().getMapManager(), this);
		requestMobileInfo();

	}

	private void initVer() {
		dataUtils = DataUtils.getInstance();
	}

	/**
	 * Fills the labels from the totals cached in preferences. The labels are rewritten only when
	 * at least one total is non-empty, so the layout's default text stays on a first launch. For
	 * example, a studio total of "120" is joined straight into the string, giving 中国影楼120家.
	 */
	private void bindData() {
		String studioSum = dataUtils.getPreferences(DataUtils.MOBILE_INFO_STUDIO_SUM,
				"");

		String photoSum = dataUtils.getPreferences(DataUtils.MOBILE_INFO_PHOTO_SUM, "");

		String albumSum = dataUtils.getPreferences(DataUtils.MOBILE_INFO_ALBUM_SUM, "");

		if (!studioSum.equals("") || !photoSum.equals("") || !albumSum.equals("")) {
			tvStudioTitile.setText("本应用已收录");
			tvStudiosum.setText("中国影楼" + studioSum + "家");
			tvPhotosum.setText("主题样片" + photoSum + "套");
			tvAlbumsum.setText("套系方案" + albumSum + "款");
		}

	}

	private void initView() {
		tvStudioTitile = (TextView) findViewById(R.id.tvStudioTitile);
		tvStudiosum = (TextView) findViewById(R.id.tvStudiosum);
		tvPhotosum = (TextView) findViewById(R.id.tvPhotosum);
		tvAlbumsum = (TextView) findViewById(R.id.tvAlbumsum);

	}

	@Override
	public void onClick(View v) {

	}

	private void requestMobileInfo() {
		NetworkParam netWorkParam = new NetworkParam("", "", handler);
		netWorkParam.key = MainConstants.SERVICE_TYPE_SYSTEM_INFO;
		netWorkParam.type = MainConstants.NET_TASK_TYPE.DATA;
		netWorkParam.blocked = false;
		try {
			netWorkParam.url = "mobile_sys" + "/info";

		} catch (Exception e) {
			e.printStackTrace();
		}

		startNetWork(netWorkParam);

	}

	private void requestPhotoStudioList() {
		PhotoStudioListParam param = new PhotoStudioListParam();
		// Uses the city id saved by the city-list handler, or the default "294" when none has been
		// saved yet. It asks for page 1 with 10 items.
		param.cityid = dataUtils.getPreferences(DataUtils.CITY_ID, "294");
		param.pageno = "1";
		param.pagesize = "10";

		NetworkParam netWorkParam = new NetworkParam(handler);
		netWorkParam.key = MainConstants.SERVICE_TYPE_PHOTOSTUDIO_LIST;
		netWorkParam.type = MainConstants.NET_TASK_TYPE.DATA;
		netWorkParam.blocked = false;
		try {
			netWorkParam.urlSource = param.toUrlString();
			// The query string built from the param becomes the request path, prefixed with "?".
			netWorkParam.url = "?" + netWorkParam.urlSource;
		} catch (Exception e) {
			e.printStackTrace();
		}
		startNetWork(netWorkParam);
	}

	private void requestCitys() {
		NetworkParam netWorkParam = new NetworkParam("", "正在请求城市数据...",
				handler);
		netWorkParam.key = MainConstants.SERVICE_TYPE_CITY_LIST;
		netWorkParam.type = MainConstants.NET_TASK_TYPE.DATA;
		netWorkParam.blocked = false;
		try {
			netWorkParam.url = "cities";

		} catch (Exception e) {
			e.printStackTrace();
		}

		startNetWork(netWorkParam);
	}

	@Override
	protected void onMsgRequestComplete(NetworkParam param) {
		// Replies are routed by the service-type key set when each request was built. A failed
		// studio-list reply, or one that is not a PhotoStudioResult, sends the same request again
		// straight away.
		if (param.key == MainConstants.SERVICE_TYPE_PHOTOSTUDIO_LIST) {
			if (param.result != null
					&& param.result instanceof PhotoStudioResult) {
				if (param.result.status.statusFlag) {
					photoStudioResult = (PhotoStudioResult) param.result;
					Bundle bundle = new Bundle();
					bundle.putSerializable("PhotoStudioResult",
							photoStudioResult);
					qStartActivity(PhotoStudioListActivity.class, bundle);

					// Finishing here ends the welcome screen once the list screen has been started
					// with the first page.
					finish();
				} else {
					requestPhotoStudioList();
				}
			} else {
				requestPhotoStudioList();
			}
		} else if (param.key == MainConstants.SERVICE_TYPE_CITY_LIST) {
			if (param.result.status.statusFlag) {
				cityListResult = (CityListResult) param.result;
				CityList.getInstance().setCityList(cityListResult.cityList);
				// Takes the first entry whose name exactly equals the geocoded city. If none
				// matches, the stored id and name are left alone, so the next request reuses the
				// previous city or the default.
				String cityid = "";
				for (int i = 0; i < cityListResult.cityList.size(); i++) {
					if (cityListResult.cityList.get(i).cityName.equals(city)) {
						cityid = cityListResult.cityList.get(i).cityId;
						break;
					}
				}
				if (cityid == null || "".equals(cityid)) {
				} else {
					dataUtils.setPreferences(DataUtils.CITY_ID, cityid);
					dataUtils.setPreferences(DataUtils.CITY_NAME, city);
				}

				requestPhotoStudioList();
			} else {
				requestCitys();
			}
		} else if (param.key == MainConstants.SERVICE_TYPE_SYSTEM_INFO) {
			if (param.result.status.statusFlag) {
				mobileInfoResult = (MobileInfoResult) param.result;
				mobileInfo = mobileInfoResult.mobileInfo;
				// A failed system-info reply is ignored, and the cached totals stay on screen.
				saveMobileInfo();
			}

		}
	}

	/**
	 * Saves the three totals so that later launches show them at once, then redraws the labels
	 * with the new values.
	 */
	private void saveMobileInfo() {
		if (mobileInfo != null) {
			dataUtils.setPreferences(DataUtils.MOBILE_INFO_STUDIO_SUM,
					mobileInfo.getStudiosum());
			dataUtils.setPreferences(DataUtils.MOBILE_INFO_PHOTO_SUM,
					mobileInfo.getPhotosum());
			dataUtils.setPreferences(DataUtils.MOBILE_INFO_ALBUM_SUM,
					mobileInfo.getAlbumsum());
			bindData();
		}

	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			this.location = location;
			Double latd = location.getLatitude();
			Double lngd = location.getLongitude();
			// The SDK point takes integer micro-degrees, for example a latitude of 39.9 becomes
			// 39900000.
			GeoPoint ptCenter = new GeoPoint((int) (latd * 1e6),
					(int) (lngd * 1e6));
			// Updates are removed after the first fix so that each registration triggers only one
			// reverse geocode.
			MapManager.getInstance().getMapManager().getLocationManager()
					.removeUpdates(this);
			// look up the city name for the current position
			mkSearch.reverseGeocode(ptCenter);
		}
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {
		if (iError == 0) {
			MKGeocoderAddressComponent resultInfo = result.addressComponents;
			city = resultInfo.city;
			requestCitys();
		} else {
			// The city list is requested even when geocoding fails, so startup still goes on; the
			// city then stays unmatched.
			requestCitys();
		}
	}

	/**
	 * The route, bus and POI callbacks are required by MKSearchListener, but only reverse
	 * geocoding is used here, so they do nothing.
	 */
	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {

	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int iError) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {

	}

	@Override
	protected void onPause() {
		// Location updates and the map manager stop while the screen is paused, and onResume
		// starts them again.
		MapManager.getInstance().getMapManager().getLocationManager()
				.removeUpdates(this);
		MapManager.getInstance().getMapManager().stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		MapManager.getInstance().getMapManager().getLocationManager()
				.requestLocationUpdates(this);
		MapManager.getInstance().getMapManager().start();
		super.onResume();
	}

}
