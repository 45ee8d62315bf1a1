package com.brilatix.photostudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as a launcher would, on a device at the position and address
 * named by -Dlat, -Dlng, -Dcity and -Daddress, then opens each activity the app starts and
 * prints what each screen shows. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		double lat = Double.parseDouble(System.getProperty("lat", "22.5431"));
		double lng = Double.parseDouble(System.getProperty("lng", "114.0579"));
		AppHost.reset();
		AppHost.address(System.getProperty("city", "深圳"), System.getProperty("address", "深圳福田区深南中路"), lat, lng);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(AppHost.app(), WelcomeActivity.class);
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		print(activity);
		AppHost.locate(lat, lng);
		Intent next;
		while ((next = nextStarted()) != null) {
			activity = AppHost.open(next);
			AppHost.idle();
			print(activity);
		}
	}

	private static Intent nextStarted() throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			AppHost.idle();
			Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static void print(Activity activity) {
		System.out.println("=== " + activity.getClass().getSimpleName());
		System.out.print(AppHost.texts(activity.getWindow().getDecorView()));
	}
}
