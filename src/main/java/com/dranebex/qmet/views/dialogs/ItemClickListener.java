/*
 * Passes the index of the tapped list entry to the host ActivityLocations' selectLocation, so
 * indexes follow the order of the items array.
 */
package com.dranebex.qmet.views.dialogs;

import android.content.DialogInterface;

import com.dranebex.qmet.ActivityLocations;

class ItemClickListener implements DialogInterface.OnClickListener
{
	final ItemListDialogFragment fragment;

	ItemClickListener(ItemListDialogFragment frag)
	{
		fragment = frag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		((ActivityLocations)fragment.getActivity()).selectLocation(which);
	}
}
