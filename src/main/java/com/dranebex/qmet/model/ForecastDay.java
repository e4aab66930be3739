/*
 * Holds one day of a forecast: daily values plus exactly eight TimeSlot objects created by the
 * constructor, which WeatherDatabase fills through getSlot. Several setters keep derived fields in
 * step with their input. setDate stores a parsed Time and a short formatted date, setMinTemp and
 * setMaxTemp build °C text, and setSunrise and setSunset keep both the text and its integer value.
 */
package com.dranebex.qmet.model;

import android.text.format.Time;

import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.DateFormatter;

import java.util.ArrayList;

/**
 * Forecast report object for a Day.
 */
public class ForecastDay {

    public ArrayList slots;

    public String date;

    public String formattedDate;

    public String sunriseText;

    public String sunsetText;

    public int sunrise;

    public int sunset;

    public int weatherSymbol;

    /**
     * Set to true when the sunrise or sunset text is not a whole number; this class never resets
     * it to false.
     */
    public boolean parseFailed;

    public Time time;

    public int minTemp;

    public int maxTemp;

    public int rainProb;

    public int windDir;

    public int windSpeed;

    /**
     * Running maximum kept by computeMaxWindSpeed, starting at 0.
     */
    public int maxWind;

    public String minTempText;

    public String maxTempText;

    public ForecastDay() {
        minTemp = 0;
        maxWind = 0;
        maxTemp = 0;
        weatherSymbol = 0;
        rainProb = 0;
        windDir = 0;
        windSpeed = 0;
        parseFailed = false;

        slots = new ArrayList();
        // Build forecast time slots.
        for (int i = 0; i < 8; i++) {
            // Add new time slot to list.
            slots.add(new TimeSlot());
        }
        slots.trimToSize();
    }

    public TimeSlot getSlot(int index) {
        return (TimeSlot) slots.get(index);
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    /**
     * The Time comes from DateFormatter.parseTime and is normalized before formatting; getDate
     * still returns the raw string.
     */
    public void setDate(String date) {
        this.date = date;
        time = DateFormatter.parseTime(date, false);
        time.normalize(false);
        this.formattedDate = DateFormatter.formatShortDate(time);
    }

    public String getDate() {
        return date;
    }

    /**
     * Null falls back to the text "8". Non-numeric text such as "6:30" makes new Integer throw,
     * which leaves sunriseText as given, sets sunrise to 0 and sets parseFailed to true.
     */
    public void setSunrise(String sunrise) {
        if (sunrise == null) {
            sunrise = "8";
        }

        this.sunriseText = sunrise;
        try {
            this.sunrise = new Integer(this.sunriseText);
        } catch (Exception e) {
            AppLog.info("setSunrise(Exception e)");
            parseFailed = true;
            this.sunrise = 0;
        }

    }

    public Time getTime() {
        return time;
    }

    /**
     * Behaves like setSunrise, with a default of "19" for null.
     */
    public void setSunset(String sunset) {
        if (sunset == null) {
            sunset = "19";
        }
        this.sunsetText = sunset;
        try {
            this.sunset = new Integer(this.sunsetText);
        } catch (Exception e) {
            parseFailed = true;
            this.sunset = 0;
        }
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
        // A minTemp of -3 gives the text "-3°C".
        this.minTempText = new StringBuilder(5).append(this.minTemp).append("\u00b0C")
                .toString();
    }

    public int getWeatherSymbol() {
        return weatherSymbol;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getMinTempText() {
        return minTempText;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
        this.maxTempText = new StringBuilder(5).append(this.maxTemp).append("\u00b0C")
                .toString();
    }

    public String getMaxTempText() {
        return maxTempText;
    }

    public void setRainProb(int rainProb) {
        this.rainProb = rainProb;
    }

    public int getRainProb() {
        return rainProb;
    }

    public void setWindDir(int windDir) {
        this.windDir = windDir;
    }

    public int getWindDir() {
        return windDir;
    }

    public void setWeatherSymbol(int weatherSymbol) {
        this.weatherSymbol = weatherSymbol;
    }

    /**
     * Calculates the maximum wind speed of all time slots and returns the
     * result.
     */
    public int computeMaxWindSpeed() {
        // maxWind is never reset, so the result is the larger of any earlier result and the
        // current slot maximum. With slot speeds 10, 25 and 15 the call returns 25, and it still
        // returns 25 after all slots drop to 5. The result is never below 0.
        for (int i = 0; i < this.slots.size(); i++) {
            int ws = ((TimeSlot) slots.get(i)).getWindSpeed();
            if (this.maxWind < ws) {
                this.maxWind = ws;
            }
        }
        return maxWind;
    }

    public ArrayList getSlots() {
        return this.slots;
    }

    public int getSunrise() {
        return sunrise;
    }

    public String getSunriseText() {
        return sunriseText;
    }

    public String getSunsetText() {
        return sunsetText;
    }

    public int getSunset() {
        return sunset;
    }

}
