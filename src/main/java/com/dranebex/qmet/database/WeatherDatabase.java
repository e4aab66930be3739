/*
 * Stores and reads the app's weather data in SQLite. Forecasts are kept as a three-level tree of
 * forecast, forecastday and forecasttime rows linked by row ids; warnings are tied to
 * warninglocation rows; locations are kept as plain rows; and map points go into one table per
 * country. The constructor opens the database once in the requested mode, and every method uses
 * that shared handle; only queryForecasts reopens it after closeDatabase. Writers such as
 * saveForecast insert the children first, so the generated ids can be stored in the parent row.
 * Readers such as getForecasts follow those ids back down and read cursor columns by their
 * position in the column arrays.
 */
package com.dranebex.qmet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import com.dranebex.qmet.model.ForecastDay;
import com.dranebex.qmet.model.ForecastReport;
import com.dranebex.qmet.model.MapPoint;
import com.dranebex.qmet.model.PointDay;
import com.dranebex.qmet.model.PointSet;
import com.dranebex.qmet.model.TimeSlot;
import com.dranebex.qmet.model.WarningEntry;
import com.dranebex.qmet.model.WarningLocation;
import com.dranebex.qmet.util.AppLog;

import java.util.ArrayList;

/**
 * Weather database access class.
 */
public class WeatherDatabase {
    /**
     * Table column names.
     */
    private static final String[] LOCATION_COLUMNS = {
        "_id", "name", "url", "country"};

    /**
     * Positions matter here. getForecasts reads town at index 3 and the day row ids at indexes 4
     * to 10. saveForecast always stores 0 in dayforecastid7, because a report has seven days.
     */
    private static final String[] FORECAST_COLUMNS = {
        "_id", "prognoseid", "timestamp", "town",
        "dayforecastid0", "dayforecastid1", "dayforecastid2", "dayforecastid3",
        "dayforecastid4", "dayforecastid5", "dayforecastid6", "dayforecastid7"
    };

    /**
     * getForecasts reads by index: 1 is the date stored under warning1_date, 2 and 3 are the min
     * and max temperature, 8 to 15 are the eight slot row ids in slot order, and 16 and 17 are the
     * sunrise and sunset text.
     */
    private static final String[] FORECAST_DAY_COLUMNS = {
        "_id", "warning1_date", "tempmin", "tempmax",
        "weathersymbol", "rainprob", "winddir", "windspeed",
        "timeforecastid0", "timeforecastid3", "timeforecastid6", "timeforecastid9",
        "timeforecastid12", "timeforecastid15", "timeforecastid18", "timeforecastid21", "sunrise", "sunset"
    };

    /**
     * Indexes 1 to 7 feed the TimeSlot setters in getForecasts in this order, with rainamount read
     * as a float.
     */
    private static final String[] FORECAST_TIME_COLUMNS = {
        "_id", "temp", "weathersymbol", "rainprob", "winddir", "windspeed", "utc", "rainamount"
    };

    /**
     * Indexes 1 to 5 become the five WarningEntry constructor arguments in getWarningLocations.
     * warning1_text2 holds the owning location id written by insertWarning, and it is the column
     * queryWarningsByLocation filters on.
     */
    private static final String[] WARNING_COLUMNS = {
        "_id", "warning1_date", "warning1_start", "warning1_end",
        "warning1_text1", "warning1_text2"
    };

    /**
     * getWarningLocations reads name, url and shortcut at indexes 1, 2 and 3.
     * insertWarningLocation fills only those three, so this class never writes the warning1 and
     * warning2 columns of this table.
     */
    private static final String[] WARNING_LOCATION_COLUMNS = {
        "_id",
        "name",
        "url",
        "shortcut",
        "warning1_date",
        "warning1_start",
        "warning1_end",
        "warning1_text1",
        "warning1_text2",
        "warning2_date",
        "warning2_start",
        "warning2_end",
        "warning2_text1",
        "warning2_text2"
    };

    /**
     * Shared by all three country tables; getPoints reads indexes 1 to 6 in this order.
     */
    private static final String[] MAP_POINT_COLUMNS = {
        "_id", "date", "posid", "type", "x", "y", "value"
    };

    /**
     * Kept so that queryForecasts can build a new helper when the database has been closed.
     */
    private Context context;

    private WeatherDatabaseHelper helper;

    private SQLiteDatabase database;

    /**
     * Remembers the constructor's mode, so a reopen in queryForecasts uses the same mode.
     */
    private boolean writable;

    /**
     * Constructor.
     *
     * @param context Context to be used.
     * @param writable Opens a writable/readable instance of the database.
     */
    public WeatherDatabase(Context context, boolean writable) {
        this.context = context;
        this.writable = writable;
        // Created here because saveForecast calls setToNow on it to stamp each forecast row.
        time = new Time();

        // Open the database in the requested mode.
        helper = new WeatherDatabaseHelper(context);
        if (writable) {
            database = helper.getWritableDatabase();
        } else {
            database = helper.getReadableDatabase();
        }
        AppLog.info(
                "------------------------------------  public SQLiteDBConnector   db.isOpen():" + database.isOpen());

    }

    /**
     * Inserts one forecasttime row and returns its row id; SQLiteDatabase.insert gives -1 on
     * failure. saveForecast stores this id in the day row. The second insert argument is the
     * null-column hack, which only matters when the values are empty.
     */
    public long insertForecastTime(int temperature, int weatherSymbol, int rainProb, int windDir,

                                   int windSpeed, int utc, float rainAmount) {

        ContentValues initialValues = new ContentValues();

        initialValues.put("temp", temperature);

        initialValues.put("weathersymbol", weatherSymbol);

        initialValues.put("rainprob", rainProb);

        initialValues.put("winddir", windDir);

        initialValues.put("windspeed", windSpeed);

        initialValues.put("utc", utc);

        initialValues.put("rainamount", rainAmount);

        return database.insert("forecasttime", "temp", initialValues);

    }

    /**
     * Writes the top-level forecast row that links eight forecastday ids. saveForecast passes a
     * timestamp in milliseconds taken from Time.toMillis.
     */
    public long insertForecast(int prognoseId, long timestamp, String town, long dayForecastId0,
                               long dayForecastId1, long dayForecastId2, long dayForecastId3, long dayForecastId4,
                               long dayForecastId5, long dayForecastId6, long dayForecastId7) {

        ContentValues initialValues = new ContentValues();

        initialValues.put("prognoseid", prognoseId);

        initialValues.put("timestamp", timestamp);

        initialValues.put("town", town);

        initialValues.put("dayforecastid0", dayForecastId0);

        initialValues.put("dayforecastid1", dayForecastId1);

        initialValues.put("dayforecastid2", dayForecastId2);

        initialValues.put("dayforecastid3", dayForecastId3);

        initialValues.put("dayforecastid4", dayForecastId4);
        initialValues.put("dayforecastid5", dayForecastId5);

        initialValues.put("dayforecastid6", dayForecastId6);

        initialValues.put("dayforecastid7", dayForecastId7);

        return database.insert("forecast", "prognoseid", initialValues);

    }

    /**
     * The first argument is the owning warninglocation id and goes into warning1_text2. The
     * remaining strings fill the date, start, end and text1 columns as given. Returns the new row
     * id, or -1.
     */
    public long insertWarning(long warning1_text2, String warning1_date,

                              String warning1_start, String warning1_end, String warning1_text1) {

        ContentValues initialValues = new ContentValues();

        initialValues.put("warning1_date", warning1_date);

        initialValues.put("warning1_start", warning1_start);

        initialValues.put("warning1_end", warning1_end);

        initialValues.put("warning1_text1", warning1_text1);

        initialValues.put("warning1_text2", warning1_text2);

        return database.insert("warning", "warning1_date", initialValues);

    }

    /**
     * Stores only name, url and shortcut. getWarningLocationId later matches on the shortcut, so
     * adding the same shortcut twice leaves two rows and the lookup uses the first one returned.
     */
    public long insertWarningLocation(WarningLocation location) {
        AppLog.info("----------------------------------------------------------  Adding warning location " + location.name);

        ContentValues initialValues = new ContentValues();

        initialValues.put("name", location.name);

        initialValues.put("url", location.url);

        initialValues.put("shortcut", location.shortcut);

        return database.insert("warninglocation", "name", initialValues);

    }

    /**
     * The eight timeforecast ids must be row ids from insertForecastTime in slot order, because
     * getForecasts looks each one up with queryForecastTime.
     */
    public long insertForecastDay(String warning1_date, int tempmin, int tempmax,

                                  int weathersymbol, int rainprob, int winddir, int windspeed, long timeforecastid0,

                                  long timeforecastid3, long timeforecastid6, long timeforecastid9,

                                  long timeforecastid12, long timeforecastid15, long timeforecastid18,

                                  long timeforecastid21, String sunrise, String sunset) {

        ContentValues initialValues = new ContentValues();

        initialValues.put("warning1_date", warning1_date);

        initialValues.put("tempmin", tempmin);

        initialValues.put("tempmax", tempmax);

        initialValues.put("weathersymbol", weathersymbol);

        initialValues.put("rainprob", rainprob);

        initialValues.put("winddir", winddir);

        initialValues.put("windspeed", windspeed);

        initialValues.put("timeforecastid0", timeforecastid0);

        initialValues.put("timeforecastid3", timeforecastid3);

        initialValues.put("timeforecastid6", timeforecastid6);

        initialValues.put("timeforecastid9", timeforecastid9);

        initialValues.put("timeforecastid12", timeforecastid12);

        initialValues.put("timeforecastid15", timeforecastid15);

        initialValues.put("timeforecastid18", timeforecastid18);

        initialValues.put("timeforecastid21", timeforecastid21);

        initialValues.put("sunrise", sunrise);

        initialValues.put("sunset", sunset);

        return database.insert("forecastday", "warning1_date", initialValues);

    }

    /**
     * Returns the new location row id, or -1 if the insert fails.
     */
    public long insertLocation(String name, String country, String url) {

        ContentValues initialValues = new ContentValues();

        initialValues.put("name", name);

        initialValues.put("country", country);

        initialValues.put("url", url);

        return database.insert("location", "name", initialValues);

    }

    /**
     * The selection is built by appending the numeric id, so no selection arguments are needed.
     * Rows come back in _id order, which is insertion order.
     */
    public Cursor queryWarningsByLocation(long locationId) {
        Cursor mCursor =
            database.query("warning", WARNING_COLUMNS, "warning1_text2=" + locationId, null, null, null,
                "_id ASC");
        return mCursor;
    }

    /**
     * Closes the database.
     */
    public void closeDatabase() {
        // After this, only queryForecasts checks isOpen and reopens the database; the other
        // methods use the handle as it is.
        database.close();
        AppLog.info(
                "--------------------------SQLiteDBConnector.closeDB()");
    }

    /**
     * Scratch state for saveForecast, overwritten on each call and on each loop pass; no other
     * method reads these fields.
     */
    private ForecastDay tmpForecastDay;

    private TimeSlot tmpForecastTime;

    private long slotId;

    private long[] forecastTimeArray = null;

    private long dayId;

    private long[] forecastDayArray = null;

    private Time time;

    /**
     * Adds a complete forecast object to the database in one transaction.
     */
    public void saveForecast(ForecastReport forecast) {
        AppLog.info(
                "--------------------------------------  addForecastToDB started"
                + ":   db.isOpen():" + database.isOpen());

        // Every row saved by this call gets the same current-time stamp.
        time.setToNow();

        // Uses one transaction per report, so the 56 slot rows, seven day rows and one forecast
        // row commit together at setTransactionSuccessful and endTransaction.
        database.beginTransaction();

        // Eight slot ids per day and seven day ids per report match the fixed sizes built by
        // ForecastDay and ForecastReport.
        forecastTimeArray = new long[8];
        forecastDayArray = new long[7];

        for (int i = 0; i < 7; i++) {
            tmpForecastDay = forecast.getDay(i);
            for (int s = 0; s < 8; s++) {

                tmpForecastTime = tmpForecastDay.getSlot(s);

                slotId = insertForecastTime(tmpForecastTime.temperature,
                    tmpForecastTime.weatherSymbol, tmpForecastTime.rainProb, tmpForecastTime.windDir,
                    tmpForecastTime.windSpeed, tmpForecastTime.utc, tmpForecastTime.rainAmount);

                // The array is reused for each day. This works because insertForecastDay has
                // already written the previous day's eight ids before they are overwritten.
                forecastTimeArray[s] = slotId;
            }
            AppLog.info(
                    "------------- ++++++++    forecastDay.mWeekday_" + tmpForecastDay.date);
            dayId = insertForecastDay(tmpForecastDay.date, tmpForecastDay.minTemp,
                tmpForecastDay.maxTemp, tmpForecastDay.weatherSymbol, tmpForecastDay.rainProb, tmpForecastDay.windDir,
                tmpForecastDay.windSpeed, forecastTimeArray[0], forecastTimeArray[1], forecastTimeArray[2],
                forecastTimeArray[3], forecastTimeArray[4], forecastTimeArray[5], forecastTimeArray[6],
                forecastTimeArray[7], tmpForecastDay.getSunriseText(), tmpForecastDay.getSunsetText());

            forecastDayArray[i] = dayId;

        }

        // The eighth day id is always passed as 0, since only seven days exist.
        insertForecast(forecast.id, time.toMillis(true), forecast.getName(), forecastDayArray[0],
            forecastDayArray[1], forecastDayArray[2], forecastDayArray[3], forecastDayArray[4],
            forecastDayArray[5], forecastDayArray[6], 0);

        database.setTransactionSuccessful();

        database.endTransaction();

        AppLog.info(
                "--------------------------------------  addForecastToDB finished");

    }

    /**
     * Appends every point of every day to the country's table in one transaction. Existing rows
     * are kept; deleteCountryData is the method that empties the table.
     */
    public void savePoints(PointSet pointSet, int country) {
        database.beginTransaction();
        String tableName = "germany";

        // Country codes 0, 1 and 2 select germany, austria and switzerland. Any other code, for
        // example 5, keeps the initial germany value.
        switch (country) {
        case 0:
            tableName = "germany";
            break;
        case 1:
            tableName = "austria";
            break;
        case 2:
            tableName = "switzerland";
            break;
        default:
            break;
        }

        for (int i = 0; i < pointSet.days.length; i++) {
            PointDay day = pointSet.days[i];

            for (int k = 0; k < day.points.size(); k++) {
                // Each row stores the day's date together with the point, and getPoints uses that
                // date to regroup rows into days.
                MapPoint point = (MapPoint) day.points.get(k);
                ContentValues values = new ContentValues();

                values.put("date", day.date);
                values.put("posid", point.posId);
                values.put("type", point.type);
                values.put("x", point.x);
                values.put("y", point.y);
                values.put("value", point.value);

                // A null null-column hack is fine here because values always holds six entries.
                database.insert(tableName, null, values);

            }

        }

        database.setTransactionSuccessful();

        database.endTransaction();
    }

    /**
     * Writes only warning rows. Each entry looks its location id up again by shortcut, and no
     * transaction wraps the inserts.
     */
    public void saveWarningLocations(ArrayList wList) {
        for (int i = 0; i < wList.size(); i++) {
            WarningLocation wl = (WarningLocation) wList.get(i);

            // An entry's title, validFrom, validTo and description go into warning1_date,
            // warning1_start, warning1_end and warning1_text1. getWarningLocations reads these
            // back as the first four WarningEntry arguments.
            for (int j = 0; j < wl.entries.size(); j++) {
                WarningEntry we = (WarningEntry) wl.entries.get(j);

                // The location should already exist in warninglocation; for an unknown shortcut
                // getWarningLocationId gives -1.
                insertWarning(getWarningLocationId(wl.shortcut), we.title,
                    we.validFrom, we.validTo, we.description);
            }

        }
    }

    public boolean deleteCountryData(int country) {
        String tableName = "germany";
        // Uses the same code-to-table mapping as savePoints, so an unknown code clears the germany
        // table.
        switch (country) {
        case 0:
            tableName = "germany";
            break;
        case 1:
            tableName = "austria";
            break;
        case 2:
            tableName = "switzerland";
            break;
        default:
            break;
        }

        // A null where clause deletes all rows and returns their count, so false means the table
        // was already empty.
        int cnt = database.delete(tableName, null, null);

        return cnt > 0;
    }

    /**
     * Warnings are deleted first because their location id is found by shortcut, and that lookup
     * returns -1 once the warninglocation row is gone. The result only says whether a location row
     * was removed, since cnt is reassigned.
     */
    public boolean deleteWarningLocation(String shortcut) {
        int cnt = database.delete("warning", "warning1_text2=?",
            new String[]{new Long(getWarningLocationId(shortcut)).
                    toString()});
        cnt = database.delete("warninglocation", "shortcut=?",
            new String[]{shortcut});
        return cnt > 0;
    }

    /**
     * Without a matching row the result stays -1.
     */
    public long getWarningLocationId(String shortcut) {
        long id = -1;
        // Takes the first column of the first matching row; when several rows share the shortcut,
        // only the first one returned counts.
        Cursor crs = database.rawQuery(
            "select * from warninglocation where shortcut = ?",
            new String[]{shortcut});
        if (crs.moveToNext()) {
            id = crs.getLong(0);
        }
        crs.close();
        return id;
    }

    public Cursor queryWarningLocations() {
        Cursor mCursor =
            database.query("warninglocation", WARNING_LOCATION_COLUMNS,
                null, null, null, null, "_id ASC");
        return mCursor;
    }

    public void saveForecasts(ArrayList forecasts) {
        for (int i = 0; i < forecasts.size(); i++) {
            saveForecast((ForecastReport) forecasts.get(i));
        }
    }

    /**
     * Removes only the location row with this _id, and returns true if one was deleted.
     */
    public boolean deleteLocation(long rowIndex) {
        return database.delete("location", "_id=" + rowIndex, null) > 0;
    }

    /**
     * Returns the name at index 1 of LOCATION_COLUMNS from the row with this _id.
     */
    public String getLocationName(long locationId) {
        Cursor crs = database.query("location", LOCATION_COLUMNS, "_id="
                                    + locationId, null, null, null, "_id ASC");
        crs.moveToNext();
        String tmpName = crs.getString(1);
        crs.close();
        return tmpName;
    }

    /**
     * Reads back the points savePoints wrote for the country, with the same country-to-table
     * mapping; rows come in the order they were saved and a new date starts the next day.
     */
    public PointSet getPoints(int country) {
        String tableName = "germany";
        switch (country) {
        case 0:
            tableName = "germany";
            break;
        case 1:
            tableName = "austria";
            break;
        case 2:
            tableName = "switzerland";
            break;
        default:
            break;
        }

        PointSet pointSet = new PointSet();

        // A value of -1 means no day has been opened yet, so the first row always starts day 0.
        int dayIndex = -1;

        Cursor crs = database.query(tableName, MAP_POINT_COLUMNS, null, null,
                null, null, "_id ASC");

        // Places the cursor on the first row; the loop then runs count times and advances once per
        // pass. An empty table gives count 0 and an empty PointSet.
        crs.moveToNext();

        int count = crs.getCount();

        for (int i = 0; i < count; i++) {

            // Each date is compared only with the current day. Rows dated A, A, B put two points
            // in day 0 and one in day 1, while A, B, A opens a third day. Only seven PointDay
            // objects exist, so the rows may form at most seven date runs.
            if (dayIndex < 0 || !crs.getString(1).equals(pointSet.days[dayIndex].date)) {
                dayIndex++;
                pointSet.days[dayIndex].date = crs.getString(1);
            }

            MapPoint point = pointSet.days[dayIndex].addPoint();
            point.posId = crs.getInt(2);
            point.type = crs.getInt(3);
            point.x = crs.getInt(4);
            point.y = crs.getInt(5);
            point.value = crs.getInt(6);

            crs.moveToNext();

        }
        crs.close();

        return pointSet;
    }

    /**
     * Returns a list of warning reports.
     */
    public ArrayList getWarningLocations() {
        // Builds one WarningLocation per warninglocation row in _id order. Its entries come from
        // the warning rows whose warning1_text2 equals that row's _id.
        ArrayList warningLocationLiist = new ArrayList();

        int entryCount = 0;

        int warningLocationCount = 0;

        Cursor warningLocationCrs = queryWarningLocations();

        warningLocationCrs.moveToNext();

        // The reads are grouped in one transaction, which is marked successful at the end even
        // though no rows change.
        database.beginTransaction();

        warningLocationCount = warningLocationCrs.getCount();

        AppLog.info(
                " SQLiteDBConnector      getWarningLocationListFormDB()"
                + "   mWarningLocationCount: " + warningLocationCount);

        // The outer cursor was placed on its first row before the loop and advances once at the
        // end of each pass.
        for (int i = 0; i < warningLocationCount; i++) {

            WarningLocation tmpWarningLoation = new WarningLocation();

            tmpWarningLoation.name = warningLocationCrs.getString(1);

            tmpWarningLoation.shortcut = warningLocationCrs.getString(3);

            tmpWarningLoation.url = warningLocationCrs.getString(2);

            // Column 0 is _id in WARNING_LOCATION_COLUMNS, which is the value insertWarning stored
            // in warning1_text2.
            Cursor warningCrs =
                queryWarningsByLocation(warningLocationCrs.getLong(0));

            warningCrs.moveToNext();
            entryCount = warningCrs.getCount();

            for (int j = 0; j < entryCount; j++) {
                // Given the column order, the arguments are title, validFrom, validTo and
                // description, and the note receives the warning1_text2 location id as text.
                tmpWarningLoation.entries.add(
                    new WarningEntry(warningCrs.getString(1),
                        warningCrs.getString(2),
                        warningCrs.getString(3),
                        warningCrs.getString(4),
                        warningCrs.getString(5)));
                // Rebuilt after every entry, so the summary that remains covers all entries. A
                // location with no warnings never calls it and keeps a null summary.
                tmpWarningLoation.buildSummary();
                warningCrs.moveToNext();
            }
            warningCrs.close();
            warningLocationLiist.add(tmpWarningLoation);
            warningLocationCrs.moveToNext();

        }

        warningLocationCrs.close();
        database.setTransactionSuccessful();
        database.endTransaction();

        return warningLocationLiist;
    }

    /**
     * Looks up one forecastday row by an id stored in a forecast row; rowIndex is appended to the
     * selection.
     */
    public Cursor queryForecastDay(long rowIndex) {
        Cursor mCursor =
            database.query("forecastday", FORECAST_DAY_COLUMNS, "_id="
                           + rowIndex, null, null, null, "_id ASC");
        return mCursor;
    }

    /**
     * Clears every warning row while warninglocation rows stay, so a later saveWarningLocations
     * still finds each location by shortcut.
     */
    public boolean deleteWarnings() {
        return database.delete("warning", null, null) > 0;
    }

    /**
     * Looks up one forecasttime row by an id stored in a forecastday row.
     */
    public Cursor queryForecastTime(long rowIndex) {
        Cursor mCursor =
            database.query("forecasttime", FORECAST_TIME_COLUMNS,
                "_id=" + rowIndex, null, null, null, "_id ASC");
        return mCursor;
    }

    /**
     * Collects the url at index 2 of each location row, in _id order.
     */
    public ArrayList getLocationUrls() {
        ArrayList tmpUrls = new ArrayList();

        int count = 0;

        Cursor crs = queryLocations();

        crs.moveToNext();

        count = crs.getCount();

        for (int i = 0; i < count; i++) {

            tmpUrls.add(crs.getString(2));

            crs.moveToNext();

        }
        crs.close();

        return tmpUrls;

    }

    public Cursor queryLocations() {
        Cursor mCursor =
            database.query("location", LOCATION_COLUMNS, null, null,
                null, null, "_id ASC");
        return mCursor;
    }

    public Cursor queryForecasts() {
        Cursor mCursor;
        // This is the only query that reopens a closed database, building a new helper in the mode
        // chosen at construction.
        if (database.isOpen()) {
            mCursor =
                database.query("forecast", FORECAST_COLUMNS, null, null,
                    null, null, "_id ASC");
        } else {
            helper = new WeatherDatabaseHelper(context);

            if (writable) {
                database = helper.getWritableDatabase();
            } else {
                database = helper.getReadableDatabase();
            }

            mCursor =
                database.query("forecast", FORECAST_COLUMNS, null, null,
                    null, null, "_id ASC");

        }
        return mCursor;
    }

    /**
     * Removes only forecast rows. forecastday and forecasttime rows have their own delete methods,
     * and all three must be called to empty the whole tree.
     */
    public synchronized boolean deleteForecasts() {
        int forecastsDeleted = database.delete("forecast", null, null);

        return forecastsDeleted > 0;
    }

    public boolean deleteForecastDays() {
        int daysDeleted = database.delete("forecastday", null, null);

        return daysDeleted > 0;
    }

    public boolean deleteForecastTimes() {
        int timesDeleted = database.delete("forecasttime", null, null);

        return timesDeleted > 0;
    }

    /**
     * Rebuilds every stored ForecastReport by following the id chain: each forecast row names
     * seven forecastday rows, and each of those names eight forecasttime rows. Each lookup is a
     * separate query, and the earlier cursor is closed before the next one opens.
     */
    public ArrayList getForecasts() {
        AppLog.info(
                "------------- ++++++++    getForecastListFormDB()");
        ArrayList forecastList = new ArrayList();

        int count = 0;

        Cursor forecasts = null;

        Cursor forecastCrs = queryForecasts();

        Cursor times = null;

        Cursor crs = queryLocations();

        database.beginTransaction();

        forecastCrs.moveToNext();

        count = forecastCrs.getCount();

        AppLog.info(
                "------------- ++++++++    mForecastCount: " + count);

        for (int i = 0; i < count; i++) {

            ForecastReport tmpForecast = new ForecastReport();

            // Column 1 is prognoseid and column 3 is town; the timestamp at column 2 is not read
            // back.
            tmpForecast.id = forecastCrs.getInt(1);

            tmpForecast.name = forecastCrs.getString(3);

            // Day d reads its forecastday id from forecast column d + 4; for example, day 2 reads
            // dayforecastid2 at index 6.
            for (int day = 0; day < 7; day++) {
                switch (day) {
                case 0:
                    forecasts = queryForecastDay(forecastCrs.getInt(4));
                    break;
                case 1:
                    forecasts.close();
                    forecasts = queryForecastDay(forecastCrs.getInt(5));
                    break;
                case 2:
                    forecasts.close();
                    forecasts = queryForecastDay(forecastCrs.getInt(6));
                    break;
                case 3:
                    forecasts.close();
                    forecasts = queryForecastDay(forecastCrs.getInt(7));
                    break;
                case 4:
                    forecasts.close();
                    forecasts = queryForecastDay(forecastCrs.getInt(8));
                    break;
                case 5:
                    forecasts.close();
                    forecasts = queryForecastDay(forecastCrs.getInt(9));
                    break;
                case 6:
                    forecasts.close();
                    forecasts = queryForecastDay(forecastCrs.getInt(10));
                    break;
                case 7:
                    forecasts.close();
                    forecasts = queryForecastDay(forecastCrs.getInt(11));
                    break;
                default:
                    break;
                }

                forecasts.moveToNext();

                // Going through the setters also fills derived fields: setDate parses and formats
                // the date, the temperature setters build the °C text, and setSunrise and
                // setSunset parse the integer value.
                tmpForecast.getDay(day).setDate(forecasts.getString(1));
                tmpForecast.getDay(day).setMaxTemp(forecasts.getInt(3));
                tmpForecast.getDay(day).setMinTemp(forecasts.getInt(2));
                tmpForecast.getDay(day).setWeatherSymbol(forecasts.getInt(4));
                tmpForecast.getDay(day).setRainProb(forecasts.getInt(5));
                tmpForecast.getDay(day).setWindDir(forecasts.getInt(6));
                tmpForecast.getDay(day).setWindSpeed(forecasts.getInt(7));
                tmpForecast.getDay(day).setSunrise(forecasts.getString(16));
                tmpForecast.getDay(day).setSunset(forecasts.getString(17));

                // Slot t reads its forecasttime id from day column t + 8; for example, slot 3
                // reads timeforecastid9 at index 11.
                for (int tt = 0; tt < 8; tt++) {
                    switch (tt) {
                    case 0:
                        times = queryForecastTime(forecasts.getInt(8));
                        break;
                    case 1:
                        times.close();
                        times = queryForecastTime(forecasts.getInt(9));
                        break;
                    case 2:
                        times.close();
                        times = queryForecastTime(forecasts.getInt(10));
                        break;
                    case 3:
                        times.close();
                        times = queryForecastTime(forecasts.getInt(11));
                        break;
                    case 4:
                        times.close();
                        times = queryForecastTime(forecasts.getInt(12));
                        break;
                    case 5:
                        times.close();
                        times = queryForecastTime(forecasts.getInt(13));
                        break;
                    case 6:
                        times.close();
                        times = queryForecastTime(forecasts.getInt(14));
                        break;
                    case 7:
                        times.close();
                        times = queryForecastTime(forecasts.getInt(15));
                        break;
                    default:
                        break;
                    }
                    times.moveToNext();

                    tmpForecast.getDay(day).getSlot(tt).
                            setTemperature(times.getInt(1));
                    tmpForecast.getDay(day).getSlot(tt).
                            setWeatherSymbol(times.getInt(2));
                    tmpForecast.getDay(day).getSlot(tt).
                            setRainProb(times.getInt(3));
                    tmpForecast.getDay(day).getSlot(tt).
                            setWindDir(times.getInt(4));
                    tmpForecast.getDay(day).getSlot(tt).
                            setWindSpeed(times.getInt(5));
                    tmpForecast.getDay(day).getSlot(tt).setUtc(times.getInt(6));
                    tmpForecast.getDay(day).getSlot(tt).
                            setRainAmount(times.getFloat(7));

                }

                // Only the cursor for the eighth slot is still open here; the switch closed the
                // earlier ones.
                times.close();

            }

            forecastList.add(tmpForecast);
            forecastCrs.moveToNext();
            // Closes the cursor for the seventh day; the day switch closed the earlier ones.
            forecasts.close();

        }

        forecastCrs.close();
        crs.close();
        database.setTransactionSuccessful();
        database.endTransaction();

        // Trims the list's spare capacity before returning it.
        forecastList.trimToSize();

        return forecastList;

    }
}
