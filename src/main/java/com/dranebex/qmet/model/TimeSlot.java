/*
 * Holds one forecast slot's values; WeatherDatabase fills them through the setters, and the text
 * getters add units, so 21 gives "21°C", 40 gives "40 %" and 15 gives "15 km/h".
 */
package com.dranebex.qmet.model;

/**
 * Forecast report object for a time slot.
 */
public class TimeSlot {

    /**
     * Starts at -1 and keeps that value until setUtc or a direct assignment changes it.
     */
    public int utc = -1;

    public int temperature;

    public int weatherSymbol;

    public int rainProb;

    public float rainAmount;

    public int windDir;

    public int windSpeed;

    public TimeSlot() {
    }

    public String getTemperatureText() {
        // circle like "°"
        return new StringBuilder().append(temperature).append("\u00b0C").toString();
    }

    public void setRainAmount(float rainAmount) {
        this.rainAmount = rainAmount;

    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getRainProbText() {
        return new StringBuilder().append(rainProb).append(" %").toString();
    }

    public void setRainProb(int rainProb) {
        this.rainProb = rainProb;

    }

    public int getWeatherSymbol() {
        return weatherSymbol;
    }

    public void setWeatherSymbol(int weatherSymbol) {
        this.weatherSymbol = weatherSymbol;

    }

    public int getWindDir() {
        return windDir;
    }

    public void setWindDir(int windDir) {
        this.windDir = windDir;

    }

    public String getWindSpeedText() {
        return new StringBuilder().append(windSpeed).append(" km/h").toString();
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setUtc(int utc) {
        this.utc = utc;
    }

}
