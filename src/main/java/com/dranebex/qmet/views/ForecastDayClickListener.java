package com.dranebex.qmet.views;

import android.view.View;

class ForecastDayClickListener implements View.OnClickListener {
	final ForecastWeekView owner;
	private final int dayIndex;

	ForecastDayClickListener(ForecastWeekView forecastWeekView, int dayIndex) {
		owner = forecastWeekView;
		this.dayIndex = dayIndex;
	}

	@Override
	public void onClick(View v) {
		// The tiles count from the forecast's first day, the day view from today, so the index is
		// moved by todayIndex. Days before today have no page and are ignored.
		if (dayIndex >= owner.todayIndex) {
			// Example: with todayIndex 1, tile 3 opens page 2, the day after tomorrow.
			owner.navigator.onDaySelected(dayIndex - owner.todayIndex);
		}
	}
}
