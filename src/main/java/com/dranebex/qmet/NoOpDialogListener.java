/*
 * Dialog click listener whose onClick does nothing, so a button given it does no work beyond what
 * the dialog itself does on a click.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

/**
 * Dummy (no-op) dialog click listener.
 *
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ActivityLocations activity;

    NoOpDialogListener(ActivityLocations activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
