/*
 * Alerts the user to weather warnings for saved places. It does so through a notification,
 * vibration and a sound, each switched on by its own preference. The settings and the warning-name
 * string are read once in the constructor. makeSomeNoise compares that string with the one stored
 * under "lws" and alerts only when they differ. It then stores the current string, so the same set
 * of warnings raises no second alert.
 */
package com.dranebex.qmet.warning;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.NotificationBar;
import com.dranebex.qmet.util.SoundPlayer;
import com.dranebex.qmet.util.WeatherIcons;

public class WarningNoiseMaker
{
	private Context context;
	private SharedPreferences prefs;
	private String warnings;

	private boolean weatherWarning;
	private boolean severeWarning;

	private WeatherCache dataManager;



	public WarningNoiseMaker(Context c)
	{
		this.context = c;
		dataManager = WeatherCache.getInstance(context);

		prefs = context.getSharedPreferences("wetternet", Context.MODE_PRIVATE);
		weatherWarning = prefs.getBoolean("we", false);
		severeWarning = prefs.getBoolean("swe", false);

		// A snapshot taken at construction; a later change in the cache is not seen by this
		// instance.
		warnings = dataManager.getWarningLocationNames(severeWarning, weatherWarning);
	}



	public void makeSomeNoise()
	{
		AppLog.info("WarningNoiseMaker    makeSomeNoise()  " + warnings);

		// "x" marks that there are no warnings
		if(warnings.equalsIgnoreCase("x"))
		{
			AppLog.info("WarningService   warnings.equalsIgnoreCase(NO_WARNINGS) && mPrefs.getBoolean(WetterNetSettings.PREFS_WARNING_NOTIFICATION_BAR, false)");
			NotificationBar notificationBar = new NotificationBar(context);
			notificationBar.cancelNotification();

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("lws", warnings);
			editor.commit();
		}
		else
		{
			// The default "x" means the first run with real warnings counts as a change. If the
			// stored value is "A" and the current one is also "A", no alert fires and the value is
			// just saved again.
			if(!prefs.getString("lws", "x").equalsIgnoreCase(warnings))
			{
				if(prefs.getBoolean("ntb", false))
				{
					AppLog.info("WarningNoiseMaker    makeSomeNoise()    notification");
					NotificationBar notificationBar = new NotificationBar(context);
					notificationBar.cancelNotification();
					// The names are fetched again here instead of reusing the warnings field.
					notificationBar.showNotification("Wetterwarnung", dataManager.getWarningLocationNames(severeWarning, weatherWarning));
				}

				// The repeat index of -1 plays the pattern once.
				if(prefs.getBoolean("vib", false))
				{
					AppLog.info("WarningNoiseMaker    makeSomeNoise()    vibrator");
					((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(WeatherIcons.VIBRATION_PATTERN, -1);
				}

				// Only a stored sound string starts playback; without one the alert stays silent.
				String soundURIString = prefs.getString("snd", null);

				if(soundURIString != null)
				{
					AppLog.info("WarningNoiseMaker    makeSomeNoise()    (mSoundURIString != null)");
					new SoundPlayer(context, soundURIString);
				}
			}

			// Saved on every call, whether or not an alert fired, so the next comparison is
			// against this run.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("lws", warnings);
			editor.commit();
		}
	}
}
