/*
 * Click listener for the automatic update preference that only logs the preference's checked state
 * and returns true, which marks the click as handled.
 */
package com.dranebex.qmet;

import android.preference.Preference;

import com.dranebex.qmet.util.AppLog;

class SettingsAutomaticUpdateClickListener implements Preference.OnPreferenceClickListener {
	
	   final ActivitySettings settings;
		
	   SettingsAutomaticUpdateClickListener(ActivitySettings outer)
	   {
	      settings = outer;
	   }

		@Override
		public boolean onPreferenceClick(Preference preference) {
			
			AppLog.info("ActivitySettings mPrefUpdateAutomatic.isChecked() = " + settings.autoUpdatePref.isChecked());

			return true;
		}

	}
