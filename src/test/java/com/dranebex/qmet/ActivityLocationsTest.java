/*
 * Robolectric tests of the place list: searching by name, choosing among several hits, adding by
 * position, deleting, the ten-place limit and widget mode. Each test starts after Host.reset and
 * Host.server, and opens ActivityLocations through an intent. The outcome is checked in the
 * database itself through places(), not in the list on screen. Places needed beforehand are
 * written straight to the database with ActivityStartTest.savePlace.
 */
package com.dranebex.qmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.dranebex.qmet.database.WeatherDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** J2: the place list. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLocationsTest {

    /**
     * Runs before each test in this order. A test that needs an unreachable server calls
     * Host.serverDown afterwards, as serverDownShowsNetError does.
     */
    @Before
    public void freshApp() throws Exception {
        Host.reset();
        Host.server();
    }

    /**
     * mode goes in "bm" and add in "ac". Tests that then work the add dialog pass true; tests that
     * saved their places beforehand pass false.
     */
    private static Activity open(int mode, boolean add) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLocations.class);
        intent.putExtra("ac", add);
        intent.putExtra("bm", mode);
        return Host.start(intent);
    }

    /** Types the name into the add dialog and presses OK. */
    private static Activity search(String name) {
        // Mode 0 with add true, so Host.dialog() below is the add dialog with the name field.
        Activity list = open(0, true);
        ((EditText) Host.dialog().findViewById(R.id.EditTextAddLocationDialog)).setText(name);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast, chooser or saved place the search leads to is only checked after this settle.
        Host.settle();
        return list;
    }

    /** The saved places as rows of name, country and url. */
    private static String[][] places() {
        // A separate database handle, so the rows are what was stored; the cursor and the database
        // are closed before returning.
        WeatherDatabase db = new WeatherDatabase(RuntimeEnvironment.getApplication(), false);
        Cursor c = db.queryLocations();
        // The array is sized by the row count and row i is filled while moveToNext succeeds. An
        // empty table gives a zero-length array, which the tests use to assert that nothing was
        // saved.
        String[][] rows = new String[c.getCount()][];
        for (int i = 0; c.moveToNext(); i++)
            rows[i] = new String[] { c.getString(c.getColumnIndexOrThrow("name")),
                    c.getString(c.getColumnIndexOrThrow("country")), c.getString(c.getColumnIndexOrThrow("url")) };
        c.close();
        db.closeDatabase();
        return rows;
    }

    @Test
    public void nameWithoutHitShowsToast() {
        // A name with no hit must show the kein_ort_gefunden toast and save nothing.
        Activity list = search("Xyzzy");
        assertEquals(list.getString(R.string.kein_ort_gefunden), ShadowToast.getTextOfLatestToast());
        assertEquals(0, places().length);
    }

    @Test
    public void nameWithOneHitAddsPlace() {
        search("Linz");
        assertEquals(1, places().length);
        assertEquals("Linz", places()[0][0]);
        // The saved url must point at the forecast host that all the tests use.
        assertTrue(places()[0][2].startsWith("http://android.forecast.example/"));
    }

    @Test
    public void severalHitsOfferChooserAndPickedPlaceDownloads() {
        Activity list = search("Neustadt");
        AlertDialog chooser = (AlertDialog) Host.dialog();
        // Only the entries at 1 and 2 are checked, and clicking 1 below picks "Neustadt (SH)".
        assertEquals("Neustadt (SH)", chooser.getListView().getAdapter().getItem(1).toString());
        assertEquals("Neustadt (BY)", chooser.getListView().getAdapter().getItem(2).toString());
        shadowOf(chooser).clickOnItem(1);
        Host.settle();
        // The choice must decide both the country column and the KUERZEL in the url.
        assertEquals("SH", places()[0][1]);
        assertTrue(places()[0][2].contains("KUERZEL=SH"));
        ListView rows = (ListView) list.findViewById(R.id.ListViewLocations);
        // Tapping the new row must lead to the workspace, which shows the download took place.
        shadowOf(rows).performItemClick(0);
        assertEquals(ActivityWorkspace.class, Host.settle().getClass());
    }

    @Test
    public void backAfterAddingDownloadsAndOpensWeekView() {
        Activity list = search("Linz");
        // Back is sent as a down and up pair. The list must not just finish; it must download and
        // then open the workspace.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(list.isFinishing());
        assertEquals(ActivityWorkspace.class, Host.settle().getClass());
    }

    @Test
    public void serverDownShowsNetError() throws Exception {
        // The server is down before the search, so the name lookup itself fails and must show the
        // neterror toast with nothing saved.
        Host.serverDown();
        Activity list = search("Linz");
        assertEquals(list.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
        assertEquals(0, places().length);
    }

    @Test
    public void positionAddsNearestPlace() {
        Activity list = open(0, true);
        LocationManager lm = (LocationManager) list.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is on, so the GPS button must use it. The simulated fix at
        // 48.14 / 11.58 must save München.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Host.dialog().findViewById(R.id.ButtonAddLocationGPS).performClick();
        Host.settle();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.14);
        here.setLongitude(11.58);
        shadowOf(lm).simulateLocation(here);
        Host.settle();
        assertEquals("München", places()[0][0]);
    }

    @Test
    public void locationOffOffersSettingsThenFirstGpsFixAddsNearestPlace() {
        Activity list = open(0, true);
        LocationManager lm = (LocationManager) list.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the GPS button leads to the error dialog instead of a position
        // request.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Host.dialog().findViewById(R.id.ButtonAddLocationGPS).performClick();
        Host.settle();
        // The settings button must start the location source settings screen.
        Host.dialog().findViewById(R.id.ButtonGpsErrorSettings).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // After the user turns GPS on, the first GPS fix must add the nearest place by itself,
        // without the button being pressed again. For 53.5 / 10.0 that is Hamburg.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.5);
        fix.setLongitude(10.0);
        shadowOf(lm).simulateLocation(fix);
        Host.settle();
        assertEquals("Hamburg", places()[0][0]);
    }

    @Test
    public void longPressDeletesPlace() {
        ActivityStartTest.savePlace("Linz", "OÖ", "http://android.forecast.example/x");
        Activity list = open(0, false);
        ListView rows = (ListView) list.findViewById(R.id.ListViewLocations);
        // Item 0 of the dialog that the long press opens is the one expected to delete.
        rows.getChildAt(0).performLongClick();
        shadowOf((AlertDialog) Host.dialog()).clickOnItem(0);
        Host.settle();
        assertEquals(0, places().length);
    }

    @Test
    public void addIsDisabledAtTenPlaces() {
        // Ten places are saved, the count at which adding must be disabled.
        for (int i = 0; i < 10; i++)
            ActivityStartTest.savePlace("Ort" + i, "BY", "http://android.forecast.example/" + i);
        Activity list = open(0, false);
        // The menu is built by calling onCreateOptionsMenu directly, so its enabled state right
        // after creation is checked.
        RoboMenu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menuitem_locations_ort_hinzufuegen).isEnabled());
    }

    @Test
    public void widgetModeTapSetsWidgetPlaceAndTellsWidgets() {
        ActivityStartTest.savePlace("Linz", "OÖ", "http://android.forecast.example/x");
        ActivityStartTest.savePlace("Graz", "ST", "http://android.forecast.example/y");
        // Mode 1 is the widget mode. Tapping row 1 (Graz) must store position 1 under "wli",
        // finish the list and send a broadcast with action "ua".
        Activity list = open(1, false);
        shadowOf((ListView) list.findViewById(R.id.ListViewLocations)).performItemClick(1);
        assertEquals(1, list.getSharedPreferences("wetternet", Context.MODE_PRIVATE).getInt("wli", -1));
        assertTrue(list.isFinishing());
        boolean told = false;
        // Ors over every broadcast sent, so the other broadcasts and their order do not matter.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            told |= "ua".equals(sent.getAction());
        assertTrue(told);
    }
}
