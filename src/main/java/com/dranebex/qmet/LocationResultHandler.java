/*
 * Handles a finished location query: it dismisses the loading fragment first, then acts on the
 * activity's resultCode for what 0 and passes false to onResult for any other what.
 */
package com.dranebex.qmet;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dranebex.qmet.network.DataCollector;
import com.dranebex.qmet.util.AppLog;

class LocationResultHandler extends Handler {

	final ActivityLocations activity;

	LocationResultHandler(ActivityLocations outer) {
		this.activity = outer;
	}

	@Override
	public void handleMessage(Message msg) {



		activity.loadingFragment.dismiss();


		if (msg.what == 0) {
			switch (activity.resultCode) {

			// resultCode 0 shows a toast, 1 adds the one place found and refreshes the list, 2
			// lets the user pick among several, and other values do nothing.
			case 0:
				AppLog.info("--------------------------------------  MODE: MODE_FOUND_NOTHING" + activity.queryUrl);
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.kein_ort_gefunden),
						Toast.LENGTH_LONG).show();
				break;

			case 1:
				AppLog.info("--------------------------------------  MODE: MODE_FOUND_FORECAST");

				// Spaces in the query become %20 before it is stored with the place.
				activity.addLocation(activity.forecastData.getResult().getName(), "Deutschland", activity.queryString.replaceAll(" ", "%20"));

				activity.refreshList();
				break;

			case 2:
				activity.locationEntries = activity.forecastData.getLocations();
				activity.locationNames = DataCollector.labelDuplicates(activity.locationEntries);
				AppLog.info("--------------------------------------  MODE: " + activity.forecastData.getResultCode()
						+ "   " + activity.locationNames[0]);
				activity.showLocationChooser();

				break;
			default:
			}
		} else {
			activity.onResult(false);
		}
	}
}
