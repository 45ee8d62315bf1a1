/*
 * Shows the feedback layout under a TITLE_BACK title bar titled 意见反馈. It handles no clicks and
 * starts no requests, so both callbacks are empty.
 */
package com.brilatix.photostudio;

import android.os.Bundle;
import android.view.View;

import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.utils.BaseActivity;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback, TITLE_BACK);
		setTitle("意见反馈");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onMsgRequestComplete(NetworkParam param) {
	}
}
