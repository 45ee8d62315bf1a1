package com.brilatix.photostudio;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host-side fix: Robolectric's own Activity shadow answers getParent() from a field of its own,
 * which LocalActivityManager never sets; this one answers with the group that embeds the
 * activity, as a device does.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(activity, "mParent");
	}
}
