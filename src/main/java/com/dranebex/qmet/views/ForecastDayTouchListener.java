package com.dranebex.qmet.views;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

class ForecastDayTouchListener implements View.OnTouchListener {
	final ForecastDayView owner;

	ForecastDayTouchListener(ForecastDayView forecastDayView) {
		owner = forecastDayView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns what the detector returns, so a touch is consumed only when a fling was handled;
		// the container also takes the touch-down, as it gets the rest of the gesture only then.
		return owner.gestureDetector.onTouchEvent(event)
				|| (!(v instanceof ListView) && event.getAction() == MotionEvent.ACTION_DOWN);
	}
}
