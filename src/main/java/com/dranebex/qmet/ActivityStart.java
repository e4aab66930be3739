package com.dranebex.qmet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.dranebex.qmet.data.CacheRefreshTask;
import com.dranebex.qmet.data.ForecastDownloadTask;
import com.dranebex.qmet.data.RefreshListener;
import com.dranebex.qmet.data.ResultListener;
import com.dranebex.qmet.data.UrlLists;
import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.CancelableTask;

/**
 * Diese Activity wird sofort nach dem Aufruf der Applikation geöffnet und zeigt so lange
 * einen Bildschirm ohne Inhalt an, bis die Wetterdaten fertig geladen wurden.
 * Danach startet die Applikation das entsprechende Fenster und diese Activity wird
 * dadurch beendet.
 */
public class ActivityStart extends Activity implements ResultListener, RefreshListener {
    private Intent startIntent;
    private int numberOfLocations;
    /**
     * Not read anywhere in this class.
     */
    private static final byte[] lookupBytes = new byte[] {
	    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private SharedPreferences preferences;
    private TextView statusText;
    private int locationId = 0;
    private Bundle extras;
    Handler retryHandler;
    private Handler uiHandler;
    private Thread workerThread;
    private CancelableTask downloadTask;
    private CancelableTask consistencyTask;
    private WeatherCache cacheDataManager;
    private boolean downloadFailed;
    private boolean tasksCancelled;

    /**
     * Diese Methode startet die Activity mit der Liste aller gespeicherten
     * Orte.
     */
    /*package*/final void openLocationsActivity() {
	final Intent intent = new Intent(this, ActivityLocations.class);
	intent.putExtra("ac", true);
	startActivity(intent);
	finish();
    }

    /**
     * Diese Methode startet die Activity mit den Wetterdaten für den Ort, dessen
     * Datenbank-ID mit übergeben wird.
     * 
     * @param locationId Datenbank-ID.
     */
    private void openWorkspace(final int locationId) {
	final Intent intent = new Intent(this, ActivityWorkspace.class);
	intent.putExtra("id", locationId);
	intent.putExtra("bm", 0);
	startActivity(intent);
	finish();
    }

    /**
     * Diese Methode startet den Download der Wetterdaten und zeigt dabei
     * selbst keine Dialoge an.
     */
    private void loadData() {
	AppLog.info("licenseCheckOK");
	// Zero forecast URLs means nothing can be downloaded, so the retry path runs instead of a
	// download task.
	numberOfLocations = cacheDataManager.getForecastUrlCount();
	AppLog.logList("Activitystart ForecastURLS", cacheDataManager.getForecastUrls());
	if (numberOfLocations == 0) {
	    AppLog.info("ActivityStart: mNumberOfLocations == 0");
	    // The handler is created here, on the UI thread, before the worker thread starts, so the
	    // thread always has it to post back to.
	    retryHandler = new ActivityStartHandler(this);
	    workerThread = new RetryThread(this);
	    workerThread.start();
	} else {
	    preferences = getSharedPreferences("wetternet", MODE_PRIVATE);
	    // The force flag is cleared and committed before the download starts, so a forced refresh
	    // happens once and not again on the next launch.
	    if (preferences.getBoolean("force", false)) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("force", false);
		editor.commit();
		AppLog.info("ActivityStart --- new DownloadDataTask PREFS_FORCE_DATA_REFRESH");
		downloadTask = new ForecastDownloadTask(
			this,
			this,
			new UrlLists(
				cacheDataManager.getForecastUrls(),
				cacheDataManager.getWarningLocations()),
			true,
			true,
			false).execute();
	    } else {
		// Checked only when no refresh was forced: a stale cache gets a full download, a fresh but
		// incomplete one only a cache refresh, and a complete one goes straight to the workspace.
		if (cacheDataManager.isRefreshNecessary()) {
		    AppLog.info("ActivityStart --- new DownloadDataTask startDataDownload");
		    downloadTask = new ForecastDownloadTask(
			    this,
			    this,
			    new UrlLists(
				    cacheDataManager.getForecastUrls(),
				    cacheDataManager.getWarningLocations()),
			    true,
			    true,
			    false).execute();
		} else {
		    if (!cacheDataManager.isDataComplete()) {
			AppLog.info("ActivityStart --- if (!mCacheDataManager.isConsistent())");
			consistencyTask = new CacheRefreshTask(this, this).execute();
		    } else {
			onResult(true);
		    }
		}
	    }
	}
    }

    /**
     * Called after a cache refresh. If the data is still incomplete, a download follows; its last
     * flag is true here, unlike in loadData. After a failed download no further one is started.
     */
    @Override
    public void onRefreshDone(final boolean result) {
	if (downloadFailed && !cacheDataManager.isDataComplete()) {
	    return;
	}
	if (!cacheDataManager.isDataComplete()) {
	    downloadTask = new ForecastDownloadTask(
		    this,
		    this,
		    new UrlLists(
			    cacheDataManager.getForecastUrls(),
			    cacheDataManager.getWarningLocations()),
		    true,
		    true,
		    true).execute();
	} else {
	    onResult(true);
	}
    }

    /**
     * On success the workspace opens and this activity finishes. On failure a cache refresh starts
     * and the error text is shown; its onRefreshDone opens the workspace only if the cache is
     * complete and starts no other download.
     */
    @Override
    public void onResult(final boolean wasSuccessful) {
	AppLog.info("downloadDataTaskIsFinished   wasSuccessFull:" + wasSuccessful);
	if (wasSuccessful) {
	    // locationId stays 0 unless the launching intent carried an "id" extra.
	    openWorkspace(locationId);
	} else {
	    // This task is not stored in consistencyTask, so onPause cannot cancel it.
	    downloadFailed = true;
	    new CacheRefreshTask(this, this).execute();
	    statusText.setText(R.string.neterrorstart);
	}
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
	AppLog.info("ActivityStart onCreate");
	super.onCreate(savedInstanceState);
	/* hide title bar */
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	// The Handler is bound to the thread that runs onCreate, which is the UI thread.
	uiHandler = new Handler();
	/* display content view */
	setContentView(R.layout.layout_start);
	// Must be set before loadData, which reads the cache right away.
	cacheDataManager = WeatherCache.getInstance(this);
	/* view references */
	statusText = (TextView) findViewById(R.id.TextViewStart);
	startIntent = getIntent();
	extras = startIntent.getExtras();
	if ((extras != null) && extras.containsKey("id")) {
	    locationId = extras.getInt("id");
	}
	loadData();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }

    /**
     * Pending downloads are cancelled when the screen leaves, so their results do not reach an
     * activity that is going away; onResume starts the loading again if one was cancelled.
     */
    @Override
    protected void onPause() {
	AppLog.info("ActivityStart onPause");
	if (downloadTask != null) {
	    tasksCancelled |= downloadTask.cancel(true);
	}
	if (consistencyTask != null) {
	    tasksCancelled |= consistencyTask.cancel(true);
	}
	super.onPause();
    }

    @Override
    public void onResume() {
	AppLog.info("ActivityStart onResume");
	super.onResume();
	if (tasksCancelled) {
	    tasksCancelled = false;
	    loadData();
	}
    }
}
