/*
 * Drives PhotoStudioListActivity under Robolectric through AppHost. The first test starts the list
 * for a city and checks its rows and its logo loading. It then pages on to a short second page and
 * checks what is kept when the activity is recreated. The second test walks the province and city
 * pickers and hands their results back by hand, so the list reloads and retitles for the chosen
 * city.
 */
package com.brilatix.photostudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatix.photostudio.net.NetworkManager;
import com.brilatix.photostudio.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoStudioListActivityTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	/**
	 * Both tests check the header against "<city>影楼列表", so this reads the header's text view.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tvTopTitle)).getText().toString();
	}

	@Test
	public void listsTheCitysStudiosWithLogosAndLoadsTheNextPageAtTheEnd() throws Exception {
		final PhotoStudioListActivity list = AppHost.startAt("深圳", 22.5431, 114.0579);
		assertEquals("深圳影楼列表", title(list));
		// The first visible row is kept as a View so that it can later be passed back to the
		// adapter as a convertView.
		final View row = list.lvPhotoStudio.getChildAt(0);
		// The expected row text is name, telephone, sample count, package count and address, each
		// on its own line.
		assertEquals("深圳米兰婚纱摄影\n0755-83001001\n样片3\n套系4\n福田区深南中路1001号\n", AppHost.texts(row));
		// The logo arrives after the row is drawn, so the test polls until the row's ImageView
		// holds a drawable.
		assertNotNull(AppHost.waitFor(new Callable<Object>() {
			@Override
			public Object call() {
				return ((ImageView) row.findViewById(R.id.ivPSItemLogo)).getDrawable();
			}
		}));
		// A visible footer while the first page is shown means the list still expects more pages.
		assertEquals(View.VISIBLE, list.pageLoading.getVisibility());

		// Selecting row 10 moves the list to its end. Laying the list out again inside the poll
		// lets its scroll handling run and ask for the next page. Polling stops once both pages
		// together hold 12 studios.
		list.lvPhotoStudio.setSelection(10);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				list.lvPhotoStudio.layout(0, 0, 480, 800);
				return list.photoStudios.size() == 12;
			}
		});
		assertEquals("深圳影楼12号店", list.photoStudios.get(11).getPhotoStudioName());
		// The short second page ends the list: the footer goes and no third page is asked for.
		for (int i = 0; i < 5; i++) {
			list.lvPhotoStudio.layout(0, 0, 480, 800);
			Thread.sleep(50);
			AppHost.idle();
		}
		// pageNumber holds the next page to fetch: 3 after pages 1 and 2. It is still 3 after the
		// extra layouts, which shows no third request was made.
		assertEquals(3, list.pageNumber);
		assertEquals(View.GONE, list.pageLoading.getVisibility());

		// A row handed on to the studio without a logo shows no logo.
		View reused = list.adapter.getView(11, row, list.lvPhotoStudio);
		// getView gets the first row, whose logo was set above, as its convertView. A studio
		// without a logo must clear that drawable rather than keep it.
		assertNull(((ImageView) reused.findViewById(R.id.ivPSItemLogo)).getDrawable());

		// Recreated, the list keeps both pages and would go on with the third.
		PhotoStudioListActivity again = AppHost.recreated(list);
		assertEquals(12, again.photoStudios.size());
		assertEquals(3, again.pageNumber);
	}

	@Test
	public void choosingACityReloadsAndRetitlesTheList() throws Exception {
		final PhotoStudioListActivity list = AppHost.startAt("深圳", 22.5431, 114.0579);
		// The left header button opens the province picker for a result; the shadow records the
		// intent instead of launching it.
		list.findViewById(R.id.btTopLeft).performClick();
		ShadowActivity.IntentForResult toProvinces = shadowOf(list).getNextStartedActivityForResult();
		ProvinceListActivity provinces = AppHost.open(toProvinces.intent);
		ListView provinceList = (ListView) provinces.findViewById(R.id.provincelist);
		assertEquals("广东\n北京\n浙江\n", AppHost.texts(provinceList));

		// Position 0 is 广东, which starts the city picker for a result.
		provinceList.performItemClick(provinceList.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult toCities = shadowOf(provinces).getNextStartedActivityForResult();
		// A configuration change recreates the city list for the same province and leaves the
		// app's network manager running.
		NetworkManager network = NetworkManager.getInstance();
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, toCities.intent).setup()
				.recreate().get();
		assertSame(network, NetworkManager.singleInstance);
		ListView cityList = (ListView) cities.findViewById(R.id.citylist);
		assertEquals("广州\n深圳\n", AppHost.texts(cityList));
		// Position 0 in 广东's city list is 广州.
		cityList.performItemClick(cityList.getChildAt(0), 0, 0);

		// Results are handed back in order: the city result goes to the province picker first.
		// Only after that is the province picker's own result intent read and passed to the studio
		// list.
		shadowOf(provinces).receiveResult(toCities.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		Intent chosen = shadowOf(provinces).getResultIntent();
		shadowOf(list).receiveResult(toProvinces.intent, Activity.RESULT_OK, chosen);
		// The reload for 广州 is done once its two studios are held.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.photoStudios.size() == 2;
			}
		});
		assertEquals("广州影楼列表", title(list));
		assertEquals("广州花城婚纱", list.photoStudios.get(0).getPhotoStudioName());
		// Choosing a city also stores its id, 257 for 广州, under CITY_ID.
		assertEquals("257", DataUtils.getInstance().getPreferences("CITY_ID", ""));
		assertEquals(View.GONE, list.pageLoading.getVisibility());
	}
}
