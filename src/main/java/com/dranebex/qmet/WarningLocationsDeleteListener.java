/*
 * Item listener for the menu of one location. Choice 0 deletes the location whose id was captured
 * when the listener was built, and any other choice does nothing.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

import com.dranebex.qmet.util.AppLog;

class WarningLocationsDeleteListener implements android.content.DialogInterface.OnClickListener
{
	 final ActivityWarningLocations locations;
	 private final long locationId;
	
	 WarningLocationsDeleteListener(ActivityWarningLocations outer, long id)
	 {
	    locations = outer;
	    locationId = id;
	}
	 
    /** 
     * Context menu item listener
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {

	    switch (which)
	    {
		case 0: AppLog.info("Delete Entry list pos:" + locationId);
				// The long id is narrowed to int for deleteLocation, so a value above
				// Integer.MAX_VALUE would wrap.
				locations.deleteLocation((int)locationId);
				break;
	    }
    }
}
