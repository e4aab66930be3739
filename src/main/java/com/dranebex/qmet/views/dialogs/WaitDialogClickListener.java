/*
 * Handles the wait dialog's cancel button by calling cancelGpsAndQueryThreads on the host
 * activity, which must be an ActivityLocations.
 */
package com.dranebex.qmet.views.dialogs;

import android.content.DialogInterface;

import com.dranebex.qmet.ActivityLocations;

class WaitDialogClickListener implements DialogInterface.OnClickListener
{
	final WaitDialogFragment fragment;

	WaitDialogClickListener(WaitDialogFragment frag)
	{
		fragment = frag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		((ActivityLocations)fragment.getActivity()).cancelGpsAndQueryThreads();
	}
}
