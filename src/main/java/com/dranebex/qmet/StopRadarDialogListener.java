/*
 * Confirms leaving the radar screen: each existing download or cycle thread is interrupted, and
 * the activity is finished only if at least one of them exists.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

import com.dranebex.qmet.util.AppLog;

class StopRadarDialogListener implements DialogInterface.OnClickListener {
	final ActivityRadar activity;

	StopRadarDialogListener(ActivityRadar outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.downloadThread != null) {
			AppLog.info("-------  mGPSThread.interrupt()");
			activity.downloadThread.interrupt();
			activity.finish();
		}
		if (activity.cycleThread != null) {
			AppLog.info("-------  mLocationQueryThread.interrupt()");
			activity.cycleThread.interrupt();
			activity.finish();
		}
	}
}
