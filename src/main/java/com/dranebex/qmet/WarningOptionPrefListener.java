package com.dranebex.qmet;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.warning.WarningNoiseMaker;

class WarningOptionPrefListener implements Preference.OnPreferenceClickListener {

	final ActivitySettings activity;

	WarningOptionPrefListener(ActivitySettings outer) {
		this.activity = outer;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AppLog.info("ActivitySettings mPrefWarningEnabled.isChecked() = " + activity.warningEnabledPref.isChecked());
		// Saves "swe" from stormWarningEnabledPref, while the log above prints warningEnabledPref.
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("swe", activity.stormWarningEnabledPref.isChecked());
		// commit writes synchronously, so the saved value is in place before the noise maker runs.
		editor.commit();
		new WarningNoiseMaker(activity.context).makeSomeNoise();
		// Sets warningOptionsChanged on every click, whatever the checkbox state.
		activity.warningOptionsChanged = true;
		return true;
	}
}
