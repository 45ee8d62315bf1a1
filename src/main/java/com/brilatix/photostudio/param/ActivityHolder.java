package com.brilatix.photostudio.param;

import android.os.Bundle;

/**
 * A screen of the studio home to go back to: its activity class and the bundle it was shown with.
 */
public class ActivityHolder {
	private Class<?> actClass;
	private Bundle bundle;

	public ActivityHolder(Class<?> actClass, Bundle bundle) {
		this.actClass = actClass;
		this.bundle = bundle;
	}

	public Class<?> getActClass() {
		return actClass;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
