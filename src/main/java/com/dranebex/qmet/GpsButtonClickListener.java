/*
 * Starts the activity's GPS location lookup when the button is pressed, then removes dialog 0.
 */
package com.dranebex.qmet;

import android.view.View;

import com.dranebex.qmet.util.AppLog;

class GpsButtonClickListener implements View.OnClickListener {

	final ActivityLocations activity;

	GpsButtonClickListener(ActivityLocations outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(View view) {
		AppLog.info("buttonGPS OnClickListener");
		activity.startGpsLocation();
		activity.removeDialog(0);
	}

}
