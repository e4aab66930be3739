package com.dranebex.qmet;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener {

	final ActivityLocations activity;

	DialogCancelListener2(ActivityLocations outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancels, then removes dialog 0 so it is rebuilt the next time it is shown.
		dialog.cancel();
		activity.removeDialog(0);
	}

}
