/*
 * Selects which country's weather map feed WeatherDataLoader.downloadWeatherMap fetches.
 */
package com.dranebex.qmet.data;

public enum Country {
    GERMANY,
    AUSTRIA,
    SWITZERLAND
}
