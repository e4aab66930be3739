/*
 * Carries the forecast URL list and a warnings list into ForecastDownloadTask and
 * WeatherDataLoader.
 */
package com.dranebex.qmet.data;

import java.util.ArrayList;

public class UrlLists {
    public ArrayList urls;
    public ArrayList warnings;

    public UrlLists(ArrayList urls, ArrayList warnings) {
        this.urls = urls;
        this.warnings = warnings;
    }
}
