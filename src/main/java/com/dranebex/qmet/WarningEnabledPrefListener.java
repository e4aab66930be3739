/*
 * Saves the warning-enabled checkbox state under the "we" key, then runs a WarningNoiseMaker and
 * flags the warning options as changed on the settings activity.
 */
package com.dranebex.qmet;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.warning.WarningNoiseMaker;

class WarningEnabledPrefListener implements Preference.OnPreferenceClickListener {
	final ActivitySettings activity;

	WarningEnabledPrefListener(ActivitySettings outer) {
		this.activity = outer;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AppLog.info("ActivitySettings mPrefWarningEnabled.isChecked() = " + activity.warningEnabledPref.isChecked());
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("we", activity.warningEnabledPref.isChecked());
		// commit writes before it returns, so the new value is already stored when the noise maker
		// runs.
		editor.commit();
		new WarningNoiseMaker(activity.context).makeSomeNoise();
		// As with the other warning option, warningOptionsChanged is set true whether warnings were turned
		// on or off.
		activity.warningOptionsChanged = true;
		return true;
	}
}
