package com.dranebex.qmet.views;

/**
 * Callbacks from the forecast pages to the activity that hosts them.
 */
public interface OnForecastWeekListener {
	/**
	 * A horizontal fling on a page: 0 for a leftward fling (next page), 1 for a rightward fling
	 * (previous page).
	 */
	void onSwiped(int direction);

	/**
	 * A day was tapped. The index counts from today's page, so 0 is today and 1 is tomorrow.
	 */
	void onDaySelected(int day);
}
