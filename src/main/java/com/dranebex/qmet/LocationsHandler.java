package com.dranebex.qmet;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dranebex.qmet.util.AppLog;

/**
 * Handles Messages from the GPS and Location_Search threads.
 *
 */
class LocationsHandler extends Handler {

    final ActivityLocations activity;

    /**
     * Constructor.
     *
     * @param activity The Locations view.
     */
    LocationsHandler(ActivityLocations activity) {
        this.activity = activity;
    }

    /**
     * Handles messages from the threads.
     *
     * @param msg Message from a thread.
     */
    @Override
    public void handleMessage(Message msg) {
        // Every message but "hen" ends the add-location progress first, while it is still shown;
        // with "hen" the lookup goes on with GPS and a later message ends it. Then the message key
        // picks the action: "hen" restarts GPS, "heg" asks the user to enable GPS, and any other
        // message queries the server with the stored coordinates.
        if (!msg.getData().containsKey("hen") && activity.addLocationFragment.getDialog() != null)
            activity.addLocationFragment.dismiss();
        if (msg.getData().containsKey("hen")) {
            if (activity.gpsThread != null) {
                AppLog.info("-------  mGPSThread.interrupt()");
                activity.gpsThread.interrupt();
            }
            if (activity.queryThread != null) {
                AppLog.info("-------  mLocationQueryThread.interrupt()");
                activity.queryThread.interrupt();
            }
            // The old listener is unregistered first, so two listeners never deliver updates
            // together.
            if (activity.locationManager != null) {
				activity.locationManager.removeUpdates(activity.locationListener);
			}
            // restart requesting GPS updates
            activity.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            activity.locationListener = new LocationUpdateListener(activity);
            // Minimum time and distance 0 ask for every fix. Updates go to the main looper, so the
            // listener runs on the UI thread even though this may be called from another thread.
            activity.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, activity.locationListener,
                    Looper.getMainLooper());
        } else if (msg.getData().containsKey("heg")) {
            Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(R.string.bitte_gps_aktivieren),
                Toast.LENGTH_LONG).show();
            // Dialog 4 offers location settings and cancel; both listeners remove it after use.
            activity.showDialog(4);
        } else {
            activity.queryServerByGps(activity.latitude, activity.longitude);
        }
    }
}
