/*
 * Feeds reply bodies straight into NetworkParam.onConnectionRecieveData and reads the message
 * posted to the handler. A success is 1001 with the parsed result. A failure is 1002 with the
 * error code in arg1 and the key in arg2. Image replies are cached in DataUtils under urlSource.
 */
package com.brilatix.photostudio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.result.PriceSetResult;
import com.brilatix.photostudio.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkParamTest {
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles a message after dispatch, so a copy is stored.
			messages.add(Message.obtain(msg));
		}
	};

	private Message receive(NetworkParam param, String body) {
		// body.length() counts chars, which matches the byte count only for ASCII bodies like
		// those used here.
		param.onConnectionRecieveData(body.getBytes(), body.length());
		shadowOf(Looper.getMainLooper()).idle();
		return messages.get(0);
	}

	/**
	 * The handler is null at construction; each test sets it afterwards.
	 */
	private static NetworkParam param(int key, boolean blocked) {
		NetworkParam param = new NetworkParam(null);
		param.key = key;
		param.type = MainConstants.NET_TASK_TYPE.DATA;
		param.blocked = blocked;
		return param;
	}

	@Test
	public void aReplyIsParsedIntoTheResultClassOfItsKey() {
		NetworkParam param = param(MainConstants.SERVICE_TYPE_PHOTOSTUDIO_PRICE_LIST, false);
		param.handler = handler;
		Message msg = receive(param, "{\"Status\":{\"Success\":true},\"Result\":[{\"Price\":999}]}");
		assertEquals(1001, msg.what);
		// The price-list key maps to PriceSetResult, which is filled from the Result array.
		assertEquals(999, ((PriceSetResult) param.result).priceSetList.get(0).getPrice());
	}

	@Test
	public void aReplyThatIsNoJsonOrHasNoResultClassIsAnError() {
		NetworkParam unparsable = param(MainConstants.SERVICE_TYPE_CITY_LIST, false);
		unparsable.handler = handler;
		Message msg = receive(unparsable, "<html>busy</html>");
		// A body that is not JSON gives SERVICE_ERROR, with the request's key in arg2.
		assertEquals(1002, msg.what);
		assertEquals(MainConstants.ERROR_SERVICE_ERROR, msg.arg1);
		assertEquals(MainConstants.SERVICE_TYPE_CITY_LIST, msg.arg2);

		messages.clear();
		// Key 99 has no result class, which gives PARSE_CLASS_NOT_FOUND_ERROR; arg2 is 0 here
		// rather than the key.
		NetworkParam unknownKey = param(99, true);
		unknownKey.handler = handler;
		msg = receive(unknownKey, "{}");
		assertEquals(1002, msg.what);
		assertEquals(MainConstants.ERROR_PARSE_CLASS_NOT_FOUND_ERROR, msg.arg1);
		assertEquals(0, msg.arg2);
	}

	@Test
	public void anImageIsCachedUnderItsSource() throws Exception {
		NetworkParam param = new NetworkParam(handler);
		param.type = MainConstants.NET_TASK_TYPE.IMAGE;
		param.urlSource = "images/logo1.png";
		// The PNG is read from the stubs directory relative to the working directory.
		byte[] png = Files.readAllBytes(Paths.get("stubs/images/logo1.png"));
		param.onConnectionRecieveData(png, png.length);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1001, messages.get(0).what);
		// The image is cached under urlSource, and a different source finds nothing.
		assertNotNull(DataUtils.getInstance().getResource("images/logo1.png"));
		assertTrue(DataUtils.getInstance().getResource("images/other.png") == null);
	}
}
