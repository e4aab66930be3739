/*
 * Preference click listener that logs the click, calls showDialog(1) on the settings screen, and
 * returns true to consume the click.
 */
package com.dranebex.qmet;

import android.preference.Preference;

import com.dranebex.qmet.util.AppLog;

class SettingsWarningIntervalClickListener implements Preference.OnPreferenceClickListener
{
   final ActivitySettings settings;
	
   SettingsWarningIntervalClickListener(ActivitySettings outer)
   {
      settings = outer;
   }

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		AppLog.info("ActivitySettings mPrefWarningInterval");
		settings.showDialog(1);
		
		return true;                
	}
}
