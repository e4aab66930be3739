/*
 * Preference click listener that calls openLocations with argument 1, where the forecast locations
 * listener passes 0, and then returns true to consume the click.
 */
package com.dranebex.qmet;

import android.preference.Preference;

import com.dranebex.qmet.util.AppLog;

class SettingsLocationsAltClickListener implements Preference.OnPreferenceClickListener
{
   final ActivitySettings settings;
	
   SettingsLocationsAltClickListener(ActivitySettings outer)
   {
      settings = outer;
   }

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		AppLog.info("ActivitySettings mPrefForecastLocations");
		
    	settings.openLocations(1);
		
		return true;               
	}
}
