package com.brilatix.photostudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.brilatix.photostudio.net.NetworkManager;
import com.brilatix.photostudio.utils.DataUtils;

import org.robolectric.Robolectric;

import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The host's part for the tests and the start example: the device's position and addresses,
 * waiting for the app's network work, and starting the activities the app asks for.
 */
public class AppHost {

	/** Drops what the app's singletons kept from an earlier test's application. */
	public static void reset() {
		DataUtils.getInstance().destroy();
		NetworkManager.singleInstance = null;
		MapManager.getInstance().destroy();
		ProApplication.actStack.clear();
		ShadowHostGeocoder.ADDRESSES.clear();
	}

	/** Adds an address the device's geocoder knows. */
	public static Address address(String city, String line, double latitude, double longitude) {
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		address.setAddressLine(0, line);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		ShadowHostGeocoder.ADDRESSES.add(address);
		return address;
	}

	/** The device reports a GPS fix. */
	public static void locate(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
		idle();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most 10 seconds. */
	public static <T> T waitFor(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			T value = condition.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Starts the app at a position in the city and opens the studio list it leads to. */
	public static PhotoStudioListActivity startAt(String city, double latitude, double longitude) throws Exception {
		address(city, city + "市中心", latitude, longitude);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		locate(latitude, longitude);
		return open(waitForStart());
	}

	/** Waits for the app to start an activity and returns the intent. */
	public static Intent waitForStart() throws Exception {
		return waitFor(new Callable<Intent>() {
			@Override
			public Intent call() {
				return shadowOf(app()).getNextStartedActivity();
			}
		});
	}

	/** Starts and shows the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Recreates the activity from the state it saves, as the system does after a configuration change. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreated(T activity) {
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(activity, state);
		return Robolectric.buildActivity((Class<T>) activity.getClass(), activity.getIntent()).setup(state).get();
	}

	/** The visible texts of a view tree, one per line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
