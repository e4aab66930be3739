/*
 * Handles the GPS dialog's button by calling cancelGpsAndQuery on the host activity, which must be
 * an ActivityLocations or the cast fails.
 */
package com.dranebex.qmet.views.dialogs;

import android.content.DialogInterface;

import com.dranebex.qmet.ActivityLocations;

class GpsDialogClickListener implements DialogInterface.OnClickListener
{
	final GpsDialogFragment fragment;

	GpsDialogClickListener(GpsDialogFragment frag)
	{
		fragment = frag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		((ActivityLocations)fragment.getActivity()).cancelGpsAndQuery();
	}
}
