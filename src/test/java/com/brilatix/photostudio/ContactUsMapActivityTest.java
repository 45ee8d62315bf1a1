/*
 * Drives the contact screen end to end. Each test starts the app at a GPS position, opens a
 * studio's home and switches to the contact tab. It then feeds the device's position and geocoder
 * addresses through AppHost. The tests check the walking route text, the map markers, the fallback
 * when a position has no address, and the intents or alerts behind the call, message, email and
 * feedback buttons. AppHost.reset in setUp clears the singletons and geocoder addresses so one
 * test leaves nothing for the next.
 */
package com.brilatix.photostudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ContactUsMapActivityTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	/**
	 * Waits for the about screen the group shows on start before tapping contact, so the contact
	 * screen is the last one put into the body.
	 */
	static ContactUsMapActivity openContact(String city, double latitude, double longitude, int studio)
			throws Exception {
		HomeActivityGroup group = HomeActivityGroupTest.openStudio(city, latitude, longitude, studio);
		HomeActivityGroupTest.waitForBody(group, PhotoStudioAboutActivity.class);
		HomeActivityGroupTest.tab(group, ProApplication.STUDIO_CONTACT);
		return HomeActivityGroupTest.waitForBody(group, ContactUsMapActivity.class);
	}

	/**
	 * Polls until the route text is non-empty. An empty text maps to null, which waitFor treats as
	 * not yet.
	 */
	static String waitForRoute(final Activity contact) throws Exception {
		return AppHost.waitFor(new Callable<String>() {
			@Override
			public String call() {
				String route = ((TextView) contact.findViewById(R.id.tvStudioPath)).getText().toString();
				return route.length() > 0 ? route : null;
			}
		});
	}

	/**
	 * The expected distance comes from Location.distanceBetween, rounded to whole metres, so the
	 * route text is compared without a fixed number.
	 */
	static int metres(double lat1, double lng1, double lat2, double lng2) {
		float[] result = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, result);
		return Math.round(result[0]);
	}

	@Test
	public void showsTheWalkToAStudioInTheDevicesCityAndItsButtonsStartTheirIntents() throws Exception {
		ContactUsMapActivity contact = openContact("深圳", 22.5331, 114.0579, 0);
		assertEquals("福田区深南中路1001号", ((TextView) contact.findViewById(R.id.tvStudioAddress)).getText().toString());
		// A fix in the studio's own city fills in the route text and keeps the map visible.
		AppHost.locate(22.5331, 114.0579);

		// The device's fix is the first coordinate pair and the studio's location the second.
		assertEquals("【交通路线】：步行至终点共" + metres(22.5331, 114.0579, 22.543099, 114.057868) + "米.",
				waitForRoute(contact));
		assertEquals(View.VISIBLE, contact.findViewById(R.id.mapView).getVisibility());

		contact.findViewById(R.id.btnCall).performClick();
		Intent call = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-83001001", call.getDataString());
		contact.findViewById(R.id.btnSendSMS).performClick();
		assertEquals("smsto:13800138001", shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
		contact.findViewById(R.id.btnSendEmail).performClick();
		Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals("milan@studio.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void marksBothPointsForAStudioOutsideTheDevicesCity() throws Exception {
		// The studio comes from the Guangzhou list while the new fix is geocoded to Shenzhen, so
		// the two points lie in different cities.
		ContactUsMapActivity contact = openContact("广州", 23.1291, 113.3245, 0);
		AppHost.address("深圳", "深圳福田区", 22.5431, 114.0579);
		AppHost.locate(22.5431, 114.0579);

		final MapView map = (MapView) contact.findViewById(R.id.mapView);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.getVisibility() == View.VISIBLE;
			}
		});
		// In that case the overlay holds two markers, one per point, and no route text is written.
		assertEquals(2, ((ItemizedOverlay<?>) map.getOverlays().get(0)).size());
		assertEquals("", ((TextView) contact.findViewById(R.id.tvStudioPath)).getText().toString());
	}

	@Test
	public void aPositionTheGeocoderCannotNameShowsThatThereIsNoRoute() throws Exception {
		final ContactUsMapActivity contact = openContact("深圳", 22.5431, 114.0579, 0);
		// Emptying the geocoder after opening leaves the new fix with no address to match.
		ShadowHostGeocoder.ADDRESSES.clear();
		AppHost.locate(22.5431, 114.0579);

		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return contact.findViewById(R.id.tvNoStudoAddressInfo).getVisibility() == View.VISIBLE;
			}
		});
		// With no named position the map is hidden while the no-route notice shows.
		assertEquals(View.GONE, contact.findViewById(R.id.mapView).getVisibility());
	}

	@Test
	public void geocodesTheAddressOfAStudioWithoutCoordinatesAndAlertsWithoutMobileOrEmail() throws Exception {
		// Studio 1 is found by its address, and the added address gives the point the route
		// distance is measured to.
		ContactUsMapActivity contact = openContact("深圳", 22.5431, 114.0579, 1);
		AppHost.address("深圳", "深圳罗湖区人民南路2002号", 22.5410, 114.1180);
		AppHost.locate(22.5431, 114.0579);

		assertEquals("【交通路线】：步行至终点共" + metres(22.5431, 114.0579, 22.5410, 114.1180) + "米.",
				waitForRoute(contact));

		// This studio has neither a mobile number nor an email, so both buttons raise alert
		// dialogs. The last assert checks that no activity was started.
		contact.findViewById(R.id.btnSendSMS).performClick();
		assertEquals("影楼暂未加入手机号不能发送短信",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		contact.findViewById(R.id.btnSendEmail).performClick();
		assertEquals("影楼暂未加入邮箱不能发送邮件",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, shadowOf(AppHost.app()).getNextStartedActivity());
	}

	@Test
	public void feedbackOpensItsScreenAndBackClosesIt() throws Exception {
		ContactUsMapActivity contact = openContact("深圳", 22.5431, 114.0579, 0);
		// Feedback opens as a separate activity, which is built from the started intent by
		// AppHost.open.
		contact.findViewById(R.id.btnFeedback).performClick();
		FeedbackActivity feedback = AppHost.open(shadowOf(AppHost.app()).getNextStartedActivity());
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tvTopTitle)).getText().toString());

		feedback.findViewById(R.id.btTopLeft).performClick();
		assertTrue(feedback.isFinishing());
	}
}
