/*
 * Tests WelcomeActivity at start-up. When the device is in a city the service knows, it stores
 * that city's id and shows the counts. It then opens the studio list with the first page attached
 * and finishes. A position in a city the service lacks keeps the stored city, and the counts text
 * appears only once a count is stored.
 */
package com.brilatix.photostudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.brilatix.photostudio.result.PhotoStudioResult;
import com.brilatix.photostudio.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	@Test
	public void locatesTheCityAndOpensItsStudioList() throws Exception {
		// The address and the later fix share coordinates, so the host geocoder's nearest address
		// resolves to 广州.
		AppHost.address("广州", "广州天河区天河路", 23.1291, 113.3245);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppHost.locate(23.1291, 113.3245);

		Intent next = AppHost.waitForStart();
		assertEquals(PhotoStudioListActivity.class.getName(), next.getComponent().getClassName());
		// The first page travels as a serializable extra, so the list can show it without asking
		// again.
		PhotoStudioResult result = (PhotoStudioResult) next.getSerializableExtra("PhotoStudioResult");
		assertEquals("广州花城婚纱", result.photostudioList.get(0).getPhotoStudioName());
		assertEquals(2, result.photostudioList.size());
		assertEquals("257", DataUtils.getInstance().getPreferences("CITY_ID", ""));
		// The studio count shown, 16 here, comes from the count reply the app fetched.
		assertEquals("中国影楼16家", ((TextView) welcome.findViewById(R.id.tvStudiosum)).getText().toString());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void aPositionInACityTheServiceLacksKeepsTheStoredCity() throws Exception {
		// A stored city of 北京 (131) is in place before the position is given.
		DataUtils.getInstance().setPreferences("CITY_ID", "131");
		DataUtils.getInstance().setPreferences("CITY_NAME", "北京");
		// 拉萨 has no studios on the service, so the list should fall back to the stored city.
		PhotoStudioListActivity list = AppHost.startAt("拉萨", 29.65, 91.13);

		assertEquals("北京故宫婚纱", list.photoStudios.get(0).getPhotoStudioName());
		assertEquals("131", DataUtils.getInstance().getPreferences("CITY_ID", ""));
		assertEquals("北京影楼列表", ((TextView) list.findViewById(R.id.tvTopTitle)).getText().toString());
	}

	@Test
	public void showsTheStoredCountsOnlyOnceAnyIsStored() {
		// With create() alone and no count stored, the title area shows the app name.
		WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).create().get();
		assertEquals("PhotoStudio\n", AppHost.texts(first.findViewById(R.id.tvStudioTitile)));

		// Storing only the photo sum switches to the counts layout. Counts not stored show empty,
		// as in "中国影楼家".
		DataUtils.getInstance().setPreferences("MOBILE_INFO_PHOTO_SUM", "21");
		WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).create().get();
		assertEquals("本应用已收录\n中国影楼家\n主题样片21套\n套系方案款\n",
				AppHost.texts(second.getWindow().getDecorView()));
	}
}
