/*
 * Holds the application instance for static context access, a shared static stack of
 * ActivityHolder entries, and integer IDs for five screens.
 */
package com.brilatix.photostudio;

import android.app.Application;
import android.content.Context;

import com.brilatix.photostudio.param.ActivityHolder;

import java.util.Stack;

public class ProApplication extends Application {
	
	private static ProApplication instance; 
	public static Stack<ActivityHolder> actStack = new Stack<ActivityHolder>();
	
	public ProApplication()
	{
		// Set when the application object is constructed, so getContext returns the Application
		// itself.
		instance = this;
	}
	
	public static Context getContext()
	{
		return instance;
	}
	
	/**
	 * Consecutive IDs from 0 to 4, one per screen.
	 */
	public static final int PHOTO_STUDIO_ABOUT_ACTIVITY = 0;
	public static final int PHOTO_ALBUM_ACTIVITY = 1;
	public static final int PRICE_SET_ACTIVITY = 2;
	public static final int STUDIO_CONTACT = 3;
	public static final int MORE = 4;
}
