/*
 * Preference click listener that logs the click, asks the settings screen to refresh warnings
 * through refreshWarnings, and returns true to consume the click.
 */
package com.dranebex.qmet;

import android.preference.Preference;

import com.dranebex.qmet.util.AppLog;

class SettingsForecastUpdateClickListener implements Preference.OnPreferenceClickListener
{
   final ActivitySettings settings;
	
   SettingsForecastUpdateClickListener(ActivitySettings outer)
   {
      settings = outer;
   }

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		AppLog.info("ActivitySettings mPrefUpdateForecastNow");
		settings.refreshWarnings();
		
		return true;     
	}
}
