/*
 * Handles the OK button of the add dialog by trimming the text in addLocationInput and looking it
 * up in a new WeatherWarningRegions. If isSingleRegion accepts the input and it has a district
 * name, it is stored as a WarningLocation in the database, appended to the cached warning list,
 * and followed by a server refresh. If it has no district name, an invalid entry message is shown.
 * Any other input fills pendingLocations and contextItems with the matching region ids and names
 * and opens dialog 1; WarningLocationsPickListener later reads pendingLocations by the chosen
 * index.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

import com.dranebex.qmet.database.WeatherDatabase;
import com.dranebex.qmet.model.WarningLocation;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.WeatherWarningRegions;

class WarningLocationsAddListener implements android.content.DialogInterface.OnClickListener
{
	final ActivityWarningLocations locations;
	
	WarningLocationsAddListener(ActivityWarningLocations outer)
	{
	    locations = outer;
	}
	
	 /** 
     * OK-Button listener
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
		 boolean uniqueLocation;
    		  
    		 final String textEntry = locations.addLocationInput.getText().toString();
    			
    		 // warningSource is replaced on every press and kept on the activity, where the pick
    		 // listener reads it back after the user chooses.
    		 locations.warningSource = new WeatherWarningRegions();
				
    			 final String entryLKR = textEntry.trim();
    			
    			 // isSingleRegion decides whether the input matches one district directly.
    			 // Otherwise it leads to a choice list.
    			 uniqueLocation = locations.warningSource.isSingleRegion(entryLKR);
    		
    			 if (uniqueLocation)
    			 {
					  AppLog.info("wlh.isUnique(textEntry) = true " + locations.warningSource.getDistrictName(entryLKR));

					  // A single match can still lack a district name; a null name is treated as
					  // an unknown entry and nothing is stored.
					  if (locations.warningSource.getDistrictName(entryLKR) == null)
					  {
						AppLog.info("NO LOCATION FOUND");
						locations.showInvalidKfz(entryLKR);
					  }
					  else
					  {
						// The same upper-cased id goes into the warning URL and the stored key, so
						// lower-case input is stored in the same form as upper-case input.
						final WarningLocation entity = new WarningLocation(locations.warningSource.getDistrictName(entryLKR), locations.warningSource.buildWarningUrl(entryLKR.toUpperCase()), entryLKR.toUpperCase());
						
						// A writable database handle is opened for this one insert and closed
						// right after. The in-memory warning list of the cache is updated as a
						// separate step.
						locations.locationWriter = new WeatherDatabase(locations.appContext, true);
						locations.locationWriter.insertWarningLocation(entity);
						locations.locationWriter.closeDatabase();
						
						locations.cacheDataManager.getWarningLocations().add(entity);
						locations.refreshFromServer();
						
						locations.locationsEdited = true;  
					  }
					 
    			 }
    			 else
    			 {
    		    	AppLog.info("wlh.isUnique(textEntry) = false ");
    		    	locations.pendingLocations = locations.warningSource.getWarningIds(entryLKR);
    		    	
    		    	final int size = locations.pendingLocations.size();
    		    	// contextItems is sized to the match count and filled in the same order as
    		    	// pendingLocations, so a list index chosen later maps straight back to its
    		    	// region id.
    		    	locations.contextItems = new CharSequence[size]; 

    		    	for (int i = 0; i < size; i++)
    		    	{
    		    		AppLog.info(locations.warningSource.getRegionName(locations.pendingLocations.get(i)) + "    " + locations.pendingLocations.get(i));
    			    	locations.contextItems[i] = locations.warningSource.getRegionName(locations.pendingLocations.get(i));
    		    	}
    		    	
    		    	// With zero matches, both arrays are empty and dialog 1 still opens.
    		    	locations.showDialog(1);
    			 }
    }
}
