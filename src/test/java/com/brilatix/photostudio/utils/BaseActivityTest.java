/*
 * Checks under Robolectric that the progress dialog, driven by NetworkParam objects built with the
 * activity's handler, stays up while any request that showed it has not closed it, and hides once
 * all have. It also checks that a dialog the user cancels stays hidden.
 */
package com.brilatix.photostudio.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.brilatix.photostudio.FeedbackActivity;
import com.brilatix.photostudio.net.NetworkParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void theProgressDialogStaysUntilEveryRequestThatShowedItHasClosedIt() {
		BaseActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		NetworkParam first = new NetworkParam("", "数据加载中...", activity.handler);
		NetworkParam second = new NetworkParam("", "数据加载中...", activity.handler);
		first.onShowProgress();
		second.onShowProgress();
		// The show and close calls reach the dialog through the handler, so the main looper is
		// idled before each check.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		first.onCloseProgress();
		shadowOf(Looper.getMainLooper()).idle();
		// Only one of the two requests has closed, so the dialog must still be showing.
		assertTrue(dialog.isShowing());
		second.onCloseProgress();
		// A repeated close by the same request must not fail and must leave the dialog hidden.
		second.onCloseProgress();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		first.onShowProgress();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog again = ShadowDialog.getLatestDialog();
		again.cancel();
		assertFalse(again.isShowing());
		first.onCloseProgress();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(again.isShowing());
	}
}
