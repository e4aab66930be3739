/*
 * Long-press handler for the warning locations list. It adds nothing to the context menu it
 * receives; it passes the pressed row's adapter id to the activity's showLocationMenu and logs the
 * position and id.
 */
package com.dranebex.qmet;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.dranebex.qmet.util.AppLog;

class WarningLocationsContextMenuListener implements View.OnCreateContextMenuListener
{
	final ActivityWarningLocations locations;
	
	WarningLocationsContextMenuListener(ActivityWarningLocations outer)
	{
	    locations = outer;
	}

	@Override
	public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		AppLog.info("mListView: setOnCreateContextMenuListener pressed ");
		
		// The cast requires the menu to come from an AdapterView, whose context menu info carries
		// the row position and id.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    
        locations.showLocationMenu(info.id);
        
        AppLog.info("setOnCreateContextMenuListener pos:" + info.position + " " + info.id);
	}
}
