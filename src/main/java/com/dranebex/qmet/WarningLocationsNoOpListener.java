/*
 * Dialog button listener with an empty onClick, for buttons that do nothing beyond the dialog's
 * own handling of the press.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

class WarningLocationsNoOpListener implements android.content.DialogInterface.OnClickListener
{
	final ActivityWarningLocations locations;
	
	WarningLocationsNoOpListener(ActivityWarningLocations outer)
	{
	    locations = outer;
	}
	
	 /** 
     * Button listener that does nothing
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
