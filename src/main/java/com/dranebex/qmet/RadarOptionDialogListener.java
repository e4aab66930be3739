/*
 * Switches to the radar region chosen in the option dialog: it interrupts any running download and
 * cycle threads, stores the index, dismisses dialog 3 and calls selectRegion for the new index.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

import com.dranebex.qmet.util.AppLog;

class RadarOptionDialogListener implements DialogInterface.OnClickListener {
	final ActivityRadar activity;

	RadarOptionDialogListener(ActivityRadar outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.downloadThread != null) {
			AppLog.info("mDownloadPicThread.interrupt();");
			activity.downloadThread.interrupt();
		}
		if (activity.cycleThread != null) {
			AppLog.info("mCyclePicThread.interrupt();");
			activity.cycleThread.interrupt();
		}
		activity.currentIndex = which;
		activity.dismissDialog(3);
		activity.selectRegion(activity.currentIndex);
	}
}
