/*
 * Callback pair through which a NetworkTask is reported as cancelled or completed.
 */
package com.brilatix.photostudio.net;

public interface TaskListener {
	void onTaskCancel(NetworkTask task);
	void onTaskComplete(NetworkTask task);
}
