package com.dranebex.qmet;

import android.content.DialogInterface;

import com.dranebex.qmet.util.AppLog;

/**
 * Stops the running radar threads and loads the selected radar region.
 *
 */
class PicThreadDialogListener implements DialogInterface.OnClickListener {
    final ActivityWorkspace activity;

    /**
     * Constructor, needs a reference to ActivityWorkspace because it uses some of its data.
     *
     * @param activity The Workspace.
     */
    PicThreadDialogListener(ActivityWorkspace activity) {
        this.activity = activity;
    }

    /**
     * Old download and cycle threads are interrupted first, so they stop working on the previous
     * region. Then dialog 2 is dismissed and the clicked index is stored and loaded as the new
     * radar region.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.mRadarView.downloadThread != null) {
            AppLog.info("mDownloadPicThread.interrupt();");
            activity.mRadarView.downloadThread.interrupt();
        }
        if (activity.mRadarView.cycleThread != null) {
            AppLog.info("mCyclePicThread.interrupt();");
            activity.mRadarView.cycleThread.interrupt();
        }
        activity.mSelectedRadarRegion = which;
        activity.dismissDialog(2);
        activity.mRadarView.setRegion(activity.mSelectedRadarRegion);
    }
}
