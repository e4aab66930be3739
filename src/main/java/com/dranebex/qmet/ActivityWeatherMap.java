/*
 * Shows a swipeable strip of seven weather map images for a country picked from the "country"
 * preference, downloading them one at a time. onCreate finds the views, fills seven placeholder
 * bitmaps and calls initMaps, which picks a URL list by orientation, screen density and country,
 * then starts the download of page 0. Each onMapReady callback stores its bitmap in the slot
 * pageIndex points at, refreshes the adapter and starts the next page, so the downloads form a
 * chain that must run in order. The pause and resume handlers cancel and restart that chain at the
 * page where it stopped.
 */
package com.dranebex.qmet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dranebex.qmet.data.MapDownloadTask;
import com.dranebex.qmet.data.MapListener;
import com.dranebex.qmet.util.AdRequestBuilder;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.CancelableTask;
import com.dranebex.qmet.util.DateFormatter;
import com.dranebex.qmet.util.FileUtil;
import com.dranebex.qmet.util.WeatherIcons;
import com.dranebex.qmet.views.NavPointsView;
import com.dranebex.qmet.views.WeatherMapAdapter;

import java.util.ArrayList;

import org.taptwo.android.widget.ViewFlow;

public class ActivityWeatherMap extends Activity implements MapListener {

	SharedPreferences prefs;

	private WeatherMapAdapter pagerAdapter;

	private TextView titleView;

	private ViewFlow viewFlow;

	private Context context;

	NavPointsView navPoints;

	private RelativeLayout navPointsLayout;

	/**
	 * Index of the page whose download is running; onMapReady writes into this slot and then
	 * advances it, so it goes from 0 up to 7.
	 */
	private int pageIndex = 0;

	/**
	 * Selects title and URL list: 0, 1 and 2 each have their own case, and any other value matches
	 * none of them.
	 */
	int country;

	/**
	 * Read once in onCreate; onConfigurationChanged does not update it, so URL choice and the
	 * saved timestamp key follow this stored value.
	 */
	private int orientation;

	private ArrayList mapUrls;

	/**
	 * Parallel lists with one entry per page (seven are added), handed to the adapter; bitmaps
	 * starts as the pixel placeholder and bitmapLoaded as false until that page's download
	 * arrives.
	 */
	private ArrayList bitmaps;
	private ArrayList bitmapLoaded;

	private ImageView logoView;

	private AdView adView;

	CancelableTask downloadTask;
	/**
	 * Holds the result of cancel(true) so onResume knows whether a download was actually stopped
	 * and must be restarted.
	 */
	private boolean downloadCancelled;

	/**
	 * Picks the header logo from the display width in pixels, taking the first bucket whose upper
	 * bound is at least the width. Widths above 1280 match no branch and leave the logo as the
	 * layout set it.
	 */
	private void setupHeader() {
		int width;
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		width = display.getWidth(); // deprecated

		logoView = (ImageView) findViewById(R.id.ImageViewWorkspaceLogo);
		// Both this bucket and the next use the 320 image; for example, width 600 skips 240, 320
		// and 480 and lands on the 640 image.
		if (width <= 240) {
			logoView.setImageResource(R.drawable.logo_header_320);
			AppLog.info("ActivityWorkspace    setupHeader   240");

		} else if (width <= 320) {
			logoView.setImageResource(R.drawable.logo_header_320);
			AppLog.info("ActivityWorkspace    setupHeader   320");
		} else if (width <= 480) {
			logoView.setImageResource(R.drawable.logo_header_480);
			AppLog.info("ActivityWorkspace    setupHeader   480");
		} else if (width <= 640) {
			logoView.setImageResource(R.drawable.logo_header_640);
			AppLog.info("ActivityWorkspace    setupHeader   640");
		} else if (width <= 854) {
			logoView.setImageResource(R.drawable.logo_header_854);
			AppLog.info("ActivityWorkspace    setupHeader   854");
		} else if (width <= 1024) {
			logoView.setImageResource(R.drawable.logo_header_1024);
			AppLog.info("ActivityWorkspace    setupHeader   1024");
		} else if (width <= 1280) {
			logoView.setImageResource(R.drawable.logo_header_1280);
			AppLog.info("ActivityWorkspace    setupHeader   1280");
		}
	}

	/**
	 * Starts one background download for the URL at index pos; the task reports back through
	 * onMapReady, and its handle is kept so onPause can cancel it.
	 */
	private void downloadMap(int pos) {
		AppLog.info("ActivityWeatherMap    starting downloadMaps pos:   " + pos
				+ "    " + mapUrls.get(pos));
		downloadTask = new MapDownloadTask(this, this, (String) mapUrls
				.get(pos), country, orientation).execute();
	}

	/**
	 * Rebuilds the page state for the current country and starts the download chain from page 0.
	 */
	final void initMaps() {

		// Ads are only loaded and shown in portrait when country is not 0; landscape leaves the ad
		// view's visibility as the layout has it.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (country != 0) {
				AdRequest adRequest = AdRequestBuilder.createAdRequest();
				adRequest.addTestDevice("1288943F1326835F1F015D3871911D1F");
				adView.loadAd(adRequest);

				adView.setVisibility(View.VISIBLE);
			} else {
				adView.setVisibility(View.GONE);
			}
		}
		// Resets URLs and all seven slots to placeholders, so maps of the previous country do not
		// stay on screen.
		mapUrls = new ArrayList();
		bitmaps = new ArrayList(10);
		bitmapLoaded = new ArrayList(10);

		for (int i = 0; i < 7; i++) {
			bitmaps.add(BitmapFactory.decodeResource(getResources(),
					R.drawable.pixel));
			bitmapLoaded.add(false);
		}

		navPoints.setNumberOfPoints(7);

		// Re-read here rather than trusting the field, so a new value saved in preferences takes
		// effect when this method runs again.
		country = prefs.getInt("country", 0);
		titleView.setVisibility(View.VISIBLE);
		switch (country) {
		case 0:
			titleView.setText(R.string.wetter_deutschland);
			break;
		case 1:
			titleView.setText(R.string.wetter_oesterreich);
			break;
		case 2:
			titleView.setText(R.string.wetter_schweiz);
			break;
		}

		int density = context.getResources().getDisplayMetrics().densityDpi;

		AppLog.info("ActivityWeatherMap         desnity = " + density);

		// Map URLs depend on orientation, screen density and country
		switch (orientation) {
		// Each density/country case replaces mapUrls with the matching list; a country other than
		// 0, 1 or 2 matches no case and leaves the empty list created above.
		case Configuration.ORIENTATION_LANDSCAPE:
			switch (density) {
			case DisplayMetrics.DENSITY_LOW:
				switch (country) {
				case 0:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.LANDSCAPE_LOW_DE);

					break;
				case 1:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.LANDSCAPE_LOW_AT);

					break;
				case 2:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.LANDSCAPE_LOW_CH);

					break;
				}
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				switch (country) {
				case 0:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.LANDSCAPE_MEDIUM_DE);

					break;
				case 1:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.LANDSCAPE_MEDIUM_AT);

					break;
				case 2:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.LANDSCAPE_MEDIUM_CH);

					break;
				}
				break;
			case DisplayMetrics.DENSITY_HIGH:
				switch (country) {
				case 0:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.LANDSCAPE_HIGH_DE);

					break;
				case 1:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.LANDSCAPE_HIGH_AT);

					break;
				case 2:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.LANDSCAPE_HIGH_CH);

					break;
				}
				break;
			// Extra-high and any unlisted density reuse the high-density lists.
			case DisplayMetrics.DENSITY_XHIGH:
			default:
				switch (country) {
				case 0:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.LANDSCAPE_HIGH_DE);

					break;
				case 1:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.LANDSCAPE_HIGH_AT);

					break;
				case 2:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.LANDSCAPE_HIGH_CH);

					break;
				}
				break;
			}
			break;

		// Portrait and any other orientation value take the portrait lists.
		default:
			switch (density) {
			case DisplayMetrics.DENSITY_LOW:
				switch (country) {
				case 0:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.PORTRAIT_LOW_DE);

					break;
				case 1:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.PORTRAIT_LOW_AT);

					break;
				case 2:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.PORTRAIT_LOW_CH);

					break;
				}
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				switch (country) {
				case 0:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.PORTRAIT_MEDIUM_DE);

					break;
				case 1:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.PORTRAIT_MEDIUM_AT);

					break;
				case 2:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.PORTRAIT_MEDIUM_CH);

					break;
				}
				break;
			case DisplayMetrics.DENSITY_HIGH:
				switch (country) {
				case 0:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.PORTRAIT_HIGH_DE);

					break;
				case 1:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.PORTRAIT_HIGH_AT);

					break;
				case 2:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.PORTRAIT_HIGH_CH);

					break;
				}
				break;
			case DisplayMetrics.DENSITY_XHIGH:
			default:
				switch (country) {
				case 0:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.PORTRAIT_HIGH_DE);

					break;
				case 1:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.PORTRAIT_HIGH_AT);

					break;
				case 2:
					mapUrls = DateFormatter.toArrayList(WeatherIcons.PORTRAIT_HIGH_CH);

					break;
				}
				break;
			}
			break;

		}

		// The adapter gets the same list objects that onMapReady updates in place, so
		// notifyDataSetChanged is enough to show a newly downloaded map.
		pagerAdapter = new WeatherMapAdapter(this,
				R.id.TextViewWorkspaceTitle, bitmaps, bitmapLoaded, 7, country);

		viewFlow.setAdapter(pagerAdapter);
		viewFlow.setOnViewSwitchListener(new WeatherMapPointListener(this));

		// Without a usable storage directory the screen closes before any download starts.
		if (FileUtil.prepareStorageDir() == false) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.kein_zugriff_auf_sd_karte),
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		pageIndex = 0;
		downloadMap(pageIndex);
	}

	/**
	 * Stores the downloaded bitmap in the current slot and chains the next download. Page 7 gets
	 * no download, so the chain stops after the seventh callback.
	 */
	@Override
	public void onMapReady(Bitmap bitmap, boolean complete) {
		AppLog.info("ActivityWeatherMap    Download finished");

		bitmaps.set(pageIndex, bitmap);
		bitmapLoaded.set(pageIndex, true);
		AppLog.info("ActivityWeatherMap    mBitmaps.size: " + bitmaps.size());
		pagerAdapter.notifyDataSetChanged();
		pageIndex++;
		if (pageIndex < 7)
			downloadMap(pageIndex);

		// The timestamp is saved only after the seventh page and only when the task reports
		// complete; for example, a partial final result saves nothing.
		if ((pageIndex == 7) && complete) {
			Time now = new Time();
			now.setToNow();
			
			SharedPreferences preferences = context.getSharedPreferences(
					"wetternet", Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			// One key per orientation and country pair (six in all); an orientation other than
			// landscape or portrait writes no key, so the commit below saves nothing new.
			switch (orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				switch (country) {
				case 0:
					editor.putLong("wmrfdeld", now.toMillis(false));
					break;
				case 1:
					editor.putLong("wmrfatld", now.toMillis(false));
					break;
				case 2:
					editor.putLong("wmrfchld", now.toMillis(false));
					break;
				}
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				switch (country) {
				case 0:
					editor.putLong("wmrfdept", now.toMillis(false));
					break;
				case 1:
					editor.putLong("wmrfatpt", now.toMillis(false));
					break;
				case 2:
					editor.putLong("wmrfchpt", now.toMillis(false));
					break;
				}
				break;
			}
			// commit writes synchronously and returns whether the write succeeded; the result is
			// not checked here.
			editor.commit();
		}
	}

	/**
	 * Requests a 32-bit RGBA surface for the window, so the map images keep full colour.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Only the view flow is told about the change; no maps are reloaded and the orientation field
	 * keeps its old value.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		AppLog.info("--- ActivityWeatherMap onConfigurationChanged() ");
		super.onConfigurationChanged(newConfig);
		viewFlow.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.info("--- ActivityWeatherMap onCreate");
		// Must run before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		orientation = getResources().getConfiguration().orientation;

		context = getApplicationContext();

		prefs = context
				.getSharedPreferences("wetternet", Context.MODE_PRIVATE);

		setContentView(R.layout.layout_workspace_map);

		adView = (AdView)findViewById(R.id.adView);

		viewFlow = (ViewFlow) findViewById(R.id.ViewFlowWorkspace);
		navPoints = (NavPointsView) findViewById(R.id.NavPointsViewWorkspace);
		titleView = (TextView) findViewById(R.id.TextViewWorkspaceTitle);
		navPointsLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutWorkspaceNavPoints);

		mapUrls = new ArrayList();
		bitmaps = new ArrayList(10);
		bitmapLoaded = new ArrayList(10);

		// Slots are filled here as well as in initMaps, so the lists already hold seven entries
		// before initMaps runs.
		for (int i = 0; i < 7; i++) {
			bitmaps.add(BitmapFactory.decodeResource(getResources(),
					R.drawable.pixel));
			bitmapLoaded.add(false);
		}

		if (navPointsLayout == null) {
			AppLog.info("ActivityWorkspace oncreate()       mRelativeLayoutNavPoints == null !!!!!!!!!!!!!!!!");
		}

		country = prefs.getInt("country", 0);

		setupHeader();
		initMaps();
	}

	/**
	 * Only dialog id 0, the country chooser, is built; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AppLog.info("protected Dialog onCreateDialog(int id)    id: " + id);
		Dialog dialog = null;
		AlertDialog.Builder builder;
		switch (id) {
		case 0:
			// The item order matches the country numbers 0, 1 and 2 used throughout this class.
			CharSequence[] items = { "Deutschland", "Österreich", "Schweiz" };

			builder = new AlertDialog.Builder(this);
			builder.setTitle("Land auswählen");
			builder.setItems(items, new CountryDialogListener(this));
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_weathermap, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuitem_weathermap_zurueck:
			AppLog
					.info("onOptionsItemSelected pos: menuitem_weathermap_zurueck");
			finish();
			break;
		case R.id.menuitem_weathermap_select_country:
			AppLog
					.info("onOptionsItemSelected pos: menuitem_weathermap_select_country");
			showDialog(0);
			break;
		// Returning false leaves unknown menu items to the default handling.
		default:
			return false;
		}

		return true;
	}

	@Override
	protected void onPause() {
		AppLog.info("--- ActivityWeatherMap onPause() ");
		// Cancelling stops the download chain, so no onMapReady callback touches the views while
		// the activity is paused; onResume goes on with the page that was cancelled.
		if (downloadTask != null)
			downloadCancelled = downloadTask.cancel(true);
		System.gc();
		super.onPause();
	}

	@Override
	protected void onResume() {
		AppLog.info("--- ActivityWeatherMap onResume()   mode: ");
		super.onResume();
		// The flag is cleared before restarting, so a second resume without a new cancel does not
		// start a duplicate download of the same page.
		if (downloadCancelled) {
			downloadCancelled = false;
			downloadMap(pageIndex);
		}
	}

}
