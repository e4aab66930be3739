/*
 * Shows the warning locations held in the shared WeatherCache as a list and lets the user add,
 * delete and reload them through managed dialogs with ids 0 (text input for a new location), 1
 * (item picker over contextItems) and 2 (progress while downloading). Deletions go to the database
 * and to the cache's in-memory list, then the list view is rebuilt from that list. onResume
 * reloads the warnings from the cache, drops stale dialogs and rebuilds the view. onPause stores
 * the location count in preferences, updates widgets after edits and cancels a running download,
 * whose onResult callback otherwise closes the progress dialog and refreshes the list.
 */
package com.dranebex.qmet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranebex.qmet.data.ForecastDownloadTask;
import com.dranebex.qmet.data.ResultListener;
import com.dranebex.qmet.data.UrlLists;
import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.database.WeatherDatabase;
import com.dranebex.qmet.model.WarningLocation;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.CancelableTask;
import com.dranebex.qmet.util.NotificationBar;
import com.dranebex.qmet.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityWarningLocations extends Activity implements ResultListener {

	Context appContext;

	private boolean warningsEnabled = false;
	private boolean stormWarningsEnabled = true;

	/**
	 * Count of cached warning locations; checkNumberOfLocations sets it, and onPause writes it to
	 * preferences under "no".
	 */
	private int numberOfLocations = 0;
	// if after onResume something has changed (deleted) then trigger
	// a widget refresh in onPause
	boolean locationsEdited = false;
	// database
	WeatherDatabase locationWriter;
	/**
	 * Entries shown by dialog 1; the dialog is built from whatever this holds when it is first
	 * created.
	 */
	CharSequence[] contextItems;
	EditText addLocationInput;
	private TextView emptyText;
	private TextView titleText;
	private MenuItem addMenuItem;
	private ListView locationListView;
	private WarningLocationAdapter locationAdapter;
	private SharedPreferences preferences;
	private CancelableTask downloadTask;
	WeatherCache cacheDataManager;
	// locations
	ArrayList<String> pendingLocations;
	/**
	 * Shallow snapshot of the cache's warning list, refilled by setupListView; the adapter itself
	 * is bound to the cache list, not to this one.
	 */
	private ArrayList locationEntries;
	com.dranebex.qmet.util.WeatherWarningRegions warningSource;

	/**
	 * This method initializes the references of the views and sets the title.
	 */
	private void bindViews() {
		// Must run after setContentView, because findViewById finds nothing before the layout is
		// set.
		this.locationListView = (ListView) findViewById(R.id.ListViewLocations);
		this.emptyText = (TextView) findViewById(R.id.TextViewNoLocations);
		this.titleText = (TextView) findViewById(R.id.TextViewLocationsTitle);
		this.titleText.setText(this.getResources().getString(R.string.wetterwarnungen));
        }

	/**
	 * This method opens the context menu for the specified location in the list
	 * view.
	 * 
	 * @param id position of the location in the list
	 */
	void showLocationMenu(final long id) {
		// The position is cast to int to read the name for the title, while the delete listener
		// receives the original long position.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getLocationName((int) id));
		builder.setNeutralButton(
			this.getResources().getString(R.string.cancel),
			new WarningLocationsNoOpListener(this));
		builder.setItems(
			this.getResources().getStringArray(R.array
				.context_warnings),
			new WarningLocationsDeleteListener(this, id));
		builder.create().show();
        }

	/**
	 * Displays the Toast message for an invalid K.F.Z..
	 * 
	 * @param kfz input from the user that is invalid
	 */
	void showInvalidKfz(final String kfz) {
        // Builds the message as the invalid_kfz text, two spaces, the user's input, one space,
        // then the invalid_kfz2 text.
        final Toast toast = Toast.makeText(
                this,
                this.getString(R.string.invalid_kfz) + "  " + kfz +
                        " " + this.getString(R.string.invalid_kfz2), Toast.LENGTH_LONG);
        ToastUtil.showToast(toast);
        toast.show();
    }

	final void refreshFromServer() {
		// The progress dialog opens before the task starts, and onResult removes it with
		// removeDialog(2) when the task reports back.
		showDialog(2);
		this.downloadTask = new ForecastDownloadTask(
				this, this,
					new UrlLists(
						this.cacheDataManager.getForecastUrls(),
						this.cacheDataManager.getWarningLocations()),
					false, true, false).execute();
		}

	void deleteLocation(final int id) {
		// delete the location from the phone
		this.locationWriter = new WeatherDatabase(this, true);
		// The database row is found by the shortcut of the entry at this position, so this must
		// run before the entry is removed from the cached list.
		this.locationWriter
			.deleteWarningLocation(
				((WarningLocation) this.cacheDataManager
					.getWarningLocations()
					.get(id)).shortcut);
		this.locationWriter.closeDatabase();

		// update the instance variables
		checkNumberOfLocations();
		AppLog
			.info(
				"deleteLocation(int item): " + id + "  " +
					"mNumberOfLocations: " + this.numberOfLocations);
		// This still reads the entry at id because the list removal comes after it; reversing the
		// two steps would log the next entry or go out of range on the last one.
		AppLog
			.info(
				"remove mCacheDataManager.getWarningLocationList() : "
					+ ((WarningLocation) this.cacheDataManager.getWarningLocations()
					.get(id)).name);
		// mark the locations as edited
		this.locationsEdited = true;
		// Removing from the cache's own list changes what the adapter shows, since setupListView
		// binds the adapter to this same list.
		this.cacheDataManager
			.getWarningLocations()
			.remove(id);
		AppLog
			.info(
				"ActivityWarningLocation   deleteLocation.size:"
					+ this.cacheDataManager.getWarningLocations()
					.size());

		this.locationListView.invalidate();
		setupListView();
		// Run again after the removal so that the empty text and the add menu item match the
		// smaller count; the first call still counted the removed entry.
		checkNumberOfLocations();
    }

	/**
	 * This method returns the name of the location at the specified position.
	 * 
	 * @param id position of the location in the list
	 * @return name of the location as a string
	 */
	private String getLocationName(final int id) {
		return ((WarningLocation) this.cacheDataManager.getWarningLocations().get(id)).name;
    }

	/**
	 * This method checks the number of warning locations and sets the visibility
	 * of the list view and the empty text view accordingly.
	 */
	final void checkNumberOfLocations() {
		this.numberOfLocations = this.cacheDataManager
			.getWarningLocations()
			.size();
		AppLog
			.info(
				"ActivityWarningLocations:     checkNumberOfLocations      " +
					"mNumberOfLocations = "
					+ this.numberOfLocations);
		// if no locations to show is there, display the empty text
		if (this.numberOfLocations == 0) {
			this.locationListView.setVisibility(View.GONE);
			this.emptyText.setVisibility(View.VISIBLE);
        } else {
			this.locationListView.setVisibility(View.VISIBLE);
			this.emptyText.setVisibility(View.GONE);
        }

		// if there are already 10 locations available, the option to add a new
		// location needs to be disabled
		if (this.numberOfLocations >= 10) {
			if (this.addMenuItem != null)
				this.addMenuItem.setEnabled(false);
        } else {
			if (this.addMenuItem != null)
				this.addMenuItem.setEnabled(true);
        }
    }

	/**
	 * This method creates and initializes the list view with its adapter.
	 */
	private void setupListView() {
		this.locationEntries.clear();
		// Collections.copy needs a destination at least as long as the source, so the list is
		// first padded with placeholder objects up to the same size; with three cached locations
		// it gets three placeholders, which the copy then overwrites.
		final ArrayList tmpArray = this.locationEntries;
		final int len = this.cacheDataManager
			.getWarningLocations()
			.size();
		for (int i = 0; i < len; i++) {
			tmpArray.add(new WarningLocation());
        }
		Collections.copy(
			this.locationEntries,
			this.cacheDataManager.getWarningLocations());
		AppLog
			.info(
				"ActivityWarningLocation setupListView   getWarningLocationList" +
					".size:"
					+ this.cacheDataManager.getWarningLocations()
					.size());
		// A new adapter is made on every call, so each rebuild reflects the current contents of
		// the cache list.
		this.locationAdapter = new WarningLocationAdapter(
			this,
			this,
			R.layout.layout_listview_warning_locations,
			this.cacheDataManager.getWarningLocations());
		this.locationListView.setAdapter(this.locationAdapter);
		this.locationListView.setOnItemClickListener(
			new WarningLocationsItemClickListener(this));

		this.locationListView.setOnCreateContextMenuListener(
			new WarningLocationsContextMenuListener(this));
    }

	/**
	 * removeDialog discards the managed dialog, so the next showDialog with this id builds it
	 * again through onCreateDialog.
	 */
	protected void resetDialog(final int id) {
		removeDialog(id);
	}

	@Override
	public void onResult(final boolean wasSuccessful) {
		// The result flag is not checked: success and failure alike close the progress dialog and
		// rebuild the list.
		removeDialog(2);
		checkNumberOfLocations();
		setupListView();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.info("ActivityWarningLocations onCreate");
		this.appContext = this;
		/* hide title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.preferences = getSharedPreferences("wetternet", Context.MODE_PRIVATE);
		/* display content view */
		setContentView(R.layout.layout_warning_locations);
		/* view references */
		bindViews();
		this.cacheDataManager = WeatherCache.getInstance(this);

		this.locationEntries = new ArrayList();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		AppLog.info("protected Dialog onCreateDialog(int id)    id: " + id);
		AlertDialog.Builder builder;
		// An id outside 0 to 2 falls through and returns null.
		switch (id) {
			case 0:
				builder = new AlertDialog.Builder(this);
				final LayoutInflater inflater = LayoutInflater.from(this);
				final View view = inflater.inflate(
					R.layout.dialog_add_warning_location,
					null);
				this.addLocationInput = (EditText) view
					.findViewById(R.id.EditTextAddWarningLocationDialog);
				this.addLocationInput.setHint(this.getResources()
					.getString(R.string.kfz_kennzeichen));
				builder.setView(view);

				builder
					.setCancelable(true)
					.setTitle(this.getResources().getString(
						R.string.ort_hinzufuegen))
					.setPositiveButton(
						this.getResources().getString(R.string.ok),
						new WarningLocationsAddListener(
							this))
					.setNegativeButton(
						this.getResources().getString(
							R.string.abbrechen),
						new WarningLocationsCancelListener(
							this));
				dialog = builder.create();
				break;
			case 1:
				builder = new AlertDialog.Builder(this);
				builder.setItems(
					this.contextItems,
					new WarningLocationsPickListener(this));
				builder
					.setCancelable(true)
					.setTitle(this.getResources().getString(
						R.string.ort_hinzufuegen))
					.setNegativeButton(
						this.getResources()
							.getString(R.string.abbrechen),
						new WarningLocationsDismissListener(this));
				dialog = builder.create();
				break;
			case 2:
				// The last argument makes the progress indeterminate, as the download reports no
				// progress here.
				dialog = ProgressDialog.show(
						this, "",
					this.getResources().getString(R.string.ladedatenbittewarten), true);
				break;
		}
		return dialog;
    }

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_warnings, menu);
		this.addMenuItem = menu.findItem(
			R.id.menuitem_warninglocations_ort_hinzufuegen);
		checkNumberOfLocations();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menuitem_warninglocations_ort_hinzufuegen:
				AppLog.info(
					"onOptionsItemSelected pos: " +
						"menuitem_locations_ort_hinzufuegen");
				showDialog(0);
				return true;
			case R.id.menuitem_warninglocations_aktualisieren:
				AppLog.info(
					"onOptionsItemSelected pos: " +
						"menuitem_warninglocations_aktualisieren");
				refreshFromServer();
				return true;
			case R.id.menuitem_warninglocations_zurueck:
				AppLog.info(
					"onOptionsItemSelected pos: menuitem_locations_zurueck");
				this.finish();
				return true;
		}
		// Unhandled items return false so the platform keeps processing the selection.
		return false;
    }

	@Override
	protected void onPause() {
		AppLog.info(
			"ActivityWarningLocations onPause" +
				"      mLocationsHaveBeenEdited:" + this.locationsEdited);
		// Recounted before saving, so the stored value matches the list after any deletions made
		// on this screen.
		checkNumberOfLocations();
		final SharedPreferences.Editor editor = this.preferences.edit();
		editor.putInt("no", this.numberOfLocations);
		editor.commit();

		// refresh widgets if necessary
		// an editing of locations in the warnings tab results in an
		// update of the widgets
		if (this.locationsEdited) {
			this.cacheDataManager.notifyWidgets();
        }
		if (this.downloadTask != null) {
			// Cancelling stops the download while the screen is away; onResume then removes dialog
			// 2 so a stale progress dialog is not shown again.
			this.downloadTask.cancel(true);
        }
		super.onPause();
    }

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		AppLog.info(
			"protected Dialog onPrepareDialog(int id)    " +
				"id: " + id);
		switch (id) {
			case 0:
				// Managed dialogs are reused between showings, so the input field is emptied each
				// time the add dialog opens.
				this.addLocationInput.setText("");
				break;
			case 1:
				((AlertDialog) dialog).getListView().invalidate();
				break;
		}
    }

	@Override
	protected void onResume() {
		/*
		 * onResume updates the location view.
		 */
		final Intent intent = getIntent();
		if (intent != null && intent.hasExtra("cfnbar")) {
			// An intent carrying the "cfnbar" extra closes the pending notification when the
			// screen opens.
			final NotificationBar bar = new NotificationBar(this.appContext);
			bar.cancelNotification();
		}
		// Reloads the warnings so the count and the list below come from current cache data, not
		// from the state before the pause.
		this.cacheDataManager.loadWarnings();
		this.warningsEnabled = this.preferences.getBoolean("we", false);
		// Both flags default to false when the preference is missing, replacing the field's
		// initial true.
		this.stormWarningsEnabled = this.preferences.getBoolean("swe", false);
		AppLog
			.info(
				"ActivityWarningLocations onResume --- warningsEnabled" +
					": "
					+ this.warningsEnabled + "    " +
					"stormWarningsEnabled:" + this.stormWarningsEnabled);
		// All three managed dialogs are discarded so none built in an earlier session comes back
		// with stale content.
		resetDialog(0);
		resetDialog(1);
		resetDialog(2);
		/*
		 * reset flag that indicates whether the warning locations have been
		 * edited or not
		 */
		this.locationsEdited = false;
		this.numberOfLocations = this.cacheDataManager.getWarningLocations()
			.size();
		checkNumberOfLocations();
		setupListView();
		super.onResume();
	}
}
