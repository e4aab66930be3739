/*
 * Robolectric tests of what the app opens at launch. With no places it shows the place list with
 * the add dialog; with places it downloads and shows the week view, or uses a fresh cache without
 * downloading. A failing server leaves the start screen with an error, and a download cut off by
 * pause runs again on resume. savePlace and MUENCHEN are shared with the other test classes.
 */
package com.dranebex.qmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.Time;

import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.database.WeatherDatabase;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the start. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {
    /**
     * Forecast url for München, saved as a place here and in ActivityWorkspaceTest.
     */
    static final String MUENCHEN =
            "http://android.forecast.example/cgi-bin/android/prognose.pl?ORT=M%FCnchen&KUERZEL=BY";

    @Before
    public void freshApp() throws Exception {
        Host.reset();
        Host.server();
    }

    /** Saves a place as the place list does. */
    static void savePlace(String name, String country, String url) {
        // Closed straight away, so the activity under test works with its own database handle.
        WeatherDatabase db = new WeatherDatabase(RuntimeEnvironment.getApplication(), true);
        db.insertLocation(name, country, url);
        db.closeDatabase();
    }

    @Test
    public void firstRunOpensPlaceListWithAddDialog() {
        Activity shown = Host.launch();
        assertEquals(ActivityLocations.class, shown.getClass());
        assertNotNull(Host.dialog().findViewById(R.id.EditTextAddLocationDialog));
    }

    @Test
    public void withPlacesDownloadsAndOpensWeekView() {
        savePlace("München", "BY", MUENCHEN);
        Activity shown = Host.launch();
        assertEquals(ActivityWorkspace.class, shown.getClass());
        // A download must store a positive "lfdr" and put one forecast per saved place in the
        // cache.
        assertTrue(shown.getSharedPreferences("wetternet", Context.MODE_PRIVATE).getLong("lfdr", 0) > 0);
        assertEquals(1, WeatherCache.getInstance(shown).getForecasts().size());
        assertTrue(Host.texts(shown).contains("München"));
    }

    @Test
    public void freshCompleteCacheOpensWeekViewWithoutDownload() throws Exception {
        savePlace("München", "BY", MUENCHEN);
        Host.launch();
        // The second launch runs with the server down, so reaching the week view shows it came
        // from the cache the first launch filled.
        Host.reset();
        Host.serverDown();
        assertEquals(ActivityWorkspace.class, Host.launch().getClass());
    }

    @Test
    public void dataFromBeforeTheFirstUpdateHourIsRefreshedAfterIt() throws Exception {
        savePlace("München", "BY", MUENCHEN);
        Host.launch();
        Host.reset();
        Time t = new Time();
        t.setToNow();
        // Time.set takes second, minute, hour, day, month, year, so this is 08:00:00 tomorrow.
        // normalize(false) turns it into milliseconds and carries an overflowing day into the next
        // month.
        t.set(0, 0, 8, t.monthDay + 1, t.month, t.year);
        long eight = t.normalize(false);
        SystemClock.setCurrentTimeMillis(eight);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("wetternet", Context.MODE_PRIVATE);
        // "lfdr" is set three hours earlier, at 05:00. It must be at least 08:00 after the launch,
        // which means a new download happened.
        prefs.edit().putLong("lfdr", eight - 3 * 3600 * 1000L).commit();
        Host.launch();
        assertTrue(prefs.getLong("lfdr", 0) >= eight);
    }

    @Test
    public void serverUnreachableShowsNetErrorAndStopsTrying() throws Exception {
        savePlace("München", "BY", MUENCHEN);
        // The returned counter counts server calls. Once the error is shown, a further settle must
        // not raise it, so no retry runs.
        AtomicInteger calls = Host.muteServer(false);
        Host.patience = 3000;
        Activity shown = Host.launch();
        assertEquals(ActivityStart.class, shown.getClass());
        assertTrue(Host.texts(shown).contains(shown.getString(R.string.neterrorstart)));
        int tried = calls.get();
        Host.settle();
        assertEquals(tried, calls.get());
    }

    @Test
    public void downloadCancelledByPauseStartsAgainOnResume() throws Exception {
        savePlace("München", "BY", MUENCHEN);
        Host.muteServer(true);
        Host.patience = 2000;
        assertEquals(ActivityStart.class, Host.launch().getClass());
        // The pause comes while the muted download is still running. The server is restored before
        // resume, and the resumed start must reach the workspace.
        Host.pause();
        Host.serverBack();
        assertEquals(ActivityWorkspace.class, Host.resume().getClass());
    }
}
