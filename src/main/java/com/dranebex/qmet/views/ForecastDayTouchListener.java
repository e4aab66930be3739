package com.dranebex.qmet.views;

import android.view.MotionEvent;
import android.view.View;

class ForecastDayTouchListener implements View.OnTouchListener {
	final ForecastDayView owner;

	ForecastDayTouchListener(ForecastDayView forecastDayView) {
		owner = forecastDayView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns what the detector returns, so a touch is consumed only when a fling was handled.
		return owner.gestureDetector.onTouchEvent(event);
	}
}
