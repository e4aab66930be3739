/*
 * Preference click listener that logs the click, hands off to the settings screen's openImpressum,
 * and returns true so the click counts as handled.
 */
package com.dranebex.qmet;

import android.preference.Preference;

import com.dranebex.qmet.util.AppLog;

class SettingsImpressumClickListener implements Preference.OnPreferenceClickListener
{
   final ActivitySettings settings;
	
   SettingsImpressumClickListener(ActivitySettings outer)
   {
      settings = outer;
   }

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		AppLog.info("ActivitySettings mPrefImpressum");
		
    	settings.openImpressum();
			
		return true;     
	}
}
