/*
 * Handles the location chooser's cancel button by calling dismissLocationChooser on the host
 * activity, which must be an ActivityLocations.
 */
package com.dranebex.qmet.views.dialogs;

import android.content.DialogInterface;

import com.dranebex.qmet.ActivityLocations;

class NegativeClickListener implements DialogInterface.OnClickListener
{
	final ItemListDialogFragment fragment;

	NegativeClickListener(ItemListDialogFragment frag)
	{
		fragment = frag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		((ActivityLocations)fragment.getActivity()).dismissLocationChooser();
	}
}
