/*
 * Robolectric tests of the small (Widget), big (WeatherWidgetProvider) and free (WidgetBigFree)
 * home-screen widgets. Widgets are placed through ShadowAppWidgetManager, and the tests read text,
 * visibility and drawable resource ids from the views it inflated. The WidgetHost shadow sends
 * provider-wide updates on to every placed widget id, so updates made after placement (such as
 * picking a place) show up. report and cached build a seven-day forecast dated relative to today
 * and write it to WeatherCache with "lfdr" and "wli". clockTo moves Robolectric's clock so the
 * tests can check which column counts as today and which season is used for the icons.
 */
package com.dranebex.qmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.database.WeatherDatabase;
import com.dranebex.qmet.model.ForecastDay;
import com.dranebex.qmet.model.ForecastReport;
import com.dranebex.qmet.model.WarningLocation;
import com.dranebex.qmet.util.WeatherWarningRegions;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** J11: the home-screen widgets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.WidgetHost.class)
public class WidgetsTest {

    /**
     * The home screen's part: an update for the whole provider reaches every widget bound to it
     * (Robolectric's manager has no widget service behind it and drops such updates).
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds gives the ids the shadow recorded for this provider, so only widgets
            // made by place() get the views. With none placed, the array is empty.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void freshApp() throws Exception {
        Host.reset();
        Host.server();
    }

    /** Puts a widget of the provider on the home screen, which sends it APPWIDGET_UPDATE; its id. */
    private static int place(Class<? extends AppWidgetProvider> provider, int layout) {
        // Each call makes a new widget id with its own views. The tests place a fresh widget after
        // each cache change and read that one.
        return shadowOf(AppWidgetManager.getInstance(app())).createWidget(provider, layout);
    }

    private static View view(int id) {
        return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id);
    }

    /** The text of a shown text view, or null when it is hidden. */
    private static String text(int widget, int view) {
        TextView t = (TextView) view(widget).findViewById(view);
        // INVISIBLE and GONE both count as hidden. A view id the layout lacks fails with a
        // NullPointerException here.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    private static int icon(int widget, int view) {
        return shadowOf(((ImageView) view(widget).findViewById(view)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the widget; the activity it starts. */
    private static Intent tap(int widget) {
        // Clicking the root view fires the click intent the provider set. The next started
        // activity is returned, or null when nothing started.
        view(widget).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Time today() {
        // Reads the clock at each call, so dates follow any earlier clockTo.
        Time now = new Time();
        now.setToNow();
        return now;
    }

    /** 7 days from today + first, day i with symbol i; the sunrise of day failed is unreadable. */
    private static ForecastReport report(String name, int first, int failed) {
        ForecastReport report = new ForecastReport();
        report.name = name;
        Time now = today();
        for (int i = 0; i < 7; i++) {
            Time d = new Time();
            // monthDay may fall outside the month, and normalize moves it into the neighbouring
            // month. For example, day 1 with first -2 gives day -1, which becomes the
            // second-to-last day of the previous month.
            d.set(now.monthDay + first + i, now.month, now.year);
            d.normalize(false);
            ForecastDay day = report.getDay(i);
            day.setDate(d.format("%d.%m.%y"));
            // The symbol equals the day index, so the icon resource shows which day a column
            // displays.
            day.setWeatherSymbol(i);
            // A failed value of -1 leaves every sunrise readable.
            day.setSunrise(i == failed ? "x" : "6");
        }
        return report;
    }

    /** A fresh, complete cache holding the report of the one saved place, the widget's place. */
    private static void cached(ForecastReport report) {
        ArrayList forecasts = new ArrayList();
        forecasts.add(report);
        WeatherCache.getInstance(app()).setForecasts(forecasts);
        // lfdr is set to now, so the cache counts as fresh, and wli is set to 0. These are the
        // values under which the tests expect the widgets to show saved place 0 from the cache.
        app().getSharedPreferences("wetternet", Context.MODE_PRIVATE).edit()
                .putLong("lfdr", today().toMillis(false)).putInt("wli", 0).commit();
    }

    /** Moves the phone's clock on to noon of the 15th of the month (0-based), years ahead. */
    private static void clockTo(int month, int years) {
        Time t = new Time();
        // Time.set takes second, minute, hour, day, month and year, so this is 12:00:00 on the
        // 15th.
        t.set(0, 0, 12, 15, month, today().year + years);
        // Robolectric's clock does not move backwards. That is why later calls use rising months,
        // or a later year offset.
        SystemClock.setCurrentTimeMillis(t.toMillis(false));
    }

    @Test
    public void smallWidgetDownloadsShowsTodayAndWarningAndOpensWeekView() {
        ActivityStartTest.savePlace("München", "BY", ActivityStartTest.MUENCHEN);
        WeatherDatabase db = new WeatherDatabase(app(), true);
        // The district K gets its URL from WeatherWarningRegions, and "we" is switched on below,
        // so the small widget is expected to show K's warning.
        db.insertWarningLocation(new WarningLocation("Köln", new WeatherWarningRegions().buildWarningUrl("K"), "K"));
        db.closeDatabase();
        app().getSharedPreferences("wetternet", Context.MODE_PRIVATE).edit().putInt("wli", 0).putBoolean("we", true).commit();
        int id = place(Widget.class, R.layout.widget);
        Host.settle();
        assertEquals("München", text(id, R.id.TextViewWidgetTitle));
        // Compared with the values the widget's own download put in the cache, not with fixed
        // numbers.
        ForecastDay day = ((ForecastReport) WeatherCache.getInstance(app()).getForecasts().get(0)).getDay(0);
        assertEquals(day.getMaxTempText(), text(id, R.id.TextViewWidgetTodayTempMax));
        assertEquals(day.getMinTempText(), text(id, R.id.TextViewWidgetTodayTempMin));
        // The warning line lists shortcuts, each followed by a space.
        assertEquals("K ", text(id, R.id.TextViewWidgetWarning));
        assertEquals(View.VISIBLE, view(id).findViewById(R.id.ImageViewWidgetWarningSign).getVisibility());
        assertEquals(null, text(id, R.id.TextViewWidgetNoLocation));
        Intent opened = tap(id);
        assertEquals(ActivityWorkspace.class.getName(), opened.getComponent().getClassName());
        // The small widget opens the week view with "bm" 0 and "id" 0.
        assertEquals(0, opened.getIntExtra("bm", -1));
        assertEquals(0, opened.getIntExtra("id", -1));
    }

    @Test
    public void bigWidgetWithoutPlaceOpensPlaceListAndShowsPickedPlace() {
        ActivityStartTest.savePlace("Linz", "OÖ", "http://android.forecast.example/cgi-bin/android/prognose.pl?ORT=Linz&KUERZEL=O%D6");
        ActivityStartTest.savePlace("Graz", "ST", "http://android.forecast.example/cgi-bin/android/prognose.pl?ORT=Graz&KUERZEL=ST");
        // No "wli" is stored, so the big widget shows the widget_kein_ort text.
        int id = place(WeatherWidgetProvider.class, R.layout.widget_big);
        assertEquals(app().getString(R.string.widget_kein_ort), text(id, R.id.TextViewWidgetNoLocation));
        Intent opened = tap(id);
        assertEquals(ActivityLocations.class.getName(), opened.getComponent().getClassName());
        // With no place set, the tap opens the place list in mode "bm" 1.
        assertEquals(1, opened.getIntExtra("bm", -1));
        Activity list = Host.start(opened);
        // Picking Graz, row 1, updates the already placed widget through a provider-wide update,
        // which WidgetHost delivers.
        shadowOf((ListView) list.findViewById(R.id.ListViewLocations)).performItemClick(1);
        Host.settle();
        assertEquals("Graz", text(id, R.id.TextViewWidgetCity));
        // Graz is the second saved place, so its report is at index 1.
        ForecastReport graz = (ForecastReport) WeatherCache.getInstance(app()).getForecasts().get(1);
        assertEquals(graz.getDay(3).getFormattedDate(), text(id, R.id.TextViewWidgetTitle3));
        assertEquals(graz.getDay(3).getMaxTempText(), text(id, R.id.TextViewWidgetTempMax3));
        assertEquals(graz.getDay(3).getMinTempText(), text(id, R.id.TextViewWidgetTempMin3));
        assertEquals(null, text(id, R.id.TextViewWidgetNoLocation));
        assertEquals(ActivityWorkspace.class.getName(), tap(id).getComponent().getClassName());
    }

    @Test
    public void unreachableServerIsTriedOnceAnUpdate() throws Exception {
        ActivityStartTest.savePlace("München", "BY", ActivityStartTest.MUENCHEN);
        app().getSharedPreferences("wetternet", Context.MODE_PRIVATE).edit().putInt("wli", 0).commit();
        // The counter from Host.muteServer is compared before and after a second settle.
        AtomicInteger calls = Host.muteServer(false);
        Host.patience = 3000;
        place(Widget.class, R.layout.widget);
        place(WeatherWidgetProvider.class, R.layout.widget_big);
        Host.settle();
        int tried = calls.get();
        assertTrue(tried > 0);
        Host.settle();
        // No further request happens after the first settle, even though two widgets were placed.
        assertEquals(tried, calls.get());
    }

    @Test
    public void freeTileOpensStorePage() {
        int id = place(WidgetBigFree.class, R.layout.widget_big_free);
        // The enabled broadcast is sent by hand, to a new provider instance, before the tap.
        new WidgetBigFree().onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        Intent opened = tap(id);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.weather", opened.getDataString());
    }

    @Test
    public void todaysColumnIsTodayCountedFromTheFirstCachedDay() {
        ActivityStartTest.savePlace("Berlin", "BE", "http://android.forecast.example/x");
        clockTo(5, 1); // mid-year: the cached days lie in today's year
        // The first cached day lies two days back, so day 2 is today. The small widget shows
        // symbol 2, and the big widget's columns 0 and 3 hold days 2 and 5.
        ForecastReport report = report("Berlin", -2, -1);
        cached(report);
        assertEquals(R.drawable.symbol_day_2, icon(place(Widget.class, R.layout.widget), R.id.ImageViewWidget));
        int big = place(WeatherWidgetProvider.class, R.layout.widget_big);
        assertEquals(report.getDay(2).getFormattedDate(), text(big, R.id.TextViewWidgetTitle0));
        assertEquals(report.getDay(5).getFormattedDate(), text(big, R.id.TextViewWidgetTitle3));

        report = report("Berlin", -5, -1); // only days 5 and 6 left: the last two columns stay empty
        cached(report);
        big = place(WeatherWidgetProvider.class, R.layout.widget_big);
        // With the first day five days back, today is day 6 in column 0, so column 1 holds day 6
        // and the later columns stay empty.
        assertEquals(report.getDay(6).getFormattedDate(), text(big, R.id.TextViewWidgetTitle1));
        assertEquals(null, text(big, R.id.TextViewWidgetTitle2));
        assertEquals(null, text(big, R.id.TextViewWidgetTempMax2));

        // Day 6 of a week that starts six days back is today, the last cached day, and it still
        // gives symbol 6.
        cached(report("Berlin", -6, -1));
        assertEquals(R.drawable.symbol_day_6, icon(place(Widget.class, R.layout.widget), R.id.ImageViewWidget));

        String stale = app().getString(R.string.veraltete_daten);
        // A first day of -7 puts every cached day in the past, and 1 puts every day in the future.
        // In both cases today is missing and both widgets show veraltete_daten.
        for (int first : new int[] { -7, 1 }) {
            cached(report("Berlin", first, -1));
            assertEquals(stale, text(place(Widget.class, R.layout.widget), R.id.TextViewWidgetNoLocation));
            assertEquals(stale, text(place(WeatherWidgetProvider.class, R.layout.widget_big), R.id.TextViewWidgetNoLocation));
        }
    }

    @Test
    public void unreadableSunriseTakesSummerIconsMayToSeptember() {
        // Months are 0-based (April, May, September, October), and they rise so the clock only
        // moves forward. With day 0's sunrise unreadable, only May and September give the summer
        // icon.
        int[] months = { 3, 4, 8, 9 };
        boolean[] summer = { false, true, true, false };
        ActivityStartTest.savePlace("Berlin", "BE", "http://android.forecast.example/x");
        for (int m = 0; m < months.length; m++) {
            clockTo(months[m], 1);
            cached(report("Berlin", 0, 0));
            int want = summer[m] ? R.drawable.symbol_summer_0 : R.drawable.symbol_day_0;
            assertEquals(want, icon(place(Widget.class, R.layout.widget), R.id.ImageViewWidget));
            assertEquals(want, icon(place(WeatherWidgetProvider.class, R.layout.widget_big), R.id.ImageViewWidget0));
        }
        // in summer only the day whose sunrise failed gets the summer icon
        clockTo(6, 2);
        // Day 0 now has a readable sunrise and keeps the day icon, while day 1's failed sunrise
        // gives the summer icon. The small widget shows day 0.
        cached(report("Berlin", 0, 1));
        int big = place(WeatherWidgetProvider.class, R.layout.widget_big);
        assertEquals(R.drawable.symbol_day_0, icon(big, R.id.ImageViewWidget0));
        assertEquals(R.drawable.symbol_summer_1, icon(big, R.id.ImageViewWidget1));
        assertEquals(R.drawable.symbol_day_0, icon(place(Widget.class, R.layout.widget), R.id.ImageViewWidget));
    }
}
