package com.brilatix.photostudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.brilatix.photostudio.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityGroupTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	/** Taps the studio in the Shenzhen list and opens its home. */
	static HomeActivityGroup openStudio(int position) throws Exception {
		PhotoStudioListActivity list = AppHost.startAt("深圳", 22.5431, 114.0579);
		list.lvPhotoStudio.performItemClick(null, position, position);
		return AppHost.open(AppHost.waitForStart());
	}

	/** Waits until the group shows an activity of the class in its body. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T waitForBody(final HomeActivityGroup group, final Class<T> cls) throws Exception {
		return (T) AppHost.waitFor(new Callable<Activity>() {
			@Override
			public Activity call() {
				Activity current = group.getCurrentActivity();
				return cls.isInstance(current) ? current : null;
			}
		});
	}

	static void tab(HomeActivityGroup group, int tab) {
		GridView bar = (GridView) group.findViewById(R.id.gvNavigationBar);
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
		assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("薇薇新娘专注新娘造型"));
	}
}
