package com.dranebex.qmet;

import android.view.View;

/**
 * Opens the location settings and removes the dialog with id 4.
 *
 */
class LocationsRefreshListener implements View.OnClickListener {
    /**
     * Used as a button listener of dialog 4. It opens the system location settings, then removes
     * the dialog so it is rebuilt the next time.
     */
    final ActivityLocations activity;

    LocationsRefreshListener(ActivityLocations activity) {
        this.activity = activity;
    }

    /**
     * Opens the location settings.
     *
     * @param v The view clicked.
     */
    @Override
    public void onClick(View v) {
        activity.openLocationSettings();
        activity.removeDialog(4);
    }
}
