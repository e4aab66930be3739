package com.dranebex.qmet;

import android.view.View;

import com.dranebex.qmet.util.AppLog;

/**
 * Opens the warning locations when the warning area is clicked.
 */
class WarningAreaClickListener implements View.OnClickListener {
	final ActivityWorkspace activity;

	WarningAreaClickListener(ActivityWorkspace activity) {
		this.activity = activity;
	}

	/**
	 * Clicking the warning area opens the warning locations screen.
	 */
	@Override
	public void onClick(View v) {
		AppLog.info("Activity Workspace     WarningArea - onclick");
		activity.openWarningLocations();
	}
}
