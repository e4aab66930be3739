/*
 * Turns a fling on a forecast page into a navigation step by checking it against the owner's
 * maxVerticalDrift, minSwipeDistance and minFlingVelocity, then handing 0 or 1 to the owner's
 * navigator. The thresholds and navigator are read from the owner at every fling, so the owner
 * must have them set before touches arrive.
 */
package com.dranebex.qmet.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dranebex.qmet.util.AppLog;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ForecastWeekView owner;

	SwipeGestureListener(ForecastWeekView forecastWeekView) {
		owner = forecastWeekView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Stays false unless a swipe was reported, so other flings go unconsumed.
		boolean result = false;
		if (e1 != null && e2 != null) {
			// ignore flings with too much vertical movement
			if (!(Math.abs(e1.getY() - e2.getY()) > owner.maxVerticalDrift)) {
				// A leftward fling sends 0 (next location), a rightward fling sends 1 (previous
				// location).
				if (e1.getX() - e2.getX() > owner.minSwipeDistance && Math.abs(velocityX) > owner.minFlingVelocity) {
					AppLog.info("onSwipe  left");
					owner.navigator.onSwiped(0);
					result = true;
				} else if (e2.getX() - e1.getX() > owner.minSwipeDistance && Math.abs(velocityX) > owner.minFlingVelocity) {
					AppLog.info("onSwipe  right");
					owner.navigator.onSwiped(1);
					result = true;
				}
			}
		}
		return result;
	}
}
