/*
 * Keeps one process-wide, in-memory copy of forecasts, forecast URLs, warning locations and three
 * country point sets. getInstance builds it on first use and loads URLs and warning locations from
 * WeatherDatabase. loadAll and loadWarnings reload it later, and the download tasks replace or
 * refill the collections through the setters and live getters. Refresh checks pass timestamps from
 * the shared preferences to NetworkUtil.isRefreshNecessary, and notifyWidgets tells widgets to
 * redraw after new data arrives.
 */
package com.dranebex.qmet.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.dranebex.qmet.Widget;
import com.dranebex.qmet.WeatherWidgetProvider;
import com.dranebex.qmet.database.WeatherDatabase;
import com.dranebex.qmet.model.PointSet;
import com.dranebex.qmet.model.WarningEntry;
import com.dranebex.qmet.model.WarningLocation;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.NetworkUtil;

import java.util.ArrayList;

public class WeatherCache {
    /**
     * The point sets start empty so the getters return non-null before loadAll or a download runs.
     */
    private PointSet switzerlandMap = new PointSet();
    private PointSet austriaMap = new PointSet();
    private PointSet germanyMap = new PointSet();
    /**
     * These are raw lists: forecasts receives ForecastReport objects from ForecastDownloadTask,
     * and warningLocations holds WarningLocation objects, as the casts in getWarningLocationNames
     * assume.
     */
    private ArrayList forecasts = new ArrayList();
    private ArrayList forecastUrls = new ArrayList();
    private ArrayList warningLocations = new ArrayList();
    /**
     * One loader, shared by every ForecastDownloadTask through getLoader.
     */
    private WeatherDataLoader loader = new WeatherDataLoader();
    /**
     * Public so ForecastDownloadTask can raise it during doInBackground and lower it in
     * onPostExecute.
     */
    public boolean downloading = false;


    private WeatherDatabase store;
    private SharedPreferences preferences;
    private Context context;
    private static WeatherCache instance;


    /**
     * The Context from the first getInstance call is kept for the whole life of the singleton;
     * contexts passed later are ignored.
     */
    private WeatherCache(Context context) {
        this.context = context;
        this.preferences = this.context.getSharedPreferences("wetternet", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create only one instance. init runs inside the lock,
     * so no caller sees the instance before the URLs and warnings are loaded.
     */
    public static synchronized WeatherCache getInstance(Context context) {
        if (instance == null) {
            AppLog.info("--------------------------------------------------");
            AppLog.info("CacheDataManager  (mInstance == null)  Creating new instance");
            AppLog.info("--------------------------------------------------");
            instance = new WeatherCache(context);
            instance.init();
        }
        return instance;
    }

    private void init() {
        this.store = new WeatherDatabase(this.context, true);
        // Only URLs and warning locations are loaded here; forecasts and maps stay empty until
        // loadAll or a download fills them.
        this.setForecastUrls(this.store.getLocationUrls());
        this.setWarningLocations(this.store.getWarningLocations());
        this.store.closeDatabase();
        this.trimLists();
    }


    /**
     * Scratch values overwritten by each refresh check; afterwards they hold only the last call's
     * numbers.
     */
    private long currentMillis;
    private long refreshTimestamp;
    private Time time;
    private boolean refreshNeeded;

    /**
     * Returns the shortcuts of warning locations, separated by spaces, with a trailing space, or
     * "x" when none match. forStorms collects entries whose description contains "UNWETTER", and
     * forOthers collects the other entries. Each shortcut appears only once. Entries with a null
     * title or description are skipped. For example, two locations "A" and "B" that both match
     * give "A B ".
     */
    public String getWarningLocationNames(boolean forStorms, boolean forOthers) {
        String warningLKRs = "x";
        // A null list also yields "x".
        if (this.getWarningLocations() != null) {
            ArrayList lkrSet = new ArrayList();
            int size = this.getWarningLocations().size();

            for (int i = 0; i < size; i++) {
                int numEntries = ((WarningLocation) this.getWarningLocations().get(i)).entries.size();
                for (int j = 0; j < numEntries; j++) {
                    if (((WarningEntry) ((WarningLocation) this.getWarningLocations().get(i)).entries.get(j)).title != null
                            && ((WarningEntry) ((WarningLocation) this.getWarningLocations().get(i)).entries.get(j)).description != null) {
                        // An entry passes at most one of the two tests, so with both flags set,
                        // every location that has any entry with a title and description is
                        // listed.
                        if (forStorms
                                && ((WarningEntry) ((WarningLocation) this.getWarningLocations().get(i)).entries.get(j)).description.contains("UNWETTER")
                                && !lkrSet.contains(((WarningLocation) this.getWarningLocations().get(i)).shortcut)) {
                            lkrSet.add(((WarningLocation) this.getWarningLocations().get(i)).shortcut);
                        }
                        if (forOthers
                                && !((WarningEntry) ((WarningLocation) this.getWarningLocations().get(i)).entries.get(j)).description.contains("UNWETTER")
                                && !lkrSet.contains(((WarningLocation) this.getWarningLocations().get(i)).shortcut)) {
                            lkrSet.add(((WarningLocation) this.getWarningLocations().get(i)).shortcut);
                        }
                    }

                }
            }

            int lkrSetSize = lkrSet.size();
            // When nothing matches, "x" is returned rather than an empty string.
            if (lkrSetSize == 0) return warningLKRs;
            else {
                StringBuilder lkrStringBuilder = new StringBuilder();
                for (int i = 0; i < lkrSetSize; i++) {
                    lkrStringBuilder.append((String) lkrSet.get(i)).append(" ");
                }
                AppLog.info("CacheDataManager getWarningLKRs() " + lkrStringBuilder.toString());
                warningLKRs = lkrStringBuilder.toString();
            }
        }
        return warningLKRs;
    }

    /**
     * Returns the live list, which ForecastDownloadTask clears and refills in place.
     */
    public ArrayList getWarningLocations() {
        return this.warningLocations;
    }

    /**
     * Swaps the reference; code holding the previous list keeps its old contents.
     */
    public void setWarningLocations(ArrayList weatherWarningList) {
        this.warningLocations = weatherWarningList;
    }

    public void setAustriaMap(PointSet weatherMapAustria) {
        this.austriaMap = weatherMapAustria;
    }


    public PointSet getSwitzerlandMap() {
        return this.switzerlandMap;
    }

    public void setSwitzerlandMap(PointSet weatherMapSwitzerland) {
        this.switzerlandMap = weatherMapSwitzerland;
    }


    public PointSet getAustriaMap() {
        return this.austriaMap;
    }

    public void setForecasts(ArrayList forecasts) {
        this.forecasts = forecasts;
    }

    public PointSet getGermanyMap() {
        return this.germanyMap;
    }

    public void setGermanyMap(PointSet germanyMap) {
        this.germanyMap = germanyMap;
    }

    public ArrayList getForecastUrls() {
        return this.forecastUrls;
    }

    public void setForecastUrls(ArrayList forecastUrls) {
        this.forecastUrls = forecastUrls;
    }




    /**
     * The last forecast refresh time is kept under "lfdr", which ForecastDownloadTask writes. A
     * missing key reads as 0, which is passed to NetworkUtil.isRefreshNecessary.
     */
    public boolean isRefreshNecessary() {
        time = new Time();
        time.setToNow();
        this.currentMillis = time.toMillis(false);
        refreshTimestamp = this.preferences.getLong("lfdr", 0);
        AppLog.info("CacheDataManager  mCurrentTimestamp:" + this.currentMillis + "      Refresh Timestamp:" + refreshTimestamp);
        // currentMillis is only logged; the decision depends solely on refreshTimestamp.
        refreshNeeded = NetworkUtil.isRefreshNecessary(refreshTimestamp);
        AppLog.info("--------------------------------------------------");
        AppLog.info("CacheDataManager  isRefreshFromNetNecessary()   RESULT:  " + refreshNeeded);
        AppLog.info("--------------------------------------------------");
        return refreshNeeded;
    }

    // countryId: 0 Germany, 1 Austria, 2 Switzerland; mapId selects the first or second map kind
    public boolean isWeatherMapRefreshNecessary(int countryId, int mapId) {
        time = new Time();
        time.setToNow();
        // There are six preference keys, one per pair of map kind and country, and an absent key
        // reads as 0, as in isRefreshNecessary.
        switch (mapId) {
            case 1:
                switch (countryId) {
                    case 0:
                        refreshTimestamp = this.preferences.getLong("wmrfdept", 0);
                        break;
                    case 1:
                        refreshTimestamp = this.preferences.getLong("wmrfatpt", 0);
                        break;
                    case 2:
                        refreshTimestamp = this.preferences.getLong("wmrfchpt", 0);
                        break;
                }
                break;
            case 2:
                switch (countryId) {
                    case 0:
                        refreshTimestamp = this.preferences.getLong("wmrfdeld", 0);
                        break;
                    case 1:
                        refreshTimestamp = this.preferences.getLong("wmrfatld", 0);
                        break;
                    case 2:
                        refreshTimestamp = this.preferences.getLong("wmrfchld", 0);
                        break;
                }
                break;
        }
        refreshNeeded = NetworkUtil.isRefreshNecessary(refreshTimestamp);
        AppLog.info("--------------------------------------------------");
        AppLog.info("CacheDataManager  isWeatherMapRefreshFromNetNecessary()   RESULT:  " + refreshNeeded);
        AppLog.info("--------------------------------------------------");
        return refreshNeeded;
    }

    public void notifyWidgets() {
        // The same "ua" action goes by explicit class to two receivers, Widget and
        // WeatherWidgetProvider, each in its own broadcast.
        Intent updateAllWidgetsIntent = new Intent(this.context, Widget.class);
        updateAllWidgetsIntent.setAction("ua");
        this.context.sendBroadcast(updateAllWidgetsIntent);

        updateAllWidgetsIntent = new Intent(this.context, WeatherWidgetProvider.class);
        updateAllWidgetsIntent.setAction("ua");
        this.context.sendBroadcast(updateAllWidgetsIntent);
    }

    public void loadAll() {
        // Unlike init, this replaces all six collections, including forecasts and the point sets
        // numbered 0 Germany, 1 Austria and 2 Switzerland.
        this.store = new WeatherDatabase(this.context, false);
        this.setForecastUrls(this.store.getLocationUrls());
        this.setWarningLocations(this.store.getWarningLocations());
        this.setForecasts(this.store.getForecasts());
        this.setGermanyMap(this.store.getPoints(0));
        this.setAustriaMap(this.store.getPoints(1));
        this.setSwitzerlandMap(this.store.getPoints(2));
        this.store.closeDatabase();
        this.trimLists();
    }

    public void loadWarnings() {
        // Refreshes only the warning locations, leaving forecasts, URLs and maps as they are.
        this.store = new WeatherDatabase(this.context, false);
        this.setWarningLocations(this.store.getWarningLocations());
        this.store.closeDatabase();
        this.trimLists();
    }

    private ArrayList extraList;

    /**
     * Null checks are needed because the setters accept null. Trimming only shrinks capacity and
     * leaves the contents unchanged.
     */
    public void trimLists() {
        if (this.forecasts != null) this.forecasts.trimToSize();
        if (this.warningLocations != null) this.warningLocations.trimToSize();
        if (this.forecastUrls != null) this.forecastUrls.trimToSize();
        if (this.extraList != null) this.extraList.trimToSize();
    }

    /**
     * Requires forecastUrls to be non-null; setForecastUrls accepts null.
     */
    public int getForecastUrlCount() {
        return this.forecastUrls.size();
    }

    /**
     * True only when all six collections are non-null and there is one forecast per URL. Four URLs
     * with three forecasts give false, and two empty lists give true.
     */
    public boolean isDataComplete() {
        boolean isComplete = false;
        if (this.forecasts != null
                && this.forecastUrls != null
                && this.switzerlandMap != null
                && this.germanyMap != null
                && this.austriaMap != null
                && this.warningLocations != null) {
            if (this.forecasts.size() != this.forecastUrls.size()) {
                AppLog.info(" (mForecastList.size() != mForecastUrls.size())   " + this.forecasts.size() + "   " + this.forecastUrls.size());
            } else {
                isComplete = true;
            }
        } else {
            AppLog.info("(mForecastList == null || mForecastUrls == null || mWeatherMapSwitzerland == null || mWeatherMapGermany == null || mWeatherMapAustria == null || mWarningLocationList == null) ");
        }
        return isComplete;
    }

    public WeatherDataLoader getLoader() {
        return this.loader;
    }

    /**
     * Returns the live list, which ForecastDownloadTask clears before swapping in new reports.
     */
    public ArrayList getForecasts() {
        return this.forecasts;
    }

}
