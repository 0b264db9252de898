/*
 * Writes messages under one fixed tag. Both log and i use the info level, and a null message is
 * logged as the text "null".
 */
package com.ralbenex.utils;

import android.util.Log;

/**
 * Log wrapper with the app's tag.
 */
public class LogUtils {

	private static final String TAG = "hsd";

	public static void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
