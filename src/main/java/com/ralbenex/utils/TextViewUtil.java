package com.ralbenex.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Puts a drawable on one side of a TextView.
 */
public class TextViewUtil {

	public enum DIRECT {
		LEFT, TOP, RIGHT, BOTTOM
	}

	/** The drawable keeps the bounds it already has. */
	public static void setDrawable(TextView textView, Drawable drawable, DIRECT direct) {
		Drawable[] d = new Drawable[4];
		d[direct.ordinal()] = drawable;
		textView.setCompoundDrawables(d[0], d[1], d[2], d[3]);
	}
}
