/*
 * Routes a tap on a row of the locations list according to the activity's mode field: mode 0 hands
 * the row position to onLocationSelected, and mode 1 saves it as the widget's location index and
 * then ends the screen.
 */
package com.dranebex.qmet;

import android.view.View;
import android.widget.AdapterView;

import com.dranebex.qmet.util.AppLog;

class LocationsItemClickListener implements AdapterView.OnItemClickListener
{
   final ActivityLocations locations;
	
   LocationsItemClickListener(ActivityLocations activity)
   {
      locations = activity;
   }
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id)
	{
		AppLog.info("mListView: setOnClickListener pressed " + pos + "  " + id);
          
          // Any mode other than 0 or 1 matches no case, so the tap has no effect beyond the log
          // line.
          switch (locations.mode)
          {
             case 0: locations.onLocationSelected(pos);
                  break;
             case 1: locations.saveWidgetIndex(pos);
                     // Edited locations need new data, so a download is started. Otherwise the
                     // widgets are notified, the database is closed and the activity finishes.
                     if (locations.locationsHaveBeenEdited)
                  	 {
                  		 locations.startDataDownload();
                  	 }
                     else
                     {
                 	    locations.cdm.notifyWidgets();
                 	    locations.locationsDatabase.closeDatabase(); 
                 	    locations.finish();
                     }
                  break;
          }
	} 
}
