package com.dranebex.qmet;

import com.dranebex.qmet.util.AppLog;

/**
 * Thread used for GPS.
 *
 */
class GpsThread extends Thread {
    final ActivityLocations activity;

    GpsThread(ActivityLocations activity) {
        this.activity = activity;
    }

    /**
     * Runs the GPS Location Update.
     */
    @Override
    public void run() {
        // Runs requestGpsUpdates on this thread rather than on the caller's.
        AppLog.info("mGPSThread run()");
        activity.requestGpsUpdates();
    }
}
