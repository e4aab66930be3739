/*
 * Feeds location events to the locations activity: a fix stores latitude and longitude, stops
 * updates and posts an empty message to the GPS handler, while a disabled network or gps provider
 * is reported by a message carrying a boolean flag.
 */
package com.dranebex.qmet;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Message;

public class LocationUpdateListener implements LocationListener {

	final ActivityLocations activity;

	public LocationUpdateListener(ActivityLocations outer) {
		this.activity = outer;
	}

	@Override
	public void onLocationChanged(Location location) {
		activity.latitude = location.getLatitude();
		activity.longitude = location.getLongitude();
		activity.locationManager.removeUpdates(activity.locationListener);
		activity.gpsHandler.sendEmptyMessage(0);
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Provider names are compared ignoring case; "hen" marks network and "heg" marks gps, and
		// any other provider sends nothing.
		if (provider.equalsIgnoreCase("network")) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("hen", true);
			Message msg = Message.obtain();
			msg.setData(bundle);
			activity.gpsHandler.sendMessage(msg);
		}
		if (provider.equalsIgnoreCase("gps")) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("heg", true);
			Message msg = Message.obtain();
			msg.setData(bundle);
			activity.gpsHandler.sendMessage(msg);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
