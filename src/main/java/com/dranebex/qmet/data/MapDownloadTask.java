/*
 * Makes sure one country's map image of one kind is stored locally, then hands the bitmap and a
 * success flag to the MapListener. It downloads the image when WeatherCache reports that a refresh
 * is due or when no stored bitmap loads. The file name guessed from the URL links the download,
 * the presence check and the final load.
 */
package com.dranebex.qmet.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.CancelableTask;
import com.dranebex.qmet.util.FileUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class MapDownloadTask extends CancelableTask<Void, Integer, Boolean> {
    private String mapUrl;
    private int countryIndex;
    private int mapKind;
    private Context context;
    private MapListener callback;
    private WeatherCache cache;
    private String fileName;

    public MapDownloadTask(Context context, MapListener callback, String url, int countryIndex, int mapKind) {
        this.cache = WeatherCache.getInstance(context);
        this.context = context;
        this.callback = callback;
        this.mapUrl = url;
        this.countryIndex = countryIndex;
        this.mapKind = mapKind;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        Boolean success = false;
        // With no content disposition or MIME type given, the name is derived from the URL alone.
        this.fileName = URLUtil.guessFileName(this.mapUrl, null, null);
        AppLog.info("DownloadMapsDataTask    doInBackground   mFileName: " + this.fileName);

        if (this.cache.isWeatherMapRefreshNecessary(this.countryIndex, this.mapKind)) {
            // Downloading map
            success = downloadMap();
        } else {
            // Fetching local bitmap
            Bitmap result = FileUtil.loadBitmap(this.context, this.fileName);
            if (result == null) {
                // Download map because map has not been found locally
                success = downloadMap();
            } else {
                success = true;
            }
        }
        return success;
    }

    private boolean downloadMap() {
        boolean success = false;
        // Every exception becomes false rather than escaping doInBackground.
        try {
            URL url = new URL(this.mapUrl);
            FileUtil.downloadFile(this.context, url, this.fileName);
            success = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            success = false;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    @Override
    public void onPostExecute(Boolean success) {
        AppLog.info("DownloadMapsDataTask    onPostExecute   result: " + success);
        // Loads even when success is false, so the listener may receive an older stored bitmap or
        // null together with false.
        Bitmap result = FileUtil.loadBitmap(this.context, this.fileName);
        this.callback.onMapReady(result, success);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
    }

}
