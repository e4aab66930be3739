/*
 * Cancels the dialog, then removes dialog 0 from the locations activity so it is created anew when
 * next shown.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

class AddLocationCancelListener implements DialogInterface.OnClickListener {

	final ActivityLocations activity;

	AddLocationCancelListener(ActivityLocations outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.removeDialog(0);
	}

}
