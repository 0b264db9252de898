package com.ralbenex.utils;

import android.graphics.Typeface;

import com.ralbenex.base.App;

/**
 * The icon font (asset iconfont.ttf) whose glyphs the app shows as icons.
 */
public class IconFontUtil {

	private static Typeface typeface;

	/** Loads the font once. */
	public static synchronized void init() {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(App.getInstance().getAssets(), "iconfont.ttf");
		}
	}

	public static Typeface getTypeface() {
		init();
		return typeface;
	}

	public static Typeface getIconFont() {
		return getTypeface();
	}
}
