/*
 * Robolectric tests that drive the settings screen, the warning-district list, the boot and alarm
 * path to WarningService, and the impressum screen with taps, menu clicks and dialog buttons. The
 * checks read the "wetternet" shared preferences, the district list in WeatherCache, the
 * WeatherDatabase, the scheduled alarms and notification id 1. The private helpers wrap the
 * repeated gestures. tap finds a preference by key in the settings ListView. pickInterval drives
 * the interval dialog, addDistrict drives the add dialog of ActivityWarningLocations, and runAlarm
 * goes from a boot broadcast to a running WarningService. Host.settle is called after each action
 * that starts work, before anything is checked.
 */
package com.dranebex.qmet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.database.WeatherDatabase;
import com.dranebex.qmet.model.WarningEntry;
import com.dranebex.qmet.model.WarningLocation;
import com.dranebex.qmet.util.NotificationBar;
import com.dranebex.qmet.util.DateFormatter;
import com.dranebex.qmet.util.WeatherIcons;
import com.dranebex.qmet.warning.WarningService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J8 settings, J9 warning districts, J10 background warning check, J12 impressum. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndWarningsTest {
    /**
     * Ends in an opening encoded quote (%22). saveDistrict adds the code and a closing %22, so "M"
     * is stored as ...ID=%22M%22, the same form the district tests expect the app to build (for
     * example WARN_URL + "SLK%22").
     */
    static final String WARN_URL = "http://android.warnings.example/cgi-bin/android/warnings.pl?ID=%22";
    private Application app;

    /**
     * Runs before every test. The Application is fetched anew each time because Robolectric gives
     * each test its own Application instance.
     */
    @Before
    public void freshApp() throws Exception {
        Host.reset();
        Host.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Every preference key the tests set or check (we, swe, ntb, vib, snd, warnri, pau, lfdr,
     * lwdr, lws) is read from this private "wetternet" file.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("wetternet", Context.MODE_PRIVATE);
    }

    /**
     * peekNextScheduledAlarm on this shadow gives null when no alarm is set, and the alarm tests
     * rely on that null.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private String notificationText() {
        // Only notification id 1 is looked at. A null result means no such notification is posted,
        // so assertNull(notificationText()) covers both "cancelled" and "never shown".
        Notification n = shadowOf(notifications()).getNotification(1);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Saves a warning district as the district list does. */
    private void saveDistrict(String name, String code) {
        WeatherDatabase db = new WeatherDatabase(app, true);
        // The URL is built as WARN_URL + code + "%22" and the code is kept as the shortcut, so the
        // districts helper prints this entry under the code.
        db.insertWarningLocation(new WarningLocation(name, WARN_URL + code + "%22", code));
        // Closed before the screen or service under test reads the same database.
        db.closeDatabase();
    }

    /** The districts the app keeps, as "shortcut:number of warnings". */
    private String districts() {
        List<String> out = new ArrayList<String>();
        // Each entry becomes "shortcut:number of entries" in list order. So München with one
        // warning followed by Berlin with none prints "[M:1, B:0]", and an empty list prints "[]".
        for (Object o : WeatherCache.getInstance(app).getWarningLocations())
            out.add(((WarningLocation) o).shortcut + ":" + ((WarningLocation) o).entries.size());
        return out.toString();
    }

    /** Taps the preference with the key in the settings list, as a finger does. */
    private static void tap(Activity settings, String key) {
        ListView list = ((PreferenceActivity) settings).getListView();
        // Every item whose key matches is clicked. If no preference has the key, nothing is
        // clicked and the test goes on without a failure at this point.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey()))
                shadowOf(list).performItemClick(i);
    }

    private static String summary(Activity settings, String key) {
        // String.valueOf turns a null summary into "null", so a missing summary fails the
        // following assertion instead of throwing here.
        return String.valueOf(((PreferenceActivity) settings).findPreference(key).getSummary());
    }

    /** Opens the interval dialog, moves the seek bar and presses OK; returns the label it showed. */
    private static String pickInterval(Activity settings, int index) {
        tap(settings, "key_update_interval");
        ((SeekBar) Host.dialog().findViewById(R.id.SeekBarSetSnoozeTome)).setProgress(index);
        // Read before OK is pressed, while the dialog is still up.
        String label = ((TextView) Host.dialog().findViewById(R.id.TextViewSetSnoozeTime)).getText().toString();
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted, so the summary and preferences are up to date when
        // the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return label;
    }

    /** Types the plate code into the add dialog (menu item) and presses OK. */
    private static Activity addDistrict(String code) {
        // Each call starts a new list activity, and the one from the last call is returned. A
        // second call therefore returns a second activity that shows both additions.
        Activity list = Host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityWarningLocations.class));
        shadowOf(list).clickMenuItem(R.id.menuitem_warninglocations_ort_hinzufuegen);
        ((EditText) Host.dialog().findViewById(R.id.EditTextAddWarningLocationDialog)).setText(code);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        return list;
    }

    /** Reboots (the receiver sets the alarm), fires the alarm and runs the service it starts. */
    private void runAlarm() {
        // Interval index 3 is stored before the reboot, so the alarm the boot receiver schedules
        // must repeat every WARNING_REFRESH_INTERVALS[3] ms, as the next line checks.
        prefs().edit().putInt("warnri", 3).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.settle();
        assertEquals(WeatherIcons.WARNING_REFRESH_INTERVALS[3], alarms().peekNextScheduledAlarm().getIntervalMs());
        // Firing sends the alarm's PendingIntent. Robolectric only records the service start, so
        // the next line builds WarningService from that recorded intent and runs create and then
        // onStartCommand with flags 0 and startId 1.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        Robolectric.buildService(WarningService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Host.settle();
    }

    // ---------------------------------------------------------------- J8 settings

    @Test
    public void leavingSavesTheSettingsAndSetsTheWarningAlarm() {
        ActivityController<ActivitySettings> c = Robolectric.buildActivity(ActivitySettings.class).setup();
        tap(c.get(), "key_warning_enabled");
        // The pref "we" reads true after one tap, with false as the default, so the toggle is
        // written at once and not only on pause.
        assertTrue(prefs().getBoolean("we", false));
        assertEquals("1 Stunde", pickInterval(c.get(), 3));
        assertEquals("1 Stunde", summary(c.get(), "key_update_interval"));
        tap(c.get(), "key_update_automatic");
        tap(c.get(), "key_warning_vibrate");
        // Pausing (leaving the screen) is what stores the interval and the other toggles and
        // schedules the alarm. That is why the remaining checks come after it.
        c.pause();
        assertEquals(3, prefs().getInt("warnri", -1));
        // The tap on key_update_automatic left "pau" false, with true as the read default.
        assertFalse(prefs().getBoolean("pau", true));
        assertTrue(prefs().getBoolean("vib", false));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(WeatherIcons.WARNING_REFRESH_INTERVALS[3], alarm.getIntervalMs());
        // The alarm's PendingIntent must start WarningService itself.
        assertEquals(WarningService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void intervalOffOrWarningsOffMeanNoAlarm() {
        // With "swe" and interval 3 already stored, the first pause schedules an alarm without any
        // tap.
        prefs().edit().putBoolean("swe", true).putInt("warnri", 3).commit();
        ActivityController<ActivitySettings> c = Robolectric.buildActivity(ActivitySettings.class).setup();
        c.pause();
        assertNotNull(alarms().peekNextScheduledAlarm());
        c.resume();
        // Index 0 is "Aus". After the next pause the alarm is gone.
        assertEquals("Aus", pickInterval(c.get(), 0));
        c.pause();
        assertNull(alarms().peekNextScheduledAlarm());
        // A reboot with the interval at 0 schedules nothing either.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("nor after a reboot", alarms().peekNextScheduledAlarm());
        c.resume();
        pickInterval(c.get(), 3);
        // Interval 3 again, but "swe" is switched to false, and "we" was never set. With both off,
        // pause leaves no alarm.
        tap(c.get(), "key_storm_warning_enabled");
        assertFalse(prefs().getBoolean("swe", true));
        c.pause();
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void prefsOpenPlaceListsDistrictsAndStorePage() {
        Activity s = Host.start(new Intent(app, ActivitySettings.class));
        List<Intent> opened = new ArrayList<Intent>();
        // The five keys are tapped in this order, and opened keeps the intent each tap started at
        // the same index.
        for (String key : new String[] { "key_forecast_locations", "key_widget_locations",
                "key_storm_warning_locations", "key_warning_notification_bar", "key_warning_sound" }) {
            tap(s, key);
            opened.add(shadowOf(s).getNextStartedActivity());
        }
        assertEquals(ActivityLocations.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals(0, opened.get(0).getIntExtra("bm", -1));
        // Forecast places and widget places open the same list activity, told apart only by "bm" 0
        // or 1.
        assertEquals(1, opened.get(1).getIntExtra("bm", -1));
        assertEquals(ActivityWarningLocations.class.getName(), opened.get(2).getComponent().getClassName());
        assertEquals(Uri.parse("market://details?id=com.example.radarapp.hd"), opened.get(3).getData());
        // The notification-bar and sound preferences both lead to the same store page.
        assertEquals(opened.get(3).getData(), opened.get(4).getData());
    }

    @Test
    public void updateNowShowsLoadingDialogThenTheNewTimes() {
        ActivityStartTest.savePlace("München", "BY", ActivityStartTest.MUENCHEN);
        saveDistrict("München", "M");
        Activity s = Host.start(new Intent(app, ActivitySettings.class));
        // Each row pairs a preference key with the pref that holds the time of that update, which
        // is shown at the end of its summary.
        String[][] updates = { { "key_update_forecast_now", "lfdr" }, { "key_update_warnings_now", "lwdr" } };
        for (String[] update : updates) {
            tap(s, update[0]);
            // The loading text is checked before settle, while the update is still running.
            assertTrue(Host.texts(s).contains(s.getString(R.string.ladedatenbittewarten)));
            Host.settle();
            assertNull(Host.dialog());
            assertTrue(summary(s, update[0]).endsWith(DateFormatter.formatTime(prefs().getLong(update[1], 0))));
        }
        // The warning update fetched one entry for the district M saved above.
        assertEquals("[M:1]", districts());
    }

    // ---------------------------------------------------------------- J9 warning districts

    @Test
    public void lowerCaseCodeIsAddedAndItsWarningsListed() {
        // The code was typed in lower case. Index 1 of the screen texts is the district name and
        // index 2 holds the warning text.
        List<String> texts = Host.texts(addDistrict("m"));
        assertEquals("München", texts.get(1));
        assertTrue(texts.get(2).contains("UNWETTERWARNUNG vor ORKANBÖEN"));
        // Reopening the database shows the warning was stored, not only cached.
        WeatherDatabase db = new WeatherDatabase(app, false);
        assertEquals(1, ((WarningLocation) db.getWarningLocations().get(0)).entries.size());
        db.closeDatabase();
    }

    @Test
    public void splitCodeOffersItsRegionsToPick() {
        // "aur" covers several regions, so OK opens a pick dialog instead of adding. Picking item
        // 1 stores shortcut AUK with one warning.
        addDistrict("aur");
        AlertDialog pick = (AlertDialog) Host.dialog();
        assertEquals("Kreis Aurich - Küste", pick.getListView().getAdapter().getItem(1).toString());
        shadowOf(pick).clickOnItem(1);
        Host.settle();
        assertEquals("[AUK:1]", districts());
        // the region id SLK is also the plate of Kreis Salzland
        addDistrict("sl");
        pick = (AlertDialog) Host.dialog();
        assertEquals("Kreis Schleswig-Flensburg / Küste", pick.getListView().getAdapter().getItem(1).toString());
        shadowOf(pick).clickOnItem(1);
        Host.settle();
        // Index 1, because the Aurich district added first is still index 0.
        WarningLocation coast = (WarningLocation) WeatherCache.getInstance(app).getWarningLocations().get(1);
        assertEquals("Kreis Schleswig-Flensburg / Küste", coast.name);
        assertEquals(WARN_URL + "SLK%22", coast.url);
    }

    @Test
    public void plateAliasesLeadToTheirRegionAndUnknownCodesAreRefused() {
        // "hu" and "mü" are stored with the region URLs HUX and MUE. Their shortcuts stay the
        // typed code in upper case, HU and MÜ, as the last line shows.
        addDistrict("hu");
        Activity list = addDistrict("mü");
        List<?> kept = WeatherCache.getInstance(app).getWarningLocations();
        assertEquals("Main-Kinzig-Kreis und Stadt Hanau", ((WarningLocation) kept.get(0)).name);
        assertEquals(WARN_URL + "HUX%22", ((WarningLocation) kept.get(0)).url);
        assertEquals("Kreis Mühldorf", ((WarningLocation) kept.get(1)).name);
        assertEquals(WARN_URL + "MUE%22", ((WarningLocation) kept.get(1)).url);
        addDistrict("xq");
        // The toast text is the invalid_kfz string, two spaces and the code exactly as typed.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(list.getString(R.string.invalid_kfz) + "  xq"));
        assertEquals("[HU:0, MÜ:0]", districts());
    }

    @Test
    public void refreshFetchesAndLongPressDeletes() {
        saveDistrict("Stadt Köln", "K");
        saveDistrict("Land Berlin", "B");
        Activity list = Host.start(new Intent(app, ActivityWarningLocations.class));
        // Districts written straight to the database show up in the cache with no warnings until a
        // refresh.
        assertEquals("[K:0, B:0]", districts());
        shadowOf(list).clickMenuItem(R.id.menuitem_warninglocations_aktualisieren);
        Host.settle();
        // The refresh found one warning for K and none for B.
        assertEquals("[K:1, B:0]", districts());
        // the parser hands the text over in pieces at the "&"
        WarningEntry storm = (WarningEntry) ((WarningLocation) WeatherCache.getInstance(app).getWarningLocations().get(0)).entries.get(0);
        assertEquals("Amtliche WARNUNG vor GEWITTER\nEs treten Gewitter mit Starkregen um 20 l/qm & Sturmböen um 70 km/h auf.",
                storm.description);
        ((ListView) list.findViewById(R.id.ListViewLocations)).getChildAt(0).performLongClick();
        shadowOf((AlertDialog) Host.dialog()).clickOnItem(0);
        Host.settle();
        assertEquals("[B:0]", districts());
        WeatherDatabase db = new WeatherDatabase(app, false);
        assertEquals(1, db.getWarningLocations().size());
        db.closeDatabase();
    }

    @Test
    public void aCodeAddedTwiceCanBeDeletedTwice() {
        // The same code is accepted twice and gives two rows. The loop then deletes row 0 twice,
        // which leaves an empty list.
        addDistrict("b");
        Activity list = addDistrict("b");
        for (int i = 0; i < 2; i++) {
            ((ListView) list.findViewById(R.id.ListViewLocations)).getChildAt(0).performLongClick();
            shadowOf((AlertDialog) Host.dialog()).clickOnItem(0);
            Host.settle();
        }
        assertEquals("[]", districts());
    }

    // ---------------------------------------------------------------- J10 background check

    @Test
    public void alarmServiceNotifiesAndTheNotificationOpensTheDistricts() {
        saveDistrict("München", "M");
        saveDistrict("Land Berlin", "B");
        String sound = "content://media/internal/audio/media/7";
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // ShadowMediaPlayer needs media info for a data source before a player can use it: 500 ms
        // long, no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(sound)), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Collects every player the app creates, so the state of the first one can be checked
        // after the run.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        prefs().edit().putBoolean("we", true).putBoolean("swe", true).putBoolean("ntb", true)
                .putBoolean("vib", true).putString("snd", sound).commit();
        runAlarm();
        assertEquals("[M:1, B:0]", districts());
        // Only M has a warning. The text is "Landkreis: " followed by each warned shortcut and a
        // trailing space.
        assertEquals("Landkreis: M ", notificationText());
        assertArrayEquals(WeatherIcons.VIBRATION_PATTERN,
                shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        Notification n = shadowOf(notifications()).getNotification(1);
        // Starting the saved content intent opens the district list, and opening it cancels
        // notification 1 (next line).
        assertEquals(ActivityWarningLocations.class, Host.start(shadowOf(n.contentIntent).getSavedIntent()).getClass());
        assertNull(notificationText());
    }

    @Test
    public void withoutWarningsTheNotificationIsCleared() {
        saveDistrict("Land Berlin", "B");
        prefs().edit().putBoolean("we", true).putBoolean("ntb", true).commit();
        // A notification is posted beforehand, so the null after the run shows that a run without
        // warnings cancels it.
        new NotificationBar(app).showNotification("Wetterwarnung", "B ");
        runAlarm();
        assertNull(notificationText());
        // After a run without warnings, "lws" holds "x".
        assertEquals("x", prefs().getString("lws", null));
    }

    @Test
    public void stormWarningsAndOtherWarningsAreReportedApart() {
        saveDistrict("München", "M");
        saveDistrict("Stadt Köln", "K");
        prefs().edit().putBoolean("we", true).putBoolean("swe", true).putBoolean("ntb", true).commit();
        runAlarm();
        // With both "we" and "swe" on, both districts are listed in saving order.
        assertEquals("Landkreis: M K ", notificationText());
        // The notification is cancelled by hand. The second run finds the same warnings and posts
        // nothing.
        notifications().cancelAll();
        runAlarm();
        assertNull("the same warnings again stay silent", notificationText());
        Activity s = Host.start(new Intent(app, ActivitySettings.class));
        // Each toggle re-posts from the warnings already fetched, without another alarm run. With
        // "swe" off only K remains, with both off the notification goes, and with "swe" back on
        // only M is shown.
        tap(s, "key_storm_warning_enabled");
        assertEquals("Landkreis: K ", notificationText());
        tap(s, "key_warning_enabled");
        assertNull(notificationText());
        tap(s, "key_storm_warning_enabled");
        assertEquals("Landkreis: M ", notificationText());
    }

    // ---------------------------------------------------------------- J12 impressum

    @Test
    public void impressumOpensFromSettingsAndGoesBack() {
        tap(Host.start(new Intent(app, ActivitySettings.class)), "key_impressum");
        // Host.settle returns the activity the tap started.
        Activity impressum = Host.settle();
        assertEquals(ActivityImpressum.class, impressum.getClass());
        assertTrue(Host.texts(impressum).get(0).startsWith("Impressum"));
        // The back menu item finishes the impressum.
        shadowOf(impressum).clickMenuItem(R.id.menuitem_weathermap_zurueck);
        assertTrue(impressum.isFinishing());
    }
}
