/*
 * On the dialog's button click, passes the snooze seek bar's current position to the settings
 * activity's updateIntervalSummary.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

class SettingsProgressDialogListener implements DialogInterface.OnClickListener {
	final ActivitySettings activity;

	SettingsProgressDialogListener(ActivitySettings outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.updateIntervalSummary(activity.snoozeSeekBar.getProgress());
	}

}
