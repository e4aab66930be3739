/*
 * Handler that ignores the message content and, for any message it receives, tells the owning
 * ActivityStart to open the locations activity.
 */
package com.dranebex.qmet;

import android.os.Handler;
import android.os.Message;

class ActivityStartHandler extends Handler
{
   final ActivityStart start;
	
   ActivityStartHandler(ActivityStart activity)
   {
      start = activity;
   }
   
	@Override
	public void handleMessage(Message msg)
	{
		start.openLocationsActivity();
	}
}
