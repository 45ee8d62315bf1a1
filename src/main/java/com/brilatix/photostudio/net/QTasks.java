/*
 * Runs one NetworkTask on an AsyncTask. onPreExecute shows progress for blocked requests and picks
 * the proxy. doInBackground downloads and hands the bytes to the param. onPostExecute closes
 * progress, reports a missing response and tells the listener the task is done.
 */
package com.brilatix.photostudio.net;

import android.os.AsyncTask;

import com.brilatix.photostudio.constants.MainConstants;

/**
 * 
 * ClassName:QTasks <br/>
 * Function: 一个封装好的AsyncTask,用于执行NetworkTask
 */
public final class QTasks extends AsyncTask<Integer, Integer, byte[]> {

	NetworkTask networkTask = null;
	private TaskListener listener = null;

	public QTasks(TaskListener aListener, NetworkTask netTask) {
		listener = aListener;
		networkTask = netTask;
	}

	public NetworkParam getNetworkParam() {
		if (networkTask == null)
			return null;
		return networkTask.param;
	}

	/**
	 * Also sets the task's own cancel flag, because run and doInBackground check that flag rather
	 * than AsyncTask's state. cancel(true) also interrupts the worker.
	 */
	public void cancel() {
		networkTask.cancel = true;
		if (networkTask.param.blocked)
			networkTask.param.onCloseProgress();
		this.cancel(true);
	}

	public void cancelWithType(MainConstants.NET_TASK_TYPE type) {
		if (type == MainConstants.NET_TASK_TYPE.ALL) {
			networkTask.cancel = true;
			if (networkTask.param.blocked)
				networkTask.param.onCloseProgress();
			this.cancel(true);
		} else if (networkTask.param.type == type) {
			networkTask.cancel = true;
			if (networkTask.param.blocked)
				networkTask.param.onCloseProgress();
			// A cancel matched by type does not interrupt the worker. The request may finish, but
			// the cancel checks discard its result.
			this.cancel(false);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (!networkTask.cancel) {
			if (networkTask.param.blocked)
				networkTask.param.onShowProgress();
			networkTask.prepareRun();
		} else {
			if (networkTask.param.blocked)
				networkTask.param.onCloseProgress();
			this.cancel(false);
		}
	}

	@Override
	protected byte[] doInBackground(Integer... params) {

		byte[] ret = null;
		if (!networkTask.cancel)
			ret = networkTask.run();
		// Data is handed over on the worker thread, so the parsing in NetworkParam stays off the
		// main thread.
		if (!networkTask.cancel && ret != null)
			networkTask.param.onConnectionRecieveData(ret, ret.length);
		return ret;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	/**
	 * AsyncTask calls this only for tasks not cancelled through cancel(boolean).
	 */
	@Override
	protected void onPostExecute(byte[] result) {
		super.onPostExecute(result);
		// ERROR_NETWORK_ERROR means run returned no data and the task was not cancelled.
		if (!networkTask.cancel) {

			if (networkTask.param.blocked)
				networkTask.param.onCloseProgress();
			if (result == null)// 没有数据
				networkTask.param.onConnectionError(MainConstants.ERROR_NETWORK_ERROR);
		}
		if (listener != null)
			listener.onTaskComplete(networkTask);
	}
}
