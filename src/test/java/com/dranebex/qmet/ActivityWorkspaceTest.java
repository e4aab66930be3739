/*
 * Robolectric tests of ActivityWorkspace in its modes ("bm" 0 for the week and day view, 2 for
 * radar, 3 for the map), plus cache and database checks for warnings and map points. pages() takes
 * the pager as the last child of FrameLayoutWorkspace, and shown() reads the pager's private
 * currentScreen while asserting that the nav dots' selectedIndex agrees. swipe() sends a synthetic
 * fling. until() keeps calling Host.settle while background work has not yet produced the awaited
 * state. Some tests move the clock with SystemClock or switch to landscape qualifiers.
 */
package com.dranebex.qmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.database.WeatherDatabase;
import com.dranebex.qmet.model.ForecastReport;
import com.dranebex.qmet.model.MapPoint;
import com.dranebex.qmet.model.PointDay;
import com.dranebex.qmet.model.PointSet;
import com.dranebex.qmet.model.WarningEntry;
import com.dranebex.qmet.model.WarningLocation;
import com.dranebex.qmet.util.DateFormatter;
import com.dranebex.qmet.util.WeatherIcons;
import com.dranebex.qmet.util.WeatherWarningRegions;

import java.util.ArrayList;
import java.util.Date;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** J3 week view, J4 day view, J7 radar and map pages of the workspace. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWorkspaceTest {
    /**
     * Place urls are built by appending "Name&KUERZEL=code", in the same form as
     * ActivityStartTest.MUENCHEN.
     */
    static final String FORECAST = "http://android.forecast.example/cgi-bin/android/prognose.pl?ORT=";
    /**
     * 86,400,000 ms. The long suffix keeps the product from overflowing int.
     */
    static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void freshApp() throws Exception {
        Host.reset();
        Host.server();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("wetternet", Context.MODE_PRIVATE);
    }

    private static Activity open(int mode) {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityWorkspace.class).putExtra("bm", mode));
    }

    /**
     * Settles until the condition holds (at most patience): downloads and database reads run in
     * the background and may leave the main thread quiet for over a second. Returns the screen.
     */
    private static Activity until(Activity shown, Predicate<Activity> done) {
        // The condition is tested before each settle, so one that already holds returns at once.
        // When patience runs out, the last screen is returned and the caller's assertion reports
        // the failure.
        long end = System.currentTimeMillis() + Host.patience;
        while (!done.test(shown) && System.currentTimeMillis() < end)
            shown = Host.settle();
        return shown;
    }

    /** Starts the app, which downloads the saved places and opens the week view. */
    private static Activity launch() {
        // The launch may pass through the start screen while downloading, so it waits until the
        // workspace is shown.
        return until(Host.launch(), a -> a instanceof ActivityWorkspace);
    }

    private static Activity weekView() {
        // The save order gives the pages their order: München 0, Linz 1, Bern 2.
        ActivityStartTest.savePlace("München", "BY", ActivityStartTest.MUENCHEN);
        ActivityStartTest.savePlace("Linz", "OÖ", FORECAST + "Linz&KUERZEL=O%D6");
        ActivityStartTest.savePlace("Bern", "BE", FORECAST + "Bern&KUERZEL=BE");
        return launch();
    }

    private static ViewGroup pages(Activity workspace) {
        ViewGroup frame = (ViewGroup) workspace.findViewById(R.id.FrameLayoutWorkspace);
        return (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
    }

    /** The page on screen, checked against the selected nav dot. */
    private static int shown(Activity workspace) {
        // Every test that reads the page through shown() also checks that the dots match it.
        int page = (Integer) ReflectionHelpers.getField(pages(workspace), "currentScreen");
        View dots = workspace.findViewById(R.id.NavPointsViewWorkspace);
        assertEquals(page, (int) (Integer) ReflectionHelpers.getField(dots, "selectedIndex"));
        return page;
    }

    private static View page(Activity workspace) {
        return pages(workspace).getChildAt(shown(workspace));
    }

    /** A quick horizontal finger movement over the view: leftwards to the next page, else back. */
    private static void swipe(View view, boolean next) {
        long t = SystemClock.uptimeMillis();
        // A forward swipe moves 380 px leftwards in 40 ms (about 9500 px/s) with no vertical
        // movement. At densityDpi 160 the WeatherMapView thresholds are 120 px and 200 px/s, so it
        // passes them.
        float from = next ? 400 : 20, to = next ? 20 : 400;
        // obtain takes down time, event time, action, x, y and meta state. All three events share
        // the down time t.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 100, 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void weekViewHasAPagePerPlaceSwipesAroundAndRemembersThePlace() {
        Activity week = weekView();
        assertEquals(3, pages(week).getChildCount());
        View munich = page(week);
        assertEquals("München", text(munich, R.id.TextViewMainLocation));
        // Today's maximum must start with a number, which may be negative.
        assertTrue(text(munich, R.id.TextViewMainTodayTempMax).matches("-?\\d+.*"));
        assertTrue(text(munich, R.id.TextViewMainTodayRainProb).endsWith(" %"));
        assertTrue(text(munich, R.id.TextViewMainTodayWindSpeed).endsWith(" km/h"));
        ViewGroup strip = (ViewGroup) munich.findViewById(R.id.LinearLayoutMainScrollToday);
        // The first entry of today's hour strip is the "aktuell" one, and at least one more must
        // follow.
        assertEquals(week.getString(R.string.aktuell), text(strip.getChildAt(0), R.id.TextViewTime));
        assertTrue(strip.getChildCount() > 1);
        // the six days after today and the ad row
        assertEquals(7, ((ListView) munich.findViewById(R.id.ListViewMainForecast)).getAdapter().getCount());

        swipe(munich.findViewById(R.id.ListViewMainForecast), true);
        assertEquals("Linz", text(page(week), R.id.TextViewMainLocation));
        swipe(page(week).findViewById(R.id.ListViewMainForecast), true);
        swipe(page(week).findViewById(R.id.ListViewMainForecast), true);
        // The third forward swipe, from Bern, wraps around to page 0.
        assertEquals(0, shown(week));
        swipe(page(week).findViewById(R.id.ListViewMainForecast), false);
        // Going back from page 0 wraps to the last page.
        assertEquals("Bern", text(page(week), R.id.TextViewMainLocation));
        // left and started again without a place id: the last place shown
        assertEquals(2, shown(open(0)));
    }

    @Test
    public void withoutPlacesThePlaceListOpens() {
        // No place is saved, so mode 0 hands over to the place list.
        assertEquals(ActivityLocations.class, open(0).getClass());
    }

    @Test
    public void menuRefreshesAndOpensSettingsRadarAndMap() {
        Activity week = weekView();
        shadowOf(week).clickMenuItem(R.id.menuitem_aktualisieren);
        // The refresh shows the loading text. The neutral button of its dialog is then pressed.
        assertTrue(Host.texts(week).contains(week.getString(R.string.ladedatenbittewarten)));
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // the start downloaded no map points; the refresh does, cancel or not
        WeatherCache cache = WeatherCache.getInstance(week);
        PointSet before = cache.getGermanyMap();
        // until returns the same week activity once the Germany point set has been replaced by
        // another object and the download has ended. The assertion also checks that the activity
        // was not switched.
        assertEquals(week, until(week, a -> cache.getGermanyMap() != before && !cache.downloading));
        // The last of the seven days must have points, so the refresh filled all the days.
        assertTrue(cache.getGermanyMap().days[6].points.size() > 0);
        assertFalse(week.isFinishing());
        assertNull(Host.dialog());

        int[] items = { R.id.menuitem_einstellungen, R.id.menuitem_radar, R.id.menuitem_karte_deutschland };
        Class<?>[] opened = { ActivitySettings.class, ActivityRadar.class, ActivityWeatherMap.class };
        // items and opened are parallel arrays. Each click is checked through the component of the
        // activity it starts.
        for (int i = 0; i < items.length; i++) {
            shadowOf(week).clickMenuItem(items[i]);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void activeWarningShowsBannerThatOpensWarningDistricts() {
        WeatherDatabase db = new WeatherDatabase(RuntimeEnvironment.getApplication(), true);
        WeatherWarningRegions regions = new WeatherWarningRegions();
        db.insertWarningLocation(new WarningLocation("Köln", regions.buildWarningUrl("K"), "K"));
        db.insertWarningLocation(new WarningLocation("Berlin", regions.buildWarningUrl("B"), "B"));
        db.closeDatabase();
        // "we" is set to true before the launch, with two warning districts saved.
        prefs().edit().putBoolean("we", true).commit();
        ActivityStartTest.savePlace("München", "BY", ActivityStartTest.MUENCHEN);
        Activity week = launch();
        assertEquals(View.VISIBLE, week.findViewById(R.id.TextViewWorkspaceWarning2).getVisibility());
        // Only "K " is expected in the banner: the district code followed by a space.
        assertEquals("K ", text(week, R.id.TextViewWorkspaceWarning2));
        // A click on the nav point area, where the banner sits, must open
        // ActivityWarningLocations.
        week.findViewById(R.id.RelativeLayoutWorkspaceNavPoints).performClick();
        assertEquals(ActivityWarningLocations.class, Host.settle().getClass());
    }

    /** The districts the banner names: "x" when none applies; storm warnings say "UNWETTER". */
    @Test
    public void warningTextXMeansNone() {
        WeatherCache cache = WeatherCache.getInstance(RuntimeEnvironment.getApplication());
        ArrayList districts = new ArrayList();
        // The districts are added after the list is passed in, and the assertions read them
        // through the cache.
        cache.setWarningLocations(districts);
        districts.add(new WarningLocation("Berlin", "u", "B"));
        // Berlin has no entries, so it is never named. With no matching district the text is "x".
        assertEquals("x", cache.getWarningLocationNames(true, true));
        WarningLocation munich = new WarningLocation("München", "u", "M");
        munich.entries.add(new WarningEntry("t", "a", "b", "UNWETTERWARNUNG vor ORKANBÖEN", null));
        WarningLocation cologne = new WarningLocation("Köln", "u", "K");
        cologne.entries.add(new WarningEntry("t", "a", "b", "Amtliche WARNUNG vor GEWITTER", null));
        districts.add(munich);
        districts.add(cologne);
        // The first flag picks entries with UNWETTER (M), the second the other warnings (K). With
        // both flags set, the names follow list order.
        assertEquals("M ", cache.getWarningLocationNames(true, false));
        assertEquals("K ", cache.getWarningLocationNames(false, true));
        assertEquals("M K ", cache.getWarningLocationNames(true, true));
        assertEquals("x", cache.getWarningLocationNames(false, false));
    }

    @Test
    public void tappingADayOpensTheDayViewOnThatDay() {
        Activity week = weekView();
        // Row 2 of the week list must open the day view on page 2 of 7.
        shadowOf((ListView) page(week).findViewById(R.id.ListViewMainForecast)).performItemClick(2);
        Activity day = Host.settle();
        assertEquals("München", text(day, R.id.TextViewWorkspaceTitle));
        assertEquals(7, pages(day).getChildCount());
        assertEquals(2, shown(day));
        ListView rows = (ListView) page(day).findViewById(R.id.ListViewForecastDay);
        // eight 3-hour rows and the ad row
        assertEquals(9, rows.getAdapter().getCount());
        swipe(rows, true);
        assertEquals(3, shown(day));

        // Back in the week view, a tap on the top area opens the day view on today, page 0.
        page(open(0)).findViewById(R.id.FrameLayoutMainTop).performClick();
        assertEquals(0, shown(Host.settle()));
    }

    /** Two days later the day view leaves out the past days; the landscape tiles count from the first. */
    @Test
    public void pastDaysAreSkippedInTheDayView() {
        weekView();
        // The clock moves two days past the download, and landscape shows the tile row instead of
        // the list.
        SystemClock.setCurrentTimeMillis(new Date().getTime() + 2 * DAY);
        RuntimeEnvironment.setQualifiers("+land");
        Activity week = open(0);
        ViewGroup tiles = (ViewGroup) page(week).findViewById(R.id.LinearLayoutMainScrollTodayWeek);
        assertEquals(7, tiles.getChildCount());
        assertEquals(View.GONE, page(week).findViewById(R.id.ListViewMainForecast).getVisibility());
        // Tile 1 is now a past day, so tapping it must start nothing.
        tiles.getChildAt(1).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Tile 3 minus the two past days is page 1 of the remaining 5 (7 minus 2).
        tiles.getChildAt(3).performClick();
        Activity day = Host.settle();
        assertEquals(5, pages(day).getChildCount());
        assertEquals(1, shown(day));
        String date = ((ForecastReport) WeatherCache.getInstance(day).getForecasts().get(0)).getDay(3).getDate();
        // The first two characters of the day's date are the day of the month. parseInt drops a
        // leading zero, so "07" is matched as ", 7. ".
        String dayOfMonth = ", " + Integer.parseInt(date.substring(0, 2)) + ". ";
        assertTrue(text(page(day), R.id.TextViewForecastDayLocationDate).contains(dayOfMonth));
    }

    @Test
    public void radarPageShowsTheSavedRegionAndTheDialogSwitchesIt() {
        // Storage is mounted and "rm" is 2 before the radar opens. patience is raised so until can
        // wait for the radar image.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        prefs().edit().putInt("rm", 2).commit();
        Host.patience = 10000;
        Activity radar = until(open(2), a -> ((ImageView) a.findViewById(R.id.ImageViewRadar)).getDrawable() != null);
        String[] regions = radar.getResources().getStringArray(R.array.radarlist);
        assertEquals(regions[2], text(radar, R.id.TextViewRadarLocation));
        shadowOf(radar).clickMenuItem(R.id.menuitem_radar_bundesland);
        // Item 5 of the region dialog must change the label to radarlist[5].
        shadowOf((AlertDialog) Host.dialog()).clickOnItem(5);
        assertEquals(regions[5], text(radar, R.id.TextViewRadarLocation));
        shadowOf(radar).clickMenuItem(R.id.menuitem_radar_zurueck);
        // leaving stops the radar threads and keeps the region
        Host.start(new Intent(radar, ActivityImpressum.class));
        // Leaving through the back menu item and another activity must keep 5 in "rm".
        assertEquals(5, prefs().getInt("rm", 0));
    }

    /** The refresh saved the point data; the next day, in a new process, the map opens on today. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapPagesComeBackFromTheDatabaseAfterARestart() throws Exception {
        Activity week = weekView();
        shadowOf(week).clickMenuItem(R.id.menuitem_aktualisieren);
        // The refresh is done when its dialog has gone. The reset and the clock moved one day
        // forward stand in for a restart on the next day.
        until(week, a -> Host.dialog() == null);
        Host.reset();
        SystemClock.setCurrentTimeMillis(new Date().getTime() + DAY);
        // The map pages are built after data is read in the background, so until waits for them.
        Activity map = until(open(3), a -> pages(a).getChildCount() > 0);
        assertEquals(map.getString(R.string.wetter_deutschland), text(map, R.id.TextViewWorkspaceTitle));
        assertEquals(7, pages(map).getChildCount());
        // The data is a day old, so today is days[1] and the map opens on page 1.
        assertEquals(1, shown(map));
        PointDay today = WeatherCache.getInstance(map).getGermanyMap().days[1];
        assertEquals(DateFormatter.formatLongDateString(today.date, true), text(page(map), R.id.TextViewMapDate));
        // the wind arrow drawn last sits at its point's x/y
        MapPoint wind = (MapPoint) today.points.get(today.points.size() - 1);
        BitmapFactory.Options unscaled = new BitmapFactory.Options();
        unscaled.inScaled = false;
        Bitmap arrow = BitmapFactory.decodeResource(map.getResources(), WeatherIcons.windDirImages[wind.value], unscaled);
        Bitmap drawn = ((BitmapDrawable) ((ImageView) page(map).findViewById(R.id.ImageViewMap)).getDrawable()).getBitmap();
        assertEquals(3, wind.type);
        // drawCentered puts the arrow's left edge at x minus half its width, so pixel (x, y) of
        // the map is the arrow's centre pixel. The arrow is drawn last, so nothing covers it.
        assertEquals(arrow.getPixel(arrow.getWidth() / 2, arrow.getHeight() / 2), drawn.getPixel(wind.x, wind.y));
        swipe(page(map), false);
        swipe(page(map), false);
        // Two back swipes from page 1 go to page 0 and then wrap to page 6.
        assertEquals(6, shown(map));

        shadowOf(map).clickMenuItem(R.id.menuitem_weathermap_select_country);
        // Item 1 of the country dialog is Austria. The page shown must then carry the date of the
        // same day in the Austria data.
        shadowOf((AlertDialog) Host.dialog()).clickOnItem(1);
        assertEquals(map.getString(R.string.wetter_oesterreich), text(map, R.id.TextViewWorkspaceTitle));
        assertEquals(7, pages(map).getChildCount());
        String austria = WeatherCache.getInstance(map).getAustriaMap().days[shown(map)].date;
        assertEquals(DateFormatter.formatLongDateString(austria, true), text(page(map), R.id.TextViewMapDate));
    }

    /** Each country's points come back as saved: per day, in order, with date and values. */
    @Test
    public void pointsAreSavedAndReadBackPerCountry() {
        WeatherDatabase db = new WeatherDatabase(RuntimeEnvironment.getApplication(), true);
        for (int c = 0; c < 3; c++) {
            PointSet set = new PointSet();
            for (int d = 0; d < 7; d++) {
                set.days[d].date = (10 + d) + ".05.2026";
                // Day d gets 1 + d % 2 points. For d = 3 that is two points, and the second has
                // type 3, y 1 and value 10 * c + 3.
                for (int k = 0; k <= d % 2; k++) {
                    MapPoint p = set.days[d].addPoint();
                    p.posId = c;
                    p.type = 3 * k;
                    p.x = d;
                    p.y = k;
                    p.value = 10 * c + d;
                }
            }
            // Each country is saved under its own index, so reading one back must not mix in
            // another's points.
            db.savePoints(set, c);
        }
        for (int c = 0; c < 3; c++) {
            PointSet back = db.getPoints(c);
            for (int d = 0; d < 7; d++) {
                assertEquals((10 + d) + ".05.2026", back.days[d].date);
                assertEquals(1 + d % 2, back.days[d].points.size());
                // Index d % 2 is the last point of the day. Joining its fields into one string
                // checks all five in a single assertion.
                MapPoint p = (MapPoint) back.days[d].points.get(d % 2);
                assertEquals(c + " " + 3 * (d % 2) + " " + d + " " + d % 2 + " " + (10 * c + d),
                        p.posId + " " + p.type + " " + p.x + " " + p.y + " " + p.value);
            }
        }
        db.closeDatabase();
    }
}
