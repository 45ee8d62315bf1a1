/*
 * Exercises the studio home group and the screens it hosts, on top of AppHost. Each test starts
 * the app at a position (Shenzhen unless told otherwise), taps a studio in the list and opens the
 * group from the intent the list starts. Helpers wait for a given screen class to appear in the
 * group's body and tap navigation tabs by position. The tests cover the about tab's gallery or web
 * text, the album grid and photo detail, the price list and detail with the back stack, recreation
 * after a configuration change, and a studio the service refuses. Some tests empty DataUtils
 * partway through so that later views must download their images again.
 */
package com.brilatix.photostudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.brilatix.photostudio.net.NetworkManager;
import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.param.ActivityHolder;
import com.brilatix.photostudio.result.PhotoStudioResult;
import com.brilatix.photostudio.result.ResultUtils;
import com.brilatix.photostudio.utils.DataUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityGroupTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	/** Taps the studio in the Shenzhen list and opens its home. */
	static HomeActivityGroup openStudio(int position) throws Exception {
		return openStudio("深圳", 22.5431, 114.0579, position);
	}

	/** Starts the app in the city, taps the studio in its list and opens its home. */
	static HomeActivityGroup openStudio(String city, double latitude, double longitude, int position)
			throws Exception {
		PhotoStudioListActivity list = AppHost.startAt(city, latitude, longitude);
		// A null view still fires the list's item listener with the position, and that starts the
		// group.
		list.lvPhotoStudio.performItemClick(null, position, position);
		return AppHost.open(AppHost.waitForStart());
	}

	/** Waits until the group shows an activity of the class in its body. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T waitForBody(final HomeActivityGroup group, final Class<T> cls) throws Exception {
		return (T) AppHost.waitFor(new Callable<Activity>() {
			@Override
			public Activity call() {
				// The wait ends once the group's current activity is an instance of the wanted
				// class.
				Activity current = group.getCurrentActivity();
				return cls.isInstance(current) ? current : null;
			}
		});
	}

	/** Opens the Shenzhen studio's albums tab and returns its grid of album rows. */
	static PhotoAlbumView openAlbums(int position) throws Exception {
		HomeActivityGroup group = openStudio(position);
		waitForBody(group, PhotoStudioAboutActivity.class);
		tab(group, ProApplication.PHOTO_ALBUM_ACTIVITY);
		return (PhotoAlbumView) waitForBody(group, PhotoAlbumActivity.class).findViewById(R.id.photoalbumlistview);
	}

	static void tab(HomeActivityGroup group, int tab) {
		GridView bar = (GridView) group.findViewById(R.id.gvNavigationBar);
		// The tab number doubles as the grid position, matching how the group's onItemClick reads
		// a position as a tab.
		bar.performItemClick(bar.getChildAt(tab), tab, tab);
	}

	@Test
	public void opensOnTheAboutTabUnderTheStudiosName() throws Exception {
		HomeActivityGroup group = openStudio(1);
		assertEquals("深圳薇薇新娘", ((TextView) group.findViewById(R.id.tvTopTitle)).getText().toString());
		assertEquals("返回", ((TextView) group.findViewById(R.id.btTopLeft)).getText().toString());
		assertEquals("影楼介绍\n主题样片\n价格套系\n联系我们\n", AppHost.texts(group.findViewById(R.id.gvNavigationBar)));

		PhotoStudioAboutActivity about = waitForBody(group, PhotoStudioAboutActivity.class);
		WebView intro = (WebView) about.findViewById(R.id.wvAbout);
		assertEquals(View.VISIBLE, intro.getVisibility());
		// This studio's intro is loaded as text into the web view, while studio 0 below shows a
		// gallery instead.
		assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("薇薇新娘专注新娘造型"));
	}

	@Test
	public void aStudioWithImagesShowsTheGalleryOfDownloadedImages() throws Exception {
		HomeActivityGroup group = openStudio(0);
		PhotoStudioAboutActivity about = waitForBody(group, PhotoStudioAboutActivity.class);
		assertEquals(View.VISIBLE, about.findViewById(R.id.gAbout).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.wvAbout).getVisibility());
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DataUtils.getInstance().getResource("images/about1.png") != null;
			}
		});

		// A gallery view handed on to the next image shows that image once it is downloaded.
		DataUtils.getInstance().destroy();
		// A cell built for position 0 is passed back as the convertView for position 1, the way a
		// gallery reuses views. The image for position 1 must still appear once downloaded.
		QGallery gallery = (QGallery) about.findViewById(R.id.gAbout);
		final ImageView reused = (ImageView) gallery.getAdapter()
				.getView(1, gallery.getAdapter().getView(0, null, gallery), gallery).findViewById(R.id.photoBigImage);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reused.getDrawable() != null;
			}
		});
	}

	@Test
	public void albumsShowThreeToARowAndAPictureOpensItsPhotos() throws Exception {
		PhotoAlbumView grid = openAlbums(1);
		// Four albums at three per row give two rows.
		assertEquals(2, grid.getAdapter().getCount());
		final PhotoAlbumItemView row = (PhotoAlbumItemView) grid.getChildAt(0);
		final PhotoAlbumItemView last = (PhotoAlbumItemView) grid.getChildAt(1);
		assertEquals("复古宫廷\n田园风光\n夜景霓虹\n", AppHost.texts(row));
		// The second row holds one album, so its second slot is hidden but keeps its space.
		assertEquals(View.INVISIBLE, last.imagelayouttwo.getVisibility());
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row.photoone.getDrawable() != null && row.phototwo.getDrawable() != null
						&& row.photothree.getDrawable() != null && last.photoone.getDrawable() != null;
			}
		});
		// An empty cache: the photo detail has to download every album picture itself.
		DataUtils.getInstance().destroy();

		row.phototwo.performClick();
		Intent detail = AppHost.waitForStart();
		assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
		final PhotoDetailActivity photos = AppHost.open(detail);
		final GridView thumbnails = (GridView) photos.findViewById(R.id.photobottom);
		final QGallery big = (QGallery) photos.findViewById(R.id.photoGallery);
		final GridView albumRow = (GridView) photos.findViewById(R.id.phototop);
		// The tapped album has three photos, shown in both the thumbnail strip and the big
		// gallery. The row above lists all four albums.
		assertEquals(3, thumbnails.getAdapter().getCount());
		assertEquals(3, big.getAdapter().getCount());
		assertEquals("复古宫廷\n田园风光\n夜景霓虹\n花嫁\n", AppHost.texts(albumRow));
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; i < albumRow.getChildCount(); i++)
					if (((ImageView) albumRow.getChildAt(i).findViewById(R.id.photoalbumimage)).getDrawable() == null)
						return false;
				return DataUtils.getInstance().getResource("images/l1.png") != null
						&& DataUtils.getInstance().getResource("images/s3.png") != null;
			}
		});

		// Tapping thumbnail 2 moves the big gallery to the same position.
		thumbnails.performItemClick(thumbnails.getChildAt(2), 2, 2);
		assertEquals(2, big.getSelectedItemPosition());

		// Recreated, the photo detail shows the same albums and photos.
		PhotoDetailActivity again = AppHost.recreated(photos);
		assertEquals(3, ((GridView) again.findViewById(R.id.photobottom)).getAdapter().getCount());
		assertEquals(4, ((GridView) again.findViewById(R.id.phototop)).getAdapter().getCount());

		// A reload the service refuses keeps the photos shown.
		NetworkParam refused = new NetworkParam(null);
		refused.key = 6;
		refused.result = ResultUtils.getResult(new JSONObject("{\"Status\":{\"Success\":false,\"Message\":\"主题不存在\"}}"), 6);
		// A refused result is handed to the screen directly, with no network involved. It must
		// toast the message and keep the three thumbnails.
		photos.onMsgRequestComplete(refused);
		assertEquals(3, thumbnails.getAdapter().getCount());
		assertEquals("主题不存在", ShadowToast.getTextOfLatestToast());

		// The first album has one photo, so the wait ends when the count reaches 1.
		albumRow.performItemClick(albumRow.getChildAt(0), 0, 0);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return thumbnails.getAdapter().getCount() == 1;
			}
		});

		photos.findViewById(R.id.btnPhotoBack).performClick();
		assertTrue(photos.isFinishing());
	}

	@Test
	public void anAlbumRowBoundAgainAsksForNoNewBindAndKeepsItsDownloads() throws Exception {
		PhotoAlbumView grid = openAlbums(1);
		final PhotoAlbumItemView row = (PhotoAlbumItemView) grid.getChildAt(0);
		Callable<Boolean> shown = new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row.photoone.getDrawable() != null && row.phototwo.getDrawable() != null
						&& row.photothree.getDrawable() != null;
			}
		};
		AppHost.waitFor(shown);
		// Counts data-change notifications caused by binding. Rebinding the row while its pictures
		// are shown must cause none.
		final int[] changes = new int[1];
		grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		grid.getAdapter().getView(0, row, grid);
		assertEquals(0, changes[0]);

		// Pictures not yet downloaded: binding the row twice cancels none of its downloads.
		DataUtils.getInstance().destroy();
		final List<String> cancelled = new ArrayList<String>();
		final boolean[] held = { true };
		// Records cancelled urls and holds queued tasks until held[0] is cleared, so the downloads
		// are still pending while the row is bound twice.
		NetworkManager.singleInstance = new NetworkManager() {
			@Override
			public void cancelTaskByUrl(String url) {
				cancelled.add(url);
				super.cancelTaskByUrl(url);
			}

			@Override
			public void checkTasks() {
				if (!held[0]) {
					super.checkTasks();
				}
			}
		};
		// Clearing the drawables keeps the shown condition false until the downloads deliver new
		// images.
		row.photoone.setImageDrawable(null);
		row.phototwo.setImageDrawable(null);
		row.photothree.setImageDrawable(null);
		grid.getAdapter().getView(0, row, grid);
		grid.getAdapter().getView(0, row, grid);
		assertEquals(new ArrayList<String>(), cancelled);

		// A view the grid binds only to measure the row, while the downloads wait, still leaves the
		// row shown its pictures.
		grid.getAdapter().getView(0, null, grid);
		held[0] = false;
		// Releasing the hold and running the queued tasks lets the downloads finish.
		NetworkManager.getInstance().checkTasks();
		AppHost.waitFor(shown);
	}

	@Test
	public void aPriceSetOpensItsDetailInTheGroupAndBackReturnsToTheList() throws Exception {
		HomeActivityGroup group = openStudio(0);
		waitForBody(group, PhotoStudioAboutActivity.class);
		tab(group, ProApplication.PRICE_SET_ACTIVITY);
		PriceSetActivity prices = waitForBody(group, PriceSetActivity.class);
		ListView list = (ListView) prices.findViewById(R.id.lvPriceSet);
		View row = list.getChildAt(1);
		assertEquals("韩式唯美套系\n¥2750\n", AppHost.texts(row));
		assertEquals(R.drawable.icon_priceset_05,
				shadowOf(row.findViewById(R.id.ivSetLogo).getBackground()).getCreatedFromResId());

		// Opening the detail pushes the list screen onto ProApplication.actStack, which the test
		// then pops below.
		list.performItemClick(row, 1, 1);
		PriceDetailsActivity details = waitForBody(group, PriceDetailsActivity.class);
		assertEquals("韩式唯美套系\n¥2750\n0755-83001001\n", AppHost.texts(details.getWindow().getDecorView()));
		assertTrue(shadowOf((WebView) details.findViewById(R.id.wvPriceDetail)).getLastLoadDataWithBaseURL().data
				.contains("服装五套"));

		// Back with a stack that holds only this screen leaves it shown.
		ActivityHolder listScreen = ProApplication.actStack.pop();
		ProApplication.actStack.push(new ActivityHolder(PriceDetailsActivity.class, details.getIntent().getExtras()));
		group.findViewById(R.id.btTopLeft).performClick();
		assertSame(details, group.getCurrentActivity());
		// The list's holder is put back so the next back has a screen to return to.
		ProApplication.actStack.push(listScreen);

		// With the list holder on top, back shows the price list again with its four sets. One
		// more back, on an empty stack, finishes the group.
		group.findViewById(R.id.btTopLeft).performClick();
		PriceSetActivity back = waitForBody(group, PriceSetActivity.class);
		assertEquals(4, ((ListView) back.findViewById(R.id.lvPriceSet)).getAdapter().getCount());
		assertTrue(!group.isFinishing());
		group.findViewById(R.id.btTopLeft).performClick();
		assertTrue(group.isFinishing());
	}

	@Test
	public void aConfigurationChangeBringsBackEachScreenAndKeepsTheSharedManagers() throws Exception {
		PhotoStudioListActivity list = AppHost.startAt("深圳", 22.5431, 114.0579);
		list.lvPhotoStudio.performItemClick(null, 0, 0);
		ActivityController<HomeActivityGroup> home = Robolectric.buildActivity(HomeActivityGroup.class,
				AppHost.waitForStart()).setup();
		// The second pass runs on the group recreated at the end of the first, so every screen is
		// checked both before and after the change.
		for (int pass = 0; pass < 2; pass++) {
			HomeActivityGroup group = home.get();
			PhotoStudioAboutActivity about = waitForBody(group, PhotoStudioAboutActivity.class);
			// Each hosted screen is also recreated from its own saved state and must show the same
			// content.
			assertEquals(View.VISIBLE, AppHost.recreated(about).findViewById(R.id.gAbout).getVisibility());
			tab(group, ProApplication.PRICE_SET_ACTIVITY);
			PriceSetActivity prices = waitForBody(group, PriceSetActivity.class);
			assertEquals(4, ((ListView) AppHost.recreated(prices).findViewById(R.id.lvPriceSet)).getAdapter().getCount());
			ListView priceList = (ListView) prices.findViewById(R.id.lvPriceSet);
			priceList.performItemClick(priceList.getChildAt(0), 0, 0);
			PriceDetailsActivity details = waitForBody(group, PriceDetailsActivity.class);
			assertEquals("浪漫经典套系\n¥999\n0755-83001001\n",
					AppHost.texts(AppHost.recreated(details).getWindow().getDecorView()));
			tab(group, ProApplication.STUDIO_CONTACT);
			ContactUsMapActivity contact = waitForBody(group, ContactUsMapActivity.class);
			assertEquals("福田区深南中路1001号",
					((TextView) AppHost.recreated(contact).findViewById(R.id.tvStudioAddress)).getText().toString());
			// Recreating the group must leave the network and map singletons unchanged, compared
			// by identity.
			if (pass == 0) {
				NetworkManager network = NetworkManager.getInstance();
				BMapManager map = MapManager.getInstance().getMapManager();
				home.recreate();
				assertSame(network, NetworkManager.singleInstance);
				assertSame(map, MapManager.getInstance().getMapManager());
			}
		}
	}

	@Test
	public void aStudioTheServiceDoesNotKnowShowsItsMessage() throws Exception {
		// The group is opened straight from an intent for a studio id the service does not know,
		// skipping the list.
		PhotoStudioResult result = new PhotoStudioResult();
		result.parse("{\"Result\":{\"PhotoStudioList\":[{\"PhotoStudioID\":\"99\",\"PhotoStudioName\":\"旧影楼\"}]}}");
		Intent intent = new Intent(AppHost.app(), HomeActivityGroup.class);
		intent.putExtra("PhotoStudio", result.photostudioList.get(0));
		final HomeActivityGroup group = AppHost.open(intent);
		assertEquals("影楼99不存在", AppHost.waitFor(new Callable<String>() {
			@Override
			public String call() {
				return ShadowToast.getTextOfLatestToast();
			}
		}));
		// The refused about request leaves the body without any screen.
		assertNull(group.getCurrentActivity());
	}
}
