package com.dranebex.qmet;

import android.view.View;

import org.taptwo.android.widget.ViewFlow;

/**
 * Moves the selected indicator point to the position of the shown view.
 */
class WeatherMapPointListener implements ViewFlow.ViewSwitchListener {
	final ActivityWeatherMap activity;

	WeatherMapPointListener(ActivityWeatherMap activity) {
		this.activity = activity;
	}

	/**
	 * Called when the flow view shows the view at pos, keeping the indicator point in step with
	 * it.
	 */
	@Override
	public void onSwitched(View v, int pos) {
		activity.navPoints.setSelectedPoint(pos);
	}
}
