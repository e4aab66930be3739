package com.dranebex.qmet;

import android.preference.Preference;

import com.dranebex.qmet.util.AppLog;

class SettingsWarningUpdateClickListener implements Preference.OnPreferenceClickListener
{
   final ActivitySettings settings;
	
   SettingsWarningUpdateClickListener(ActivitySettings outer)
   {
      settings = outer;
   }

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		AppLog.info("ActivitySettings mPrefUpdateForecastNow");
		// Although the log text mentions forecasts, this refreshes warnings.
		settings.refreshWarnings();
		
		return true;     
	}
}
