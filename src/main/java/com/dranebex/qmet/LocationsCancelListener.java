package com.dranebex.qmet;

import android.content.DialogInterface;

/**
 * Cancels the clicked dialog and removes the dialog with id 4.
 *
 */
class LocationsCancelListener implements DialogInterface.OnClickListener {

    /**
     * Used as the cancel button of dialog 4. Removing the dialog, not only cancelling it, makes
     * the activity build it anew the next time it is shown.
     */
    final ActivityLocations activity;

    LocationsCancelListener(ActivityLocations activity) {
        this.activity = activity;
    }

    /**
     * Cancels and removes the dialog with id 4.
     *
     * @param dialog The dialog clicked.
     * @param which The item clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.removeDialog(4);
    }
}
