package com.dranebex.qmet;

import android.content.DialogInterface;

import com.dranebex.qmet.util.AppLog;

/**
 * Listener for the location options dialog.
 *
 */
class DeleteEntryDialogListener implements DialogInterface.OnClickListener {
    final ActivityLocations activity;
    /**
     * Keeps the list position and the id of the long-pressed location, so that choosing an option
     * acts on that entry. Both are narrowed to int when used.
     */
    private final long listId;
    private final long listPosition;

    /**
     * Constructor.
     *
     * @param activity The location view.
     * @param id The clicked location's id.
     * @param position The clicked location's list position.
     */
    DeleteEntryDialogListener(ActivityLocations activity, long id, long position) {
        this.activity = activity;
        listPosition = position;
        listId = id;
    }

    /**
     * Handles the dialog clicks. The first item removes the location.
     *
     * @param dialog The dialog clicked.
     * @param which The item clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only item 0 deletes; every other item only closes the dialog.
        switch (which) {
            case 0:
                AppLog.info("Delete Entry list pos:" + listPosition);
                activity.removeLocation((int) listId, (int) listPosition);
                break;
            default:
                break;
        }

    }
}
