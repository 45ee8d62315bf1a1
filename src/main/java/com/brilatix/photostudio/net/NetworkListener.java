/*
 * Callback contract a network request uses to hand back received bytes, report error codes and
 * show or close progress.
 */
package com.brilatix.photostudio.net;

/**
 * ClassName:NetworkListener <br/>
 * Function: 用作网络交互的回调接口
 */
public interface NetworkListener {

	public void onConnectionRecieveData(byte[] data, int dataLength);
	
	public void onConnectionError(int errCode);
	
	public void onShowProgress();
	
	public void onCloseProgress();

}
