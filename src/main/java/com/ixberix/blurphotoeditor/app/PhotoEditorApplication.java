/*
 * Holds the app-wide SharedPreferences and wraps three integer values in static getters and
 * setters. At process start it also copies the display size into AdHolder and creates the shared
 * interstitial there. The accessors use the preferences field that onCreate assigns, so they only
 * work once the Application has been created.
 */
package com.ixberix.blurphotoeditor.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.ixberix.blurphotoeditor.eclass.AdHolder;

/**
 * Keeps the launch count, the rate count and the saved day in SharedPreferences, sizes the ad
 * cells from the display and creates the shared interstitial.
 */
public class PhotoEditorApplication extends Application
{
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String RATE_COUNT = "rate_count";
	private static final String SAVED_DATE = "saved_date";

	public static boolean showAdOnResume;
	private static SharedPreferences preferences;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Assigned first, because the static accessors below use this field without a null check.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		AdHolder.screenWidth = displayMetrics.widthPixels;
		AdHolder.screenHeight = displayMetrics.heightPixels;
		AdHolder.interstitial = new AdHolder.Interstitial(this);
	}

	public static int getLaunchCount()
	{
		return preferences.getInt(LAUNCH_COUNT, 0);
	}

	public static void setLaunchCount(int launchCount)
	{
		// apply() writes to disk in the background but updates the in-memory value at once, so
		// getLaunchCount sees it immediately.
		preferences.edit().putInt(LAUNCH_COUNT, launchCount).apply();
	}

	public static int getRateCount()
	{
		return preferences.getInt(RATE_COUNT, 0);
	}

	public static void setRateCount(int rateCount)
	{
		preferences.edit().putInt(RATE_COUNT, rateCount).apply();
	}

	/**
	 * Returns 0 when nothing has been stored yet, as do the other getters.
	 */
	public static int getSavedDate()
	{
		return preferences.getInt(SAVED_DATE, 0);
	}

	public static void setSavedDate(int date)
	{
		preferences.edit().putInt(SAVED_DATE, date).apply();
	}
}
