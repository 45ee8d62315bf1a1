/*
 * Serves as the common base for map screens. onCreate takes the shared map manager from
 * MapManager, ties an MKSearch to it and wraps onMyLocationChanged in a LocationListener. Network
 * and permission callbacks post codes to a Handler, which shows toasts or drives a
 * reference-counted progress dialog. A message 1001 carrying a NetworkParam reaches the abstract
 * onMsgRequestComplete, and startNetWork hands requests to NetworkManager. Both showProgress
 * overloads, closeProgress and forceCloseProgress share progressDialog and progressClient, so each
 * show should be paired with one close.
 */
package com.brilatix.photostudio.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MyLocationOverlay;
import com.brilatix.photostudio.MapGeneralListener;
import com.brilatix.photostudio.MapManager;
import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.controls.QProgressDialog;
import com.brilatix.photostudio.net.NetworkManager;
import com.brilatix.photostudio.net.NetworkParam;

import java.util.List;

public abstract class BaseMapActivity extends MapActivity implements View.OnClickListener,MapGeneralListener,MKSearchListener,GestureDetector.OnGestureListener
{
	private static final int QUIT_APP_DIALOG = 0;

	/**
	 * Exists only while progressClient is above zero; every path that drops the counter to zero
	 * also dismisses the dialog and sets this back to null.
	 */
	private QProgressDialog progressDialog = null;
	/**
	 * Counts showProgress calls not yet matched by closeProgress, so overlapping requests keep a
	 * single dialog up until the last one closes.
	 */
	private int	progressClient = 0;
	
	protected LocationListener locationListener;
	protected MyLocationOverlay myLocationOverlay;

	protected Animation animationScale;

	// 百度地图管理器
	protected BMapManager mapManager = null;

	// 搜索服务
	protected MKSearch mkSearch = null;

	/**
	 * These codes share the message space with 2, 300, 1001, 1007 and 1008 in the handler below,
	 * so a new code must not reuse any of these values.
	 */
	protected final static int NO_RESULT = 1;
	protected final static int ERROR_MYLOCATION = 3;

	/**
	 * Only the cancel listener of showProgress(String) sets this to true, and each call to that
	 * overload sets it back to false.
	 */
	protected boolean isCancelled = false;

	// 消息处理
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				
				// 请求完成
				case 1001:
					onMsgRequestComplete((NetworkParam) msg.obj);
					break ;	
				
				// 打开进度框
				case 1007:
					showProgress((NetworkParam)msg.obj);
					break ;	
					
				// 关闭进度框
				case 1008:
					closeProgress();
					break ;
				

				// Codes 1 and 2 also call closeProgress, which drops the counter by one level.
				// Codes 300 and 3 leave any open dialog as it is.
				case NO_RESULT:
					closeProgress();
					showToast("抱歉，未找到合适的路线！");
					break;

				// 网络连接错误
				case 2:
					closeProgress();
					showToast("网络错误");
					break;
				// 授权错误
				case 300:
					showToast("授权错误");
					break;
				case ERROR_MYLOCATION:
					showToast("暂未获取到你的位置！");
					break;
			}
		}
	};

	/**
	 * Call only after this class's onCreate has run, since mapManager stays null until then.
	 */
	protected void initMapActivity()
	{
		super.initMapActivity(mapManager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mapManager = MapManager.getInstance().getMapManager();
		MapManager.getInstance().setListener(this);

		// The search is bound to the same manager and reports to this activity's MKSearchListener
		// methods, which do nothing unless a subclass overrides them.
		mkSearch = new MKSearch();
		mkSearch.init(mapManager, this);

		// Only builds the listener and does not register it anywhere. Every location fix it
		// receives is forwarded to onMyLocationChanged.
		locationListener = new LocationListener()
		{
			@Override
			public void onLocationChanged(Location location) {

				onMyLocationChanged(location);
			}
		};
	}

	/**
	 * Extras are copied only when bns is non-null, so a null bundle starts the screen with no
	 * extras.
	 */
	protected void qStartActivity(Class<?> cls,Bundle bns)
	{
		Intent intent;
		
		intent = new Intent();
		if(bns != null)
		{
			intent.putExtras(bns);
		}
		
		intent.setClass(this, cls);
		startActivity(intent);
	}
	
	/**
	 * Works like qStartActivity, but the started screen's result comes back to onActivityResult
	 * tagged with requestCode.
	 */
	protected void qStartActivityForResult(Class<?> cls,Bundle bns,int requestCode)
	{
		Intent intent;
		
		intent = new Intent();
		if(bns != null)
		{
			intent.putExtras(bns);
		}
		
		intent.setClass(this, cls);
		startActivityForResult(intent,requestCode);
	}
	
	/**
	 * Always sets a result Intent, even with no extras, and then finishes, so the calling screen's
	 * onActivityResult receives resultCode.
	 */
	protected void qBackForResult(int resultCode,Bundle bns)
	{
		Intent intent;
		
		intent = new Intent();
		if(bns != null)
		{
			intent.putExtras(bns);
		}
		
		setResult(resultCode, intent);
		finish();
	}
	
	protected void qBackToActivity(Class<?> cls,Bundle bns)
	{
		Intent intent;
		
		intent = new Intent();
		if(bns != null)
		{
			intent.putExtras(bns);
		}
		
		intent.setClass(this, cls);
		// CLEAR_TOP finishes every activity above an existing instance of cls. SINGLE_TOP then
		// hands that instance the Intent through onNewIntent instead of recreating it, and with no
		// instance in the task a new one starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	/**
	 * Only the first call, made while no dialog exists, builds the dialog, and its param is the
	 * one the cancel listener passes on. Example: show(A), then show(B), then a user cancel zeroes
	 * the counter and cancels only A's task.
	 */
	protected void showProgress(NetworkParam param)
	{
		if(progressDialog == null)
		{
			progressDialog = new QProgressDialog(this);
			progressDialog.show();
			// A null or empty progressMessage keeps the dialog's default text.
			if (param.progressMessage != null
					&& param.progressMessage.length() > 0) {
				progressDialog.setMessage(param.progressMessage);
			}
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressClient = 0;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					progressDialog = null;
					onNetProgressCancel(param);
				}
			});
			progressClient++;
		}
		else
		{
			progressClient++;
		}
	}

	/**
	 * Counts the same way as above, but a cancel sets isCancelled instead of stopping a task, so
	 * callers must check the flag. The flag is reset on every call, even when the dialog is
	 * already open.
	 */
	public void showProgress(String message)
	{
		isCancelled = false;
		if(progressDialog == null)
		{
			progressDialog = new QProgressDialog(this);
			progressDialog.show();
			if (message != null
					&& message.length() > 0) {
				progressDialog.setMessage(message);
			}
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressClient = 0;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					progressDialog = null;
					isCancelled = true;
				}
			});
			progressClient++;
		}
		else
		{
			progressClient++;
		}
	}

	/**
	 * The base version cancels the given task in NetworkManager. A null param, as
	 * forceCloseProgress passes, does nothing here.
	 */
	protected void onNetProgressCancel(NetworkParam param)
	{
		if(param != null)
		{
			NetworkManager.getInstance().cancelTask(param);
		}
	}
	
	/**
	 * Each call matches one showProgress. With two shows outstanding, the first close leaves the
	 * counter at 1 and the dialog up, and the second drops it to 0 and dismisses. Extra closes
	 * with no dialog just hold the counter at 0.
	 */
	protected void closeProgress()
	{
		if(progressDialog == null)
		{
			progressClient = 0;
			return ;
		}
		
		progressClient--; 
		if(progressClient <= 0)
		{
			progressClient = 0;
        	if(progressDialog != null)
        	{
        		progressDialog.dismiss();
        	}
        	progressDialog = null;
		}
	}
	
	/**
	 * Ignores the counter and dismisses at once. It then calls onNetProgressCancel with null, so
	 * only an override that handles null can react to it.
	 */
	protected void forceCloseProgress()
	{
		if(progressDialog == null)
		{
			progressClient = 0;
			return ;
		}
		
		progressClient = 0;
		progressDialog.dismiss();
		progressDialog = null;
		onNetProgressCancel(null);
	}

	/**
	 * A new dialog is built on every call, and its single button only dismisses it.
	 */
	protected void showAlertDialog(String title, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	protected void showToast(String str)
	{
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs BusinessUtils.setUrl on param first, and only then queues it with NetworkManager.
	 */
	protected void startNetWork(NetworkParam param)
	{
		BusinessUtils.setUrl(param);
		NetworkManager.getInstance().addTask(param);
	}
	
	protected void cancelNetWorkByType(MainConstants.NET_TASK_TYPE type)
	{
		NetworkManager.getInstance().cancelTaskByType(type);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		// Dismisses any dialog regardless of the counter while the window still exists.
		forceCloseProgress();
		
		// Not while a configuration change recreates the screen, which still needs both managers.
		if(!this.isFinishing() && !(isChild() ? getParent() : this).isChangingConfigurations())
		{
			NetworkManager.getInstance().destroy();
			MapManager.getInstance().destroy();
		}
		
		super.onDestroy();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public abstract void onClick(View v);

	protected abstract void onMsgRequestComplete(NetworkParam param);

	protected abstract void onMyLocationChanged(Location location);

	/**
	 * Only code 2 is forwarded, so its toast and closeProgress run on the handler's thread. Any
	 * other code is dropped.
	 */
	@Override
	public void onGetNetworkState(int iError) {
		if (iError == 2) {
			handler.sendEmptyMessage(iError);
		}
	}

	/**
	 * Only code 300 is forwarded. It shows a toast but leaves any progress dialog open.
	 */
	@Override
	public void onGetPermissionState(int iError) {
		if (iError == 300) {
			handler.sendEmptyMessage(iError);
		}
	}

	/**
	 * The empty search callbacks let subclasses override only the results they use.
	 */
	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
	}

	/**
	 * Returns the center of the bounding box of all points, in microdegrees, and an empty list
	 * gives null. Example: latitudes 30000000 and 31000000 with longitudes 120000000 and 121000000
	 * give (30500000, 120500000). The sums stay well inside int range, since E6 values lie within
	 * ±180000000.
	 */
	protected GeoPoint getCenterPoi(List<? extends MKPoiInfo> mkPoiInfos) {
		GeoPoint centerPoi = null;
		if (mkPoiInfos.size() != 0) {
			// 取所有点外接矩形的中心
			int maxX = mkPoiInfos.get(0).pt.getLatitudeE6();
			int minX = maxX;
			int maxY = mkPoiInfos.get(0).pt.getLongitudeE6();
			int minY = maxY;
			for (MKPoiInfo item : mkPoiInfos) {
				if (maxX < item.pt.getLatitudeE6()) {
					maxX = item.pt.getLatitudeE6();
				}
				if (minX > item.pt.getLatitudeE6()) {
					minX = item.pt.getLatitudeE6();
				}
				if (maxY < item.pt.getLongitudeE6()) {
					maxY = item.pt.getLongitudeE6();
				}
				if (minY > item.pt.getLongitudeE6()) {
					minY = item.pt.getLongitudeE6();
				}

			}

			centerPoi = new GeoPoint((maxX + minX) / 2, (minY + maxY) / 2);
		}
		return centerPoi;
	}
	
	/**
	 * Expects "lat,lng" in decimal degrees, and a null or comma-free string gives null. Example:
	 * "30.5,120.25" becomes (30500000, 120250000) before conversion. Text after a second comma is
	 * ignored, and non-numeric parts throw NumberFormatException.
	 */
	protected GeoPoint formatGpoint(String gpoint)
	{
		GeoPoint point = null;
		
		if(gpoint != null && gpoint.contains(","))
		{
			String strs[] = gpoint.split(",");
			GeoPoint geoPoint = new GeoPoint(
					(int) (Double.parseDouble(strs[0]) * 1e6),
					(int) (Double.parseDouble(strs[1]) * 1e6));
			
			// fromGcjToBaidu converts the GCJ point, and bundleDecode then turns that result into
			// the GeoPoint returned.
			point = CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(geoPoint));
		}
		
		return point;
	}
	
	protected void callPhone(String phoneNum)
	{
		// ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
		// CALL_PHONE permission. The Uri is built from BusinessUtils.formatPhoneNumber's output.
		startActivity(new Intent(Intent.ACTION_CALL,Uri.parse(BusinessUtils.formatPhoneNumber(phoneNum))));
	}

	/**
	 * Every gesture callback returns false and consumes nothing, so subclasses override only the
	 * gestures they need.
	 */
	@Override
	public boolean onDown(MotionEvent e) 
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) 
	{
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) 
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) 
	{
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) 
	{
		return false;
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) 
	{
		
	}
	
}
