/*
 * Preference click listener that calls the settings screen's openMarket and returns true, which
 * consumes the click.
 */
package com.dranebex.qmet;

import android.preference.Preference;

class SettingsSelectClickListener implements Preference.OnPreferenceClickListener
{
   final ActivitySettings settings;
	
   SettingsSelectClickListener(ActivitySettings outer)
   {
      settings = outer;
   }

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
	    settings.openMarket();
				
		return true;     
	}
}
