package com.ralbenex.base.view.calendar;

import android.content.Context;

/**
 * Calendar for choosing one day, shown in a dialog; the OK button is not used.
 */
public class DatePicker extends CustomDatePicker {

	public DatePicker(Context context) {
		super(context, null);
		tvEnsure.setVisibility(GONE);
	}
}
