/*
 * Passes each touch to the owner's frameGestureDetector and consumes it only when the detector
 * reports it handled.
 */
package com.dranebex.qmet.views;

import android.view.MotionEvent;
import android.view.View;

class ForecastWeekFrameTouchListener implements View.OnTouchListener {
	final ForecastWeekView owner;

	ForecastWeekFrameTouchListener(ForecastWeekView forecastWeekView) {
		owner = forecastWeekView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return owner.frameGestureDetector.onTouchEvent(event);
	}
}
