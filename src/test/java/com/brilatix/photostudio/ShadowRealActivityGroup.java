package com.brilatix.photostudio;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host-side fix: Robolectric's own ActivityGroup shadow answers getCurrentActivity() from a field
 * of its own; this one lets the real LocalActivityManager answer.
 */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowActivity {
}
