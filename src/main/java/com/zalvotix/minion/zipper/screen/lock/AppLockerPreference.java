/*
 * Wraps a context's default SharedPreferences in the package-private prefs field, which the
 * constructor fills once and nothing here changes.
 */
package com.zalvotix.minion.zipper.screen.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the app's default SharedPreferences.
 */
public class AppLockerPreference {

	SharedPreferences prefs;

	public AppLockerPreference(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
}
