/*
 * Preference click listener that logs the click, calls openLocations on the settings screen with
 * argument 0, and returns true so the preference framework treats the click as handled.
 */
package com.dranebex.qmet;

import android.preference.Preference;

import com.dranebex.qmet.util.AppLog;

class SettingsForecastLocationsClickListener implements Preference.OnPreferenceClickListener
{
  final ActivitySettings settings;
	
  SettingsForecastLocationsClickListener(ActivitySettings outer)
  {
      settings = outer;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
	  AppLog.info("ActivitySettings mPrefForecastLocations");
	
      settings.openLocations(0);
      
      return true;               
  }
}
