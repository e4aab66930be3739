/*
 * On boot completion, re-arms the repeating wake-up alarm that starts WarningService, if warnings
 * are enabled in the "wetternet" preferences. Either "swe" or "we" enables the alarm, "warnri"
 * picks the interval index, and the first trigger time is saved under "nwdr". Any other action is
 * only logged.
 */
package com.dranebex.qmet.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.dranebex.qmet.warning.WarningService;

public class WetterNetSystemEventReciever extends BroadcastReceiver
{
  private SharedPreferences mPrefs;

  private PendingIntent mWarningIntent;


  @Override
  public void onReceive(Context context, Intent intent)
  {
    mPrefs = context.getSharedPreferences("wetternet", Context.MODE_PRIVATE);
    String action = intent.getAction();
    AppLog.info("WetterNetSystemEventReciever: " + action);

    ContentResolver cr = context.getContentResolver();
        
    // Without a content resolver it returns before looking at the action.
    if (cr == null) {
      AppLog.info("AlarmaniaSystemEventReciever: FAILURE unable to get content resolver.  " +
          "Alarms inactive.");
      return;
    }

    // Only ACTION_BOOT_COMPLETED is handled, although the log text also names the time and
    // time-zone actions.
    if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
      AppLog.info("WetterNetSystemEventReciever: "
          + "action.equals(Intent.ACTION_BOOT_COMPLETED) || "
          + "action.equals(Intent.ACTION_TIME_CHANGED) || "
          + "action.equals(Intent.ACTION_TIMEZONE_CHANGED)");
      
      // "warnri" defaults to 4 and indexes WeatherIcons.WARNING_REFRESH_INTERVALS, so it must stay inside
      // that array; 0 means no alarm is scheduled.
      int mWarningRefreshInterval = mPrefs.getInt("warnri", 4);
      if ((mPrefs.getBoolean("swe", false) || mPrefs.getBoolean("we", false))
    		  && (mWarningRefreshInterval != 0)) {
        AppLog.info("if ((mPrefs.getBoolean(WetterNetSettings.PREFS_STORM_WARNINGS_ENABLED, false) " + 
            "|| mPrefs.getBoolean(WetterNetSettings.PREFS_WARNINGS_ENABLED, false)) " + 
            "&& mWarningRefreshInterval != 0)");
        
        // Request code 0 and flags 0 yield an equal PendingIntent for the same service intent each
        // time. Re-arming therefore replaces an earlier alarm instead of adding a second one.
        mWarningIntent = PendingIntent.getService(context, 0, new Intent(context, 
            WarningService.class), 0);
        // Now we have PendingIntent
        long SystemElapsed = SystemClock.elapsedRealtime();
        // The first trigger is one interval after now on the elapsed-realtime clock, which counts
        // from boot and ignores wall-clock changes. For example, an interval of 3,600,000 ms fires
        // first one hour after this broadcast.
        long ReferenzTime = SystemElapsed + WeatherIcons.WARNING_REFRESH_INTERVALS[mWarningRefreshInterval];
        // setting up AlarmManager with PendingIntent
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AppLog.info("ActivitySettings enableWarningAlarmService()   " +
            "WetterNetSettings.WARNING_REFRESH_INTERVALS[mWebcamRefreshInterval]: "
            + WeatherIcons.WARNING_REFRESH_INTERVALS[mWarningRefreshInterval]);
  
        // ELAPSED_REALTIME_WAKEUP wakes the device for each trigger; after the first, triggers
        // repeat every interval.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, ReferenzTime,
             WeatherIcons.WARNING_REFRESH_INTERVALS[mWarningRefreshInterval], mWarningIntent);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        // nwdr holds an elapsedRealtime value, not wall-clock time, so it only has meaning until
        // the next reboot.
        prefsEditor.putLong("nwdr", ReferenzTime);
        prefsEditor.commit();
      }

    }
  }  
}
