/*
 * Logs at info, debug or error level under the caller's tag. The log method accepts any object and
 * turns it into text with String.valueOf.
 */
package com.ralbenex.utils;

import android.util.Log;

/**
 * Log wrapper with a caller-given tag.
 */
public class LogX {

	public static void log(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
