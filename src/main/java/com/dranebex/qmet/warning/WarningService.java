/*
 * Background service that checks for weather warnings once each time it is started, then stops
 * itself. onStart reads the warning preferences. If any warning kind is on and the refresh
 * interval is nonzero, it starts a forecast download with the cached forecast URLs and warning
 * places. Otherwise it stops at once. The download reports back through onResult, which runs
 * WarningNoiseMaker and then stops the service. The cache is taken in onCreate, which runs before
 * onStart, so it is ready when the download begins.
 */
package com.dranebex.qmet.warning;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.dranebex.qmet.data.ForecastDownloadTask;
import com.dranebex.qmet.data.ResultListener;
import com.dranebex.qmet.data.UrlLists;
import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.util.AppLog;

public class WarningService extends Service implements ResultListener
{
  private WeatherCache dataManager;
  private SharedPreferences prefs;
  
  /**
   * Only checked against zero here: zero disables the check, and any other value allows it.
   */
  private int warningRefreshInterval = 0;
  private boolean weatherWarning;
  private boolean severeWeatherWarning;
  
  /**
   * Built once per service instance and returned to every client that binds.
   */
  private final IBinder binder = new WarningBinder(this);
  
  private Context context;


  private void handleCommand(Intent intent)
  {
    AppLog.info("WarningService   handleCommand()");
    AppLog.info("Check if there are any warnings and vibrate if necessary ");

    // Set here as well as in onBind because startDataDownload needs it before any bind.
    context = this;
    
    prefs = context.getSharedPreferences("wetternet", Context.MODE_PRIVATE);
    weatherWarning = prefs.getBoolean("we", false);
    severeWeatherWarning = prefs.getBoolean("swe", false);
    warningRefreshInterval = prefs.getInt("warnri", 0);

    // Downloads only if at least one warning kind is enabled and the stored interval is nonzero;
    // otherwise the service stops at once.
    if((weatherWarning || severeWeatherWarning) && warningRefreshInterval != 0)
    	this.startDataDownload();
    else
    	stopSelf();
  }
  
  
  private void startDataDownload()
  {
    AppLog.info("WarningService  ---  startDataDownload()");
    AppLog.info("WarningService mCacheDataManager.getWarningLocationList().size = " + dataManager.getWarningLocations().size());
    
    // Passing this service as the listener makes the download end in onResult.
    new ForecastDownloadTask(context, this, new UrlLists(dataManager.getForecastUrls(), dataManager.getWarningLocations()), false, true, false).execute();
  }
  
  
  public void makeNoise()
  {
    new WarningNoiseMaker(this).makeSomeNoise();
  }
  
  
  @Override
  public void onResult(boolean downloadHasSucceeded)
  {
		AppLog.info("downloadDataTaskIsFinished");
		makeNoise();
		stopSelf();
  }


  @Override
  public IBinder onBind(Intent intent)
  {
    AppLog.info("*****************************************************************    WarningService() onBind");
    
    // Lets a bound client use the service before it has been started.
    context = this;
    
    return(binder);
  }
  

  @Override
  public void onCreate()
  {
    AppLog.info("*****************************************************************    WarningService() STARTED");
    // Must run before handleCommand, because startDataDownload reads the cache.
    dataManager = WeatherCache.getInstance(this);
  }
  
  
  @Override
  public void onDestroy()
  {
    AppLog.info("*****************************************************************    WarningService() STOPPED");

    super.onDestroy();
  }


  @Override
  public void onStart(Intent intent, int startId)
  {
    AppLog.info("*****************************************************************   WarningService onStart(Intent intent, int startId)");
    
    this.handleCommand(intent);
  }
}
