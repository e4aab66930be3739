/*
 * Drives the big home-screen weather widget: each update broadcast rebuilds a RemoteViews tree
 * from preferences and the weather cache and pushes it to every widget of this provider. onReceive
 * chooses between a network download, which reports to onResult, and a cache reload, which reports
 * to onRefreshDone; both end in fillInData once data is usable. A failed download falls back to
 * the cache, and the downloadFailed flag stops that fallback from starting another download.
 * fillInData picks four day columns from today's offset into the cached days, sets the warning
 * sign and sets where a tap on the widget leads.
 */
package com.dranebex.qmet;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.dranebex.qmet.data.CacheRefreshTask;
import com.dranebex.qmet.data.ForecastDownloadTask;
import com.dranebex.qmet.data.RefreshListener;
import com.dranebex.qmet.data.ResultListener;
import com.dranebex.qmet.data.UrlLists;
import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.model.ForecastDay;
import com.dranebex.qmet.model.ForecastReport;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.WeatherIcons;

import java.util.ArrayList;

public class WeatherWidgetProvider extends AppWidgetProvider implements ResultListener, RefreshListener {
	/**
	 * Context, time, preferences, location and flags are set at the start of onReceive (context
	 * and prefs also in onUpdate); the callbacks and fillInData read whatever the last broadcast
	 * stored.
	 */
	private Context context;
	private Time time;


	private SharedPreferences prefs;
	/**
	 * Id of the location the widget shows, read from "wli". -1 means none and makes fillInData
	 * show the no-location view; otherwise it is used directly as an index into the cached
	 * forecast list.
	 */
	private int locationId = -1;

	private boolean warningsEnabled;
	private boolean stormWarningsEnabled;
	private boolean autoUpdateEnabled;
	/**
	 * Set when a download fails, so onRefreshDone does not start another download if the cache is
	 * still incomplete afterwards.
	 */
	private boolean downloadFailed;
	private String cityName;

	/**
	 * Days of the shown location, indexed from the first cached day; fillInData reads the entries
	 * startIndex to startIndex + 3.
	 */
	private ArrayList forecasts;
	/**
	 * Built fresh from the widget_big layout on each onReceive; every helper writes into it and
	 * fillInData sends it to the widgets.
	 */
	private RemoteViews remoteViews;

	private WeatherCache cacheManager;

	/**
	 * Layout ids per day column, index 0 to 3, filled by initIdArrays before fillInData writes the
	 * columns.
	 */
	private Integer[] tempMaxIds;
	private Integer[] tempMinIds;
	private Integer[] titleIds;
	private Integer[] iconIds;

	/**
	 * Downloads forecasts for the cache's forecast URLs and warning locations; this provider is
	 * passed as the listener, so the outcome arrives in onResult.
	 */
	private void startDataDownload() {
		AppLog.info("Widget --- new DownloadDataTask startDataDownload");
		AppLog.logList("cdm.getForecastUrls()", cacheManager.getForecastUrls());
		UrlLists urlLists = new UrlLists(cacheManager.getForecastUrls(), cacheManager.getWarningLocations());
		new ForecastDownloadTask(context, this, urlLists, true, true, true).execute();
	}

	/**
	 * Warning mode shows the sign and the warning text and swaps the logo for its warning variant;
	 * hideWarningSign undoes each of these three changes.
	 */
	private void showWarningSign() {
		remoteViews.setViewVisibility(R.id.ImageViewWidgetWarningSign, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.TextViewWidgetWarning, View.VISIBLE);
		remoteViews.setImageViewResource(R.id.ImageViewWidgetLogo, R.drawable.widget_logo_big_warning);
	}

	private void hideWarningSign() {
		remoteViews.setViewVisibility(R.id.ImageViewWidgetWarningSign, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.TextViewWidgetWarning, View.INVISIBLE);
		remoteViews.setImageViewResource(R.id.ImageViewWidgetLogo, R.drawable.widget_logo_big);
	}

	/**
	 * Shows the city, four day columns and the dividers, and hides the no-location text.
	 * hideWeatherWidgets is the exact inverse and must be kept in step.
	 */
	private void showWeatherWidgets() {
		AppLog.info("WidgetBig   showWeatherWidgets()");
		remoteViews.setViewVisibility(R.id.TextViewWidgetCity, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidget0, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidget1, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidget2, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidget3, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.LinearLayoutWidget0, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.LinearLayoutWidget1, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.LinearLayoutWidget2, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.LinearLayoutWidget3, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.TextViewWidgetTitle0, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.TextViewWidgetTitle1, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.TextViewWidgetTitle2, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.TextViewWidgetTitle3, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.TextViewWidgetNoLocation, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidgetDiv0, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidgetDiv1, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidgetDiv2, View.VISIBLE);
	}

	/**
	 * Used when there is no location or no cached forecast; since remoteViews is rebuilt from the
	 * layout on each broadcast, the no-location text shown here is the layout's own.
	 */
	private void hideWeatherWidgets() {
		AppLog.info("WidgetBig   hideWeatherWidgets()");
		remoteViews.setViewVisibility(R.id.TextViewWidgetCity, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidget0, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidget1, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidget2, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidget3, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.LinearLayoutWidget0, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.LinearLayoutWidget1, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.LinearLayoutWidget2, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.LinearLayoutWidget3, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.TextViewWidgetTitle0, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.TextViewWidgetTitle1, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.TextViewWidgetTitle2, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.TextViewWidgetTitle3, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.TextViewWidgetNoLocation, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidgetDiv0, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidgetDiv1, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.ImageViewWidgetDiv2, View.INVISIBLE);
	}

	/**
	 * Maps column i to its max, min, title and icon views, so the fill loop can address all four
	 * columns by index.
	 */
	private void initIdArrays() {
		tempMaxIds = new Integer[4];
		tempMaxIds[0] = R.id.TextViewWidgetTempMax0;
		tempMaxIds[1] = R.id.TextViewWidgetTempMax1;
		tempMaxIds[2] = R.id.TextViewWidgetTempMax2;
		tempMaxIds[3] = R.id.TextViewWidgetTempMax3;

		tempMinIds = new Integer[4];
		tempMinIds[0] = R.id.TextViewWidgetTempMin0;
		tempMinIds[1] = R.id.TextViewWidgetTempMin1;
		tempMinIds[2] = R.id.TextViewWidgetTempMin2;
		tempMinIds[3] = R.id.TextViewWidgetTempMin3;

		titleIds = new Integer[4];
		titleIds[0] = R.id.TextViewWidgetTitle0;
		titleIds[1] = R.id.TextViewWidgetTitle1;
		titleIds[2] = R.id.TextViewWidgetTitle2;
		titleIds[3] = R.id.TextViewWidgetTitle3;

		iconIds = new Integer[4];
		iconIds[0] = R.id.ImageViewWidget0;
		iconIds[1] = R.id.ImageViewWidget1;
		iconIds[2] = R.id.ImageViewWidget2;
		iconIds[3] = R.id.ImageViewWidget3;
	}

	/**
	 * Fills in the widget data from forecasts.
	 * Also sets warning sign.
	 */
	private void fillInData() {
		// No location chosen or an empty cache: the widget shows only the no-location text, and a
		// tap opens ActivityLocations.
		if (locationId == -1 || cacheManager.getForecasts().size() == 0) {
			AppLog.info("WidgetBig fillInData   (mLocationID == -1 || mCacheDataManager.getForecastList().size() == 0)");
			hideWeatherWidgets();

			Intent intent = new Intent(context, ActivityLocations.class);
			intent.putExtra("ac", false);
			intent.putExtra("bm", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent, so the tap always
			// carries the extras set above.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.RelativeLayoutWidget, pendingIntent);

		} else {
			// today is 0, tomorrow is 1, etc...
			int startIndex = time.yearDay - ((ForecastReport) cacheManager.getForecasts().get(0)).getDay(0).time.yearDay;
			// startIndex is today's yearDay minus the yearDay of the first cached day of the
			// report at index 0: today 100 and first day 98 give 2, so column 0 shows the third
			// cached day. At the year change, today 0 minus a first day of 364 gives -364, which
			// is rewritten to 1.
			AppLog.info("Widget first date: " + ((ForecastReport) cacheManager.getForecasts().get(0)).getDay(0).time.toString());
			AppLog.info("DayDelta: " + startIndex);

			// turn of the year
			if (startIndex == 1 - 365)
				startIndex = 1;

			// Offsets outside 0 to 6 mean the 7 cached days do not cover today, so a notice replaces
			// the forecast.
			if (startIndex < 0 || startIndex > 7 - 1) {
				// we have outdated or corrupted data
				remoteViews.setTextViewText(R.id.TextViewWidgetNoLocation, context.getString(R.string.veraltete_daten));
				// Only the notice and the dividers change here; no tap intent is set in this
				// branch.
				remoteViews.setViewVisibility(R.id.TextViewWidgetNoLocation, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.ImageViewWidgetDiv0, View.INVISIBLE);
				remoteViews.setViewVisibility(R.id.ImageViewWidgetDiv1, View.INVISIBLE);
				remoteViews.setViewVisibility(R.id.ImageViewWidgetDiv2, View.INVISIBLE);
			} else {
				AppLog.info("Widget downloadIsFinished  -  mLocationID:" + locationId);

				// Show little 'day' pictures
				showWeatherWidgets();

				// locationId is used as a position in the cache's forecast list, so it must lie
				// within that list.
				forecasts = ((ForecastReport) cacheManager.getForecasts().get(locationId)).getDays();
				cityName = ((ForecastReport) cacheManager.getForecasts().get(locationId)).getName();

				remoteViews.setTextViewText(R.id.TextViewWidgetCity, cityName);
				// The ids are set up here, before the loop that reads them by column index.
				initIdArrays();
				for (int i = 0; i <= 3; i += 1) {
					// Columns past the seventh cached day are hidden: startIndex 5 fills columns 0
					// and 1 with days 5 and 6 and hides columns 2 and 3.
					if (i + startIndex < 7) {
						remoteViews.setTextViewText(tempMaxIds[i], ((ForecastDay) forecasts.get(i + startIndex)).getMaxTempText());
						remoteViews.setTextViewText(tempMinIds[i], ((ForecastDay) forecasts.get(i + startIndex)).getMinTempText());
						remoteViews.setTextViewText(titleIds[i], ((ForecastDay) forecasts.get(i + startIndex)).getFormattedDate());
						// For a day with parseFailed set, the icon set depends on the month: Time
						// counts months from 0, so January to April and October to December use
						// standardIcons and May to September use summerIcons. Other days always
						// use standardIcons. The weather symbol is the index into the chosen
						// array.
						if (((ForecastDay) forecasts.get(i + startIndex)).parseFailed) {

							if (time.month >= 9 || time.month <= 3) {
								remoteViews.setImageViewResource(iconIds[i], WeatherIcons.standardIcons[((ForecastDay) forecasts.get(i + startIndex)).getWeatherSymbol()]);
							} else {
								remoteViews.setImageViewResource(iconIds[i], WeatherIcons.summerIcons[((ForecastDay) forecasts.get(i + startIndex)).getWeatherSymbol()]);
							}
						} else {
							remoteViews.setImageViewResource(iconIds[i], WeatherIcons.standardIcons[((ForecastDay) forecasts.get(i + startIndex)).getWeatherSymbol()]);
						}

					} else {
						AppLog.info("WidgetBig     setting views invisible  for   i = " + i);

						remoteViews.setViewVisibility(tempMaxIds[i], View.INVISIBLE);
						remoteViews.setViewVisibility(tempMinIds[i], View.INVISIBLE);
						remoteViews.setViewVisibility(titleIds[i], View.INVISIBLE);
						remoteViews.setViewVisibility(iconIds[i], View.INVISIBLE);
					}
				}

				// A tap opens ActivityWorkspace for this location; FLAG_UPDATE_CURRENT keeps an
				// existing matching PendingIntent but replaces its extras with these, so the id
				// stays current.
				Intent intent = new Intent(context, ActivityWorkspace.class);
				intent.putExtra("id", locationId);
				intent.putExtra("bm", 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.RelativeLayoutWidget, pendingIntent);
			}

			// getWarningLocationNames returns "x", in any case, when nothing is to be warned
			// about; any other string becomes the warning text next to the sign.
			if (warningsEnabled || stormWarningsEnabled) {
				// warnings are enabled in config, so check if there are warnings or not
				String warningString = cacheManager.getWarningLocationNames(stormWarningsEnabled, warningsEnabled);
				AppLog.info("--------------- Widget    warnings: " + warningString);

				// if there are warnings at all, show it
				if (!warningString.equalsIgnoreCase("x")) {
					AppLog.info("Widget  RemoteViews buildUpdate(Context context) mWarningService.getWarningLKRs(stormWarningsEnabled, warningsEnabled); " + cacheManager.getWarningLocationNames(stormWarningsEnabled, warningsEnabled));
					if (!warningString.equalsIgnoreCase("x")) {
						// There are warnings to be displayed
						showWarningSign();
						remoteViews.setTextViewText(R.id.TextViewWidgetWarning, warningString);
					} else {
						AppLog.info("WE HAVE NO WARNINGS");
						hideWarningSign();
					}
				} else {
					// warningString equals "x", i.e. there are no warnings at all
					AppLog.info("WE HAVE NO WARNINGS");
					hideWarningSign();
				}
			}

			// With both warning switches off, the sign is hidden whatever the cache holds.
			if (!warningsEnabled && !stormWarningsEnabled) {
				// There are no warnings enabled in preferences
				AppLog.info("WARNINGS DISABLED");
				hideWarningSign();
			}
		}
		// The update goes to every widget instance of this provider rather than to a single widget
		// id.
		ComponentName componentName = new ComponentName(context, WeatherWidgetProvider.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(componentName, remoteViews);
	}

	/**
	 * After the cache refresh, download again if data is incomplete, else show the data.
	 */
	@Override
	public void onRefreshDone(boolean pSuccessful) {
		// If the cache is still incomplete after a refresh, a fresh download starts, unless one has
		// just failed.
		if (downloadFailed && !cacheManager.isDataComplete()) {
			// Returning leaves the widget as it is; without this a failing download would lead to
			// a cache refresh that starts the download again, and so on in a loop.
			return;
		}
		if (!cacheManager.isDataComplete()) {
			AppLog.info(" WidgetBig onRefreshDataIsFinished WE ARE STILL NOT CONSISTENT !!!!!!!!!!!!!!!!!!!!!!!!!!");
			startDataDownload();
		} else {
			// Complete data, whether from this refresh or already in the cache, is shown.
			fillInData();
		}
	}

	@Override
	public void onResult(boolean pSuccessful) {
		// fillInData runs on success even when locationId is -1, which onReceive relies on to show
		// the no-location view without any download.
		AppLog.info("WIDGET downloadDataTaskIsFinished    wasSuccessful:" + pSuccessful);
		AppLog.info("Widget mLocationID: " + locationId);
		if (!pSuccessful) {
			// fall back to the cached data
			downloadFailed = true;
			// The cache refresh reports back to onRefreshDone, where downloadFailed keeps it from
			// starting a second download.
			new CacheRefreshTask(context, this).execute();
		} else {
			fillInData();
		}
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		AppLog.info("Widget onReceive()");
		AppLog.info("Widget gets action: " + intent.getAction());
		AppLog.info("intent.getAction(): " + intent.getAction());

		this.context = ctx;
		// Every broadcast rereads the settings and starts from a new RemoteViews, so no view state
		// carries over from an earlier update.
		prefs = ctx.getSharedPreferences("wetternet", Context.MODE_PRIVATE);

		// normalize(false) recomputes fields such as yearDay and month from the current time;
		// fillInData reads both to pick the first column and the icon set.
		time = new Time();
		time.setToNow();
		time.normalize(false);

		// Defaults: no location (-1), both warning switches off, automatic updates on.
		locationId = prefs.getInt("wli", -1);
		warningsEnabled = prefs.getBoolean("we", false);
		stormWarningsEnabled = prefs.getBoolean("swe", false);
		autoUpdateEnabled = prefs.getBoolean("pau", true);
		remoteViews = new RemoteViews(ctx.getPackageName(), R.layout.widget_big);

		// The cache supplies the forecast URLs, forecasts and warning data that the download, the
		// refresh and fillInData all work from.
		cacheManager = WeatherCache.getInstance(ctx);

		// local update call or system update broadcast
		if (intent.getAction().equals("ua") || intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			// Only "ua" or the system update action start any work; with no location,
			// onResult(true) goes straight to fillInData, which shows the no-location view.
			if (locationId == -1) {
				AppLog.info(" Widget --------- (mLocationID == -1)");
				onResult(true);
			} else if (autoUpdateEnabled) {
				// With automatic updates on, a download runs when the cache says a refresh from
				// the net is due; otherwise an incomplete cache is reloaded and a complete one is
				// shown at once through onRefreshDone.
				if (cacheManager.isRefreshNecessary()) {
					AppLog.info(" Widget --------- (mCacheDataManager.isRefreshFromNetNecessary())");
					startDataDownload();
				} else {
					AppLog.info(" Widget --------- !!!!!! (mCacheDataManager.isRefreshFromNetNecessary())");
					if (!cacheManager.isDataComplete()) {
						new CacheRefreshTask(context, this).execute();
					} else {
						onRefreshDone(true);
					}
				}
			} else {
				// Just update from cache, and wait for user to manually refresh the data
				new CacheRefreshTask(context, this).execute();
			}
		}

		// AppWidgetProvider.onReceive dispatches the broadcast to onUpdate and the other widget
		// callbacks, after the work above has been started.
		super.onReceive(ctx, intent);
	}

	@Override
	public void onUpdate(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		AppLog.info("Widget onUpdate()");

		// Reached through super.onReceive once onReceive has built remoteViews; each widget id is
		// sent that layout as it stands at this point.
		final int N = appWidgetIds.length;
		context = ctx;
		prefs = ctx.getSharedPreferences("wetternet", Context.MODE_PRIVATE);

		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}
}
