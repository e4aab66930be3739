package com.dranebex.qmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.qmet.util.DateFormatter;
import com.dranebex.qmet.views.NavPointsView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J5: the rain radar, J6: the weather map. */
@RunWith(RobolectricTestRunner.class)
public class RadarAndMapTest {
    /**
     * Set only by the radar tests; JUnit makes a new instance for each test, so it is null in the
     * map tests.
     */
    private ActivityRadar radar;

    @Before
    public void freshApp() throws Exception {
        // Reset runs first: it drops the app's cache singleton, sets patience back to 20 s and
        // points the proxy at the data server again if an earlier test used a mute server.
        Host.reset();
        Host.server();
        // The storage-removed test overrides this after setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a phone: a missing or broken file decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    /** The radar loop runs until its screen pauses, which the end of a test does not do. */
    @After
    public void stopLoop() {
        // The null checks cover tests that never opened the radar and screens that closed before
        // the thread started.
        if (radar != null && radar.cycleThread != null)
            radar.cycleThread.interrupt();
    }

    private static SharedPreferences prefs() {
        // The tests read and preset the app's timestamps here, such as lrrde and wmrfdept.
        return RuntimeEnvironment.getApplication().getSharedPreferences("wetternet", Context.MODE_PRIVATE);
    }

    private static File stored(String name) {
        // Where the tests expect downloaded radar and map files.
        return new File(Environment.getExternalStorageDirectory(), "WetterNet/" + name);
    }

    /** Opens the week view of a saved place and picks the menu item there. */
    private static Activity fromWeekView(int item) {
        // A saved place makes the launcher open its week view, whose menu holds the radar and map
        // items.
        ActivityStartTest.savePlace("München", "BY", ActivityStartTest.MUENCHEN);
        Activity week = Host.launch();
        // Lowered after launch so the settle after the menu click takes at most 2 s; the caller
        // then waits for the download with until.
        Host.patience = 2000;
        shadowOf(week).clickMenuItem(item);
        return Host.settle();
    }

    private static Activity open(Class<? extends Activity> type) {
        // Caps this start's settle at 2 s; loading is awaited afterwards.
        Host.patience = 2000;
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private ActivityRadar openRadar() throws Exception {
        radar = (ActivityRadar) open(ActivityRadar.class);
        // Either the seek bar appears after the frames load, or a toast reports an error, so
        // openRadar serves both the success and the failure tests.
        until(() -> radar.radarSeekBar.getVisibility() == View.VISIBLE || ShadowToast.getTextOfLatestToast() != null);
        return radar;
    }

    /** Runs the main thread until the condition holds (at most 20 s) while the app's threads work. */
    private static void until(Callable<Boolean> done) throws Exception {
        // The condition is checked before each pass. On timeout the loop just ends and the
        // caller's assertions fail.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            // Delivers what the app's background threads posted to the main thread; the sleep
            // gives those threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main thread for a while: the radar loop ticks in real time. */
    private static void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() >= end);
    }

    /** Waits for the map set's refresh time, which is written once all seven maps are in. */
    private static void mapsLoaded(String key, long after) throws Exception {
        // Strictly greater, so passing the previous value waits for a new refresh, and 0 waits for
        // the first one.
        until(() -> prefs().getLong(key, 0) > after);
    }

    private static Object shown(ImageView view) {
        // Returns the bitmap itself, so assertSame can compare it with the radar's frame objects.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A finger moving across the view from fromX to toX. */
    private static void swipe(View view, float fromX, float toX) {
        // All three events share the down time t and come 0, 50 and 100 ms after it, at y 10. For
        // example, swipe(flow, 250, 50) moves 250 → 150 → 50, a swipe to the left.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void radarLoadsRegionPlaysPausesAndScrubs() throws Exception {
        radar = (ActivityRadar) fromWeekView(R.id.menuitem_radar);
        until(() -> radar.radarSeekBar.getVisibility() == View.VISIBLE);
        assertEquals("Deutschland", ((TextView) radar.findViewById(R.id.TextViewRadarLocation)).getText());
        // All six frames are expected to be loaded.
        for (int i = 0; i < 6; i++)
            assertNotNull(radar.radarFrames[i]);
        assertEquals(View.GONE, radar.radarProgress.getVisibility());
        assertEquals(5, radar.radarProgress.getProgress());
        int frame = radar.radarSeekBar.getProgress();
        // The loop ticks in real time, so 2.5 s should move the seek bar to another frame.
        run(2500);
        assertNotEquals(frame, radar.radarSeekBar.getProgress());

        radar.playButton.performClick();
        // The pause lets a tick already under way land before the frame is sampled.
        run(300);
        frame = radar.radarSeekBar.getProgress();
        run(1500);
        assertEquals(frame, radar.radarSeekBar.getProgress());
        // Frames 0 to 2 give target 5, later frames give 0, so the swipe always moves the thumb.
        // It runs from the middle to the last pixel or to 0.
        int target = frame < 3 ? 5 : 0;
        swipe(radar.radarSeekBar, radar.radarSeekBar.getWidth() / 2, target == 5 ? radar.radarSeekBar.getWidth() - 1 : 0);
        assertEquals(target, radar.radarSeekBar.getProgress());
        assertSame(radar.radarFrames[target], shown((ImageView) radar.findViewById(R.id.ImageViewRadar)));

        // A second click resumes the loop.
        radar.playButton.performClick();
        run(2500);
        assertNotEquals(target, radar.radarSeekBar.getProgress());
    }

    @Test
    public void pausedDownloadGoesOnWithPlay() throws Exception {
        // Held connections never answer, so the download blocks. The test waits for the first
        // request before pausing.
        AtomicInteger calls = Host.muteServer(true);
        radar = (ActivityRadar) open(ActivityRadar.class);
        until(() -> calls.get() > 0);
        radar.playButton.performClick();
        assertTrue(radar.isPaused);
        // Closing the held sockets ends the blocked download; the join is bounded to 5 s, and idle
        // delivers the updates it posted.
        Host.serverBack();
        radar.downloadThread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, radar.radarProgress.getProgress());
        // Play again must load everything from the restored server.
        radar.playButton.performClick();
        until(() -> radar.radarSeekBar.getVisibility() == View.VISIBLE);
        assertNotNull(radar.radarFrames[5]);
        assertTrue(prefs().getLong("lrrde", 0) > 0);
    }

    @Test
    public void radarRegionDialogSwitchesRegion() throws Exception {
        openRadar();
        shadowOf(radar).clickMenuItem(R.id.menuitem_radar_bundesland);
        AlertDialog regions = (AlertDialog) Host.dialog();
        // Eight regions are listed; item 4 is expected to be "Ost", stored under the timestamp key
        // lrro.
        assertEquals(8, regions.getListView().getAdapter().getCount());
        shadowOf(regions).clickOnItem(4);
        until(() -> radar.radarSeekBar.getVisibility() == View.VISIBLE);
        assertEquals("Ost", ((TextView) radar.findViewById(R.id.TextViewRadarLocation)).getText());
        assertNotNull(radar.radarFrames[5]);
        assertTrue(prefs().getLong("lrro", 0) > 0);
        // Leaving the radar stores the region (rm = 4), and a reopened radar shows "Ost" again.
        open(ActivityImpressum.class);
        assertEquals(4, prefs().getInt("rm", 0));
        assertTrue(Host.texts(openRadar()).contains("Ost"));
    }

    @Test
    public void radarFramesKeptFifteenMinutesPerRegion() throws Exception {
        openRadar();
        Host.serverDown();
        // Fourteen minutes old is inside the fifteen-minute limit, so the frames must come from
        // storage with the server down and no toast.
        prefs().edit().putLong("lrrde", System.currentTimeMillis() - 14 * 60 * 1000).commit();
        openRadar();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(radar.radarFrames[5]);

        // Sixteen minutes forces a download. That fails with the network-error toast, the old
        // timestamp stays and the seek bar stays hidden.
        long old = System.currentTimeMillis() - 16 * 60 * 1000;
        prefs().edit().putLong("lrrde", old).commit();
        openRadar();
        assertEquals(radar.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
        run(500);
        assertEquals(old, prefs().getLong("lrrde", 0));
        assertEquals(View.GONE, radar.radarSeekBar.getVisibility());
    }

    @Test
    public void radarWithoutStorageShowsToastAndLoadsNothing() throws Exception {
        // Without storage the radar shows a toast and finishes. The 1 s wait gives any loader time
        // to write, and no file may appear.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        openRadar();
        assertEquals(radar.getString(R.string.kein_zugriff_auf_sd_karte), ShadowToast.getTextOfLatestToast());
        assertTrue(radar.isFinishing());
        run(1000);
        assertFalse(stored("de_0.png").exists());
    }

    @Test
    public void weatherMapShowsSevenDaysAndSwipes() throws Exception {
        Activity map = fromWeekView(R.id.menuitem_karte_deutschland);
        // wmrfdept is the refresh key for the German portrait map set.
        mapsLoaded("wmrfdept", 0);
        for (int i = 0; i < 7; i++)
            assertTrue(stored("de_portrait_medium_" + i + ".png").exists());
        View flow = map.findViewById(R.id.ViewFlowWorkspace);
        // The heading for page n is expected to equal formatLongDate(downloaded, n), with
        // downloaded read from lfdr.
        long downloaded = prefs().getLong("lfdr", 0);
        assertTrue(Host.texts(map).contains("Wetter Deutschland"));
        assertTrue(Host.texts(map).contains(DateFormatter.formatLongDate(downloaded, 0)));
        assertNotNull(shown((ImageView) flow.findViewById(R.id.ImageViewMapOverlay)));
        assertEquals(View.GONE, flow.findViewById(R.id.ProgressBarMap).getVisibility());

        // A 200-pixel swipe left moves to page 1; selectedIndex is private, so it is read by
        // reflection.
        swipe(flow, 250, 50);
        assertTrue(Host.texts(map).contains(DateFormatter.formatLongDate(downloaded, 1)));
        Field dot = NavPointsView.class.getDeclaredField("selectedIndex");
        dot.setAccessible(true);
        assertEquals(1, dot.getInt(map.findViewById(R.id.NavPointsViewWorkspace)));
        swipe(flow, 50, 250);
        assertTrue(Host.texts(map).contains(DateFormatter.formatLongDate(downloaded, 0)));
        assertEquals(0, dot.getInt(map.findViewById(R.id.NavPointsViewWorkspace)));
    }

    @Test
    public void mapsPausedBeforeAllArrivedGoOnWhenResumed() throws Exception {
        // With a held server no map can finish before the pause; the resume must restart the
        // remaining downloads.
        Host.muteServer(true);
        open(ActivityWeatherMap.class);
        Host.pause();
        Host.serverBack();
        Host.resume();
        mapsLoaded("wmrfdept", 0);
        assertTrue(stored("de_portrait_medium_6.png").exists());
    }

    @Test
    public void countryDialogSwitchesMapsAndShowsAdOutsideGermany() throws Exception {
        Activity map = open(ActivityWeatherMap.class);
        mapsLoaded("wmrfdept", 0);
        // No ad for Germany; choosing item 1, Austria, makes it visible and switches the key to
        // wmrfatpt and the base drawable to map_at.
        assertEquals(View.GONE, map.findViewById(R.id.adView).getVisibility());
        shadowOf(map).clickMenuItem(R.id.menuitem_weathermap_select_country);
        shadowOf((AlertDialog) Host.dialog()).clickOnItem(1);
        mapsLoaded("wmrfatpt", 0);
        assertEquals(1, prefs().getInt("country", 0));
        assertTrue(Host.texts(map).contains("Wetter Österreich"));
        ImageView base = (ImageView) map.findViewById(R.id.ImageViewMap);
        assertEquals(R.drawable.map_at, shadowOf(base.getDrawable()).getCreatedFromResId());
        assertTrue(stored("at_portrait_medium_6.png").exists());
        assertEquals(View.VISIBLE, map.findViewById(R.id.adView).getVisibility());
    }

    @Test
    @Config(qualifiers = "land-xxhdpi")
    public void landscapeMapsForAnyDensityWithoutAd() throws Exception {
        // Country 2 is preset. With the land-xxhdpi qualifier the test expects the landscape
        // "high" files and the key wmrfchld.
        prefs().edit().putInt("country", 2).commit();
        Activity map = open(ActivityWeatherMap.class);
        mapsLoaded("wmrfchld", 0);
        assertTrue(stored("ch_landscape_high_6.png").exists());
        assertEquals(View.GONE, map.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void mapFilesReusedWhileFresh() throws Exception {
        open(ActivityWeatherMap.class);
        mapsLoaded("wmrfdept", 0);
        // A fixed old timestamp makes any rewrite show as a newer mtime.
        for (int i = 0; i < 7; i++)
            stored("de_portrait_medium_" + i + ".png").setLastModified(1000000L);
        stored("de_portrait_medium_3.png").delete();
        // A refresh one second ago counts as fresh. Only the deleted file 3 may be fetched again,
        // and file 2 must keep its timestamp.
        long fresh = System.currentTimeMillis() - 1000;
        prefs().edit().putLong("wmrfdept", fresh).commit();
        open(ActivityWeatherMap.class);
        mapsLoaded("wmrfdept", fresh);
        assertEquals(1000000L, stored("de_portrait_medium_2.png").lastModified());
        assertTrue(stored("de_portrait_medium_3.png").lastModified() > 1000000L);

        // Without the key the set counts as never refreshed, so file 2 is downloaded again too.
        prefs().edit().remove("wmrfdept").commit();
        open(ActivityWeatherMap.class);
        mapsLoaded("wmrfdept", 0);
        assertTrue(stored("de_portrait_medium_2.png").lastModified() > 1000000L);
    }
}
