/*
 * Hands a click on this preference to the settings activity's openWarningLocations and returns
 * true, which tells the preference framework the click was handled.
 */
package com.dranebex.qmet;

import android.preference.Preference;

import com.dranebex.qmet.util.AppLog;

class WarningLocationsPrefListener implements Preference.OnPreferenceClickListener {
	final ActivitySettings activity;

	WarningLocationsPrefListener(ActivitySettings outer) {
		this.activity = outer;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AppLog.info("ActivitySettings mPrefWarningLocations");
		activity.openWarningLocations();
		return true;
	}
}
