/*
 * Shows a studio's contact details and a public-transit route on a Baidu map from the user's first
 * reported position to the studio, with buttons to call, text, email or give feedback. The first
 * location fix is reverse-geocoded, and onGetAddrResult compares the resulting city with the
 * stored city preference. It then plots both points, shows the no-route message, starts a transit
 * search, or first geocodes the studio address, with searchFlag telling which geocoding reply has
 * arrived. onGetTransitRouteResult turns the first plan into walk-and-bus text and overlays,
 * MyOverlay draws the two markers and BusRoute holds one route step.
 */
package com.brilatix.photostudio;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.baidu.mapapi.TransitOverlay;
import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.result.StudioContactResult;
import com.brilatix.photostudio.utils.BaseMapActivity;
import com.brilatix.photostudio.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactUsMapActivity extends BaseMapActivity implements
		LocationListener {

	Button btnCall, btnSendSMS, btnSendEmail, btnFeedback;

	private TextView tvStudioAddress = null;
	private TextView tvStudioPath = null;
	private TextView noroad = null;
	private StudioContactResult studioContactResult = null;
	/**
	 * The contact part of the studio data passed in, read by the address label, the route end node
	 * and the buttons.
	 */
	private StudioContactResult.StudioContact studioContact = null;
	/**
	 * mypoint is the user's first fix and areaPoint the studio, both in microdegrees; areaPoint
	 * stays null when the studio has no usable coordinates, until a geocode reply fills it.
	 */
	private GeoPoint mypoint = null, areaPoint = null;
	private MapController mapController;
	/**
	 * Counts location callbacks from both listeners; only the first one starts a search.
	 */
	private int time = 0;
	private MapView mapView;
	private TextView loadmaptext = null;
	private Location mLocation;
	/**
	 * False while waiting for the reverse geocode of the user's position, true while waiting for
	 * the forward geocode of the studio address; both replies arrive in onGetAddrResult.
	 */
	private boolean searchFlag = false;
	private MKTransitRoutePlan mkTransitRoutePlan;
	/**
	 * Steps of the shown transit plan in travel order, rebuilt on each route result.
	 */
	private ArrayList<BusRoute> busRoutes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);

		// Saved state wins over the intent, using the same key that onSaveInstanceState writes, so
		// a recreated screen keeps its studio.
		Bundle extras = (savedInstanceState == null) ? getIntent().getExtras()
				: savedInstanceState;
		if (extras != null) {
			studioContactResult = (StudioContactResult) extras
					.getSerializable("StudioContactResult");
			studioContact = studioContactResult.studioContact;
		}
		// The stored AreaY is passed as the latitude and AreaX as the longitude.
		this.areaPoint = formatGpoint(
				studioContactResult.studioContact.getAreaY(),
				studioContactResult.studioContact.getAreaX());
		tvStudioAddress = (TextView) findViewById(R.id.tvStudioAddress);
		tvStudioPath = (TextView) findViewById(R.id.tvStudioPath);
		noroad = (TextView) findViewById(R.id.tvNoStudoAddressInfo);
		noroad.setVisibility(View.GONE);
		loadmaptext = (TextView) this.findViewById(R.id.loadmap);
		initMapActivity();
		mapView = (MapView) this.findViewById(R.id.mapView);
		// The map stays hidden until a result draws on it, and every result branch also hides the
		// loading text.
		mapView.setVisibility(View.GONE);
		// initView calls mapView.setVisibility and initListener uses the buttons that initView
		// finds, so these calls must come after the lookups above and in this order.
		initView();
		bindData();
		initListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("StudioContactResult", studioContactResult);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onMsgRequestComplete(NetworkParam param) {

	}

	@Override
	public void onGetAddrResult(MKAddrInfo addrInfo, int iError) {
		if (this.searchFlag == false) {
			// A failed reverse geocode gives no address, and so no city.
			MKGeocoderAddressComponent address = addrInfo == null ? null : addrInfo.addressComponents;
			String city = address == null ? null : address.city;
			// A missing or empty city means the position could not be placed, so only the no-route
			// message is shown.
			if (city != null && !"".equals(city)) {
				// Different city with known studio coordinates: no transit search runs, and both
				// points are plotted at the wide zoom level 5, centred on the user.
				if (!city.equals(DataUtils.getInstance().getPreferences(
						DataUtils.CITY_NAME, ""))
						&& areaPoint != null) {// 地址解析跨城市搜索
					mapView.setVisibility(View.VISIBLE);
					noroad.setVisibility(View.GONE);
					loadmaptext.setVisibility(View.GONE);
					mapView.getOverlays().clear();
					List<GeoPoint> pointlist = new ArrayList<GeoPoint>();
					pointlist.add(mypoint);
					pointlist.add(areaPoint);
					Drawable marker = getResources().getDrawable(R.drawable.self_location);
					MyOverlay myoverlays = new MyOverlay(marker, pointlist);
					mapController = mapView.getController();
					mapView.getOverlays().add(myoverlays);
					mapView.invalidate();
					this.mapController.setZoom(5);
					this.mapController.setCenter(mypoint);
				} else if (!city.equals(DataUtils.getInstance().getPreferences(
						DataUtils.CITY_NAME, ""))
						&& areaPoint == null) {// 跨城市搜索没有结果
					mapView.setVisibility(View.GONE);
					noroad.setVisibility(View.VISIBLE);
					loadmaptext.setVisibility(View.GONE);
				} else if (city.equals(DataUtils.getInstance().getPreferences(
						DataUtils.CITY_NAME, ""))
						&& areaPoint != null) { // 同城市搜索
					mapView = (MapView) this.findViewById(R.id.mapView);
					mapController = mapView.getController();
					MKPlanNode startNode = new MKPlanNode();
					startNode.pt = mypoint;
					startNode.name = addrInfo.strAddr;
					MKPlanNode endNode = new MKPlanNode();
					endNode.pt = areaPoint;
					endNode.name = studioContact.getAddress();
					// Same city: plan a transit trip to the studio; the reply goes to
					// onGetTransitRouteResult, which uses the mapController assigned just above.
					mkSearch.transitSearch(city, startNode, endNode);
				} else {// 同城市但影楼没有坐标，按地址解析
					// Same city but no studio point: geocode the studio address within the stored
					// city; the flag is set first so the reply takes the else branch below.
					this.searchFlag = true;
					mkSearch.geocode(studioContact.getAddress(),
							DataUtils.getInstance().getPreferences(
									DataUtils.CITY_NAME, ""));
				}
			} else {
				mapView.setVisibility(View.GONE);
				noroad.setVisibility(View.VISIBLE);
				loadmaptext.setVisibility(View.GONE);
			}
		} else { // 地址编译
			// Reply to the studio geocode: take its point and, if there is one, clear the flag and
			// start the transit search in the stored city.
			if (addrInfo != null) {
				this.areaPoint = addrInfo.geoPt;
				if (areaPoint != null) {
					mapController = mapView.getController();
					MKPlanNode startNode = new MKPlanNode();
					startNode.pt = mypoint;
					startNode.name = addrInfo.strAddr;
					MKPlanNode endNode = new MKPlanNode();
					endNode.pt = areaPoint;
					endNode.name = studioContact.getAddress();
					this.searchFlag = false;
					mkSearch.transitSearch(DataUtils.getInstance().getPreferences(DataUtils.CITY_NAME, ""), startNode, endNode);
					
				} else {
					mapView.setVisibility(View.GONE);
					noroad.setVisibility(View.VISIBLE);
					loadmaptext.setVisibility(View.GONE);
				}
			} else {
				mapView.setVisibility(View.GONE);
				noroad.setVisibility(View.VISIBLE);
				loadmaptext.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds the route text and map overlays from the first transit plan; a null result or plan
	 * shows the no-route message and an empty route label.
	 */
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		super.onGetTransitRouteResult(res,error);
		if (res != null) {
			mkTransitRoutePlan = res.getPlan(0);
			TransitOverlay routeOverlay = new TransitOverlay(this, mapView);
				busRoutes=new ArrayList<BusRoute>();
					if (mkTransitRoutePlan != null) {
							StringBuffer sbRoute=new StringBuffer();
						    // Interleaves the steps so walking route i comes before bus line i,
						    // dropping walks under 10 metres. For a plan with routes of 300 m and
						    // 5 m and one line, the list becomes walk 300 m then bus, and the 5 m
						    // final walk is left out.
						    for (int i = 0; i < mkTransitRoutePlan.getNumRoute(); i++) {
						    		MKRoute mkRoute=mkTransitRoutePlan.getRoute(i);
						    		if(mkRoute.getDistance()>=10)
						    		  busRoutes.add(new BusRoute(BusRoute.TYPE_WALK,mkRoute));
						    	if(i<mkTransitRoutePlan.getNumLines())
						    		busRoutes.add(new BusRoute(BusRoute.TYPE_BUS,mkTransitRoutePlan.getLine(i)));
				  
						  }
	
					if (busRoutes.size() > 0) {
						
						for (int i = 0; i < busRoutes.size(); i++) {
							BusRoute busRoute = busRoutes.get(i);
							if (busRoute.getType() == BusRoute.TYPE_BUS) {
								MKLine line = (MKLine) busRoute.getRouteOrLine();
								// Bus step text: boarding stop, line title, number of stops passed
								// and alighting stop.
								sbRoute.append("在"+line.getGetOnStop().name+"站乘坐"+line.getTitle()+","+line.getNumViaStops()+"站,在"+line.getGetOffStop().name+"站下车");
								if(i==busRoutes.size()-1)
									sbRoute.append(".");
								else sbRoute.append(";");
							} else if (busRoute.getType() == BusRoute.TYPE_WALK) {
								MKRoute route = (MKRoute) busRoute.getRouteOrLine();
								StringBuffer sb = new StringBuffer();
								sb.append("步行至");
								// A walk ends at the next bus step's boarding stop, or at the
								// destination when no bus step follows.
								if (i < busRoutes.size() - 1&& busRoutes.get(i + 1).getType() == BusRoute.TYPE_BUS) {
										MKLine line = (MKLine) busRoutes.get(i + 1).getRouteOrLine();
										String stopName = line.getGetOnStop().name;
										sb.append(stopName + "站");
								} else {
									sb.append("终点");
								}
								sb.append("共" + route.getDistance() + "米");
								sbRoute.append(sb);
								// Steps are joined by semicolons, and the last one ends with a
								// full stop.
								if(i==busRoutes.size()-1)
									sbRoute.append(".");
								else sbRoute.append(";");
							}
						}
						
					 }
					
					routeOverlay.setData(mkTransitRoutePlan);
					mapView.setVisibility(View.VISIBLE);
					noroad.setVisibility(View.GONE);
					loadmaptext.setVisibility(View.GONE);
					// Old overlays are cleared first so repeated results don't stack up on the
					// map.
					this.mapView.getOverlays().clear();
					this.mapView.getOverlays().add(routeOverlay);
					List<GeoPoint> pointlist = new ArrayList<GeoPoint>();
					pointlist.add(mypoint);
					pointlist.add(areaPoint);
					Drawable marker = getResources().getDrawable(R.drawable.self_location);
					MyOverlay myoverlays = new MyOverlay(marker, pointlist);
					mapView.getOverlays().add(myoverlays);
					mapView.invalidate();
					// mapController was assigned in onGetAddrResult before the search was started,
					// so this relies on that call order.
					this.mapController.setZoom(13);
					this.mapController.setCenter(mypoint);
					this.mapController.animateTo(mkTransitRoutePlan.getStart());
					
					this.tvStudioPath.setText("【交通路线】："+sbRoute.toString());
				} else {
					mapView.setVisibility(View.GONE);
					this.tvStudioPath.setText("【交通路线】：");
					noroad.setVisibility(View.VISIBLE);
					loadmaptext.setVisibility(View.GONE);
				}
			} else {
				mapView.setVisibility(View.GONE);
				noroad.setVisibility(View.VISIBLE);
				loadmaptext.setVisibility(View.GONE);
				this.tvStudioPath.setText("【交通路线】：");
			}
	}

	/**
	 * Inserts a decimal point after the first three longitude digits and the first two latitude
	 * digits, then scales to microdegrees. For example "116397128" becomes 116.397128 and
	 * "39916527" becomes 39.916527, giving GeoPoint(39916527, 116397128). Null or empty input
	 * returns null.
	 */
	private GeoPoint formatGpoint(String latd, String lngd) {
		GeoPoint point = null;
		if (latd != null && !"".equals(latd) && lngd != null
				&& !"".equals(lngd)) {
			StringBuffer lngdsb = new StringBuffer();
			lngdsb.append(lngd.substring(0, 3)).append(".")
					.append(lngd.substring(3));
			Double lngdDouble = Double.valueOf(lngdsb.toString());
			StringBuffer latdsb = new StringBuffer();
			latdsb.append(latd.substring(0, 2)).append(".")
					.append(latd.substring(2));
			Double latdDouble = Double.valueOf(latdsb.toString());
			point = new GeoPoint((int) (latdDouble * 1E6),
					(int) (lngdDouble * 1E6));
		}
		return point;
	}

	private void bindData() {
		tvStudioAddress.setText(studioContact.getAddress());
	}

	private void initListener() {
		btnCall.setOnClickListener(this);
		btnSendSMS.setOnClickListener(this);
		btnSendEmail.setOnClickListener(this);
		btnFeedback.setOnClickListener(this);
	}

	private void initView() {
		loadmaptext = (TextView) this.findViewById(R.id.loadmap);
		mapView.setVisibility(View.GONE);
		btnCall = (Button) findViewById(R.id.btnCall);
		btnSendSMS = (Button) findViewById(R.id.btnSendSMS);
		btnSendEmail = (Button) findViewById(R.id.btnSendEmail);
		btnFeedback = (Button) findViewById(R.id.btnFeedback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCall:
			// Calls the landline if one is set, otherwise the mobile; with both empty nothing
			// happens.
			if (!(studioContact.getPhone().equals(""))) {
				call(studioContact.getPhone());
			} else if (!(studioContact.getMobilePhone().equals(""))) {
				call(studioContact.getMobilePhone());
			}
			break;
		case R.id.btnSendSMS:
			// Texting needs a mobile number; without one a tip dialog is shown instead.
			if (!(studioContact.getMobilePhone().equals(""))) {
				try {
					sendSmsMessage(studioContact.getMobilePhone(), "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showAlertDialog(getString(R.string.tips), "影楼暂未加入手机号不能发送短信");
			}
			break;
		case R.id.btnSendEmail:
			if (!(studioContact.getEmail().equals(""))) {
				sendEmail(studioContact.getEmail());
			} else {
				showAlertDialog(getString(R.string.tips), "影楼暂未加入邮箱不能发送邮件");
			}
			break;
		case R.id.btnFeedback:
			qStartActivity(FeedbackActivity.class, null);
			break;
		default:
			break;
		}

	}

	private void call(String number) {

		// ACTION_CALL places the call at once instead of opening the dialer, which needs the
		// call-phone permission.
		Uri callUri = Uri.parse("tel:" + number);
		Intent call = new Intent(Intent.ACTION_CALL, callUri);
		startActivity(call);

	}

	// 使用短信

	private void sendSmsMessage(String address, String message) throws Exception {

		// The smsto URI opens a messaging app addressed to the number, with the given text as the
		// draft body.
		Intent intent = new Intent(Intent.ACTION_SENDTO,

		Uri.parse("smsto" + ":" + address));

		intent.putExtra("sms_body", message);

		startActivity(intent);

	}

	// 使用邮箱
	private void sendEmail(String toAddress) {
		// The message/rfc822 type points the chooser at email apps; the body and subject are fixed
		// strings.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String[] tos = { toAddress };
		String[] ccs = {};
		String bodyText = "body";
		String subject = "subject";
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
		emailIntent.putExtra(android.content.Intent.EXTRA_CC, ccs);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyText);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.setType("message/rfc822");
		startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
	}

	// 获取当前位置
	@Override
	public void onLocationChanged(Location location) {
		// The counter is shared with onMyLocationChanged, so only the very first callback of
		// either kind is used, and a null first fix still uses up that turn. The fix is converted
		// to microdegrees and reverse-geocoded, and the reply reaches onGetAddrResult while
		// searchFlag is false.
		this.time++;
		if (this.time <= 1 && location != null) {
			this.mLocation = location;
			Double latd = this.mLocation.getLatitude();
			Double lngd = this.mLocation.getLongitude();
			this.mypoint = new GeoPoint((int) (latd * 1E6),
					(int) (lngd * 1E6));
			this.mkSearch.reverseGeocode(mypoint);
		}
	}
	
	@Override
	protected void onMyLocationChanged(Location location) {
		// Same first-fix-only logic as onLocationChanged, sharing its counter.
		this.time++;
		if (this.time <= 1 && location != null) {
			this.mLocation = location;
			Double latd = this.mLocation.getLatitude();
			Double lngd = this.mLocation.getLongitude();
			this.mypoint = new GeoPoint((int) (latd * 1E6),
					(int) (lngd * 1E6));
			this.mkSearch.reverseGeocode(mypoint);
		}
		
	}
	
	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Item 0 of the point list becomes the user's marker and every later item a red pin; the
	 * snippet "1" or "2" records which, and draw reads it back.
	 */
	private class MyOverlay extends ItemizedOverlay<OverlayItem> {
		private List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
		private Drawable marker;
		private List<GeoPoint> pointlist = null;

		private Resources resources = ProApplication.getContext().getResources();

		public MyOverlay(Drawable marker, List<GeoPoint> pointlist) {
			super(marker);
			this.marker = marker;
			this.pointlist = pointlist;
			for (int i = 0; i < pointlist.size(); i++) {
				GeoPoint point = pointlist.get(i);
				OverlayItem overlayItem;
				if (i == 0) {// 我的位置
					overlayItem = new OverlayItem(point, "", "1");
					Drawable drawable = ContactUsMapActivity.this
							.getResources().getDrawable(R.drawable.self_location);
					overlayItem.setMarker(drawable);
					boundCenterBottom(drawable);
					overlayItems.add(overlayItem);
				} else { // 影楼的位置
					overlayItem = new OverlayItem(point, "", "2");
					Drawable drawable = ContactUsMapActivity.this
							.getResources().getDrawable(R.drawable.pin_red);
					overlayItem.setMarker(drawable);
					boundCenterBottom(drawable);
					overlayItems.add(overlayItem);
				}

			}
			// populate must run after overlayItems is filled, because it reads the items through
			// size and createItem.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return overlayItems.get(i);
		}

		@Override
		public int size() {
			return overlayItems.size();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			boundCenterBottom(marker);
			super.draw(canvas, mapView, shadow);

			Projection projection = mapView.getProjection();
			for (int i = 0; i < overlayItems.size(); i++) {
				// Each item's bitmap is decoded and drawn centred horizontally with its bottom
				// edge on the projected point, on top of the default drawing.
				OverlayItem overlayItem = getItem(i);
				Point point = projection.toPixels(overlayItem.getPoint(), null);

				Bitmap bmp = null;
				if (overlayItems.get(i).getSnippet().equals("1")) {
					bmp = BitmapFactory.decodeResource(resources,
							R.drawable.self_location);
				} else {
					bmp = BitmapFactory.decodeResource(resources,
							R.drawable.pin_red);
				}
				canvas.drawBitmap(bmp, point.x - bmp.getWidth() / 2, point.y
						- bmp.getHeight(), null);
				boundCenterBottom(overlayItem.getMarker(0));
			}
			boundCenterBottom(marker);
		}
	}

	protected void onResume() {
		// The map manager is fetched lazily, then the listener is registered and location updates
		// are requested before start, so fixes reach onLocationChanged; onPause undoes each step.
		if (mapManager == null) {
			mapManager = MapManager.getInstance().getMapManager();
		}
		MapManager.getInstance().setListener(this);
		mapManager.getLocationManager().requestLocationUpdates(this);
		if (myLocationOverlay != null) {
			myLocationOverlay.enableMyLocation();
			myLocationOverlay.enableCompass();
		}
		mapManager.start();
		super.onResume();
	}

	protected void onPause() {
		if (mapManager != null) {
			mapManager.getLocationManager().removeUpdates(this);
			if (myLocationOverlay != null) {
				myLocationOverlay.disableMyLocation();
				myLocationOverlay.disableCompass();
			}
			mapManager.stop();
		}
		super.onPause();
	}
	
	/**
	 * One step of a transit plan: a walking MKRoute when the type is TYPE_WALK or a bus MKLine
	 * when it is TYPE_BUS, and callers cast getRouteOrLine according to the type.
	 */
	public class BusRoute {
		public static final int TYPE_WALK = 0;
		public static final int TYPE_BUS = 1;
		private int type = -1;
		private Object routeOrLine;
		public BusRoute(int type, Object routeOrLine) {
			super();
			this.type = type;
			this.routeOrLine = routeOrLine;
		}

		public int getType() {
			return type;
		}

		public Object getRouteOrLine() {
			return routeOrLine;
		}

	}
}
