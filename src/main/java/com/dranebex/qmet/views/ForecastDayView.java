/*
 * Builds the screen for one day of one stored forecast. It takes that day from the WeatherCache
 * singleton, copies its time slots into a list owned by this view, and derives the daytime slot
 * range and symbol mode that ForecastDayAdapter reads. setupWidgets inflates the layout, wraps the
 * adapter for the list, and puts one touch listener on both the list and the container, so flings
 * go through ForecastDaySwipeListener to dayNavigator. The constructor does all of this;
 * getRootView then returns the built view.
 */
package com.dranebex.qmet.views;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranebex.qmet.R;
import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.model.ForecastReport;
import com.dranebex.qmet.model.TimeSlot;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.DateFormatter;
import com.dranebex.qmet.util.DayRange;

import java.util.ArrayList;
import java.util.Collections;

public class ForecastDayView {
	/*
	 * Scrollable view for a single forecast day. Lists the forecast times of
	 * that day.
	 */

	private int forecastIndex = 0;
	private int dayIndex = 0;
	private ForecastDayAdapter adapter;
	OnForecastWeekListener dayNavigator;
	Context context;
	private WeatherCache dataManager;
	private ArrayList timeSlots;
	private Activity activity;
	private LayoutInflater inflater;
	private TextView locationDateText;
	private ListView forecastList;
	boolean useMonthSymbols = false;
	private View rootView;
	private RelativeLayout dayContainer;
	GestureDetector gestureDetector;
	/**
	 * Pixel thresholds read by ForecastDaySwipeListener; setupWidgets sets them.
	 */
	int minSwipeDistance;
	int maxVerticalDrift;
	int minFlingVelocity;
	/**
	 * Half-open range of slot positions shown with day symbols; the adapter reads it.
	 */
	int dayStartIndex;
	int dayEndIndex;
	private View.OnTouchListener touchListener;
	private int orientation;

	public ForecastDayView(Context context, Activity activity, int forecastIndex, int dayIndex, OnForecastWeekListener listener, int orientation) {
		this.activity = activity;
		dayNavigator = listener;
		this.context = context;
		this.orientation = orientation;
		this.dayIndex = dayIndex;
		this.forecastIndex = forecastIndex;

		dataManager = WeatherCache.getInstance(context);

		// These assignments to timeSlots are overwritten below. Only useMonthSymbols keeps its
		// value.
		timeSlots = ((ForecastReport) dataManager.getForecasts().get(forecastIndex)).getDay(dayIndex).slots;
		useMonthSymbols = ((ForecastReport) dataManager.getForecasts().get(this.forecastIndex)).getDay(this.dayIndex).parseFailed;

		// Collections.copy needs a destination at least as long as the source, hence one
		// placeholder per slot. After the copy, the list holds the day's own slot references in
		// the same order.
		timeSlots = new ArrayList();
		timeSlots.clear();
		for (int i = 0; i < ((ForecastReport) dataManager.getForecasts().get(this.forecastIndex)).getDay(this.dayIndex).getSlots().size(); i++) {
			timeSlots.add(new TimeSlot());
		}
		Collections.copy(timeSlots, ((ForecastReport) dataManager.getForecasts().get(this.forecastIndex)).getDay(this.dayIndex).getSlots());

		DayRange dayRange = null;
		// Slots with an hour give a range built from the day itself; old-format slots (utc -1)
		// fall back to sunrise and sunset.
		if (((ForecastReport) dataManager.getForecasts().get(this.forecastIndex)).getDay(this.dayIndex).getSlot(0).utc != -1) {
			dayRange = new DayRange(((ForecastReport) dataManager.getForecasts().get(this.forecastIndex)).getDay(this.dayIndex));
		} else {
			dayRange = new DayRange(((ForecastReport) dataManager.getForecasts().get(this.forecastIndex)).getDay(this.dayIndex).sunrise, ((ForecastReport) dataManager.getForecasts().get(this.forecastIndex)).getDay(this.dayIndex).sunset);
		}

		dayStartIndex = dayRange.getStartIndex();
		dayEndIndex = dayRange.getEndIndex();

		// Must come before the next line, which uses the TextView assigned here.
		setupWidgets();

		locationDateText.setText(DateFormatter.formatLongDateString(((ForecastReport) dataManager.getForecasts().get(this.forecastIndex)).getDay(this.dayIndex).getDate(), false));
	}

	private void setupWidgets() {
		AppLog.info("ForecastWeekView  setupWidgets() orientation: " + orientation);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.layout_forecast_day, null);

		locationDateText = (TextView) rootView.findViewById(R.id.TextViewForecastDayLocationDate);

		forecastList = (ListView) rootView.findViewById(R.id.ListViewForecastDay);
		adapter = new ForecastDayAdapter(this, context, R.layout.layout_main_forecast, timeSlots);
		AdListViewAdapter adListAdapter = new AdListViewAdapter(activity, adapter, 3);
		forecastList.setAdapter(adListAdapter);

		dayContainer = (RelativeLayout) rootView.findViewById(R.id.RelativeLayoutForecastDay);

		// gesture support
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Scales the values by densityDpi / 160; at 240 dpi that gives a 180 px distance, 375 px
		// drift and 300 px/s velocity.
		minSwipeDistance = (int) (dm.densityDpi * 120 / 160f);
		maxVerticalDrift = (int) (dm.densityDpi * 250 / 160f);
		minFlingVelocity = (int) (dm.densityDpi * 200 / 160f);
		gestureDetector = new GestureDetector(new ForecastDaySwipeListener(this));
		touchListener = new ForecastDayTouchListener(this);
		// One listener serves both views, so flings on the list rows and on the container reach
		// the same detector.
		forecastList.setOnTouchListener(touchListener);
		dayContainer.setOnTouchListener(touchListener);
	}

	public View getRootView() {
		return rootView;
	}

}
