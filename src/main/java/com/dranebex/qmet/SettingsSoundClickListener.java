/*
 * Preference click listener that logs the click, calls the settings screen's openMarket just as
 * the select listener does, and returns true to mark the click handled.
 */
package com.dranebex.qmet;

import android.preference.Preference;

import com.dranebex.qmet.util.AppLog;

class SettingsSoundClickListener implements Preference.OnPreferenceClickListener  
{
	final ActivitySettings settings;
		
	SettingsSoundClickListener(ActivitySettings outer)
	{
	  settings = outer;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		AppLog.info("ActivitySettings   mPrefSelectSound  setOnPreferenceClickListener");
	    settings.openMarket();
					
		return true;          
	}
}
