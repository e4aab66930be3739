/*
 * Shows an animated weather radar loop for one of eight regions, chosen from an options-menu
 * dialog. On resume the stored region index is read from the "wetternet" preferences and passed to
 * selectRegion, which sets the location label and the frame URL array. It then compares that
 * region's stored refresh time with the current time and starts a download thread, paired with a
 * handler, passing whether a full refresh is due. The threads, handlers and shared fields such as
 * frameUrls, radarFrames and currentIndex are package-private, so the helper classes built with
 * this activity can reach them. onPause interrupts both threads and stores the region index.
 */
package com.dranebex.qmet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.FileUtil;
import com.dranebex.qmet.util.WeatherIcons;

/**
 * Dieses Ansicht zeigt einen Wetterradarfilm.
 */
public class ActivityRadar extends Activity {
    // the radar image view from xml
    ImageView radarImage;
    // the progress bars from xml
    ProgressBar radarProgress, radarProgress2;
    // Progress text from xml
    private TextView progressText;
    // shows the name of the selected radar region
    private TextView locationText;
    // The play / pause button
    ImageButton playButton;
    // The seekbar to choose a frame.
    SeekBar radarSeekBar;
    // threads and handlers to manage downloading and animation
    Thread downloadThread, cycleThread;
    /**
     * Each handler is created just before its thread is started, in startDownload and startCycle,
     * and onPause interrupts whichever threads exist.
     */
    Handler downloadHandler, cycleHandler;
    // the radar frames
    Bitmap[] radarFrames;
    // number of frames of the animated radar loop
    int frameCount;
    // index of the selected radar region
    int currentIndex = 0;
    // for user preferences
    private SharedPreferences prefs;
    /**
     * These flags are only given their starting values here; being package-private, they can be
     * read and changed by same-package classes that hold this activity.
     */
    boolean isDownloading = false;
    boolean firstRun = true;
    boolean isPaused = false;
    boolean isPlaying = false;
    /**
     * Created only inside isRefreshNeeded; saveRegionTime calls setToNow on it, so saveRegionTime
     * needs a region to have been selected first.
     */
    private Time time;
    /**
     * Both hold the values from the latest isRefreshNeeded call.
     */
    private long nowMillis;
    private long lastRefresh;
    /**
     * A clone gives this activity its own array, so writes to frameUrls cannot alter the shared
     * constant; the starting set matches region index 0.
     */
    String[] frameUrls = WeatherIcons.RADAR_DE.clone();

    /**
     * Initialize all layout views
     */
    private void initViews() {
        radarImage = (ImageView) findViewById(R.id.ImageViewRadar);
        radarProgress = (ProgressBar) findViewById(R.id.ProgressBarRadar);
        // frameCount must already be set, which onCreate does before calling initViews; with 10
        // frames the maximum is 9, so positions map onto frame indexes 0 to 9.
        radarProgress.setMax(frameCount - 1);
        radarProgress2 = (ProgressBar) findViewById(R.id.ProgressBarRadar2);
        radarSeekBar = (SeekBar) findViewById(R.id.SeekBarRadar);
        radarSeekBar.setMax(frameCount - 1);
        playButton = (ImageButton) findViewById(R.id.ImageButtonRadarPlay);
        locationText = (TextView) findViewById(R.id.TextViewRadarLocation);
        // Animation start/stop button
        playButton.setOnClickListener(new PlayButtonClickListener(this));
        // Progress text
        progressText = (TextView) findViewById(R.id.TextViewRadarProgress);
        // Seek bar
        radarSeekBar.setOnSeekBarChangeListener(new RadarSeekBarListener(this));
    }

    /**
     * Download new set of station images.
     * 
     * @param fullRefreshFlag
     *            indicates if the images should only be checked again, or really
     *            downloaded.
     */
    private void startDownload(boolean fullRefreshFlag) {
        // When no SD card is available, finish() only schedules the activity to close, so no
        // download thread may be started.
        if (!FileUtil.prepareStorageDir()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.kein_zugriff_auf_sd_karte),
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The seek bar is hidden and the progress views shown before the download thread starts.
        showLoading();
        // The handler is assigned before the thread is built and started, so it is already in
        // place if the thread reaches it through the activity.
        downloadHandler = new RadarPicHandler(this);
        downloadThread = new PicDownloadThread(this, fullRefreshFlag);
        AppLog.info("mDownloadPicThread.start();");
        downloadThread.start();
    }

    /**
     * Eval if reload from net is necessary.
     * Should be less than 15 minutes ago
     * 
     * @param index
     *            the radar list index
     * @return true if the data is older than 15 minutes.
     */
    private boolean isRefreshNeeded(int index) {
        // Each region index has its own preference key; any index outside 0 to 7 falls back to the
        // key for index 0.
        boolean ret = false;
        // get current local time
        time = new Time();
        time.setToNow();
        nowMillis = time.toMillis(false);
        switch (index) {
        case 0:
            // A key that was never written returns 0, so a region that has never been refreshed
            // always counts as stale.
            lastRefresh = prefs.getLong("lrrde", 0L);
            break;
        case 1:
            lastRefresh = prefs.getLong("lrrmi", 0L);
            break;
        case 2:
            lastRefresh = prefs.getLong("lrrno", 0L);
            break;
        case 3:
            lastRefresh = prefs.getLong("lrrnw", 0L);
            break;
        case 4:
            lastRefresh = prefs.getLong("lrro", 0L);
            break;
        case 5:
            lastRefresh = prefs.getLong("lrrso", 0L);
            break;
        case 6:
            lastRefresh = prefs.getLong("lrrsw", 0L);
            break;
        case 7:
            lastRefresh = prefs.getLong("lrrw", 0L);
            break;
        default:
            lastRefresh = prefs.getLong("lrrde", 0L);
            break;
        }
        // 900000 ms is 15 minutes; with nowMillis at 10,000,000 the cutoff is 9,100,000, so a
        // refresh stored at 9,000,000 returns true and one stored at 9,500,000 returns false.
        if (lastRefresh < nowMillis - 900000L) {
            AppLog.info("ActivityRadar refreshDataFromNetNecessary: true");
            ret = true;
        } else {
            AppLog.info("ActivityRadar refreshDataFromNetNecessary: false");
            ret = false;
        }
        return ret;
    }

    /**
     * Hide loaded images in order to display progress bar.
     */
    final void showLoading() {
        radarSeekBar.setVisibility(View.GONE);
        radarProgress.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
    }

    /**
     * Select a region to display, depending on the region selected by the user.
     * 
     * @param region
     *            the index of the region in region list
     */
    final void selectRegion(int region) {
        // The region must be a valid index into the radarlist string array, because the label is
        // read before the switch.
        locationText.setText(getResources().getStringArray(R.array.radarlist)[region]);
        // Indexes outside 0 to 7 leave frameUrls holding the previous region's array.
        switch (region) {
        case 0:
            frameUrls = WeatherIcons.RADAR_DE.clone();
            break;
        case 1:
            frameUrls = WeatherIcons.RADAR_MITTE.clone();
            break;
        case 2:
            frameUrls = WeatherIcons.RADAR_NORDOST.clone();
            break;
        case 3:
            frameUrls = WeatherIcons.RADAR_NORDWEST.clone();
            break;
        case 4:
            frameUrls = WeatherIcons.RADAR_OST.clone();
            break;
        case 5:
            frameUrls = WeatherIcons.RADAR_SUEDOST.clone();
            break;
        case 6:
            frameUrls = WeatherIcons.RADAR_SUEDWEST.clone();
            break;
        case 7:
            frameUrls = WeatherIcons.RADAR_WEST.clone();
            break;
        }
        // download data only if necessary
        startDownload(isRefreshNeeded(region));
    }

    /**
     * Show the loaded images, hide progress bar.
     */
    final void showPlayback() {
        radarSeekBar.setVisibility(View.VISIBLE);
        radarProgress.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
    }

    /**
     * Store the last refresh time of the current region.
     */
    final void saveRegionTime() {
        // Uses currentIndex, not a parameter, and writes to the same per-region keys that
        // isRefreshNeeded reads; frameUrls is reset to that region's array at the same time.
        time.setToNow();
        SharedPreferences.Editor editor = prefs.edit();
        switch (currentIndex) {
        case 0:
            frameUrls = WeatherIcons.RADAR_DE.clone();
            editor.putLong("lrrde", time.toMillis(false));
            break;
        case 1:
            frameUrls = WeatherIcons.RADAR_MITTE.clone();
            editor.putLong("lrrmi", time.toMillis(false));
            break;
        case 2:
            frameUrls = WeatherIcons.RADAR_NORDOST.clone();
            editor.putLong("lrrno", time.toMillis(false));
            break;
        case 3:
            frameUrls = WeatherIcons.RADAR_NORDWEST.clone();
            editor.putLong("lrrnw", time.toMillis(false));
            break;
        case 4:
            frameUrls = WeatherIcons.RADAR_OST.clone();
            editor.putLong("lrro", time.toMillis(false));
            break;
        case 5:
            frameUrls = WeatherIcons.RADAR_SUEDOST.clone();
            editor.putLong("lrrso", time.toMillis(false));
            break;
        case 6:
            frameUrls = WeatherIcons.RADAR_SUEDWEST.clone();
            editor.putLong("lrrsw", time.toMillis(false));
            break;
        case 7:
            frameUrls = WeatherIcons.RADAR_WEST.clone();
            editor.putLong("lrrw", time.toMillis(false));
            break;
        }
        // commit writes synchronously, so the next isRefreshNeeded call sees the new timestamp.
        editor.commit();
    }

    /**
     * Start the animation cycle.
     */
    final void startCycle() {
        // The button shows the pause icon while the cycle thread runs.
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        // As with the download, the handler is assigned before its thread is constructed and
        // started.
        cycleHandler = new CyclePicHandler(this);
        cycleThread = new CyclePicThread(this);
        AppLog.info("mCyclePicThread.start();");
        cycleThread.start();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppLog.info("ActivityRadar onCreate ");
        prefs = getSharedPreferences("wetternet", Context.MODE_PRIVATE);
        // The frame count comes only from the whole-country array and is used for every region's
        // progress and seek bar ranges.
        frameCount = WeatherIcons.RADAR_DE.length;
        setContentView(R.layout.layout_radar);
        // initViews relies on frameCount, which is assigned above.
        initViews();

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        AppLog.info("protected Dialog onCreateDialog(int id)    id: " + id);
        final Dialog returnDialog;
        AlertDialog.Builder builder;
        View textEntryView;
        AlertDialog alert;
        TextView gpsText;
        returnDialog = null;
        // Id 2 is the loading dialog with a cancel button; id 3 is the region picker opened from
        // the options menu.
        switch (id) {
        case 2:
            // Dialog while loading data
            final LayoutInflater inflater = LayoutInflater.from(this);
            builder = new AlertDialog.Builder(this);
            textEntryView = inflater.inflate(R.layout.dialog_gps, null);
            gpsText = (TextView) textEntryView.findViewById(R.id.TextViewDialogGPS);
            gpsText.setText(getResources().getString(R.string.ladedatenbittewarten));
            builder.setView(textEntryView);
            builder.setNeutralButton(getResources().getString(R.string.abbrechen), new StopRadarDialogListener(this));
            alert = builder.create();
            return alert;
        case 3:
            builder = new AlertDialog.Builder(this);
            builder.setTitle("Radarfilm");
            // Passing -1 means no region is shown as preselected.
            builder.setSingleChoiceItems(R.array.radarlist, -1, new RadarOptionDialogListener(this));
            alert = builder.create();
            return alert;
        default:
            // Any other id yields null.
            return returnDialog;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_radar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menuitem_radar_zurueck:
            AppLog.info("onOptionsItemSelected pos: menuitem_radar_zurueck");
            finish();
            return true;
        case R.id.menuitem_radar_bundesland:
            AppLog.info("onOptionsItemSelected pos: menuitem_radar_bundesland");
            showDialog(3);
            return true;
        default:
            // Returning false lets unhandled items fall through to normal menu processing.
            return false;
        }
    }

    @Override
    public void onPause() {
        AppLog.info("#####################################################     ActivityRadar onPause");
        AppLog.info("(mCyclePicThread == null): " + (cycleThread == null));
        // Interrupting both threads keeps them from continuing to work after the activity leaves
        // the foreground.
        if (downloadThread != null) {
            AppLog.info("mDownloadPicThread.interrupt();");
            downloadThread.interrupt();
        }
        if (cycleThread != null) {
            AppLog.info("mCyclePicThread.interrupt();");
            cycleThread.interrupt();
        }
        // remember the selected region
        SharedPreferences.Editor editor = prefs.edit();
        // Stored synchronously so onResume can restore the same region.
        editor.putInt("rm", currentIndex);
        editor.commit();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Defaults to region 0 when no region has been stored.
        currentIndex = prefs.getInt("rm", 0);
        // Each resume runs selectRegion, which always starts a download thread, with a full
        // refresh only when the region's data is stale.
        selectRegion(currentIndex);
        super.onResume();
    }

}
