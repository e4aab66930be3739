/*
 * Button handler that cancels its dialog and then calls resetDialog(1) on the activity, the same
 * id that the add listener opens for the region choice list.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

class WarningLocationsDismissListener implements android.content.DialogInterface.OnClickListener
{
	final ActivityWarningLocations locations;
	
	WarningLocationsDismissListener(ActivityWarningLocations outer)
	{
	    locations = outer;
	}
	
	 /** 
     * Cancel-Button listener
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    	dialog.cancel();
    	locations.resetDialog(1);
    }
}
