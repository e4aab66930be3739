/*
 * Preference click listener that logs the click, starts a forecast refresh through the settings
 * screen's refreshForecasts, and returns true so the click is consumed.
 */
package com.dranebex.qmet;

import android.preference.Preference;

import com.dranebex.qmet.util.AppLog;

class SettingsUpdateNowClickListener implements Preference.OnPreferenceClickListener
{
   final ActivitySettings settings;
	
   SettingsUpdateNowClickListener(ActivitySettings outer)
   {
      settings = outer;
   }

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		AppLog.info("ActivitySettings mPrefUpdateForecastNow");
		settings.refreshForecasts();
		
		return true;     
	}
}
