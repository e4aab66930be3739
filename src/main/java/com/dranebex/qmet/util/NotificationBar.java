/*
 * Posts and removes a single warning notification, always under id 1, so a new warning replaces
 * the shown one and cancelNotification removes it. Tapping it opens ActivityWarningLocations with
 * the boolean extra "cfnbar" set to true.
 */
package com.dranebex.qmet.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dranebex.qmet.ActivityWarningLocations;
import com.dranebex.qmet.R;

public class NotificationBar {
  private NotificationManager notificationManager;
  private Context context;

  public NotificationBar(Context context) {
      notificationManager = (NotificationManager) context
              .getSystemService(Context.NOTIFICATION_SERVICE);

      this.context = context;
  }

  public void cancelNotification() {
      notificationManager.cancel(1);
  }

  /**
   * The place is the expanded title and the district goes into the body text. The fixed titel
   * string serves as ticker text. Request code 0 and flags 0 reuse one PendingIntent across calls.
   */
  public void showNotification(String ort, String landkreis) {
    String titel = "forecast.example - Wetterwarnung";
    String bodyText = "Landkreis: " + landkreis;
                        
    long when = System.currentTimeMillis();
    Notification notification = new Notification(R.drawable.ic_stat_notify_warning, 
      titel, when);
    
    Intent notificationIntent = new Intent(context, ActivityWarningLocations.class);
    notificationIntent.putExtra("cfnbar",true);
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, 
            notificationIntent, 0);
    notification.setLatestEventInfo(context, ort, bodyText, contentIntent);
 
    notificationManager.notify(1, notification);
  }
}
