/*
 * Handles a click in the country dialog: the clicked item index becomes the activity's country and
 * is committed to its preferences under "country". The running download is then cancelled before
 * initMaps rebuilds the maps.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Stores the selected country and reloads the maps.
 */
class CountryDialogListener implements DialogInterface.OnClickListener {

	final ActivityWeatherMap activity;

	CountryDialogListener(ActivityWeatherMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.country = id;
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putInt("country", activity.country);
		editor.commit();

		activity.downloadTask.cancel(true);
		activity.initMaps();
	}
}
