package com.dranebex.qmet.views;

import android.view.View;

/**
 * Keeps no day index, so every click on the header selects the same page.
 */
class ForecastHeaderClickListener implements View.OnClickListener {
	final ForecastWeekView owner;

	ForecastHeaderClickListener(ForecastWeekView forecastWeekView) {
		owner = forecastWeekView;
	}

	@Override
	public void onClick(View v) {
		// The header shows today, which is the first page of the day view.
		owner.navigator.onDaySelected(0);
	}
}
