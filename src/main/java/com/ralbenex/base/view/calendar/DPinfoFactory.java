package com.ralbenex.base.view.calendar;

/**
 * Sets the marks of a month's day cells before they are drawn.
 */
public interface DPinfoFactory {
	DPInfo[][] decorateInfos(DPInfo[][] infos, int year, int month);
}
