package com.dranebex.qmet.views;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.qmet.R;
import com.dranebex.qmet.model.ForecastDay;
import com.dranebex.qmet.util.WeatherIcons;

import java.util.ArrayList;

/**
 * Rows of the week list, one per forecast day. The rows start at todayIndex, or at the day after
 * it when skipToday is set because the header above the list already shows today; row 0 is then
 * tomorrow.
 */
class ForecastWeekAdapter extends ArrayAdapter {

	private ArrayList items;
	private int resource;
	private int firstIndex;
	private TextView dayText;
	private TextView tempMaxText;
	private TextView tempMinText;
	private TextView rainText;
	private ImageView symbolImage;
	private Time now;
	final ForecastWeekView owner;

	public ForecastWeekAdapter(ForecastWeekView owner, Context context, int textViewResourceId, ArrayList items, int todayIndex, boolean skipToday) {
		super(context, textViewResourceId, items);
		this.owner = owner;
		this.items = items;
		this.resource = textViewResourceId;
		// Example: todayIndex 2 and skipToday give firstIndex 3, so row 0 shows items[3].
		firstIndex = skipToday ? todayIndex + 1 : todayIndex;

		now = new Time();
		now.setToNow();
		// Read once here, so the season picked in getView stays fixed for this adapter's lifetime.
		now.normalize(false);
	}

	@Override
	public int getCount() {
		// Clamped at 0: a firstIndex at or past the last day gives an empty list, not a negative
		// count.
		return Math.max(0, items.size() - firstIndex);
	}

	@Override
	public Object getItem(int position) {
		return items.get(firstIndex + position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so layout params on the row's root are not applied.
			v = vi.inflate(resource, null);
		}
		ForecastDay forecastDay = (ForecastDay) getItem(position);
		if (forecastDay != null) {
			// These fields are rebound on every call and only ever hold the current row's views.
			dayText = (TextView) v.findViewById(R.id.TextViewDay);
			tempMaxText = (TextView) v.findViewById(R.id.TextViewTempMax);
			// the row's second temperature is the minimum
			tempMinText = (TextView) v.findViewById(R.id.TextViewTemp);
			rainText = (TextView) v.findViewById(R.id.TextViewRain);
			symbolImage = (ImageView) v.findViewById(R.id.ImageViewSymbol);

			if (dayText != null) {
				dayText.setText(forecastDay.getFormattedDate());
			}
			if (tempMaxText != null) {
				tempMaxText.setText(forecastDay.getMaxTempText());
			}
			if (tempMinText != null) {
				tempMinText.setText(forecastDay.getMinTempText());
			}
			if (rainText != null) {
				rainText.setText(forecastDay.getRainProb() + " %");
			}
			if (symbolImage != null) {
				// Old-format days (no sunrise) use the day symbols from October to April and the
				// night symbols otherwise, like the landscape tiles.
				if (forecastDay.parseFailed) {
					// Time.month counts from 0, so 9 is October and 3 is April.
					if (now.month >= 9 || now.month <= 3) {
						symbolImage.setImageResource(WeatherIcons.daySymbols[forecastDay.getWeatherSymbol()]);
					} else {
						symbolImage.setImageResource(WeatherIcons.nightSymbols[forecastDay.getWeatherSymbol()]);
					}
				} else {
					symbolImage.setImageResource(WeatherIcons.daySymbols[forecastDay.getWeatherSymbol()]);
				}
			}
		}
		return v;
	}
}
