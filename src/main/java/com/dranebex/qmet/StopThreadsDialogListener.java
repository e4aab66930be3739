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
        // Outside mode 2 (the refresh dialog of the forecast pages) there is no radar page.
        if (activity.mRadarView == null)
            return;
        if (activity.mRadarView.downloadThread != null) {
            AppLog.info("-------  mGPSThread.interrupt()");
            activity.mRadarView.downloadThread.interrupt();
            activity.finish();
        }

        if (activity.mRadarView.cycleThread != null) {
            AppLog.info("-------  mLocationQueryThread.interrupt()");
            activity.mRadarView.cycleThread.interrupt();
            activity.finish();
        }
    }
}
