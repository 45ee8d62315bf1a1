/*
 * Checks two rules that need no network: how PriceSetActivity.getPriceIcon maps a price to a band
 * icon, and how PhotoAlbumAdapter.setData packs albums into rows of three.
 */
package com.brilatix.photostudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brilatix.photostudio.result.PhotoAblumResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void priceIconsFollowThePriceBands() {
		// Each pair is a price and its expected drawable. They sit on band edges: 1000 and 1001
		// land in different bands, as do 6000 and 6001, and 10000 and 10001.
		int[][] bands = { { 0, R.drawable.icon_priceset_00 }, { 1, R.drawable.icon_priceset_01 },
				{ 1000, R.drawable.icon_priceset_01 }, { 1001, R.drawable.icon_priceset_02 },
				{ 2750, R.drawable.icon_priceset_05 }, { 6000, R.drawable.icon_priceset_11 },
				{ 6001, R.drawable.icon_priceset_12 }, { 8001, R.drawable.icon_priceset_13 },
				{ 10000, R.drawable.icon_priceset_13 }, { 10001, R.drawable.icon_priceset_14 } };
		for (int[] band : bands) {
			// The message carries the price, so a failure names the band that broke.
			assertEquals("price " + band[0], band[1], PriceSetActivity.getPriceIcon(band[0]));
		}
	}

	@Test
	public void albumsFillRowsOfThreeAndOnlyTheLastRowIsShort() {
		PhotoAblumResult result = new PhotoAblumResult();
		List<PhotoAblumResult.PhotoAblum> albums = new ArrayList<PhotoAblumResult.PhotoAblum>();
		// Seven albums fill rows of 3, 3 and 1.
		for (int i = 0; i < 7; i++) {
			PhotoAblumResult.PhotoAblum album = result.new PhotoAblum();
			album.name = "album" + i;
			album.themePhotoID = "" + i;
			albums.add(album);
		}
		PhotoAlbumAdapter adapter = new PhotoAlbumAdapter(RuntimeEnvironment.getApplication(), null);
		List<PhotoAlbumAdapter.PhotoAlbumData> rows = adapter.setData(albums);
		assertEquals(3, adapter.getCount());
		// Row 1 holds albums 3 to 5, so its third slot reads album5.
		assertEquals(3, rows.get(1).count);
		assertEquals("album5", rows.get(1).textThree);
		// The last row holds only album6; its unused slots read as empty strings.
		assertEquals(1, rows.get(2).count);
		assertEquals("6", rows.get(2).themePhotoIDOne);
		assertEquals("", rows.get(2).textTwo);

		// An empty album list gives null rows and a count of 0.
		assertNull(adapter.setData(new ArrayList<PhotoAblumResult.PhotoAblum>()));
		assertEquals(0, adapter.getCount());
	}
}
