/*
 * Settings screen for forecast and weather-warning options, backed by an XML preference screen and
 * the "wetternet" shared preferences. onCreate loads the screen, looks up each preference by key,
 * attaches click listeners and restores the stored values, then builds the PendingIntent that
 * starts WarningService. refreshForecasts and refreshWarnings show the loading dialog and run a
 * ForecastDownloadTask with this activity as its ResultListener. onResult then refreshes the
 * summaries, closes the dialog, saves the settings and calls WarningNoiseMaker. onPause saves
 * everything, schedules or cancels the repeating warning alarm depending on the choices made, and
 * cancels a running task.
 */
package com.dranebex.qmet;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranebex.qmet.data.ForecastDownloadTask;
import com.dranebex.qmet.data.ResultListener;
import com.dranebex.qmet.data.UrlLists;
import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.DateFormatter;
import com.dranebex.qmet.util.WeatherIcons;
import com.dranebex.qmet.warning.WarningNoiseMaker;
import com.dranebex.qmet.warning.WarningService;

/**
 * Settings activity.
 */
public class ActivitySettings extends PreferenceActivity implements ResultListener {
    /**
     * Set to this activity in onCreate so same-package listeners can reach it.
     */
    Context context;
    private Preference forecastLocationsPref;
    private Preference widgetLocationsPref;
    private Preference updateIntervalPref;
    private Preference stormLocationsPref;
    /**
     * Package-private so the listener classes built with this activity can read and change these
     * checkboxes.
     */
    CheckBoxPreference warningEnabledPref;
    CheckBoxPreference stormWarningEnabledPref;
    CheckBoxPreference autoUpdatePref;
    private Preference updateForecastNowPref;
    private Preference updateWarningsNowPref;
    private Preference impressumPref;
    SharedPreferences prefs;
    private Preference notificationBarPref;
    private CheckBoxPreference vibratePref;
    private Preference soundPref;
    /**
     * Both are set only when dialog 1 is built, and stay null until then.
     */
    SeekBar snoozeSeekBar;
    TextView snoozeText;
    private PendingIntent warningIntent;
    /**
     * Indexes both intervalNames and WeatherIcons.WARNING_REFRESH_INTERVALS, so the two arrays
     * must line up position by position.
     */
    private int intervalIndex = 0;
    private long lastWarningUpdate;
    private long lastForecastUpdate;
    private Uri ringtoneUri;
    /**
     * Not assigned in this class; savePreferences only reads it to decide whether widgets are
     * refreshed.
     */
    boolean warningOptionsChanged;
    String[] intervalNames;
    private WeatherCache locationStore;
    private String soundUriString;
    /**
     * Null until the first refresh; onPause checks this before cancelling.
     */
    ForecastDownloadTask downloadTask;

    /**
     * @param position
     *            selected interval position
     */
    final void updateIntervalSummary(int position) {
        // The position must be a valid index into intervalNames; it also becomes the interval
        // index that the alarm setup in savePreferences uses.
        updateIntervalPref.setSummary(intervalNames[position].toString());
        intervalIndex = position;
    }

    /**
     * Save all settings to shared prefs.
     */
    private void savePreferences() {
        // These keys are the ones onCreate reads back, with its defaults applied when a key is
        // missing.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("we", warningEnabledPref.isChecked());
        editor.putBoolean("swe", stormWarningEnabledPref.isChecked());
        editor.putInt("warnri", intervalIndex);
        editor.putBoolean("pau", autoUpdatePref.isChecked());
        editor.putBoolean("vib", vibratePref.isChecked());
        editor.putString("snd", soundUriString);
        editor.commit();
        // Widgets are refreshed only when warningOptionsChanged is set; this method does not assign that
        // flag.
        if (warningOptionsChanged) {
            locationStore.notifyWidgets();
        }
        // The alarm runs only when at least one warning checkbox is checked and the interval index
        // is not 0; for example, storm warnings on with index 0 still cancels the alarm.
        if ((stormWarningEnabledPref.isChecked() || warningEnabledPref.isChecked()) && intervalIndex != 0) {
            AppLog.info("\tenableWarningAlarmService() ");
            enableWarningAlarm();

        } else {
            AppLog.info("\tdisableWarningAlarmService() ");
            disableWarningAlarm();
        }
    }

    /**
     * Open the location chooser activity.
     * 
     * @param mode
     *            the textView index the selected location text will go
     *            to.
     */
    void openLocations(int mode) {
        final Intent intent;
        intent = new Intent(this, ActivityLocations.class);
        // The location chooser receives "ac" as false and the caller's mode under "bm".
        intent.putExtra("ac", false);
        intent.putExtra("bm", mode);
        startActivity(intent);
    }

    /**
     * Show the loading dialog and start the forecast download.
     */
    final void refreshForecasts() {
        showDialog(2);
        AppLog.info("ActivitySettings --- new DownloadDataTask");
        // Both URL lists are passed; only the three flags differ from refreshWarnings. The task
        // returned by execute() is kept so onPause can cancel it.
        downloadTask = (ForecastDownloadTask) new ForecastDownloadTask(this, this, new UrlLists(locationStore
                .getForecastUrls(), locationStore.getWarningLocations()), true, false, true).execute();
    }

    /**
     * Update summaries of forecast and warning locations.
     */
    private void updateSummaries() {
        // Long.MIN_VALUE marks a time that was never stored, so it is shown as an empty summary
        // instead of a formatted date.
        lastWarningUpdate = prefs.getLong("lwdr", Long.MIN_VALUE);
        lastForecastUpdate = prefs.getLong("lfdr", Long.MIN_VALUE);
        // With no locations, the update-now entry is disabled so a download cannot start with an
        // empty list.
        if (locationStore.getForecastUrls().size() == 0) {
            updateForecastNowPref.setSummary("Keine Orte vorhanden");
            updateForecastNowPref.setEnabled(false);
        } else {
            updateForecastNowPref.setEnabled(true);
            if (lastForecastUpdate == Long.MIN_VALUE) {
                updateForecastNowPref.setSummary("");
            } else {
                updateForecastNowPref.setSummary("Letze Aktualisierung:  " + DateFormatter.formatTime(lastForecastUpdate));
            }
        }
        if (locationStore.getWarningLocations().size() == 0) {
            updateWarningsNowPref.setSummary("Keine Orte vorhanden");
            updateWarningsNowPref.setEnabled(false);
        } else {
            updateWarningsNowPref.setEnabled(true);
            if (lastWarningUpdate == Long.MIN_VALUE) {

                // Unlike the forecast entry, which gets an empty string, the warning summary is
                // cleared with null.
                updateWarningsNowPref.setSummary(null);
            } else {
                updateWarningsNowPref.setSummary("Letze Aktualisierung:  " + DateFormatter.formatTime(lastWarningUpdate));
            }
        }
    }

    /**
     * Schedule the repeating warning alarm and store the next check time.
     */
    private void enableWarningAlarm() {
        long now;
        long nextTime;
        AlarmManager alarmManager;
        // Elapsed realtime is used because the alarm below uses the ELAPSED_REALTIME_WAKEUP clock.
        now = SystemClock.elapsedRealtime();
        // The first check fires one interval from now; for example, an interval of 3,600,000 ms
        // with now at 1,000,000 gives a first trigger at 4,600,000.
        nextTime = (WeatherIcons.WARNING_REFRESH_INTERVALS[intervalIndex] + now);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        AppLog.info("ActivitySettings enableWarningAlarmService()   WetterNetSettings.WARNING_REFRESH_INTERVALS[mWebcamRefreshInterval]: " + WeatherIcons.WARNING_REFRESH_INTERVALS[intervalIndex]);
        // A repeating alarm with the same PendingIntent replaces any earlier one, so saving twice
        // does not stack alarms.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextTime, WeatherIcons.WARNING_REFRESH_INTERVALS[intervalIndex], warningIntent);
        SharedPreferences.Editor editor = prefs.edit();
        // The stored value counts from boot, not wall-clock time.
        editor.putLong("nwdr", nextTime);
        editor.commit();
    }

    /**
     * Cancel the warning pending intent.
     */
    private void disableWarningAlarm() {
        AlarmManager alarmManager;
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancelling matches alarms set with an equivalent PendingIntent, which is why the same
        // warningIntent built in onCreate is used in both places.
        alarmManager.cancel(warningIntent);
    }

    /**
     * Show the loading dialog and start the warning download.
     */
    final void refreshWarnings() {
        showDialog(2);
        AppLog.info("ActivitySettings --- new DownloadDataTask refreshWarnings");
        downloadTask = (ForecastDownloadTask) new ForecastDownloadTask(this, this, new UrlLists(locationStore
                .getForecastUrls(), locationStore.getWarningLocations()), false, true, false).execute();
    }

    /**
     * Launch impressum activity.
     */
    final void openImpressum() {
        startActivity(new Intent(this, ActivityImpressum.class));
    }

    /**
     * Open activity to select warning locations.
     */
    final void openWarningLocations() {
        startActivity(new Intent(this, ActivityWarningLocations.class));
    }

    final void openMarket() {
        try {
            // Tries the store app's market scheme first.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.radarapp.hd")));
        } catch (ActivityNotFoundException e) {
            // no market app installed, open the web page instead
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.example.radarapp.hd")));

        }
    }

    /**
     * Set preference fields.
     */
    private void bindPreferences() {
        // Each key must exist in the XML loaded in onCreate; findPreference returns null for a
        // missing key, and the listener binding and restore steps would then throw.
        updateIntervalPref = findPreference("key_update_interval");
        forecastLocationsPref = findPreference("key_forecast_locations");
        widgetLocationsPref = findPreference("key_widget_locations");
        stormLocationsPref = findPreference("key_storm_warning_locations");
        warningEnabledPref = (CheckBoxPreference) findPreference("key_warning_enabled");
        stormWarningEnabledPref = (CheckBoxPreference) findPreference("key_storm_warning_enabled");
        impressumPref = findPreference("key_impressum");
        updateForecastNowPref = findPreference("key_update_forecast_now");
        updateWarningsNowPref = findPreference("key_update_warnings_now");
        autoUpdatePref = (CheckBoxPreference) findPreference("key_update_automatic");
        notificationBarPref = findPreference("key_warning_notification_bar");
        vibratePref = (CheckBoxPreference) findPreference("key_warning_vibrate");
        soundPref = findPreference("key_warning_sound");
    }

    /**
     * Bind onClick listeners to preference fields.
     */
    private void bindListeners() {
        // Must run after bindPreferences, because every field used here is assigned there.
        updateIntervalPref.setOnPreferenceClickListener(new SettingsWarningIntervalClickListener(this));
        forecastLocationsPref.setOnPreferenceClickListener(new SettingsForecastLocationsClickListener(this));
        widgetLocationsPref.setOnPreferenceClickListener(new SettingsLocationsAltClickListener(this));
        autoUpdatePref.setOnPreferenceClickListener(new SettingsAutomaticUpdateClickListener(this));
        soundPref.setOnPreferenceClickListener(new SettingsSoundClickListener(this));
        stormWarningEnabledPref.setOnPreferenceClickListener(new WarningOptionPrefListener(this));
        warningEnabledPref.setOnPreferenceClickListener(new WarningEnabledPrefListener(this));
        stormLocationsPref.setOnPreferenceClickListener(new WarningLocationsPrefListener(this));
        updateForecastNowPref.setOnPreferenceClickListener(new SettingsUpdateNowClickListener(this));
        updateWarningsNowPref.setOnPreferenceClickListener(new SettingsForecastUpdateClickListener(this));
        impressumPref.setOnPreferenceClickListener(new SettingsImpressumClickListener(this));
        notificationBarPref.setOnPreferenceClickListener(new SettingsSelectClickListener(this));
    }

    /**
     * Empty hook, called after a ringtone is picked and on every resume; subclasses can override
     * it.
     */
    protected void onSettingsChanged() {
    }

    /*
     * (non-Javadoc)
     * @see com.dranebex.qmet.data.ResultListener#onResult(boolean)
     */
    @Override
    public void onResult(boolean result) {
        // result fetched forecast or warning data
        updateSummaries();
        // The dialog shown by refreshForecasts or refreshWarnings is closed once the task reports
        // back.
        dismissDialog(2);
        // Writes the same keys as savePreferences but leaves the warning alarm untouched.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("we", warningEnabledPref.isChecked());
        editor.putBoolean("swe", stormWarningEnabledPref.isChecked());
        editor.putInt("warnri", intervalIndex);
        editor.putBoolean("pau", autoUpdatePref.isChecked());
        editor.putBoolean("vib", vibratePref.isChecked());
        editor.putString("snd", soundUriString);
        editor.commit();
        final WarningNoiseMaker noise = new WarningNoiseMaker(this);
        noise.makeSomeNoise();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
        // Request code 1 is the ringtone picker; other codes are only passed on to the superclass.
        case 1:
            AppLog.info("ACTIVITY_SET_ALARMTONE DONE: " + resultCode);
            // Only a confirmed choice changes the sound; a cancelled picker keeps the previous
            // value.
            if (resultCode == RESULT_OK) {
                ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (ringtoneUri != null) {
                    soundUriString = ringtoneUri.toString();
                } else {
                    // A null picked URI clears the stored sound; the new value is persisted on the
                    // next save.
                    soundUriString = null;
                }
                onSettingsChanged();
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * (non-Javadoc)
     * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Called before super.onCreate and before any content is added, as window features must be
        // requested before content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        // Loaded first because the interval summary and dialog 1 index into it.
        intervalNames = getResources().getStringArray(R.array.refreshinterval);
        addPreferencesFromResource(R.xml.preferences_settings_free);
        prefs = getSharedPreferences("wetternet", Context.MODE_PRIVATE);
        bindPreferences();
        bindListeners();
        locationStore = WeatherCache.getInstance(this);
        Intent intent = new Intent(this, WarningService.class);
        // Request code 0 and flags 0; disableWarningAlarm cancels this same PendingIntent.
        warningIntent = PendingIntent.getService(this, 0, intent, 0);
        warningEnabledPref.setChecked(prefs.getBoolean("we", false));
        stormWarningEnabledPref.setChecked(prefs.getBoolean("swe", false));
        // Automatic updates default to on, and the interval index defaults to 4 when nothing is
        // stored.
        autoUpdatePref.setChecked(prefs.getBoolean("pau", true));
        intervalIndex = prefs.getInt("warnri", 4);
        // onResume replaces this text through updateSummaries, which also handles the
        // never-updated case.
        updateForecastNowPref.setSummary("Letze Aktualisierung:  " + DateFormatter.formatTime(prefs.getLong("lfdr", Long.MIN_VALUE)));
        vibratePref.setChecked(prefs.getBoolean("vib", false));
        soundUriString = prefs.getString("snd", null);
        if (soundUriString != null) {
            // ringtoneUri is only restored when a sound string was saved.
            ringtoneUri = Uri.parse(soundUriString);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        AlertDialog alertDialog;
        AlertDialog.Builder builder;
        View textEntryView;
        LayoutInflater factory;
        TextView gpsText;
        alertDialog = null;
        // Id 2 is the loading dialog shown during downloads; id 1 is the warning-interval picker.
        switch (id) {
        case 2:
            LayoutInflater inflater = LayoutInflater.from(this);
            builder = new AlertDialog.Builder(this);
            textEntryView = inflater.inflate(R.layout.dialog_gps, null);
            gpsText = (TextView) textEntryView.findViewById(R.id.TextViewDialogGPS);
            gpsText.setText(getResources().getString(R.string.ladedatenbittewarten));
            builder.setView(textEntryView);
            builder.setNeutralButton(getResources().getString(R.string.abbrechen), new SettingsDialogConfirmListener(this));
            return builder.create();
        case 1:
            builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.aktualisierung));
            factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            textEntryView = factory.inflate(R.layout.dialog_set_snooze_time, (ViewGroup) findViewById(R.id.LinearLayoutSetSnoozeTime));
            // The interval dialog can only be closed through its two buttons.
            builder.setCancelable(false);
            builder.setView(textEntryView);
            builder.setPositiveButton(getResources().getString(R.string.ok), new SettingsProgressDialogListener(this));
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogCancelListener(this));
            alertDialog = builder.create();
            snoozeSeekBar = (SeekBar) textEntryView.findViewById(R.id.SeekBarSetSnoozeTome);
            snoozeSeekBar.setKeyProgressIncrement(1);
            // With six intervals, the maximum is 5 and each key step moves one interval.
            snoozeSeekBar.setMax(WeatherIcons.WARNING_REFRESH_INTERVALS.length - 1);
            // Managed dialogs are built once per activity instance, so these starting values
            // reflect intervalIndex when the dialog is first shown.
            snoozeSeekBar.setProgress(intervalIndex);
            snoozeText = (TextView) textEntryView.findViewById(R.id.TextViewSetSnoozeTime);
            snoozeText.setText(intervalNames[intervalIndex]);
            snoozeSeekBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this));
            break;
        default:
            break;
        }
        // Unknown ids return null.
        return alertDialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menuitem_weathermap_zurueck:
            AppLog.info("onOptionsItemSelected pos: menuitem_einstellungen");
            finish();
            return true;
        default:
            // Other items return false so normal menu handling continues.
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.preference.PreferenceActivity#onPause()
     */
    @Override
    protected void onPause() {
        // Saving first also schedules or cancels the warning alarm before the activity leaves the
        // foreground.
        savePreferences();
        if (downloadTask != null) {
            // Passing true allows the running download thread to be interrupted.
            downloadTask.cancel(true);
        }
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * @see android.preference.PreferenceActivity#onResume()
     */
    @Override
    protected void onResume() {
        AppLog.info("ActivitySettings mSoundUriString = " + soundUriString);
        // Updates the interval summary and confirms intervalIndex, which may have been restored in
        // onCreate.
        updateIntervalSummary(intervalIndex);
        // Runs before updateSummaries, which reads the warning location list.
        locationStore.loadWarnings();
        updateSummaries();
        onSettingsChanged();
        super.onResume();
    }
}
