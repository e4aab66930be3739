package com.dranebex.qmet;

import android.content.DialogInterface;

import com.dranebex.qmet.util.AppLog;

/**
 * Interrupts the running radar threads and finishes the workspace.
 *
 */
class StopThreadsDialogListener implements DialogInterface.OnClickListener {

    final ActivityWorkspace activity;

    /**
     * Constructor, needs a reference to ActivityWorkspace because it uses some of its elements.
     *
     * @param activity The Workspace.
     */
    StopThreadsDialogListener(ActivityWorkspace activity) {
        this.activity = activity;
    }

    /**
     * Each running radar thread is interrupted, then the workspace is finished. If both threads
     * are null, nothing happens and the workspace stays open; finish may be called twice, which is
     * harmless.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.radarPage.downloadThread != null) {
            AppLog.info("-------  mGPSThread.interrupt()");
            activity.radarPage.downloadThread.interrupt();
            activity.finish();
        }

        if (activity.radarPage.cycleThread != null) {
            AppLog.info("-------  mLocationQueryThread.interrupt()");
            activity.radarPage.cycleThread.interrupt();
            activity.finish();
        }
    }
}
