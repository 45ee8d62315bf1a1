/*
 * Performs one blocking HTTP GET for a NetworkParam and holds the proxy settings chosen for it.
 * prepareRun must run first to pick a proxy from the active connection type. run then fetches the
 * bytes: image requests go to param.url as given, and other requests go to a base address plus
 * param.url. The cancel flag is checked before and after the download, so a cancelled task yields
 * null even when data arrived.
 */
package com.brilatix.photostudio.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;

import com.brilatix.photostudio.ProApplication;
import com.brilatix.photostudio.constants.MainConstants;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 
 * ClassName:NetworkTask <br/>
 * Function: 网络连接的任务,提供网络状态参数
 */
public class NetworkTask {
	public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	public static final String CTWAP_APN_NAME_1 = "#777";
	public static final String CTWAP_APN_NAME_2 = "ctwap";

	private String proxyHost;
	private int proxyPort;

	/**
	 * Set by QTasks when cancelling; run and QTasks check it to discard any result.
	 */
	public boolean cancel = false;
	public NetworkParam param = null;
	private String url;

	public NetworkTask(NetworkParam p) {
		param = p;
	}

	public String getIMEI() {
		return "";
	}

	public NetworkInfo getNetworkInfo() {

		ConnectivityManager connMgr = (ConnectivityManager) ProApplication
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return connMgr.getActiveNetworkInfo();
	}

	/**
	 * Reads the preferred APN entry, where column 1 is "apn" from the projection. If the projected
	 * query returns no cursor, it retries with all columns and reads "user". Any exception gives
	 * an empty name.
	 */
	public String getApnName() {
		String apnName = "";
		try {
			Cursor cursor = ProApplication
					.getContext()
					.getContentResolver()
					.query(PREFERRED_APN_URI, new String[] { "_id", "apn",
							"type" }, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				final int counts = cursor.getCount();
				if (counts != 0 && !cursor.isAfterLast()) {
					apnName = cursor.getString(1);
				}
				cursor.close();
			} else { // 无法按列查询时,读取"user"字段
				Cursor c = ProApplication
						.getContext()
						.getContentResolver()
						.query(PREFERRED_APN_URI, null, null, null, null);
				if (c != null) {
					c.moveToFirst();
					apnName = c.getString(c.getColumnIndex("user"));
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			apnName = "";
		}
		return apnName;
	}

	/**
	 * false reads the proxy configured for the app context; true reads the system default proxy.
	 */
	public String getProxyHost(boolean isDefault) {

		return !isDefault ? Proxy.getHost(ProApplication.getContext()) : Proxy
				.getDefaultHost();
	}

	public int getProxyPort(boolean isDefault) {

		return !isDefault ? Proxy.getPort(ProApplication.getContext()) : Proxy
				.getDefaultPort();
	}
	
	/**
	 * With no active network, the proxy fields keep their earlier values: a null host and port 0
	 * on a new task. On Wi-Fi the context proxy is used unless its host equals the default host;
	 * that host is then cleared so the request goes direct. Other connections use the default
	 * proxy.
	 */
	public void prepareRun() {
		NetworkInfo info = getNetworkInfo();
		if (info == null)
			return;
		
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			proxyHost = getProxyHost(false);
			proxyPort = getProxyPort(false);
			if (proxyHost != null && proxyHost.length() > 0
					&& proxyHost.equalsIgnoreCase(Proxy.getDefaultHost()))
				proxyHost = null;
		} else {
			proxyHost = getProxyHost(true);
			proxyPort = getProxyPort(true);
		}
	}

	public byte[] run() {

		if (param.url == null)
			return null;
		url = new String(param.url);
		if (cancel)
			return null;
		byte[] data = null;
		if (param.type == MainConstants.NET_TASK_TYPE.IMAGE) {
			// The client's connection manager is shut down in finally, so it is not reused after
			// this request.
			HttpClient httpClient = QHttpClientUtils.getHttpClient(proxyHost,
					proxyPort);
			try {
				final HttpGet httpGet = new HttpGet(url);
				final HttpResponse response = httpClient.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				// Any status other than 200 counts as no data, which QTasks reports as
				// ERROR_NETWORK_ERROR.
				if (statusCode != HttpStatus.SC_OK) {
					return null;
				}
				data = EntityUtils.toByteArray(response.getEntity());
				if (cancel)
					return null;
				if (data == null)
					return null;
				return data;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
					httpClient = null;
				}
			}
			return null;
		} else {
			HttpClient httpClient = QHttpClientUtils.getHttpClient(proxyHost,
					proxyPort);
			try {
				// Non-image urls are relative. With an empty hostPath, a url of "GetList?page=2"
				// is appended to this base; a non-empty hostPath replaces the base entirely.
				String hostUrl = "http://studio-api.example:8083/mobile/PhotoStudioService.svc/";
				if (param.hostPath != null && param.hostPath.length() > 0)
					hostUrl = param.hostPath;
				String totalurl = hostUrl + url;

				final HttpGet httpGet = new HttpGet(totalurl);
				final HttpResponse response = httpClient.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					return null;
				}
				data = EntityUtils.toByteArray(response.getEntity());
				if (cancel)
					return null;
				if (data == null)
					return null;
				return data;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
					httpClient = null;
				}
			}
			return null;
		}
	}

	/**
	 * Two tasks are equal when both params are the same instance or both are null, since
	 * NetworkParam keeps Object's equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NetworkTask other = (NetworkTask) obj;
		if (param == null) {
			if (other.param != null)
				return false;
		} else if (!param.equals(other.param))
			return false;
		return true;
	}

}
