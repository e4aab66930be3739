/*
 * Widget provider that shows a fixed layout whose tap opens a store page through an ACTION_VIEW
 * intent and loads no forecast data. onReceive builds the views and the click intent on every
 * broadcast. For update broadcasts, super.onReceive then calls onUpdate, which pushes those views
 * to each widget id.
 */
package com.dranebex.qmet;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.dranebex.qmet.util.AppLog;

public class WidgetBigFree extends AppWidgetProvider
{
	private Context context;
	private RemoteViews remoteViews;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		AppLog.info("Widget onReceive()");
		AppLog.info("Widget gets action: " + intent.getAction());

		AppLog.info("intent.getAction(): " + intent.getAction());
		
		this.context = context;

		// A new RemoteViews is built per broadcast, so onUpdate always gets views that already
		// carry the click intent.
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_big_free);

		// open the store page on click
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(Uri.parse("market://details?id=com.example.weather"));
		// FLAG_UPDATE_CURRENT keeps the pending intent that the widget already holds valid, as a
		// broadcast without onUpdate does not hand the widget these views.
		PendingIntent appIntent = PendingIntent.getActivity(this.context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.RelativeLayoutWidget, appIntent);

		// Update broadcasts are dispatched to onUpdate from here; other actions end after the
		// views are built, without pushing them.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds)
	{
		AppLog.info("Widget onUpdate()");
		
		final int length = widgetIds.length;
		
		this.context = context;

		for (int i = 0; i < length; i++)
		{
			// Every listed id receives the same views and the same click intent.
			manager.updateAppWidget(widgetIds[i], remoteViews);
		}
	}
}
