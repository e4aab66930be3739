/*
 * Home screen widget provider that shows today's forecast for one location together with a warning
 * banner. For each update broadcast, onReceive reloads the preferences, the clock and a new
 * RemoteViews. It then either downloads forecasts through ForecastDownloadTask, which answers in
 * onResult, or refreshes from the local cache through CacheRefreshTask, which answers in
 * onRefreshDone. Both callbacks end in updateWidgetViews, which fills the views and pushes them to
 * all instances of the provider through AppWidgetManager. The downloadFailed flag links the two
 * callbacks, so a failed download followed by an incomplete cache stops instead of starting
 * another download.
 */
package com.dranebex.qmet;

import android.app.Activity;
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

public class Widget extends AppWidgetProvider implements ResultListener, RefreshListener
{
	/**
	 * Read from the preferences on each broadcast. The default -1 sends updateWidgetViews to the
	 * no-location view; any other value is used as an index into the cached forecasts.
	 */
	private int locationId = -1;
        private String cityTitle;
        private ArrayList <ForecastDay> forecastList;

	private SharedPreferences prefs;

	/**
	 * context and remoteViews are set in onReceive and used by the later callbacks and by
	 * onUpdate, so onReceive must run first on the same instance.
	 */
	private Context context;
	private RemoteViews remoteViews;

	/**
	 * The current local time, normalized in onReceive. Its yearDay selects the forecast day and
	 * its month selects the icon set.
	 */
	private Time time;
        private WeatherCache cacheDataManager;
        
        private boolean warningsEnabled, stormWarningsEnabled, autoUpdateEnabled;
        /**
         * Set only by onResult after an unsuccessful download. While the cache is incomplete,
         * onRefreshDone then returns without starting another download.
         */
        private boolean downloadFailed;
        
    /**
     * Downloads all forecast URLs of the cache plus the warning locations, with this widget as the
     * listener, so the outcome arrives in onResult.
     */
    private void startDataDownload()
    {
        AppLog.info("Widget --- new DownloadDataTask startDataDownload"); 
		  
			  AppLog.logList("cdm.getForecastUrls()", cacheDataManager.getForecastUrls());
		  
			  final UrlLists urlLists = new UrlLists(cacheDataManager.getForecastUrls(), cacheDataManager.getWarningLocations());
			  final ForecastDownloadTask downloadTask = new ForecastDownloadTask(context,  this, urlLists, true, true, true);
			  downloadTask.execute(); 		  
		
    }        
    
    
    /**
     * Shows the warning sign and text and switches the logo to its warning variant;
     * hideWarningIcon reverses all three settings.
     */
    private void showWarningIcon()
    {
    	remoteViews.setViewVisibility(R.id.ImageViewWidgetWarningSign, View.VISIBLE);
        remoteViews. setViewVisibility(R.id.TextViewWidgetWarning, View.VISIBLE); 
        remoteViews.setImageViewResource(R.id.ImageViewWidgetLogo, R.drawable.widget_logo_big_warning);  
    }
    
    private void hideWarningIcon()
    {
    	remoteViews.setViewVisibility(R.id.ImageViewWidgetWarningSign, View.INVISIBLE);
        remoteViews. setViewVisibility(R.id.TextViewWidgetWarning, View.INVISIBLE); 
        remoteViews.setImageViewResource(R.id.ImageViewWidgetLogo, R.drawable.widget_logo_big);  
    }
    
    
    /**
     * Shows the title, icon and both temperatures and hides the no-location text;
     * hideWeatherWidgets inverts each of these five views.
     */
    private void showWeatherWidgets()
    {
      AppLog.info("Widget   showWeatherWidgets()");
    	remoteViews.setViewVisibility(R.id.TextViewWidgetTitle, View.VISIBLE);
    	remoteViews.setViewVisibility(R.id.ImageViewWidget, View.VISIBLE);
    	remoteViews.setViewVisibility(R.id.TextViewWidgetTodayTempMax, View.VISIBLE);
    	remoteViews.setViewVisibility(R.id.TextViewWidgetTodayTempMin, View.VISIBLE);
    	remoteViews.setViewVisibility(R.id.TextViewWidgetNoLocation, View.INVISIBLE);
    }
    
    private void hideWeatherWidgets()
    {
      AppLog.info("Widget   hideWeatherWidgets()");
    	remoteViews.setViewVisibility(R.id.TextViewWidgetTitle, View.INVISIBLE);
    	remoteViews.setViewVisibility(R.id.ImageViewWidget, View.INVISIBLE);
    	remoteViews.setViewVisibility(R.id.TextViewWidgetTodayTempMax, View.INVISIBLE);
    	remoteViews.setViewVisibility(R.id.TextViewWidgetTodayTempMin, View.INVISIBLE);
    	remoteViews.setViewVisibility(R.id.TextViewWidgetNoLocation, View.VISIBLE);
    }

    /**
     * Fills remoteViews from the cache and pushes them at the end in every case. Without a
     * location or forecasts, it shows the no-location state with a click that opens
     * ActivityLocations. Otherwise it picks the day by offset from today, sets the title,
     * temperatures, icon and a click that opens ActivityWorkspace, and then updates the warning
     * banner.
     */
    private void updateWidgetViews()
    {
    	// With locationId -1, short-circuiting skips the size check on the cache.
    	if (locationId == -1 || cacheDataManager.getForecasts().size() == 0) 
    	{
    		hideWeatherWidgets();
    	
    		final Intent intent = new Intent(context, ActivityLocations.class);

    		intent.putExtra("ac", false);
    		intent.putExtra("bm", 1);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		// FLAG_CANCEL_CURRENT cancels any earlier matching pending intent, so the extras set
    		// here take effect.
    		final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    		remoteViews.setOnClickPendingIntent(R.id.RelativeLayoutWidget, pendingIntent);
    	}
    	else
    	{	
    		//DAYDELTA

    		final int yearDay = time.yearDay;
    		final Time firstDayTime = ((ForecastReport) cacheDataManager.getForecasts().get(0)).getDay(0).time;

    		// Example: today's yearDay 45 and a first forecast day of 43 give dayDelta 2, so
    		// forecastList index 2, the third day, is shown.
    		int dayDelta = yearDay - firstDayTime.yearDay;

    		AppLog.info("Widget first date: " + ((ForecastReport) cacheDataManager.getForecasts().get(0)).getDay(0).time.toString());
                AppLog.info("DayDelta: " + dayDelta);
                
        	// A negative delta, or one past the 7 cached days, marks the cached data as out of date.
        	// The index into forecastList below only runs in the other branch.
        	if (dayDelta < 0 || dayDelta > 6) 
        	{
          		remoteViews.setTextViewText(R.id.TextViewWidgetNoLocation, context.getString(R.string.veraltete_daten)); 
                remoteViews.setViewVisibility(R.id.TextViewWidgetNoLocation, View.VISIBLE);
        	}
        	else
        	{
        		AppLog.info("Widget downloadIsFinished  -  mLocationID:" + locationId);
            
		        // locationId indexes the cache's forecast list and must be below its size, or get
		        // throws.
		        forecastList = ((ForecastReport) cacheDataManager.getForecasts().get(locationId)).getDays();
		        AppLog.info("\tmArrayListForecast.get(0).getDate():" + forecastList.get(0).getDate());
                
        		cityTitle = ((ForecastReport) cacheDataManager.getForecasts().get(locationId)).getName();
        		
        		showWeatherWidgets();
    	        remoteViews.setTextViewText(R.id.TextViewWidgetTitle, cityTitle);
    	        
    	        remoteViews.setTextViewText(R.id.TextViewWidgetTodayTempMax, forecastList.get(dayDelta).getMaxTempText()); 
    	        remoteViews.setTextViewText(R.id.TextViewWidgetTodayTempMin, forecastList.get(dayDelta).getMinTempText());
    	    	
    	    	// When parseFailed is false, the standard icon set is used in every month.
    	    	if (forecastList.get(dayDelta).parseFailed)
    	    	{
    	            // months from October through April wrap around the year end
    	            if (time.month >= 9 || time.month <= 3)
    	            {
    	            	// getWeatherSymbol is used as an array index, so it must lie within the
    	            	// length of the chosen icon array.
    	            	remoteViews.setImageViewResource(R.id.ImageViewWidget, WeatherIcons.standardIcons[forecastList.get(dayDelta).getWeatherSymbol()]);
    	            }
    	            else
    	            {
    	            	remoteViews.setImageViewResource(R.id.ImageViewWidget, WeatherIcons.summerIcons[forecastList.get(dayDelta).getWeatherSymbol()]);
    	            }
    	    	}
    	    	else
    	    	{
  	                remoteViews.setImageViewResource(R.id.ImageViewWidget, WeatherIcons.standardIcons[forecastList.get(dayDelta).getWeatherSymbol()]);
    	    	}

    		// Clicks open ActivityWorkspace with the location index. FLAG_UPDATE_CURRENT keeps an
    		// existing matching pending intent but replaces its extras with these.
    		final Intent intent = new Intent(context, ActivityWorkspace.class);
    		
  	        intent.putExtra("id", locationId); 
 	        intent.putExtra("bm", 0);
 	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

  	        final PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  	        remoteViews.setOnClickPendingIntent(R.id.RelativeLayoutWidget, appIntent);
        	}
    		 
      // The banner is handled only when a location and forecasts exist, and this includes the
      // outdated-data case.
      if (warningsEnabled || stormWarningsEnabled)
      {
  	    	final String warnings = cacheDataManager.getWarningLocationNames(stormWarningsEnabled, warningsEnabled);
  	    	
  	    	AppLog.info("--------------- Widget    warnings: " + warnings);
  	    	// A result equal to "x", ignoring case, counts as no warnings and hides the banner;
  	    	// any other text is shown next to the warning sign.
  	    	if (!warnings.equalsIgnoreCase("x")) 
  	      	{
  	    		AppLog.info("Widget  RemoteViews buildUpdate(Context context) mWarningService.getWarningLKRs(stormWarningsEnabled, warningsEnabled); " + cacheDataManager.getWarningLocationNames(stormWarningsEnabled, warningsEnabled));
  	    		if (!warnings.equalsIgnoreCase("x")) 
  	    		{
  	    			showWarningIcon();
  	    			remoteViews.setTextViewText(R.id.TextViewWidgetWarning, warnings);
  	    		}
  	    		else
  	    		{
  	    			hideWarningIcon();
  	    			AppLog.info("WE HAVE NO WARNINGS");
  	    		}
  	      	}
  	    	else
  	    	{
  	    		hideWarningIcon();
  	    		AppLog.info("WE HAVE NO WARNINGS");
  	    	}
      }
	    	
      // With both warning kinds switched off, the banner is hidden whatever the cache holds.
      if (!warningsEnabled && !stormWarningsEnabled)
      {
    		AppLog.info("WARNINGS DISABLED");
    		hideWarningIcon();
      }
    	}
	    
	  	// Updating by ComponentName sends the same views to every placed instance of this
	  	// provider.
	  	final ComponentName thisWidget = new ComponentName(context, Widget.class);
	  	final AppWidgetManager manager = AppWidgetManager.getInstance(context);
	  	manager.updateAppWidget(thisWidget, remoteViews);
    }

    @Override
    public void onRefreshDone(boolean result)
    {
	   // After a cache refresh, a cache that is still incomplete triggers a network download,
	   // unless a download has just failed. A complete cache is drawn directly.
	   if (downloadFailed && !cacheDataManager.isDataComplete())
	   {
		  // Returning here pushes nothing, so the widget keeps its previous content.
		  return;
	   }
	   if (!cacheDataManager.isDataComplete())
	   {
		  startDataDownload();
	   }
	   else
	   {
	       updateWidgetViews();
	   }
    }

    @Override
    public void onResult(boolean isComplete)
    {
	  AppLog.info("WIDGET downloadDataTaskIsFinished    wasSuccessful:" + isComplete);  
	  AppLog.info("Widget mLocationID: " + locationId);
	
	  // A failed or incomplete download falls back to refreshing from the local cache. That
	  // refresh then goes back to onRefreshDone, which draws the data only if it is complete and
	  // starts no other download.
	  if (!isComplete) 
	  {
		   // A true downloadFailed stops onRefreshDone from starting a new download after the
		   // cache refresh that follows.
		   downloadFailed = true;
		   final CacheRefreshTask refreshTask = new CacheRefreshTask(context, this);
		   refreshTask.execute();
	  }
	  else 
	  {
		   updateWidgetViews();
	  }
    }

    /**
     * Each broadcast rebuilds all working state: preferences, time, warning flags, a new
     * RemoteViews and the shared WeatherCache instance.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) 
	{
		AppLog.info("Widget onReceive()");
		AppLog.info("Widget gets action: " + intent.getAction());

		AppLog.info("intent.getAction(): " + intent.getAction());
		this.context = context;
	
		prefs = context.getSharedPreferences("wetternet", Activity.MODE_PRIVATE);
		
	    this.time = new Time();
	    this.time.setToNow();
	    // normalize computes derived fields such as yearDay and month, which updateWidgetViews
	    // reads.
	    this.time.normalize(false);
		
		locationId = prefs.getInt("wli", -1);
		
        warningsEnabled = prefs.getBoolean("we", false);
        stormWarningsEnabled = prefs.getBoolean("swe", false);
        autoUpdateEnabled = prefs.getBoolean("pau", true);
		
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		
	    cacheDataManager = WeatherCache.getInstance(context);
		
		// Only the "ua" action and the standard widget update action start work; every broadcast
		// still reaches super.onReceive.
		if  ((intent.getAction().equals("ua")) || (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)))
		{
			if (locationId == -1)
			{
				AppLog.info(" Widget --------- (mLocationID == -1)");
				// Without a location, onResult(true) goes straight to updateWidgetViews, which
				// shows the no-location state.
				onResult(true);
			}
			else if (autoUpdateEnabled)
			{
				// When isRefreshNecessary is true, a network download starts. Otherwise an
				// incomplete cache is refreshed, and a complete cache is drawn at once through
				// onRefreshDone.
				if (cacheDataManager.isRefreshNecessary())
				{
					AppLog.info(" Widget --------- (mCacheDataManager.isRefreshFromNetNecessary())");
					startDataDownload();
				}
				else
				{
					AppLog.info(" Widget --------- !!!!!! (mCacheDataManager.isRefreshFromNetNecessary())");
					if (!cacheDataManager.isDataComplete())
					{
						final CacheRefreshTask refreshTask = new CacheRefreshTask(context, this);
						refreshTask.execute();
					}
					else
					{
						onRefreshDone(true);
					}
				}
			}
		    else 
		    {
				// With automatic updates off, no download starts here. The cache refresh still
				// reaches onRefreshDone, which starts a download if the cache turns out
				// incomplete.
				final CacheRefreshTask refreshTask = new CacheRefreshTask(context, this);
				refreshTask.execute();
		   }
		}
		
		// For update broadcasts, super.onReceive dispatches to onUpdate, which pushes the
		// remoteViews prepared above.
		super.onReceive(context, intent);
    }

	/**
	 * Pushes the remoteViews built in onReceive to each given widget id; it depends on onReceive
	 * having set context and remoteViews first.
	 */
	@Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds)
	{
		AppLog.info("Widget onUpdate()");
		final int length = widgetIds.length;
		this.context = context;
	
		prefs = context.getSharedPreferences("wetternet", Activity.MODE_PRIVATE);
		
		for (int i = 0; i < length; i++)
		{
			manager.updateAppWidget(widgetIds[i], remoteViews);
		}
	}
}
