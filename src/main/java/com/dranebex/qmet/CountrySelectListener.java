package com.dranebex.qmet;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Listens to the Country selection dialog.
 *
 */
class CountrySelectListener implements DialogInterface.OnClickListener {
    final ActivityWorkspace activity;

    /**
     * Constructor, needs a reference to ActivityWorkspace because it uses some of its data.
     *
     * @param activity The Workspace.
     */
    CountrySelectListener(ActivityWorkspace activity) {
        this.activity = activity;
    }

    /**
     * The clicked item index becomes the country id. It is committed synchronously before
     * showCountries, so anything reading the preference there already sees the new value.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mSelectedCountry = which;
        // Save country ID into SharedPref for next starts
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("country", activity.mSelectedCountry);
        editor.commit();

        activity.showCountries();
    }
}
