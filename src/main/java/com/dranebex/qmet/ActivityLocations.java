/*
 * Lets the user view, add and delete stored locations and, after edits, downloads forecasts for
 * all of them before moving on. onResume opens the database and the cursor that every list, count
 * and menu update reads, and onPause closes both again, so those methods only work between the
 * two. GPS positioning runs on a GpsThread and server lookups on a LocationQueryThread, each
 * behind a dialog fragment, and a chosen result goes through selectLocation into the database and
 * the shared WeatherCache URL list. Download results arrive in onResult, which either opens the
 * workspace or notifies widgets, depending on mode.
 */
package com.dranebex.qmet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dranebex.qmet.data.ForecastDownloadTask;
import com.dranebex.qmet.data.ResultListener;
import com.dranebex.qmet.data.UrlLists;
import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.database.WeatherDatabase;
import com.dranebex.qmet.model.LocationInfo;
import com.dranebex.qmet.network.DataCollector;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.CancelableTask;
import com.dranebex.qmet.util.NetworkUtil;
import com.dranebex.qmet.views.dialogs.GpsDialogFragment;
import com.dranebex.qmet.views.dialogs.ItemListDialogFragment;
import com.dranebex.qmet.views.dialogs.WaitDialogFragment;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * In this Activity my Locations (Forecast or Widget) can be edited.
 */

public class ActivityLocations extends FragmentActivity implements ResultListener
{
	// UI related
	private MenuItem addMenuItem;
	/**
	 * Hidden when the cursor is empty, and replaced by noLocationsText; updateEmptyState switches
	 * the two.
	 */
	private ListView listView;
	private TextView noLocationsText;
	private TextView titleText;
	/**
	 * Bound in setupListView to the cursor opened in onResume, so it is rebuilt on every resume.
	 */
	SimpleCursorAdapter locationAdapter;

	GpsDialogFragment addLocationFragment;
	WaitDialogFragment loadingFragment;
	private ItemListDialogFragment locationChooser;

    // Location related
	LocationManager locationManager;
	LocationListener locationListener;

	/**
	 * Created in onResume and closed in onPause; any database call outside that window has no open
	 * database.
	 */
	WeatherDatabase locationsDatabase;
	private Cursor cursor;
	/**
	 * Shared forecast store; its URL list is reset from the database after each add or delete so
	 * that the next download covers the current locations.
	 */
	WeatherCache cdm;

	URL queryUrl;
	String queryString;
	DataCollector forecastData;
	private Bundle launchExtras;
	/**
	 * Elements are cast to LocationInfo in selectLocation, and the item position chosen in the
	 * list dialog indexes into this list.
	 */
	ArrayList locationEntries;
	CharSequence[] locationNames;

	int resultCode;
	double latitude;
	double longitude;
	/**
	 * 0 shows the forecast title and, after a successful download, opens the workspace; 1 shows
	 * the widget title and finishes after notifying widgets. It is set only from the "bm" extra
	 * and otherwise keeps its previous value.
	 */
	int mode = 0;
	/**
	 * Copied from cursor.getCount() after each requery; onKeyDown and updateAddMenuItem decide on
	 * it, and onPause stores it under "no".
	 */
	private int locationCount = 0;
	private int selectedLocationId;
	/**
	 * Read from "wli" in onResume with -1 as default and compared with deleted positions in
	 * removeLocation.
	 */
	private int widgetIndex=0;

	private SharedPreferences prefs;
	/**
	 * Kept so that onPause can cancel a download still running when the screen goes away.
	 */
	private CancelableTask downloadTask;

	/**
	 * Reset to false on each resume; once true, leaving via a location starts a full download
	 * instead of opening the workspace directly.
	 */
	boolean locationsHaveBeenEdited = false;

	Thread gpsThread;
    Thread queryThread;
	Handler gpsHandler;
    Handler queryHandler;

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		Window window = this.getWindow();
		// Sets a 32-bit RGBA window format once the window is attached.
		window.setFormat( PixelFormat.RGBA_8888 );
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		AppLog.info( "ActivityLocations onCreate" );

		requestWindowFeature( Window.FEATURE_NO_TITLE );

		// All keys this screen reads and writes ("no", "llid", "wli") live in this private
		// preference file.
		prefs = getSharedPreferences( "wetternet", MODE_PRIVATE );

		setContentView( R.layout.layout_locations );

		listView = (ListView) findViewById( R.id.ListViewLocations );
		noLocationsText = (TextView) findViewById( R.id.TextViewNoLocations );
		titleText = (TextView) findViewById( R.id.TextViewLocationsTitle );

		cdm = WeatherCache.getInstance( this );
	}

	@Override
	protected Dialog onCreateDialog( int id )
	{
		AppLog.info( "protected Dialog onCreateDialog(int id)    id: " + id );
		AlertDialog dialog = null;
		// Id 0 builds the add-location dialog with city search, GPS button and cancel, and id 4
		// builds the GPS-disabled dialog with a settings button; any other id returns null.
		switch ( id )
		{
			case 0:
				LayoutInflater addDialogInflater;
				View addDialogView;
				EditText editTextCity;
				Button buttonGps;

				// build and inflate dialog
				AlertDialog.Builder addDialogBuilder = new AlertDialog.Builder( this );
				addDialogInflater = LayoutInflater.from( this );
				addDialogView = addDialogInflater.inflate( R.layout.dialog_add_location, null );

				editTextCity = (EditText) addDialogView.findViewById( R.id.EditTextAddLocationDialog );
				buttonGps = (Button) addDialogView.findViewById( R.id.ButtonAddLocationGPS );

				addDialogBuilder.setView( addDialogView );

				// ok and cancel buttons
				addDialogBuilder
						.setCancelable(true)
						.setTitle( getResources().getString( R.string.ort_hinzufuegen ) )
						.setPositiveButton( getResources().getString( R.string.ok ),
								new CitySearchClickListener( this, editTextCity ) )
						.setNegativeButton( getResources().getString( R.string.abbrechen ),
								new AddLocationCancelListener( this ) );

				// search own location with GPS
				buttonGps.setOnClickListener( new GpsButtonClickListener( this ) );

				// create dialog
				dialog = addDialogBuilder.create();
				break;

			case 4:
				LayoutInflater gpsErrorDialogInflater;
				View gpsErrorDialogView;
				Button gpsErrorDialogSettings;
				AlertDialog.Builder gpsErrorDialogBuilder = new AlertDialog.Builder( ActivityLocations.this );

				gpsErrorDialogInflater = LayoutInflater.from( this );
				gpsErrorDialogView = gpsErrorDialogInflater.inflate( R.layout.dialog_gps_error, null );
				gpsErrorDialogSettings = (Button) gpsErrorDialogView.findViewById( R.id.ButtonGpsErrorSettings );

				gpsErrorDialogBuilder.setTitle( "GPS ist nicht eingeschaltet" );
				gpsErrorDialogBuilder.setIcon( android.R.drawable.ic_dialog_alert );
				gpsErrorDialogBuilder.setView( gpsErrorDialogView );
				gpsErrorDialogBuilder.setNegativeButton( getResources().getString( R.string.abbrechen ), new LocationsCancelListener( this ) );

				// The settings button inside the custom view gets a LocationsRefreshListener.
				gpsErrorDialogSettings.setOnClickListener( new LocationsRefreshListener( this ) );

				dialog = gpsErrorDialogBuilder.create();
				break;

			default:
				break;
		}
		return dialog;
	}


	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate( R.menu.menu_locations, menu );

		addMenuItem = menu.findItem( R.id.menuitem_locations_ort_hinzufuegen );
		// The item exists only from here on, so the enable state computed earlier is applied now.
		updateAddMenuItem();

		return true;
	}


	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// With at least one location, back goes through onLocationSelected(0), so edited locations
		// are downloaded before leaving, and the key is consumed so the default back handling does
		// not finish the activity first; with none, the activity just finishes.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			if ( locationCount > 0 )

			{
				this.onLocationSelected( 0 );
				return true;
			}
			else {
				// Without locations there is nothing to download or open, so the screen just
				// closes.
				finish();
			}
		}
		return super.onKeyDown( keyCode, event );
	}


	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		switch ( item.getItemId() )
		{
			case R.id.menuitem_locations_ort_hinzufuegen:
				AppLog.info( "onOptionsItemSelected pos: menuitem_locations_ort_hinzufuegen" );
				showAddDialog();
				return true;

			case R.id.menuitem_locations_zurueck:
				AppLog.info( "onOptionsItemSelected pos: menuitem_locations_zurueck" );
				finish();
				return true;

			default:
				return false;

		}

	}
	

	@Override
	protected void onPause()
	{
		AppLog.info("ActivityLocations onPause      mLocationsHaveBeenEdited:" + locationsHaveBeenEdited  );
		// Stored before the cursor is closed, since getCount cannot be read afterwards.
		locationCount = cursor.getCount();
		
		// close the database
		cursor.close();

		// Save mLocationCount at preferences.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "no", locationCount );
		if ( locationsHaveBeenEdited )
		{
			// Written only when locations changed during this visit.
			editor.putInt( "llid", 0);
		}


		editor.commit();
		
		locationsDatabase.closeDatabase();

		if ( downloadTask != null )
		{
			// Cancels with interruption allowed, so a download does not outlive the paused screen
			// and call back into it.
			downloadTask.cancel( true );
		}

		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		AppLog.info("ActivityLocations onResume");

		// Open the database.
		locationsDatabase = new WeatherDatabase( this, true );

		widgetIndex = prefs.getInt( "wli", -1 );
		
		// Drop the cached "add location" dialog
		this.removeDialog( 0 );
		locationsHaveBeenEdited = false;

		// Receive locations from the database
		cursor = locationsDatabase.queryLocations();
		locationCount = cursor.getCount();
		
		// Handle the extras passed by the calling activity
		Intent intent = getIntent();
		launchExtras = intent.getExtras();
		if ( launchExtras != null )
		{
			if ( intent.hasExtra( "ac" ) )
			{
				if ( launchExtras.getBoolean( "ac" ) )
				{
					AppLog.info( "---------------   intent.hasExtra(ActivityLocations.BUNDLE_ADD_CITY)" );
					
					showDialog( 0 );
					
					// Consumed extras are removed so that a later resume of the same intent does
					// not reopen the dialog or re-read the mode.
					intent.removeExtra( "ac" );
				}
			}
		
			if ( intent.hasExtra( "bm" ) )
			{
				mode = launchExtras.getInt( "bm" );
				AppLog.info( "---------------   intent.hasExtra(WetterNetSettings.BUNDLE_MODE: " + mode );
				intent.removeExtra( "bm" );
			}
		}
		
		// Implement UI depending on the mode (called from forecast or widget)
		switch ( mode )
		{
			case 0:
				titleText.setText( "Orte für Wettervorhersagen" );
				break;
				
			case 1:
				titleText.setText( R.string.widget );
				break;

			default:
				break;
		}

		// Needs the cursor queried just above; the adapter is rebuilt around the new cursor each
		// resume.
		setupListView();
		
		updateEmptyState();

		super.onResume();
	}

	void removeLocation( int id, int pos)
	{
		// The cache's forecasts are cleared and its URLs reloaded below, so stale data for the
		// deleted location is not kept.
		locationsDatabase.deleteLocation( id );
		cursor.requery();
		locationCount = cursor.getCount();
		locationsHaveBeenEdited = true;
		AppLog.info( "--------------- mWidgetIndex:" + widgetIndex + "    item: " + id + "     pos:" + pos );
		// A deletion at or before the stored widget position resets "wli" to -1 and notifies
		// widgets. Example: widgetIndex 2 and pos 1 saves -1, while pos 3 leaves 2. The field
		// keeps its old value until the next onResume.
		if ( pos <= widgetIndex )
		{
			saveWidgetIndex( -1 );
			cdm.notifyWidgets();
		}
		cdm.getForecasts().clear();
		cdm.setForecastUrls( locationsDatabase.getLocationUrls() );
		updateEmptyState();
		updateAddMenuItem();
	}
	
	void showLocationOptions( long idL, long posL )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( ActivityLocations.this );
		builder.setTitle( getLocationName( (int) idL ) );
		builder.setNeutralButton( getResources().getString( R.string.cancel ), new NoOpDialogListener( this ) );
		// Items come from the context_warnings array, and picking one hands id and position to
		// DeleteEntryDialogListener.
		builder.setItems( getResources().getStringArray( R.array.context_warnings ), new DeleteEntryDialogListener( this, idL, posL ) );

		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Adds a location to database and updates its data afterwards.
	 */
	void addLocation( String stationName, String country, String locationUrl )
	{
		// Spaces in the URL are stored as "%20", so the value can be requested unchanged.
		locationsDatabase.insertLocation( stationName, country, locationUrl.replaceAll( " ", "%20" ) );

		// The forecast list is emptied and the URL list reloaded from the database, so the cache
		// matches the stored locations.
		cdm.getForecasts().clear();
		cdm.setForecastUrls( locationsDatabase.getLocationUrls() );
		
		locationsHaveBeenEdited = true;
		locationCount = cursor.getCount();
		updateEmptyState();
	}


	final void saveWidgetIndex( int widgetIndex )
	{
		SharedPreferences.Editor editor = prefs.edit();
		// Writes the parameter, which shadows the field of the same name, so only the preference
		// changes.
		editor.putInt( "wli", widgetIndex );
		editor.commit();
	}

	private String getLocationName( int id )
	{
		return locationsDatabase.getLocationName( id );
	}


	final void onLocationSelected( int id )
	{
		selectedLocationId = id;
		
		// After edits, the workspace is opened only once onResult reports a finished download;
		// without edits it opens at once.
		if ( locationsHaveBeenEdited )
		{
			startDataDownload();
		}
		else
		{
			openWorkspace( selectedLocationId );
		}
	}


	private void openWorkspace( int locationId )
	{
		Intent intent = new Intent( this, ActivityWorkspace.class );
		intent.putExtra( "id", locationId );
		// The workspace is started with "bm" 0 and with "rd" set to the edit flag; CLEAR_TOP
		// removes activities above an existing workspace, and this screen finishes itself.
		intent.putExtra("bm", 0);
		intent.putExtra("rd", locationsHaveBeenEdited );
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity( intent );
		this.finish();
	}

	/**
	 * Shows the loading dialog and starts downloading the data of all locations.
	 * Called in {@link #onLocationSelected(int)}.
	 */
	final void startDataDownload()
	{
		showLoadingFragment();
		// URLs are reloaded right before the task is built, so the download covers every location
		// now in the database.
		cdm.setForecastUrls( locationsDatabase.getLocationUrls() );
		AppLog.info("ActivityLocations --- new DownloadDataTask startDataDownload");
		AppLog.logList( "cdm.getForecastUrls()", cdm.getForecastUrls() );
		downloadTask = new ForecastDownloadTask(this,this, new UrlLists( cdm.getForecastUrls(), cdm.getWarningLocations()), true, true, true)
				.execute();
	}

	private void setupListView()
	{
		// Shows the "name" column of each row in TextViewLocation; CursorAdapter also requires the
		// cursor to have an "_id" column.
		locationAdapter = new SimpleCursorAdapter(this, R.layout.layout_listview_locations, cursor,
				new String[] { "name" }, new int[] { R.id.TextViewLocation } );

		listView.setAdapter( locationAdapter );
		listView.setOnItemClickListener( new LocationsItemClickListener( this ) );
		listView.setOnCreateContextMenuListener( new LocationContextMenuListener( this ) );
	}

	private void showAddDialog()
	{
		showDialog( 0 );
	}

	/**
	 * Updates the list view of locations and adjusts UI if there are no
	 * locations. Shows text showing that the user has no locations yet.
	 * 
	 * Called from {@link #onResume()} method and when the user has added or
	 * deleted a location by {@link #addLocation(String, String, String)} or
	 * {@link #removeLocation(int, int)}.
	 */
	private void updateEmptyState()
	{
		// query the database for locations
		cursor.requery();
		// requery refreshes the same cursor the adapter holds, so the count and the list stay in
		// step.
		locationCount = cursor.getCount();

		if ( locationCount == 0 )
		{
			listView.setVisibility( View.GONE );
			noLocationsText.setVisibility( View.VISIBLE );
		}
		else
		{
			listView.setVisibility( View.VISIBLE );
			noLocationsText.setVisibility( View.GONE );
		}
	}

	/**
	 * Reloads listView of locations, adjusts ui if necessary.
	 *
	 */
	final void refreshList()
	{
		updateEmptyState();

		// notify the locations listview
		locationAdapter.notifyDataSetChanged();
	}


	final void startGpsLocation()
	{
		
		showAddFragment();
		// Handler and thread are kept in fields so cancelGpsAndQuery can interrupt the thread and
		// drop pending GPS work.
		gpsHandler = new LocationsHandler( this );
		gpsThread = new GpsThread( this); 
		gpsThread.start();
	}

	
	final void requestGpsUpdates()
	{

		// The connectivity check is only logged; updates are requested either way.
		if ( NetworkUtil.isNetworkConnected( this ) )
		{
			AppLog.info( "Internet.isMobileNetworkConnected(true)" );
		}
		else
		{
			AppLog.info( "Internet.isMobileNetworkConnected(false)" );
		}

		locationManager = (LocationManager) this.getSystemService( Context.LOCATION_SERVICE );
		locationListener = new LocationUpdateListener( this );

		// Zero minimum time and distance ask for every network-based fix, delivered on the main
		// looper so the listener runs on the UI thread.
		locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0L, 0.0f, locationListener, Looper.getMainLooper() );
	}


	final void updateAddMenuItem()
	{
		cursor.requery();
		locationCount = cursor.getCount();
		
		// Ten locations is the cap: 9 keeps the add item enabled, 10 or more disables it; before
		// the menu exists, only the count is refreshed.
		if ( locationCount >= 10 )
		{
			if ( addMenuItem != null )
			{
				addMenuItem.setEnabled( false );
			}
		}
		else
		{
			if ( addMenuItem != null )
			{
				addMenuItem.setEnabled( true );
			}
		}
	}


	final void openLocationSettings()
	{
		startActivity( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ) );
	}

	private void showAddFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
		addLocationFragment = new GpsDialogFragment();
		// All dialog fragments here share the tag "fragment_edit_name".
		addLocationFragment.show( fm, "fragment_edit_name" );
	}

	private void showLoadingFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
		loadingFragment = WaitDialogFragment.newInstance( R.string.ladedatenbittewarten );
		loadingFragment.show( fm, "fragment_edit_name" );

	}


	final void showLocationChooser()
	{
		FragmentManager fm = getSupportFragmentManager();
		locationChooser = ItemListDialogFragment.newInstance( locationNames );
		locationChooser.show( fm, "fragment_edit_name" );
	}

	/**
	 * Queries server for the city at the given coordinates.
	 *
	 */
	protected void queryServerByGps(double latitude, double longitude)
	{
		// Coordinates are appended as Java's decimal text of each double, for example 48.1 and
		// 11.5 giving "BREITE=48.1&LAENGE=11.5".
		StringBuilder urlBuilder = new StringBuilder("http://android.forecast.example/cgi-bin/android/wetter_stadt.pl?BREITE=");
		urlBuilder.append(latitude);
		urlBuilder.append("&LAENGE=");
		urlBuilder.append(longitude);

		AppLog.info( "queryServerGPS mLatitude" + latitude + "   mLongitude" + longitude );
		AppLog.info( "queryServerGPS:  " + urlBuilder.toString());
		queryServer(urlBuilder.toString());
	}


	protected void queryServer(String query)
	{
		showLoadingFragment();
		queryHandler = new LocationResultHandler(this);
		// The wait fragment is shown first, then the lookup runs on its own thread, with results
		// handled by LocationResultHandler.
		queryThread = new LocationQueryThread(this, query);
		queryThread.start();
	}


	/**
	 * Queries server for city which user has entered.
	 *
	 * @return the number of locations reported by the server
	 */
	protected int queryCityNameFromServer( String query ) throws MalformedURLException
	{

		AppLog.info( "ActivityLocations --------------------------------------  queryCityNameFromServer: " + query );
		boolean returnResult = true;

		forecastData = new DataCollector();
		queryString = query;

		// send query
		queryUrl = new URL( query );

		final int MAXIMUM_NETWORK_RETRY = 8;

		// Up to 8 attempts; the loop stops at the first call that throws nothing, and after 8
		// failures it falls through.
		for ( int i = 0; i < MAXIMUM_NETWORK_RETRY; i++ )
		{
			try
			{
				forecastData.queryServer( queryUrl );
				returnResult = true;

			}
			catch ( Exception e )
			{
				AppLog.info( "ForecastDataManager  catch (Exception e)   mReturnResult:" + returnResult );
				e.printStackTrace();
				returnResult = false;
			}

			if ( returnResult )
			{
				AppLog.info( "\tif (mReturnResult == WetterNetSettings.RETURN_SUCCESS)" );
				break;
			}
		}
		
		// Whatever the attempts produced, the code returned is the one the DataCollector holds at
		// this point.
		resultCode = forecastData.getResultCode();
		AppLog.info( "------------------------------------" );

		return resultCode;
	}

	public void selectLocation( int itemPosition )
	{
		// The entry's shortcut goes in as the country argument of addLocation.
		addLocation( ((LocationInfo) locationEntries.get( itemPosition ) ).getName(), 
				((LocationInfo) locationEntries.get( itemPosition ) ).getShortcut(),
				((LocationInfo) locationEntries.get( itemPosition ) ).getUrl());
		locationCount = cursor.getCount();
		
		updateAddMenuItem();
		locationAdapter.notifyDataSetChanged();
		
		// Assumes showLocationChooser has run, since locationChooser is set only there.
		locationChooser.dismiss();
	}

    @Override
    public void onResult( boolean wasSuccesFull )
    {
        AppLog.info( "ActivityLocations: onDownloadIsFinished(boolean wasSuccessFull):" + wasSuccesFull );
        // The wait fragment is dismissed on both outcomes; on failure only a toast is shown and
        // the user stays on this screen.
        loadingFragment.dismiss();
        if(wasSuccesFull)
        {
            switch ( mode )
            {
                case 0:
                    openWorkspace( selectedLocationId );
                    break;

                case 1:
                    cdm.notifyWidgets();
                    finish();
                    break;
                default:
                    break;
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), getResources().getString( R.string.neterror ), Toast.LENGTH_SHORT).show();
        }
    }

    public void cancelGpsAndQuery()
	{

		if ( gpsThread != null )
		{
			AppLog.info( "-------  mGPSThread.interrupt()" );
			// Only threads that were created are interrupted, and location updates are removed
			// only once requestGpsUpdates has created the manager and listener.
			gpsThread.interrupt();
		}

		if ( queryThread != null )
		{
			AppLog.info( "-------  mLocationQueryThread.interrupt()" );
			queryThread.interrupt();
		}
		
		if ( locationManager != null )
		{
			locationManager.removeUpdates( locationListener );
		}

	}

	public void cancelGpsAndQueryThreads()
	{
		if ( gpsThread != null )
		{
			AppLog.info( "-------  mGPSThread.interrupt()" );
			gpsThread.interrupt();
		}

		if ( queryThread != null )
		{
			AppLog.info( "-------  mLocationQueryThread.interrupt()" );
			queryThread.interrupt();
		}
		
		if ( locationManager != null )
		{
			locationManager.removeUpdates( locationListener );
		}
	}

	public void dismissLocationChooser()
	{
		// Like selectLocation, this relies on showLocationChooser having set the field.
		locationChooser.dismiss();
	}

}
