package com.dranebex.qmet.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranebex.qmet.R;
import com.dranebex.qmet.data.WeatherCache;
import com.dranebex.qmet.model.MapPoint;
import com.dranebex.qmet.model.PointDay;
import com.dranebex.qmet.model.PointSet;
import com.dranebex.qmet.util.DateFormatter;
import com.dranebex.qmet.util.WeatherIcons;

/**
 * One day of the weather map of a country (mode 3), drawn from the country's point data in the
 * cache: the base map of the country with, at each point's x/y (pixels of the unscaled base map),
 * the weather symbol (type 0), the maximum temperature (type 1) or the wind direction arrow (type
 * 3). Horizontal flings go to the listener.
 */
public class WeatherMapView extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private Context context;
	private OnForecastWeekListener listener;
	private View rootView;
	private GestureDetector gestureDetector;
	private int minSwipeDistance;
	private int maxVerticalDrift;
	private int minFlingVelocity;

	/**
	 * @param day index into the country's seven point days
	 * @param country 0 Germany, 1 Austria, 2 Switzerland
	 */
	public WeatherMapView(Context context, int day, int country, OnForecastWeekListener listener, int orientation) {
		this.context = context;
		this.listener = listener;

		WeatherCache dataManager = WeatherCache.getInstance(context);
		PointSet pointSet;
		int mapId;
		// Any country other than 1 or 2 shows Germany.
		switch (country) {
		case 1:
			pointSet = dataManager.getAustriaMap();
			mapId = R.drawable.map_at;
			break;
		case 2:
			pointSet = dataManager.getSwitzerlandMap();
			mapId = R.drawable.map_ch;
			break;
		default:
			pointSet = dataManager.getGermanyMap();
			mapId = R.drawable.map_de;
			break;
		}
		// day must be a valid index into the days array, otherwise this throws.
		PointDay pointDay = pointSet.days[day];

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.layout_weather_map_processing, null);

		ImageView mapView = (ImageView) rootView.findViewById(R.id.ImageViewMap);
		ImageView overlayView = (ImageView) rootView.findViewById(R.id.ImageViewMapOverlay);
		ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.ProgressBarMap);
		TextView dateView = (TextView) rootView.findViewById(R.id.TextViewMapDate);

		// Everything is drawn into one bitmap, so the points stay in place however the image is
		// scaled.
		mapView.setImageBitmap(drawMap(mapId, pointDay));
		overlayView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		// Without a date, the date text keeps its layout value.
		if (pointDay.date != null) {
			dateView.setText(DateFormatter.formatLongDateString(pointDay.date, true));
		}

		// gesture support, thresholds as in the forecast pages
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Thresholds are scaled from 160 dpi. At 320 dpi they become 240 px swipe distance, 500 px
		// drift and 400 px/s velocity.
		minSwipeDistance = (int) (dm.densityDpi * 120 / 160f);
		maxVerticalDrift = (int) (dm.densityDpi * 250 / 160f);
		minFlingVelocity = (int) (dm.densityDpi * 200 / 160f);
		gestureDetector = new GestureDetector(context, this);
		rootView.setOnTouchListener(this);
	}

	private Bitmap drawMap(int mapId, PointDay pointDay) {
		Resources res = context.getResources();
		// unscaled, so the bitmap pixels are the ones the point coordinates refer to
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		// decodeResource returns an immutable bitmap; the mutable ARGB_8888 copy is what the
		// canvas can draw into.
		Bitmap map = BitmapFactory.decodeResource(res, mapId, options).copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(map);

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// A 600 px wide map gives a text size of 24; the size never goes below 10.
		textPaint.setTextSize(Math.max(10, map.getWidth() / 25));
		textPaint.setFakeBoldText(true);

		// Points of types other than 0, 1 and 3 are not drawn.
		for (int i = 0; i < pointDay.points.size(); i++) {
			MapPoint point = (MapPoint) pointDay.points.get(i);
			switch (point.type) {
			case 0:
				// point.value indexes the symbol table directly.
				drawCentered(canvas, BitmapFactory.decodeResource(res, WeatherIcons.daySymbols[point.value], options), point);
				break;
			case 1:
				// ascent is negative, so subtracting half of ascent plus descent centres the text
				// on y. For example, ascent -18 and descent 5 move the baseline down 6.5 px.
				canvas.drawText(point.value + "\u00b0", point.x, point.y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
				break;
			case 3:
				drawCentered(canvas, BitmapFactory.decodeResource(res, WeatherIcons.windDirImages[point.value], options), point);
				break;
			}
		}
		return map;
	}

	/**
	 * Integer halving puts odd-sized icons half a pixel up and left. A bitmap that failed to
	 * decode is skipped.
	 */
	private void drawCentered(Canvas canvas, Bitmap bitmap, MapPoint point) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, point.x - bitmap.getWidth() / 2, point.y - bitmap.getHeight() / 2, null);
		}
	}

	public View getView() {
		return rootView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Takes the touch, so the page gets the rest of the gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false here would cut off the gesture before onFling could run.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		if (e1 != null && e2 != null) {
			// ignore flings with too much vertical movement
			if (!(Math.abs(e1.getY() - e2.getY()) > maxVerticalDrift)) {
				// leftward fling: next day (0), rightward fling: previous day (1)
				if (e1.getX() - e2.getX() > minSwipeDistance && Math.abs(velocityX) > minFlingVelocity) {
					listener.onSwiped(0);
					result = true;
				} else if (e2.getX() - e1.getX() > minSwipeDistance && Math.abs(velocityX) > minFlingVelocity) {
					listener.onSwiped(1);
					result = true;
				}
			}
		}
		return result;
	}
}
