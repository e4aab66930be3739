/*
 * Item click listener for the warning locations list that only logs the tapped position and row
 * id; a tap changes no state and opens nothing.
 */
package com.dranebex.qmet;

import android.view.View;
import android.widget.AdapterView;

import com.dranebex.qmet.util.AppLog;

class WarningLocationsItemClickListener implements AdapterView.OnItemClickListener
{
	final ActivityWarningLocations locations;
	
	WarningLocationsItemClickListener(ActivityWarningLocations outer)
	{
	    locations = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id)
	{
		AppLog.info("mListView: setOnClickListener pressed " + pos + "  " + id);
	}
}
