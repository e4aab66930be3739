/*
 * Sends the typed city name to the locations activity's server query, then refreshes its add menu
 * item and list and removes dialog 0.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dranebex.qmet.network.UrlParamEncoder;

class CitySearchClickListener implements DialogInterface.OnClickListener {
	private final EditText cityInput;
	final ActivityLocations activity;

	CitySearchClickListener(ActivityLocations outer, EditText cityInput) {
		this.activity = outer;
		this.cityInput = cityInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String query = UrlParamEncoder.encode(cityInput.getText().toString());
		// The encoded name sits between %22 pairs, which are URL-encoded double quotes.
		activity.queryServer("http://android.forecast.example/cgi-bin/android/city_search.pl?NAME=%22" + query + "%22");
		activity.updateAddMenuItem();
		activity.locationAdapter.notifyDataSetChanged();
		activity.removeDialog(0);
	}
}
