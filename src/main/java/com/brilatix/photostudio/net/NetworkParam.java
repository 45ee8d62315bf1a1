/*
 * Carries one request's settings and turns its outcome into Handler messages. Success sends what
 * 1001 with this param as obj, and failure sends 1002 with the error code in arg1. Messages 1007
 * and 1008 show and close progress. Receivers read key, type, result and the progress texts from
 * the param they get back.
 */
package com.brilatix.photostudio.net;

import android.os.Handler;
import android.os.Message;

import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.result.BaseResult;
import com.brilatix.photostudio.result.ResultUtils;
import com.brilatix.photostudio.utils.DataUtils;

import org.json.JSONObject;

/**
 * 
 * ClassName:NetworkParam <br/>
 * Function: 网络请求的主要参数
 */
public class NetworkParam implements NetworkListener {
	public MainConstants.NET_TASK_TYPE type = null;
	public int key = -1;
	public String url;
	public String progressTitle;
	public String progressMessage;
	public Handler handler;
	/**
	 * Defaults to empty because NetworkManager.addTask calls length() on it.
	 */
	public String urlSource = "";
	public String hostPath = "";
	/**
	 * When true, progress is shown and closed around the request, and error messages carry 0
	 * instead of key in arg2.
	 */
	public boolean blocked = false;
	public MainConstants.NET_ADD_TYPE addType = MainConstants.NET_ADD_TYPE.ADD_ONORDER;
	public BaseResult result = null;
	public String typeString = "";
	public int tag = -1;

	public NetworkParam(Handler handler) {
		this.handler = handler;
	}

	public NetworkParam(String content, Handler handler) {
		this.progressMessage = content;
		this.handler = handler;
	}

	public NetworkParam(String title, String content, Handler handler) {
		this.progressMessage = content;
		this.progressTitle = title;
		this.handler = handler;
	}

	/**
	 * Runs on the AsyncTask worker thread, so the handler carries the outcome to its own thread.
	 * Image bytes are stored under urlSource. Other types are parsed as JSON and mapped by key
	 * into result. A parse exception or a null object gives ERROR_SERVICE_ERROR. A null result or
	 * null handler gives ERROR_PARSE_CLASS_NOT_FOUND_ERROR, and an exception while mapping gives
	 * ERROR_PARSE_ERROR.
	 */
	@Override
	public void onConnectionRecieveData(byte[] data, int dataLength) {
		switch (type) {
		case IMAGE:
			DataUtils.getInstance().addResource(data, dataLength, urlSource);
			if (handler != null) {
				Message ms = handler.obtainMessage(1001, this);
				handler.sendMessage(ms);
			}
			break;
		default:
			JSONObject jobj = null;
			try {
				jobj = DataUtils.getInstance().parseJSON(data);
			} catch (Exception e) {
				onConnectionError(MainConstants.ERROR_SERVICE_ERROR);
				e.printStackTrace();
				return;
			}
			if (jobj == null) {
				// JSONObject Null
				onConnectionError(MainConstants.ERROR_SERVICE_ERROR);
				return;
			}
			try {
				result = ResultUtils.getResult(jobj, key);
				if (result != null && handler != null) {
					Message ms = handler.obtainMessage(1001, this);
					handler.sendMessage(ms);
					return;
				}
				onConnectionError(MainConstants.ERROR_PARSE_CLASS_NOT_FOUND_ERROR);
			} catch (Exception e) {
				onConnectionError(MainConstants.ERROR_PARSE_ERROR);
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onConnectionError(int errCode) {
		if (handler != null) {
			Message ms = null;
			if (blocked)
				ms = handler.obtainMessage(1002, errCode, 0);
			else
				ms = handler.obtainMessage(1002, errCode, key);
			handler.sendMessage(ms);
		}
	}

	@Override
	public void onCloseProgress() {
		if (handler != null) {
			Message ms = handler.obtainMessage(1008);
			handler.sendMessage(ms);
		}
	}

	@Override
	public void onShowProgress() {
		if (handler != null) {
			// The param itself is the obj, so the receiver can read progressTitle and
			// progressMessage.
			Message ms = handler.obtainMessage(1007, this);
			handler.sendMessage(ms);
		}
	}
}
