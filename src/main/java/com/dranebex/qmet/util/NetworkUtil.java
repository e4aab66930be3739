/*
 * Decides from WeatherIcons.updateHours whether data fetched at a given time is stale, and checks
 * for a connected mobile network.
 */
package com.dranebex.qmet.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Time;

public class NetworkUtil {

    /**
     * A later year always refreshes. On a later year day, it refreshes once now is at or past the
     * first update hour, or when the last update was after the last update hour and now is before
     * the second one. This needs at least two update hours. On the same day, it finds the last
     * update hour at or before the last update, and refreshes once the next hour is reached.
     * Example: with hours 6, 12, 18 and an update at 13:00, lastUpdateIndex is 1 and the refresh
     * comes at 18:00.
     */
    public static boolean isRefreshNecessary(long lastUpdate) {

      int lastIndex = WeatherIcons.updateHours.length - 1; 
      Time tNow = new Time();
      tNow.setToNow();
      Time tLastUpdate = new Time();
      tLastUpdate.set(lastUpdate);
      tLastUpdate.normalize(false);
      AppLog.info("isRefreshFromNetNecessary      now.year:" + tNow.year + "  now.yearDay: " +
              tNow.yearDay + "  now.hour: " + tNow.hour);
      AppLog.info("isRefreshFromNetNecessary     last.year:" + tLastUpdate.year + " last.yearDay: " +
              tLastUpdate.yearDay + " last.hour: " + tLastUpdate.hour);
              
      if (tNow.year > tLastUpdate.year)
        return true;
      else if (tNow.yearDay > tLastUpdate.yearDay) {
        if (tNow.hour >= WeatherIcons.updateHours[0])
          // Today is the next day.  	
          return true;
        else if ((tLastUpdate.hour > WeatherIcons.updateHours[lastIndex]) 
            && (tNow.hour < WeatherIcons.updateHours[1]))
          return true;
        else
          return false;
      } else {  // Today is the same day  tNow.yearDay = tLastUpdate.yearDay
        // -1: the last update came before the day's first update hour.
        int lastUpdateIndex = -1;
        for (int i = 0; i <= lastIndex; i++)
          if (tLastUpdate.hour >= WeatherIcons.updateHours[i])
            lastUpdateIndex = i;
        // With lastUpdateIndex -1, updateHours[0] is the next hour. A yearDay earlier than the
        // last update's, such as after the clock is set back, also lands in this branch.
        if (lastUpdateIndex == lastIndex)
          return false;
        else if ((lastUpdateIndex < lastIndex)
            && (WeatherIcons.updateHours[lastUpdateIndex+1] <= tNow.hour))
          return true;
        else
          return false;
      }
    } 
    
    /**
     * Only the mobile network is queried, so a Wi-Fi connection alone returns false. A missing
     * ConnectivityManager or absent mobile info also gives false.
     */
    public static boolean isNetworkConnected(Context context) { 
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);                 
      if (cm == null) 
          return false;             
      NetworkInfo nif = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if (nif != null)                  
          return nif.getState() == NetworkInfo.State.CONNECTED;   
      return false; 
    }  

}
