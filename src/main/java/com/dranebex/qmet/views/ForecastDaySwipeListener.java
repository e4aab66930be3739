/*
 * Turns horizontal flings on a forecast day into day navigation, using the distance, drift and
 * velocity thresholds the owning ForecastDayView computed.
 */
package com.dranebex.qmet.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dranebex.qmet.util.AppLog;

class ForecastDaySwipeListener extends GestureDetector.SimpleOnGestureListener {
	final ForecastDayView owner;

	ForecastDaySwipeListener(ForecastDayView forecastDayView) {
		owner = forecastDayView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		if (e1 != null && e2 != null) {
			try {
				// ignore flings with too much vertical movement
				if (!(Math.abs(e1.getY() - e2.getY()) > owner.maxVerticalDrift)) {
					// A leftward fling (start right of end) reports 0 to the navigator and a
					// rightward one reports 1; both must exceed the distance and speed thresholds.
					if (e1.getX() - e2.getX() > owner.minSwipeDistance && Math.abs(velocityX) > owner.minFlingVelocity) {
						AppLog.info("onSwipe  left");
						owner.dayNavigator.onSwiped(0);
						result = true;
					} else if (e2.getX() - e1.getX() > owner.minSwipeDistance && Math.abs(velocityX) > owner.minFlingVelocity) {
						AppLog.info("onSwipe  right");
						owner.dayNavigator.onSwiped(1);
						result = true;
					}
				}
			} catch (Exception e) {
			}
		} else
			AppLog.info("(e1 == null || e2 == null)");
		// Stays false on null events or on any exception, so the touch is not consumed.
		return result;
	}
}
