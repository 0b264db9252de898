package com.ralbenex.base.view.calendar;

import java.util.List;

/**
 * Told the days selected when several can be selected, each as "yyyy-M-d".
 */
public interface OnDateSelectedListener {
	void onDateSelected(List<String> dates);
}
