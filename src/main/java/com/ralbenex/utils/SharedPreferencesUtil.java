/*
 * Reads one string from the private preferences file NAME through the App singleton, returning def
 * when the key is missing.
 */
package com.ralbenex.utils;

import android.content.Context;

import com.ralbenex.base.App;

/**
 * Reads the app's default shared preferences.
 */
public class SharedPreferencesUtil {

	public static final String NAME = "hsd";

	public static String getString(String key, String def) {
		return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, def);
	}
}
