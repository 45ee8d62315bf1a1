/*
 * Builds a DefaultHttpClient with capped connect and read waits and an optional proxy.
 */
package com.brilatix.photostudio.net;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class QHttpClientUtils {

	/**
	 * In milliseconds, so 20 seconds, applied both to opening the connection and to each socket
	 * read.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * A proxy is set only when proxyHost is non-empty.
	 */
	public static HttpClient getHttpClient(String proxyHost, int proxyPort) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		// A null or empty host means a direct connection, and proxyPort is then ignored.
		if (proxyHost != null && proxyHost.length() > 0) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
		}
		return client;
	}
}
