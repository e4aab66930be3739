/*
 * Handles a pick from the region choice list, where which indexes pendingLocations, filled earlier
 * by the add listener in the same order as the shown names. The chosen region is written to the
 * database as a WarningLocation and added to the cached warning list, and a server refresh
 * follows. The location count is then checked and dialog 1 is reset.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

import com.dranebex.qmet.database.WeatherDatabase;
import com.dranebex.qmet.model.WarningLocation;

class WarningLocationsPickListener implements android.content.DialogInterface.OnClickListener
{
	final ActivityWarningLocations locations;
	
	WarningLocationsPickListener(ActivityWarningLocations outer)
	{
	    locations = outer;
	}
	
	 /** 
     * City Select-Button listener
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
           // which must lie within pendingLocations; warningSource and pendingLocations come from
           // the last add press.
           final WarningLocation entity = new WarningLocation(locations.warningSource.getRegionName(locations.pendingLocations.get(which)), locations.warningSource.buildRegionUrl(locations.pendingLocations.get(which)), locations.pendingLocations.get(which).toUpperCase());
           
           locations.locationWriter = new WeatherDatabase(locations.appContext, true);
           locations.locationWriter.insertWarningLocation(entity);
           locations.locationWriter.closeDatabase();
           
           // The cached list gets its own WarningLocation, built from the same name, URL and
           // upper-cased id as the stored one.
           locations.cacheDataManager.getWarningLocations().add(new WarningLocation(locations.warningSource.getRegionName(locations.pendingLocations.get(which)), locations.warningSource.buildRegionUrl(locations.pendingLocations.get(which)), locations.pendingLocations.get(which).toUpperCase()));
           locations.refreshFromServer();
            
           locations.locationsEdited = true;
           
           locations.checkNumberOfLocations();

           // Calls resetDialog(1) after the pick, as the dismiss listener does when the list is
           // cancelled.
           locations.resetDialog(1);
    }
}
