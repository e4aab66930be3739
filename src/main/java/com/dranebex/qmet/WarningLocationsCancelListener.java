/*
 * Cancel button handler for the add dialog that cancels the dialog and then calls resetDialog(0)
 * on the activity; the dismiss listener follows the same pattern with id 1.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

class WarningLocationsCancelListener implements android.content.DialogInterface.OnClickListener
{
	final ActivityWarningLocations locations;
	
	WarningLocationsCancelListener(ActivityWarningLocations outer)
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
    	locations.resetDialog(0);
    }
}
