/*
 * Builds the main screen for one location's ForecastReport: a strip with the current and upcoming
 * time slots, the current day's figures, and a week overview. The overview is a list in portrait
 * and a row of clickable day tiles in landscape. The constructor inflates and wires the widgets;
 * fillInTodayData must then be called to fill them, and it can run again because it clears both
 * strips first. Package-visible fields such as gestureDetector, navigator and the swipe thresholds
 * are shared with the listener classes.
 */
package com.dranebex.qmet.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranebex.qmet.R;
import com.dranebex.qmet.model.ForecastDay;
import com.dranebex.qmet.model.ForecastReport;
import com.dranebex.qmet.model.TimeSlot;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.DateFormatter;
import com.dranebex.qmet.util.DayRange;
import com.dranebex.qmet.util.WeatherIcons;

import java.util.ArrayList;
import java.util.Collections;

public class ForecastWeekView {
	/*
	 * Scrollable weeks view for one location. Shows current weather and week
	 * overview.
	 */

	private TextView maxTempText;
	private TextView minTempText;
	private TextView locationText;
	private TextView rainProbText;
	private TextView windSpeedText;
	private TextView windDirText;
	private ImageView symbolImage;
	private ImageView windDirImage;
	private ArrayList forecastDays;
	/**
	 * Index of the forecast day shown as today, from 0 to 6; fillInTodayData sets it.
	 */
	int todayIndex = 0;
	private ListView forecastList;
	private HorizontalScrollView todayScroll;
	private View rootView;
	private LayoutInflater inflater;
	GestureDetector gestureDetector;
	GestureDetector frameGestureDetector;
	private View.OnTouchListener touchListener;
	private LinearLayout todayContainer;
	private LinearLayout weekContainer;
	private int sunrise = 0;
	private int sunset = 0;
	private HorizontalScrollView weekScroll;
	private Time forecastDate;
	/**
	 * Midnight of the current date, rebuilt on each fillInTodayData call; its month picks the
	 * symbols for days whose parse failed.
	 */
	Time today;
	private Time now;
	int minSwipeDistance;
	int maxVerticalDrift;
	int minFlingVelocity;
	private ForecastWeekAdapter adapter;
	Context context;
	private ForecastReport forecast;
	private FrameLayout topFrame;
	OnForecastWeekListener navigator;
	/**
	 * Daytime slot range of today's day, used for the strip's symbols.
	 */
	private int dayStartIndex = 0;
	private int dayEndIndex = 0;
	private int orientation;
	private Activity activity;
	/**
	 * Taken once at construction; its hour, not a fresh one, decides which slot counts as current.
	 */
	private Time clock;

	public ForecastWeekView(Context context, ForecastReport forecast, Activity activity, OnForecastWeekListener listener, int orientation) {
		this.navigator = listener;
		this.context = context;
		this.forecast = forecast;
		this.orientation = orientation;
		this.activity = activity;
		clock = new Time();
		clock.setToNow();

		setupWidgets();
	}

	private void setupWidgets() {
		AppLog.info("ForecastWeekView  setupWidgets() orientation: " + orientation);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.layout_forecast_week, null);

		todayScroll = (HorizontalScrollView) rootView.findViewById(R.id.HorizontalScrollViewMainToday);
		todayScroll.setHorizontalScrollBarEnabled(false);
		weekScroll = (HorizontalScrollView) rootView.findViewById(R.id.HorizontalScrollViewMainTodayWeek);
		weekScroll.setHorizontalScrollBarEnabled(false);

		maxTempText = (TextView) rootView.findViewById(R.id.TextViewMainTodayTempMax);
		minTempText = (TextView) rootView.findViewById(R.id.TextViewMainTodayTempMin);
		locationText = (TextView) rootView.findViewById(R.id.TextViewMainLocation);
		rainProbText = (TextView) rootView.findViewById(R.id.TextViewMainTodayRainProb);
		windSpeedText = (TextView) rootView.findViewById(R.id.TextViewMainTodayWindSpeed);
		windDirText = (TextView) rootView.findViewById(R.id.TextViewMainTodayWindDir);
		symbolImage = (ImageView) rootView.findViewById(R.id.ImageViewMainTodaySymbol);
		windDirImage = (ImageView) rootView.findViewById(R.id.ImageViewMainTodayWindDir);

		forecastList = (ListView) rootView.findViewById(R.id.ListViewMainForecast);
		// Landscape hides the list; fillInTodayData then builds the week as tiles in
		// weekContainer.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			forecastList.setVisibility(ListView.GONE);
		} else {
			forecastList.setVisibility(ListView.VISIBLE);
		}
		topFrame = (FrameLayout) rootView.findViewById(R.id.FrameLayoutMainTop);

		// gesture support
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The same density scaling as the day view: 120, 250 and 200 at 160 dpi, scaled linearly.
		minSwipeDistance = (int) (dm.densityDpi * 120 / 160f);
		maxVerticalDrift = (int) (dm.densityDpi * 250 / 160f);
		minFlingVelocity = (int) (dm.densityDpi * 200 / 160f);
		gestureDetector = new GestureDetector(new SwipeGestureListener(this));
		touchListener = new ForecastWeekListTouchListener(this);
		forecastList.setOnTouchListener(touchListener);
		forecastList.setOnItemClickListener(new ForecastWeekItemClickListener(this));

		frameGestureDetector = new GestureDetector(new SwipeGestureListener(this));
		new ForecastWeekFrameTouchListener(this);
		topFrame.setOnClickListener(new ForecastHeaderClickListener(this));
		// The header frame shares the list's touch listener, so swipes on it also feed
		// gestureDetector.
		topFrame.setOnTouchListener(touchListener);

		todayContainer = (LinearLayout) rootView.findViewById(R.id.LinearLayoutMainScrollToday);
		weekContainer = (LinearLayout) rootView.findViewById(R.id.LinearLayoutMainScrollTodayWeek);
	}

	/**
	 * Fills both strips and the week overview from forecast after picking which day is today; it
	 * needs the widgets that setupWidgets created.
	 */
	public void fillInTodayData() {
		AppLog.info("---  fillInTodayData(ForecastDay forecastDay)");
		now = new Time();
		now.setToNow();
		// Copies only the date fields, so today is midnight of the current date; normalize
		// recomputes derived fields such as yearDay.
		today = new Time();
		today.year = now.year;
		today.month = now.month;
		today.monthDay = now.monthDay;
		today.normalize(false);
		forecastDate = forecast.getDay(0).getTime();
		AppLog.info(" mForecastDate    " + forecastDate + "    now: " + today.format("%d.%m.%y"));
		// Compares day-of-year values only. A delta of -364 (-365 after a leap year) is treated as
		// a year boundary, where today is the day after the forecast's first day.
		int dayDelta = today.yearDay - forecast.getDay(0).time.yearDay;
		if (dayDelta == -364 || dayDelta == -365) {
			dayDelta = 1;
		}
		AppLog.info(" int dayDelta = " + dayDelta);

		// Only a delta of 0 to 6 is kept as an index. For example, a forecast that started two
		// days ago gives todayIndex 2, while a future or week-old start gives 0.
		if (dayDelta >= 0 && dayDelta <= 6) {
			todayIndex = dayDelta;
		} else {
			todayIndex = 0;
		}

		// Unless the forecast's first day lies before today, the index is forced back to 0.
		if (forecastDate.before(today)) { // forecast day has passed
			AppLog.info("mForecastDate.before(mNowDate)       therefore  mForecast.mForecastDayList.get(mTodayID) = " + ((ForecastDay) forecast.days.get(todayIndex)).getDate() + "    mTodayID:" + todayIndex);
		} else {
			AppLog.info("! (mForecastDate.before(mNowDate))");
			todayIndex = 0;
		}

		// ***** TODAY *****
		ForecastDay tempDayForecast = forecast.getDay(todayIndex);

		todayContainer.removeAllViews();
		weekContainer.removeAllViews();

		sunrise = tempDayForecast.getSunrise();
		sunset = tempDayForecast.getSunset();

		maxTempText.setText(((ForecastDay) forecast.days.get(todayIndex)).getMaxTempText());
		minTempText.setText(((ForecastDay) forecast.days.get(todayIndex)).getMinTempText());
		rainProbText.setText(tempDayForecast.getRainProb() + " %");
		windDirText.setText(WeatherIcons.windDirTexts[tempDayForecast.getWindDir()]);
		symbolImage.setImageResource(WeatherIcons.todaySymbols[tempDayForecast.getWeatherSymbol()]);
		if (tempDayForecast.parseFailed) {
			// October to April (Time months run from 0 to 11) use the normal symbols, the rest of
			// the year the alt symbols.
			if (today.month >= 9 || today.month <= 3) {
				symbolImage.setImageResource(WeatherIcons.todaySymbols[tempDayForecast.getWeatherSymbol()]);
			} else {
				symbolImage.setImageResource(WeatherIcons.todayAltSymbols[tempDayForecast.getWeatherSymbol()]);
			}
		} else {
			symbolImage.setImageResource(WeatherIcons.todaySymbols[tempDayForecast.getWeatherSymbol()]);
		}
		windDirImage.setImageResource(WeatherIcons.windDirImages[tempDayForecast.getWindDir()]);
		windSpeedText.setText("" + tempDayForecast.computeMaxWindSpeed() + " km/h");

		DayRange dayRange = null;
		if (tempDayForecast.getSlot(0).utc != -1) {
			dayRange = new DayRange(tempDayForecast);
		} else {
			dayRange = new DayRange(sunrise, sunset);
		}

		// x is the slot index written next; counter counts the slots that are not later than the
		// clock hour.
		int x = 0;
		int counter = 0;
		int nextTime = 0;
		int hour = clock.hour;
		// Example with hours 2, 5, 8, ..., 23 and clock hour 10: slot 3 (11) is the first later
		// one, so nextTime is 3 and slot 2 (8) is current. At hour 23 nothing is later, so
		// nextTime stays 0.
		for (int i = 0; i < tempDayForecast.getSlots().size(); i++) {
			// Finds the first slot whose hour (utc, or 3 * i for old-format slots) is later than
			// the clock hour. If none is found, nextTime stays 0; if the first slot is already
			// later, nextTime is 1 so that slot counts as the current one.
			if ((tempDayForecast.getSlot(i).utc != -1 ? tempDayForecast.getSlot(i).utc : 3 * i) > hour) {
				nextTime = Math.max(counter, 1);
				break;
			}
			counter++;
		}
		dayStartIndex = dayRange.getStartIndex();
		dayEndIndex = dayRange.getEndIndex();

		TimeSlot timeSlot;
		// With nextTime 0 the current slot is slot 7, the last one the 0-to-7 cycle below reaches.
		if (nextTime == 0) {
			timeSlot = tempDayForecast.getSlot(7);
		} else {
			timeSlot = tempDayForecast.getSlot(nextTime - 1);
		}

		View detailsView = inflater.inflate(R.layout.layout_main_now_details, null, false);
		TextView time = (TextView) detailsView.findViewById(R.id.TextViewTime);
		TextView temp = (TextView) detailsView.findViewById(R.id.TextViewTemp);
		ImageView image = (ImageView) detailsView.findViewById(R.id.ImageViewSymbol);
		if (time != null) {
			time.setText(context.getResources().getString(R.string.aktuell));
		}
		if (temp != null) {
			temp.setText(timeSlot.getTemperatureText());
		}
		// Index of the current slot, matching the choice above; it is compared with the daytime
		// range to pick a day or night icon.
		int lastDayTime = nextTime - 1;
		if (lastDayTime < 0) {
			lastDayTime = 7;
		}

		if (image != null) {
			if (lastDayTime >= dayStartIndex && lastDayTime < dayEndIndex) {
				image.setImageResource(WeatherIcons.daySymbols[timeSlot.getWeatherSymbol()]);
			} else {
				image.setImageResource(WeatherIcons.nightSymbols[timeSlot.getWeatherSymbol()]);
			}
		}
		locationText.setText(forecast.getName());
		AppLog.info(forecast.getName());
		todayContainer.addView(detailsView);

		// The upcoming tiles start at the slot after the current one.
		x = nextTime;

		boolean nextDay = false;
		// On the first forecast day with no later slot left, the upcoming tiles begin at the next
		// day's slot 0 and carry its weekday in their labels.
		if (todayIndex == 0) {
			if (nextTime == 0) { // next is tomorrow's first readings
				tempDayForecast = forecast.getDay(todayIndex + 1);
				timeSlot = tempDayForecast.getSlot(nextTime);
				nextDay = true;
			} else {
				tempDayForecast = forecast.getDay(todayIndex);
				timeSlot = tempDayForecast.getSlot(nextTime - 1);
			}
		}
		// i only bounds the count: it steps by 3 from nextTime while below 23, giving 7 tiles for
		// nextTime 3 and 8 for nextTime 0 or 1; x walks the slots.
		for (int i = nextTime; i < 23; i += 3) {
			AppLog.info("ForecastTime hour - Writing at: " + i + "    x: " + x + "     nextTime:" + nextTime + "    " + hour + "   tempDayForecast.getDate():" + tempDayForecast.getDate());

			detailsView = inflater.inflate(R.layout.layout_main_now_details, null, false);
			timeSlot = tempDayForecast.getSlot(x);

			time = (TextView) detailsView.findViewById(R.id.TextViewTime);
			temp = (TextView) detailsView.findViewById(R.id.TextViewTemp);
			image = (ImageView) detailsView.findViewById(R.id.ImageViewSymbol);
			if (time != null) {
				// Once the strip has crossed into another day, each label gets that day's short
				// weekday in front.
				if (!nextDay) {
					if (timeSlot.utc != -1) {
						time.setText("" + timeSlot.utc + " Uhr");
					} else {
						time.setText(context.getResources().getStringArray(R.array.times_old)[x]);
					}
				} else {
					if (timeSlot.utc != -1) {
						time.setText(DateFormatter.getShortWeekday(tempDayForecast.getDate()) + ", " + ("" + timeSlot.utc + " Uhr"));
					} else {
						time.setText(DateFormatter.getShortWeekday(tempDayForecast.getDate()) + ", " + (context.getResources().getStringArray(R.array.times_old)[x]));
					}
				}
			}
			if (temp != null) {
				temp.setText(timeSlot.getTemperatureText());
			}
			if (image != null) {
				// Days whose parse failed choose by month, as in the header. Other days choose by
				// whether x is in the daytime range, which is today's range even for tiles from
				// the next day.
				if (tempDayForecast.parseFailed) {
					if (today.month >= 9 || today.month <= 3) {
						image.setImageResource(WeatherIcons.daySymbols[timeSlot.getWeatherSymbol()]);
					} else {
						image.setImageResource(WeatherIcons.nightSymbols[timeSlot.getWeatherSymbol()]);
					}
				} else {
					if (x >= dayStartIndex && x < dayEndIndex) {
						image.setImageResource(WeatherIcons.daySymbols[timeSlot.getWeatherSymbol()]);
					} else {
						image.setImageResource(WeatherIcons.nightSymbols[timeSlot.getWeatherSymbol()]);
					}

				}
			}
			todayContainer.addView(detailsView);
			// x cycles from 0 to 7. On each wrap the day after todayIndex is loaded; if the report
			// has no such day, i is pushed past 23 so the loop ends after this tile.
			x = (x + 1) % 8;
			if (x == 0) {
				if (forecast.getDays().size() > todayIndex + 1) {
					tempDayForecast = forecast.getDay(todayIndex + 1);
				} else {
					i = 234;
				}
				nextDay = true;
			}
		}
		AppLog.info("*****************************************************************************************   END OF fillInTodayData_new");

		/* Week forecast */
		forecastDays = new ArrayList();
		forecastDays.clear();
		for (int i = 0; i < this.forecast.getDays().size(); i++) {
			forecastDays.add(new ForecastDay());
		}
		forecastDays.trimToSize();
		Collections.copy(forecastDays, this.forecast.getDays());

		// Portrait hands the days and todayIndex to ForecastWeekAdapter behind an
		// AdListViewAdapter; landscape builds one tile per day instead.
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			adapter = new ForecastWeekAdapter(this, context, R.layout.layout_main_forecast, forecastDays, todayIndex, true);
			AdListViewAdapter adListAdapter = new AdListViewAdapter(activity, adapter, 1);
			forecastList.setAdapter(adListAdapter);
		} else {
			int num = forecastDays.size();
			for (int i = 0; i < num; i++) {
				ForecastDay forecastDay = (ForecastDay) forecastDays.get(i);
				detailsView = inflater.inflate(R.layout.layout_main_week_details, null, false);
				TextView date = (TextView) detailsView.findViewById(R.id.TextViewWeekDetailsDate);
				TextView maxTemp = (TextView) detailsView.findViewById(R.id.TextViewWeekDetailsTempMax);
				TextView minTemp = (TextView) detailsView.findViewById(R.id.TextViewWeekDetailsTempMin);
				ImageView symbol = (ImageView) detailsView.findViewById(R.id.ImageViewWeekDetailsSymbol);
				// The pattern gives the abbreviated weekday, day of month and abbreviated month,
				// e.g. Mon, 5. Mar in an English locale.
				date.setText(forecastDay.getTime().format("%a, %e. %b"));
				maxTemp.setText(forecastDay.getMaxTempText());
				minTemp.setText(forecastDay.getMinTempText());
				if (symbol != null) {
					if (forecastDay.parseFailed) {
						// October to April (Time months run from 0 to 11).
						if (today.month >= 9 || today.month <= 3) {
							symbol.setImageResource(WeatherIcons.daySymbols[forecastDay.getWeatherSymbol()]);
						} else {
							symbol.setImageResource(WeatherIcons.nightSymbols[forecastDay.getWeatherSymbol()]);
						}
					} else {
						// Days parsed normally always use the day symbol set.
						symbol.setImageResource(WeatherIcons.daySymbols[forecastDay.getWeatherSymbol()]);
					}
				}
				weekContainer.addView(detailsView);

				// Each tile gets its own listener carrying the tile's index in the report's day
				// list.
				detailsView.setOnClickListener(new ForecastDayClickListener(this, i));

			}
		}
	}

	public View getRootView() {
		return rootView;
	}

}
