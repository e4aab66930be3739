/*
 * Passes each touch to the owner's gestureDetector and consumes it only when the detector reports
 * it handled.
 */
package com.dranebex.qmet.views;

import android.view.MotionEvent;
import android.view.View;

class ForecastWeekListTouchListener implements View.OnTouchListener {
	final ForecastWeekView owner;

	ForecastWeekListTouchListener(ForecastWeekView forecastWeekView) {
		owner = forecastWeekView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return owner.gestureDetector.onTouchEvent(event);
	}
}
