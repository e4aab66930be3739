/*
 * Shows a horizontally paged weather workspace in one of four modes, chosen by the "bm" intent
 * extra: 0 shows one week page per location, 1 one page per forecast day of one location, 2 a
 * radar page, and 3 one weather-map page per day for a country. onCreate inflates the layout,
 * attaches a RealViewSwitcher to the workspace frame, and either builds the pages at once or
 * starts CacheRefreshTask, whose onRefreshDone callback builds them later. onSwiped moves the
 * selected index with wrap-around and keeps the switcher and the nav points in step. onResume
 * restores the selection from intent extras or preferences and shows warnings; onPause saves it.
 * Menu items start other activities, start a forecast download behind progress dialog 1 (dismissed
 * in onResult), or open the country and radar dialogs.
 */
package com.dranebex.qmet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranebex.qmet.data.CacheRefreshTask;
import com.dranebex.qmet.data.ForecastDownloadTask;
import com.dranebex.qmet.data.RefreshListener;
import com.dranebex.qmet.data.ResultListener;
import com.dranebex.qmet.data.UrlLists;
import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.model.ForecastReport;
import com.dranebex.qmet.model.PointSet;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.DateFormatter;
import com.dranebex.qmet.views.ForecastDayView;
import com.dranebex.qmet.views.ForecastWeekView;
import com.dranebex.qmet.views.NavPointsView;
import com.dranebex.qmet.views.OnForecastWeekListener;
import com.dranebex.qmet.views.RadarView;
import com.dranebex.qmet.views.RealViewSwitcher;
import com.dranebex.qmet.views.WeatherMapView;

public class ActivityWorkspace extends Activity implements ResultListener, RefreshListener, OnForecastWeekListener
{

	/**
	 * Pager holding the pages built by buildPages or showCountries; its child index is the same
	 * index kept in mSelectedLocation or mSelectedDay.
	 */
	private RealViewSwitcher mViewSwitcher;

	private FrameLayout mFrameLayoutWorkspace;
	private RelativeLayout mRelativeLayoutNavPoints;

	private NavPointsView mNavPointsView;
	private TextView mTextViewTitle;
	private ImageView mImageViewLogo;

	private Time mStartTime;

	private Context mAppContext;
	private WeatherCache dataManager;
	SharedPreferences prefs;

	/**
	 * Index of the shown location page in mode 0; onPause stores it under "llid" and onResume
	 * restores it from there.
	 */
	private int mSelectedLocation = 0;
	/**
	 * Index of the shown page in modes 1 and 3. In mode 1, page 0 holds forecast day daysToSkip,
	 * not day 0.
	 */
	private int mSelectedDay = 0;
	private int mNumberOfLocations;
	private int mNumberOfDays;

	private Intent mIntent;
	private Bundle mExtras;
	private int mOrientation;

	/**
	 * Read from the "we" and "swe" preferences in onResume; when both are false, the warning views
	 * stay hidden and checkWarnings is not called.
	 */
	private boolean mWarningsEnabled;
	private boolean mStormWarningenabled;

	private ImageView mImageViewWarning;
	private TextView mTextViewWarning;
	private TextView mTextViewWarning2;

	private Time mCurrentTime;
	private Time mNowDate;
	private Time mForecastDate;

	/**
	 * Page mode from the "bm" extra, 0 to 3; it selects the layout, pages, menu, swipe handling
	 * and pause/resume behaviour.
	 */
	private int mMode = 0;

	private WeatherMapView mWeatherMapView;
	int mSelectedCountry;

	RadarView mRadarView;
	int mSelectedRadarRegion;


	/**
	 * Count of leading forecast days skipped in mode 1, kept between 0 and 6.
	 */
	private int daysToSkip;

	/**
	 * Location index last saved under "llid"; used in onResume when no "id" extra is present.
	 */
	private int mSavedLocation = 0;


	/**
	 * Chooses the header logo by width band; widths of 240 and below use the same image as 320,
	 * and widths above 1280 match no branch, so the logo keeps whatever image the layout set.
	 */
	private void setupHeader()
	{
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();

		mImageViewLogo = (ImageView) findViewById(R.id.ImageViewWorkspaceLogo);

		if (width <= 240)
		{
			mImageViewLogo.setImageResource(R.drawable.logo_header_320);
			AppLog.info("ActivityWorkspace    setupHeader   240");
		}

		else if (width <= 320)
		{
			mImageViewLogo.setImageResource(R.drawable.logo_header_320);
			AppLog.info("ActivityWorkspace    setupHeader   320");
		}

		else if (width <= 480)
		{
			mImageViewLogo.setImageResource(R.drawable.logo_header_480);
			AppLog.info("ActivityWorkspace    setupHeader   480");
		}

		else if (width <= 640)
		{
			mImageViewLogo.setImageResource(R.drawable.logo_header_640);
			AppLog.info("ActivityWorkspace    setupHeader   640");

		}

		else if (width <= 854)
		{
			mImageViewLogo.setImageResource(R.drawable.logo_header_854);
			AppLog.info("ActivityWorkspace    setupHeader   854");
		}

		else if (width <= 1024)
		{
			mImageViewLogo.setImageResource(R.drawable.logo_header_1024);
			AppLog.info("ActivityWorkspace    setupHeader   1024");
		}

		else if (width <= 1280)
		{
			mImageViewLogo.setImageResource(R.drawable.logo_header_1280);
			AppLog.info("ActivityWorkspace    setupHeader   1280");
		}
	}

	/**
	 * Adds pages for mMode to the switcher and sizes the nav points to match; called from
	 * onCreate, or from onRefreshDone once the cache refresh ends.
	 */
	private void buildPages()
	{

		switch (mMode)
		{
			case 0:
				// Loads the cache only if it is not already complete, so the forecast list read
				// next is filled.
				if (!dataManager.isDataComplete())
					dataManager.loadAll();
				mNumberOfLocations = dataManager.getForecasts().size();

				mNavPointsView.setNumberOfPoints(mNumberOfLocations);
				for (int i = 0; i < mNumberOfLocations; i++)
				{
					// One week page per cached forecast, so page i and nav point i both stand for
					// location i.
					ForecastWeekView forecastWeekView = new ForecastWeekView(this, (ForecastReport) dataManager.getForecasts().get(i),
							this, this, mOrientation);
					forecastWeekView.fillInTodayData();
					mViewSwitcher.addView(forecastWeekView.getRootView());
				}
				break;
			case 1:
				// Forecast index passed in by openDay; 0 if the extra is absent.
				int aktuellerId = mExtras.getInt("loc", 0);

				mTextViewTitle.setVisibility(TextView.VISIBLE);
				mTextViewTitle.setText(((ForecastReport) dataManager.getForecasts().get(aktuellerId)).getName());

				// mNowDate holds only today's year, month and day, and normalize fills in its
				// yearDay for the comparisons below.
				mCurrentTime = new Time();
				mCurrentTime.setToNow();
				mNowDate = new Time();
				mNowDate.year = mCurrentTime.year;
				mNowDate.month = mCurrentTime.month;
				mNowDate.monthDay = mCurrentTime.monthDay;
				mNowDate.normalize(false);

				mForecastDate = ((ForecastReport) dataManager.getForecasts().get(aktuellerId)).getDay(0).getTime();

				AppLog.info(" mForecastDate    " + mForecastDate + "    now: " + mNowDate.format("%d.%m.%y"));
				// Days between today and the first forecast day by day of year. Example: today
				// 100, first day 98 gives 2, so the two past days are skipped.
				int dayDelta = mNowDate.yearDay - ((ForecastReport) dataManager.getForecasts().get(aktuellerId)).getDay(0).time.yearDay;
				AppLog.info(" int dayDelta = " + dayDelta);

				// Deltas outside 0 to 6 (such as a negative one, or one across a year end) skip
				// nothing.
				if (dayDelta < 0 || dayDelta > 6)
				{
					daysToSkip = 0;
				}
				else
					daysToSkip = dayDelta;
				// When the first forecast day is today or later, no day lies in the past, so
				// nothing is skipped.
				if (!mForecastDate.before(mNowDate))
				{
					AppLog.info("! (mForecastDate.before(mNowDate))");
					daysToSkip = 0;
				}

				// One page per remaining day. Example: 7 days with daysToSkip 2 gives mNumberOfDays
				// 5, pages for indices 2..6, and 5 nav points.
				mNumberOfDays = (((ForecastReport) dataManager.getForecasts().get(aktuellerId)).getDays().size() - daysToSkip);
				mNavPointsView.setNumberOfPoints(mNumberOfDays);

				// Adds pages for the original day indices daysToSkip up to the last day, so page 0
				// shows day daysToSkip.
				for (int i = daysToSkip; i < mNumberOfDays + daysToSkip; i++)
				{
					ForecastDayView forecastDayView = new ForecastDayView(this, this, aktuellerId, i, this, mOrientation);
					mViewSwitcher.addView(forecastDayView.getRootView());
				}

				// Day pages show no warning banner.
				mImageViewWarning.setVisibility(ImageView.GONE);
				mTextViewWarning.setVisibility(TextView.GONE);
				mTextViewWarning2.setVisibility(TextView.GONE);


				break;
			case 2:
				// The region read here is applied to the view in onResume and written back in
				// onPause.
				mRadarView = new RadarView(this, mOrientation);
				mSelectedRadarRegion = prefs.getInt("rm", 0);
				mViewSwitcher.addView(mRadarView.getView());
				break;
			case 3:


				showCountries();
				break;
		}

	}

	/**
	 * Rebuilds the map pages, one per day in the current country's point data, and opens on the
	 * page for the first map day's date.
	 */
	final void showCountries()
	{
		mNumberOfDays = getCountryMap().days.length;
		mNavPointsView.setNumberOfPoints(mNumberOfDays);

		// Removes the old pages so that a rebuild replaces the pages instead of appending to them.
		mViewSwitcher.removeAllViews();

		// Country index from preferences: 0, 1 or 2; any other value leaves the title text
		// unchanged.
		mSelectedCountry = prefs.getInt("country", 0);

		mTextViewTitle.setVisibility(ImageView.VISIBLE);

		switch (mSelectedCountry)
		{
			case 0:
				mTextViewTitle.setText(R.string.wetter_deutschland);
				break;

			case 1:
				mTextViewTitle.setText(R.string.wetter_oesterreich);
				break;
			case 2:
				mTextViewTitle.setText(R.string.wetter_schweiz);
				break;

			default:
				break;
		}
		for (int i = 0; i < mNumberOfDays; i++)
		{
			mWeatherMapView = new WeatherMapView(this, i, mSelectedCountry, this, mOrientation);
			mViewSwitcher.addView(mWeatherMapView.getView());
		}
		mImageViewWarning.setVisibility(ImageView.GONE);
		mTextViewWarning.setVisibility(TextView.GONE);
		mTextViewWarning2.setVisibility(TextView.GONE);
		// Opens on the page for the first map day's date index, which DateFormatter derives from
		// its day of year; parseTime leaves yearDay at 0 until normalized.
		Time firstMapDay = DateFormatter.parseTime(getCountryMap().days[0].date, true);
		firstMapDay.normalize(false);
		int selectedDay = DateFormatter.getDayDelta(firstMapDay.yearDay);
		mSelectedDay = selectedDay;
		mViewSwitcher.scrollToScreen(selectedDay);
		mNavPointsView.setSelectedPoint(selectedDay);


	}

	/**
	 * The point data of the country chosen in showCountries: 0 Germany, 1 Austria, 2 Switzerland.
	 */
	private PointSet getCountryMap()
	{
		// Any index other than 1 or 2 falls back to the Germany data.
		switch (mSelectedCountry)
		{
			case 1:
				return dataManager.getAustriaMap();
			case 2:
				return dataManager.getSwitzerlandMap();
			default:
				return dataManager.getGermanyMap();
		}
	}

	/**
	 * Shows or hides the warning banner from the location names that the cache reports for the
	 * enabled warning kinds.
	 */
	private void checkWarnings()
	{
		String warnings = dataManager.getWarningLocationNames(mStormWarningenabled, mWarningsEnabled);
		AppLog.info("--------------- ActivityWorkspace  checkWarnings   warnings: " + warnings);

		// Looks the views up again, so the calls below work on the current layout.
		mImageViewWarning = (ImageView) findViewById(R.id.ImageViewWorkspaceWarning);
		mTextViewWarning = (TextView) findViewById(R.id.TextViewWorkspaceWarning);
		mTextViewWarning2 = (TextView) findViewById(R.id.TextViewWorkspaceWarning2);

		mRelativeLayoutNavPoints = (RelativeLayout) findViewById(R.id.RelativeLayoutWorkspaceNavPoints);

		// The string "x" means no location has a warning; anything else is shown as the banner
		// text.
		if (!warnings.equalsIgnoreCase("x"))
		{
			mImageViewWarning.setVisibility(ImageView.VISIBLE);
			mTextViewWarning.setVisibility(TextView.VISIBLE);
			mTextViewWarning2.setVisibility(TextView.VISIBLE);
			mTextViewWarning2.setText(warnings);

			// The nav point area gets a click listener only when warnings are shown.
			mRelativeLayoutNavPoints.setOnClickListener(new WarningAreaClickListener(this));
		}
		else
		{
			AppLog.info("WE HAVE NO WARNINGS");
			mImageViewWarning.setVisibility(ImageView.GONE);
			mTextViewWarning.setVisibility(TextView.GONE);
			mTextViewWarning2.setVisibility(TextView.GONE);
		}
	}

	private void openRadar()
	{
		Intent radarView = new Intent(this, ActivityRadar.class);
		startActivity(radarView);
	}

	private void openWeatherMap()
	{
		Intent weatherMapView = new Intent(this, ActivityWeatherMap.class);
		startActivity(weatherMapView);
	}

	final void openWarningLocations()
	{
		Intent warningLocations = new Intent(this, ActivityWarningLocations.class);

		startActivity(warningLocations);
	}

	private void openSettings()
	{
		Intent settingsView = new Intent(this, ActivitySettings.class);
		startActivity(settingsView);
	}


	/**
	 * Opens the location list with "ac" set to false, then finishes this activity so the workspace
	 * is not left on the back stack.
	 */
	private void openLocations()
	{
		Intent locationsView = new Intent(this, ActivityLocations.class);

		locationsView.putExtra("ac", false);

		startActivity(locationsView);

		finish();
	}

	/**
	 * Shows progress dialog 1, then downloads the forecast and warning-location URLs from the
	 * cache. The task reports back to this activity, whose onResult closes the dialog.
	 */
	private void startDownload()
	{
		showDialog(1);
		AppLog.info("ActivitySettings --- new DownloadDataTask");

		new ForecastDownloadTask(this, this, new UrlLists(dataManager.getForecastUrls(), dataManager.getWarningLocations()), true, true, true)
				.execute();
	}

	/**
	 * Starts a new instance of this activity in mode 1: onCreate reads "bm", buildPages reads
	 * "loc" for the forecast, and onResume reads "ed" for the start page.
	 */
	protected void openDay(int days)
	{
		Intent openDayIntent = new Intent(this, ActivityWorkspace.class);
		openDayIntent.putExtra("ed", days);
		openDayIntent.putExtra("loc", mSelectedLocation);
		openDayIntent.putExtra("bm", 1);
		startActivity(openDayIntent);
	}


	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Listener Methods



	@Override
	public void onRefreshDone(boolean status)
	{
		// Builds the pages whatever the status is, since onCreate left them unbuilt while the
		// cache was stale.
		buildPages();
	}

	/**
	 * Direction 0 moves forward and 1 moves back, wrapping at both ends. Example with 3 locations:
	 * forward from 2 sets -1, then increments to 0; back from 0 sets 3, then decrements to 2. Mode
	 * 2 ignores swipes.
	 */
	@Override
	public void onSwiped(int Richtung)
	{


		switch (mMode)
		{
			case 0:
				if (Richtung == 0)
				{
					if (mSelectedLocation == mNumberOfLocations - 1) // wenn gegen das ende
						mSelectedLocation = -1;

					if (mSelectedLocation < mNumberOfLocations - 1)
					{
						mSelectedLocation++;

						AppLog.info("---------------  mSelectedLocation: " + mSelectedLocation + "   mNumberOfLocations: " +
								mNumberOfLocations);
						mViewSwitcher.scrollToScreen(mSelectedLocation);
						mNavPointsView.setSelectedPoint(mSelectedLocation);
					}
				}

				if (Richtung == 1)
				{
					if (mSelectedLocation == 0)
						mSelectedLocation = mNumberOfLocations;

					if (mSelectedLocation > 0)
					{
						mSelectedLocation--;
						AppLog.info("---------------  mSelectedLocation: " + mSelectedLocation + "   mNumberOfLocations: " +
								mNumberOfLocations);

						mViewSwitcher.scrollToScreen(mSelectedLocation);
						mNavPointsView.setSelectedPoint(mSelectedLocation);

					}
				}
				break;
			// Same wrap-around as mode 0, but over mSelectedDay and mNumberOfDays.
			case 1:

				AppLog.info("ActivityWorkspace   switchScreen direction=" + Richtung + "   mNumberOfDays:" + mNumberOfDays +
						"     mSelectedDay: " + mSelectedDay);
				if (Richtung == 0)
				{
					if (mSelectedDay == mNumberOfDays - 1) // wenn gegen das ende
					{
						mSelectedDay = -1;
					}
					if (mSelectedDay < mNumberOfDays - 1)
					{
						mSelectedDay++;
						AppLog.info("---------------  mSelectedLocation: " + mSelectedLocation + "   mNumberOfLocations: " +
								mNumberOfLocations);
						mViewSwitcher.scrollToScreen(mSelectedDay);
						mNavPointsView.setSelectedPoint(mSelectedDay);

					}
				}

				if (Richtung == 1)
				{
					if (mSelectedDay == 0)
						mSelectedDay = mNumberOfDays;

					if (mSelectedDay > 0)
					{
						mSelectedDay--;
						AppLog.info("---------------  mSelectedLocation: " + mSelectedLocation + "   mNumberOfLocations: " +
								mNumberOfLocations);
						mViewSwitcher.scrollToScreen(mSelectedDay);
						mNavPointsView.setSelectedPoint(mSelectedDay);

					}
				}
				break;
			// Map pages wrap exactly as day pages do.
			case 3:
				if (Richtung == 0)
				{
					if (mSelectedDay == mNumberOfDays - 1) // wenn gegen das ende
					{
						mSelectedDay = -1;
					}
					if (mSelectedDay < mNumberOfDays - 1)
					{
						mSelectedDay++;
						AppLog.info("---------------  mSelectedLocation: " + mSelectedLocation + "   mNumberOfLocations: " +
								mNumberOfLocations);
						mViewSwitcher.scrollToScreen(mSelectedDay);
						mNavPointsView.setSelectedPoint(mSelectedDay);

					}
				}

				if (Richtung == 1)
				{
					if (mSelectedDay == 0)
						mSelectedDay = mNumberOfDays;

					if (mSelectedDay > 0)
					{
						mSelectedDay--;
						AppLog.info("---------------  mSelectedLocation: " + mSelectedLocation + "   mNumberOfLocations: " +
								mNumberOfLocations);
						mViewSwitcher.scrollToScreen(mSelectedDay);
						mNavPointsView.setSelectedPoint(mSelectedDay);

					}
				}
				break;
		}
	}

	@Override
	public void onResult(boolean status)
	{
		// Closes the progress dialog opened by startDownload, on success or on failure.
		dismissDialog(1);

	}

	@Override
	public void onDaySelected(int days)
	{
		openDay(days);
	}



	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// activity methods

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		Window window = getWindow();

		// Gives the window a 32-bit RGBA pixel format.
		window.setFormat(PixelFormat.RGBA_8888);
	}



	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, which runs
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		AppLog.info("--- ActivityWorkspace onCreate");
		mAppContext = getApplicationContext();
		prefs = mAppContext.getSharedPreferences("wetternet", MODE_PRIVATE);

		dataManager = WeatherCache.getInstance(ActivityWorkspace.this);

		mIntent = getIntent();
		// The starting intent is expected to carry extras; if "bm" is absent, mMode stays 0.
		mExtras = mIntent.getExtras();

		if (mExtras.containsKey("bm"))
		{
			mMode = mExtras.getInt("bm");
			AppLog.info("ActivityWorkspace      mMode = " + mMode);
		}

		// Map mode uses its own layout; all other modes share the workspace layout.
		if (mMode == 3)
			setContentView(R.layout.layout_workspace_map);
		else
			setContentView(R.layout.layout_workspace);

		// The orientation is handed to every page view built later.
		mOrientation = getResources().getConfiguration().orientation;

		mStartTime = new Time();
		mStartTime.setToNow();

		mViewSwitcher = new RealViewSwitcher(this);
		mFrameLayoutWorkspace = (FrameLayout) findViewById(R.id.FrameLayoutWorkspace);

		if (mFrameLayoutWorkspace == null)
			AppLog.info("ActivityWorkspace     (mFrameLayoutWorkspace == null)     2131427467");

		if (mViewSwitcher == null)
			AppLog.info("ActivityWorkspace   (mViewSwitcher == null)");

		mFrameLayoutWorkspace.addView(mViewSwitcher);



		mNavPointsView = (NavPointsView) findViewById(R.id.NavPointsViewWorkspace);

		mImageViewWarning = (ImageView) findViewById(R.id.ImageViewWorkspaceWarning);
		mTextViewWarning = (TextView) findViewById(R.id.TextViewWorkspaceWarning);
		mTextViewWarning2 = (TextView) findViewById(R.id.TextViewWorkspaceWarning2);

		mTextViewTitle = (TextView) findViewById(R.id.TextViewWorkspaceTitle);

		mRelativeLayoutNavPoints = (RelativeLayout) findViewById(R.id.RelativeLayoutWorkspaceNavPoints);

		if (mRelativeLayoutNavPoints == null)
			AppLog.info("ActivityWorkspace oncrate()       mRelativeLayoutNavPoints == null !");

		// If the cache is stale, pages are built later from onRefreshDone once CacheRefreshTask
		// completes. Otherwise they are built right away. The radar page (mode 2) needs no cached
		// data and is always built here, as onResume loads its region.
		if (mMode != 2 && !dataManager.isDataComplete())
		{
			AppLog.info("!!!!!!!!! ActivityWorkspace onCreate !mCacheDataManager.isConsistent() ");
			new CacheRefreshTask(mAppContext, this).execute();
		}

		else
		{

			buildPages();
		}

	}

	/**
	 * Id 0 is the country list, id 1 the loading dialog whose cancel button uses
	 * StopThreadsDialogListener, and id 2 the radar region list with nothing preselected (-1). Any
	 * other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		AlertDialog.Builder dialogBuilder;
		AppLog.info("protected Dialog onCreateDialog(int id)    id: " + id);

		switch (id)
		{
			case 0:
				final CharSequence[] items = { "Deutschland", "\u00d6sterreich", "Schweiz" };
				dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setTitle("Land ausw\u00e4hlen");
				dialogBuilder.setItems(items, new CountrySelectListener(this));
				dialog = dialogBuilder.create();
				break;

			case 1:
				LayoutInflater factory = LayoutInflater.from(this);

				dialogBuilder = new AlertDialog.Builder(this);

				View layout = factory.inflate(R.layout.dialog_gps, null);

				TextView text = (TextView) layout.findViewById(R.id.TextViewDialogGPS);
				text.setText(getResources().getString(R.string.ladedatenbittewarten));

				dialogBuilder.setView(layout);

				dialogBuilder.setNeutralButton(getResources().getString(R.string.abbrechen), new StopThreadsDialogListener(this));

				dialog = dialogBuilder.create();
				break;
			case 2:
				dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setTitle("Radarfilm");

				dialogBuilder.setSingleChoiceItems(R.array.radarlist, -1, new PicThreadDialogListener(this));

				dialog = dialogBuilder.create();
				break;

			default :
				break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();

		// Each mode inflates its own menu, so only that mode's item ids reach
		// onOptionsItemSelected.
		switch (mMode)
		{

			case 0:
				inflater.inflate(R.menu.menu_main, menu);
				break;
			case 1:
				inflater.inflate(R.menu.menu_forecastday, menu);
				break;
			case 2:
				inflater.inflate(R.menu.menu_radar, menu);
				break;
			case 3:
				inflater.inflate(R.menu.menu_weathermap, menu);
				break;
		}

		return true;
	}


	/**
	 * Returns false for unknown ids so the framework can handle them; every known id returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		switch (item.getItemId())
		{
			case R.id.menuitem_weathermap_zurueck:
				AppLog.info("onOptionsItemSelected pos: menuitem_weathermap_zurueck");
				finish();
				break;
			case R.id.menuitem_karte_deutschland:
				AppLog.info("onOptionsItemSelected pos: menuitem_karte_deutschland");
				openWeatherMap();
				break;
			case R.id.menuitem_radar:
				AppLog.info("onOptionsItemSelected pos: menuitem_radar");
				openRadar();
				break;
			case R.id.menuitem_einstellungen:
				AppLog.info("onOptionsItemSelected pos: menuitem_einstellungen");
				openSettings();
				break;
			case R.id.menuitem_aktualisieren:
				AppLog.info("onOptionsItemSelected pos: menuitem_aktualisieren");

				startDownload();

				break;
			case R.id.menuitem_radar_zurueck:
				AppLog.info("onOptionsItemSelected pos: menuitem_radar_zurueck");
				finish();
				break;
			case R.id.menuitem_radar_bundesland:
				AppLog.info("onOptionsItemSelected pos: menuitem_radar_bundesland");
				showDialog(2);
				break;
			case R.id.menuitem_weathermap_select_country:
				AppLog.info("onOptionsItemSelected pos: menuitem_weathermap_select_country");

				// Hides the progress bar on the first map page before showing the country dialog.
				mViewSwitcher.getChildAt(0).findViewById(R.id.ProgressBarMap).setVisibility(View.GONE);
				showDialog(0);
				break;
			default :
				handled = false;
				break;
		}
		return handled;
	}

	/**
	 * Saves state for modes 0 and 2 before super.onPause; other modes save nothing.
	 */
	@Override
	protected void onPause()
	{
		switch (mMode)
		{
			case 0:
				// A location still passed by "id" is not saved; onResume removes that extra after
				// reading it.
				if (!mIntent.hasExtra("id"))
				{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("llid", mSelectedLocation);
					editor.commit();
				}
				break;
			case 2:
				// Interrupts the radar threads that exist, then saves the selected region under
				// "rm".
				if (mRadarView.downloadThread != null)
				{
					AppLog.info("mDownloadPicThread.interrupt();");
					mRadarView.downloadThread.interrupt();
				}

				if (mRadarView.cycleThread != null)
				{
					AppLog.info("mCyclePicThread.interrupt();");
					mRadarView.cycleThread.interrupt();
				}
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("rm", mSelectedRadarRegion);
				editor.commit();
				break;
		}
		super.onPause();

	}

	@Override
	protected void onResume()
	{
		AppLog.info("--- ActivityWorkspace onResume()   mode: " + mMode);
		// The header logo is set again on every resume.
		setupHeader();

		switch (mMode)
		{
			case 0:
				mWarningsEnabled = prefs.getBoolean("we", false);
				mStormWarningenabled = prefs.getBoolean("swe", false);
				mSavedLocation = prefs.getInt("llid", 0);

				AppLog.info("--- warningsEnabled: " + mWarningsEnabled + "    stormWarningsEnabled:" + mStormWarningenabled);

				// The location count comes from the number of forecast URLs, not from the pages
				// built.
				mNumberOfLocations = dataManager.getForecastUrlCount();

				AppLog.info("--------------- ActivityWorkspace  mNumberOfLocations == " + mNumberOfLocations);
				// With no locations, this activity hands over to the location list, which also
				// finishes this activity; the break skips the restore steps.
				if (mNumberOfLocations == 0)
				{
					openLocations();
					break;
				}
				else if (mNumberOfLocations == 1)
				{
					mNavPointsView.setVisibility(NavPointsView.GONE);

					RelativeLayout.LayoutParams lp =
							new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, // Width
							RelativeLayout.LayoutParams.WRAP_CONTENT); // Height

					int margin = 10;
					// The margin is scaled by the density, so 1.5 gives 15 px.
					int top = (int) (this.getResources().getDisplayMetrics().density * margin);
					lp.setMargins(0, top, 0, 0);
					mImageViewWarning.setLayoutParams(lp);
				}

				mStartTime.setToNow();



				/* hole Location ID aus dem Bundle wenn gesetzt */
				if (mIntent.hasExtra("id"))
				{
					mSelectedLocation = mExtras.getInt("id");
					mIntent.removeExtra("id");

					AppLog.info("---------------   intent.hasExtra(ActivityLocations.BUNDLE_ID)    mSelectedLocation: " +
							mSelectedLocation);
				}

				else
				{
					mSelectedLocation = mSavedLocation;
					AppLog.info("---------------   mSelectedLocation: " + mSelectedLocation);

				}

				if (!mWarningsEnabled && !mStormWarningenabled)
				{
					mImageViewWarning.setVisibility(ImageView.GONE);
					mTextViewWarning.setVisibility(TextView.GONE);
					mTextViewWarning2.setVisibility(TextView.GONE);
				}

				else
				{
					checkWarnings();
				}

				// Shows the restored page and marks its nav point, so both show the same index.
				mViewSwitcher.setCurrentScreen(mSelectedLocation);
				mNavPointsView.setSelectedPoint(mSelectedLocation);

				break;
			case 1:
				// Opens the day page named by the "ed" extra from openDay; without it, page 0
				// stays shown.
				if (mIntent.hasExtra("ed"))
				{
					mSelectedDay = mExtras.getInt("ed");

					mViewSwitcher.setCurrentScreen(mSelectedDay);
					mNavPointsView.setSelectedPoint(mSelectedDay);
				}
				break;
			case 2:
				// Applies the region that buildPages read from "rm".
				mRadarView.setRegion(mSelectedRadarRegion);

				break;
		}
		super.onResume();
	}
}
