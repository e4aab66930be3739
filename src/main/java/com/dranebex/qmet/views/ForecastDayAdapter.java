/*
 * Turns each TimeSlot of one forecast day into a list row. getView reuses or inflates the row,
 * finds its widgets and fills in the hour label, temperature, rain, wind and weather symbol. The
 * symbol choice reads useMonthSymbols, dayStartIndex and dayEndIndex from the owning
 * ForecastDayView, so the owner must set those before the list draws.
 */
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
import com.dranebex.qmet.model.TimeSlot;
import com.dranebex.qmet.util.WeatherIcons;

import java.util.ArrayList;

class ForecastDayAdapter extends ArrayAdapter {

	private ArrayList items;
	/**
	 * The widget fields are reassigned on each getView call and point only at the row being
	 * filled.
	 */
	private TextView dayText;
	private TextView tempMaxText;
	private TextView rainText;
	private TextView windDirText;
	private TextView windSpeedText;
	private ImageView symbolImage;
	private ImageView windDirImage;
	private TextView rainAmountText;
	private Time now;
	final ForecastDayView owner;

	public ForecastDayAdapter(ForecastDayView owner, Context context, int textViewResourceId, ArrayList items) {
		super(context, textViewResourceId, items);
		this.owner = owner;
		this.items = items;

		// Taken once at construction; when useMonthSymbols is set, its month picks day or night
		// symbols for every row.
		now = new Time();
		now.setToNow();
		now.normalize(false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Null means no row was offered for reuse, so a new one is inflated.
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.layout_forecast_day_times, null);
		}
		TimeSlot timeSlot = (TimeSlot) items.get(position);
		// A null slot leaves a reused row showing its earlier contents.
		if (timeSlot != null) {
			dayText = (TextView) v.findViewById(R.id.TextViewDay);
			tempMaxText = (TextView) v.findViewById(R.id.TextViewTempMax);
			rainText = (TextView) v.findViewById(R.id.TextViewRain);
			windDirText = (TextView) v.findViewById(R.id.TextViewWindDirection);
			windSpeedText = (TextView) v.findViewById(R.id.TextViewWindSpeed);
			symbolImage = (ImageView) v.findViewById(R.id.ImageViewSymbol);
			windDirImage = (ImageView) v.findViewById(R.id.ImageViewWindDirection);
			rainAmountText = (TextView) v.findViewById(R.id.textViewRainAmount);

			if (dayText != null) {
				// A utc of -1 marks a slot without an hour; its label then comes from times_old at
				// the same position.
				if (timeSlot.utc != -1) {
					dayText.setText("" + timeSlot.utc + " Uhr");
				} else {
					dayText.setText(owner.context.getResources().getStringArray(R.array.times_old)[position]);
				}
			}
			if (tempMaxText != null) {
				tempMaxText.setText(timeSlot.getTemperatureText());
			}
			if (rainText != null) {
				rainText.setText(timeSlot.getRainProbText());
			}
			if (rainAmountText != null) {
				// Every row hides the rain amount.
				rainAmountText.setVisibility(View.GONE);
			}
			if (windDirText != null) {
				// getWindDir and getWeatherSymbol serve directly as indexes into the WeatherIcons
				// tables.
				windDirText.setText(WeatherIcons.windDirTexts[timeSlot.getWindDir()]);
			}
			if (windSpeedText != null) {
				windSpeedText.setText(timeSlot.getWindSpeedText());
			}
			if (symbolImage != null) {
				if (owner.useMonthSymbols) {
					// October to April (android.text.format.Time months run from 0 to 11) use the
					// day symbols, the rest of the year the night symbols.
					if (now.month >= 9 || now.month <= 3) {
						symbolImage.setImageResource(WeatherIcons.daySymbols[timeSlot.getWeatherSymbol()]);
					} else {
						symbolImage.setImageResource(WeatherIcons.nightSymbols[timeSlot.getWeatherSymbol()]);
					}
				} else {
					// This is a half-open range: with start 2 and end 6, rows 2 to 5 get day
					// symbols and the others get night symbols.
					if (position >= owner.dayStartIndex && position < owner.dayEndIndex) {
						symbolImage.setImageResource(WeatherIcons.daySymbols[timeSlot.getWeatherSymbol()]);
					} else {
						symbolImage.setImageResource(WeatherIcons.nightSymbols[timeSlot.getWeatherSymbol()]);
					}
				}
			}
			if (windDirImage != null) {
				windDirImage.setImageResource(WeatherIcons.windDirImages[timeSlot.getWindDir()]);
			}

		}
		return v;
	}
}
