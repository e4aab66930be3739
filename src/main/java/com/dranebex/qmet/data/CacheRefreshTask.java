/*
 * Reloads the shared WeatherCache from the database in the background, then tells the
 * RefreshListener that the refresh is done.
 */
package com.dranebex.qmet.data;

import android.content.Context;

import com.dranebex.qmet.util.CancelableTask;

public class CacheRefreshTask extends CancelableTask<Void, Integer, String> {
    private WeatherCache cache;
    private RefreshListener listener;

    public CacheRefreshTask(Context context, RefreshListener listener) {
        this.listener = listener;
        this.cache = WeatherCache.getInstance(context);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
    }

    @Override
    public String doInBackground(Void... params) {
        this.cache.loadAll();
        return "";
    }

    @Override
    public void onPostExecute(String data) {
        // The empty string from doInBackground is not inspected, and success is reported as true.
        this.listener.onRefreshDone(true);
    }

}
