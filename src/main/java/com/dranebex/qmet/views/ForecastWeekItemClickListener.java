/*
 * Opens a day through the owner's navigator when a row in the week list is tapped.
 */
package com.dranebex.qmet.views;

import android.view.View;
import android.widget.AdapterView;

import com.dranebex.qmet.util.AppLog;

class ForecastWeekItemClickListener implements AdapterView.OnItemClickListener {
	final ForecastWeekView owner;

	ForecastWeekItemClickListener(ForecastWeekView forecastWeekView) {
		owner = forecastWeekView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppLog.info("mListViewForecast OnItemClick " + position);
		// Position 0 maps to day 1, the same as position 1; from position 1 on, positions pass
		// through unchanged.
		int offset = position >= 1 ? 0 : 1;
		owner.navigator.onDaySelected(position + offset);
	}
}
