/*
 * Downloads forecasts, country maps and warnings in the background, then commits them to
 * WeatherCache, the database and the preferences. The constructor flags choose which groups run.
 * doInBackground fills forecastResults and warningResults and writes maps straight into the cache.
 * onPostExecute then replaces the cached data, rewrites the matching tables and records refresh
 * timestamps. Any exception stops all remaining downloads and is reported to the ResultListener as
 * false, with no database or timestamp writes.
 */
package com.dranebex.qmet.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.dranebex.qmet.database.WeatherDatabase;
import com.dranebex.qmet.model.ForecastReport;
import com.dranebex.qmet.model.WarningLocation;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.CancelableTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ForecastDownloadTask extends CancelableTask<Void, Integer, String> {
    private WeatherCache cache;
    private WeatherDatabase store;
    private ResultListener listener;
    private Context context;
    private SharedPreferences prefs;
    private Time updateTime;

    /**
     * Built in doInBackground and consumed in onPostExecute. warningResults is created only when
     * loadWarnings is set, and it is read only under the same flag.
     */
    private ArrayList forecastResults;
    private ArrayList warningResults;

    private boolean loadForecasts;
    private boolean loadWarnings;
    private boolean loadMaps;
    private UrlLists urls;

    public ForecastDownloadTask(Context context, ResultListener listener, UrlLists urls,
            boolean loadForecasts, boolean loadWarnings, boolean loadMaps) {
        this.urls = urls;
        this.listener = listener;
        this.cache = WeatherCache.getInstance(context);
        this.context = context;

        // WeatherCache reads the same preferences file, so the "lfdr" timestamp written here feeds
        // its isRefreshNecessary check.
        this.prefs = context.getSharedPreferences("wetternet",
                Context.MODE_PRIVATE);

        this.loadWarnings = loadWarnings;
        this.loadForecasts = loadForecasts;
        this.loadMaps = loadMaps;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
    }

    @Override
    public String doInBackground(Void... params) {
        String error = "";
        WeatherDataLoader loader = cache.getLoader();
        // Raised before any network work and lowered again in onPostExecute, so the flag covers
        // the whole download.
        cache.downloading = true;
        loader.setUrlLists(this.urls);

        this.forecastResults = new ArrayList();
        try {
            if (this.loadForecasts) {
                // DOWNLOAD AND BUILD ALL Forecasts if URLs are valid
                for (String url : (ArrayList<String>) this.urls.urls) {
                    try {
                        // Built only to check syntax. Malformed entries are skipped, so three URLs
                        // with one malformed yield two reports.
                        new URL(url);
                    } catch (MalformedURLException e) {
                        continue;
                    }

                    ForecastReport forecast = loader.loadForecast(url);
                    this.forecastResults.add(forecast);
                }
            }
            if (loadMaps) {
                // DOWNLOADING WEATHERMAPS
                this.cache.setGermanyMap(loader.downloadWeatherMap(Country.GERMANY));
                this.cache.setAustriaMap(loader.downloadWeatherMap(Country.AUSTRIA));
                this.cache.setSwitzerlandMap(loader.downloadWeatherMap(Country.SWITZERLAND));
            }

            if (loadWarnings) {
                // DOWNLOAD AND BUILD WARNINGS
                this.warningResults = new ArrayList();
                // Each cached location is fetched again by its url, producing new WarningLocation
                // objects that later refill the cached list.
                for (WarningLocation location : (ArrayList<WarningLocation>) this.cache
                        .getWarningLocations()) {
                    AppLog.info("Warninglocation " + location.name);
                    this.warningResults.add(loader.downloadWarning(location));
                }
            }
            this.publishProgress(40);
        } catch (Exception e) {
            e.printStackTrace();
            // This sentinel is the only value onPostExecute treats as failure; a run without
            // exceptions leaves the empty string.
            error = "error";
        }

        return error;
    }

    @Override
    public void onPostExecute(String error) {
        this.cache.downloading = false;
        if (error.compareTo("error") == 0) {
            listener.onResult(false);
        } else {
            AppLog.info("DownloadDataTask finished");
            this.updateTime = new Time();
            this.updateTime.setToNow();
            SharedPreferences.Editor editor = this.prefs.edit();
            // STORE NEW DATA IN CACHE and DB
            if (this.loadForecasts) {
                // Each timestamp is written only for the group that was actually downloaded.
                editor.putLong("lfdr",
                        this.updateTime.toMillis(false));
                editor.commit();

                // The old list is emptied in place before the reference is swapped, so any code
                // still holding it sees no forecasts.
                this.cache.getForecasts().clear();
                this.cache.setForecasts(this.forecastResults);
                this.cache.getForecasts().trimToSize();

                this.store = new WeatherDatabase(this.context, true);
                // Forecasts, their days and their times are all deleted before saving, so the
                // tables hold only this run's reports.
                this.store.deleteForecasts();
                this.store.deleteForecastDays();
                this.store.deleteForecastTimes();
                this.store.saveForecasts(this.forecastResults);
                this.store.closeDatabase();
            }
            if (loadWarnings) {
                editor.putLong("lwdr",
                        this.updateTime.toMillis(false));
                editor.commit();

                // Unlike forecasts, the cached warning list keeps its identity and is refilled in
                // place, then saved from the cache.
                this.cache.getWarningLocations().clear();
                this.cache.getWarningLocations().addAll(this.warningResults);
                this.cache.getWarningLocations().trimToSize();

                this.store = new WeatherDatabase(this.context, true);
                this.store.deleteWarnings();
                this.store.saveWarningLocations(this.cache.getWarningLocations());
                this.store.closeDatabase();
            }
            if(this.loadMaps) {
                this.store = new WeatherDatabase(this.context, true);
                // DELETE WEATHERMAP DATA
                this.store.deleteCountryData(1);
                this.store.deleteCountryData(0);
                this.store.deleteCountryData(2);
                // INSERT PARSED DATA
                this.store.savePoints(this.cache.getGermanyMap(), 0);
                this.store.savePoints(this.cache.getAustriaMap(), 1);
                this.store.savePoints(this.cache.getSwitzerlandMap(), 2);
                this.store.closeDatabase();
            }

            this.cache.downloading = false;
            this.cache.trimLists();
            // Broadcasts to both widget receivers so they redraw from the updated cache before the
            // listener is told of success.
            this.cache.notifyWidgets();
            this.listener.onResult(true);
        }
    }
}
