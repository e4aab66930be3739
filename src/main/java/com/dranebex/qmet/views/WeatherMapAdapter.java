/*
 * Shows one weather map per list row, drawing a fixed country base map with a downloaded overlay
 * bitmap, a progress spinner and a date on top. The caller owns the map and finished-flag lists
 * and passes them in together with an item count. getCount reports that count rather than the list
 * size, so getView draws the overlay, spinner and date only for positions the list already covers,
 * and draws just the base map for the rest.
 */
package com.dranebex.qmet.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranebex.qmet.R;
import com.dranebex.qmet.util.DateFormatter;

import java.util.List;

public class WeatherMapAdapter extends ArrayAdapter
{
  private LayoutInflater inflater;
  private List mapList;
  /**
   * Read by position next to mapList, so it must hold at least as many entries as mapList or
   * getView throws.
   */
  private List<Boolean> mapFinishedList;
  private int mNumberOfItems;
  /**
   * Chooses the base map for every row: 0, 1 or 2 pick a drawable, and any other value leaves the
   * image view as it was.
   */
  private int mapPosition;

  private SharedPreferences prefs;
  /**
   * Read once here, so a value saved after construction is not seen until a new adapter is built.
   */
  private long preferenceDownloadTime;


  public WeatherMapAdapter(Context context, int resource, List maps, List<Boolean> mapFinishedList, int numberOfItems, int mapPos)
  {
    super(context, resource, maps);
    this.inflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    this.mapList = maps;
    this.mNumberOfItems = numberOfItems;
    this.mapPosition = mapPos;
    this.mapFinishedList = mapFinishedList;

    prefs = context.getSharedPreferences("wetternet", Context.MODE_PRIVATE);
    // A missing key gives 0.
    preferenceDownloadTime = prefs.getLong("lfdr", 0);
  }


  @Override
  public int getCount()
  {
    // Can be larger than mapList, for example 5 rows while only 3 bitmaps exist yet.
    return mNumberOfItems;
  }


  @Override
  public long getItemId(int position)
  {
    return position;
  }


  @SuppressWarnings("deprecation")
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;

    if(view == null) {
        view = inflater.inflate(R.layout.layout_weather_map_processing , null);
    }

    ImageView mapView = (ImageView)view.findViewById(R.id.ImageViewMap);

    switch(this.mapPosition)
    {
      case 0:
        mapView.setImageResource(R.drawable.map_de);
        break;
      case 1:
        mapView.setImageResource(R.drawable.map_at);
        break;
      case 2:
        mapView.setImageResource(R.drawable.map_ch);
        break;
    }

    // With 5 rows and 3 bitmaps, rows 3 and 4 skip this block and show only the base map.
    if(position < mapList.size())
    {
      ImageView overlayView = (ImageView)view.findViewById(R.id.ImageViewMapOverlay);
      ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.ProgressBarMap);

      TextView dateView = (TextView)view.findViewById(R.id.TextViewMapDate);

      // True hides the spinner for a finished map; false keeps it spinning over the partial
      // overlay.
      if(mapFinishedList.get(position))
        progressBar.setVisibility(View.GONE);
      else
        progressBar.setVisibility(View.VISIBLE);

      overlayView.setImageBitmap((Bitmap)mapList.get(position));

      // The row position is passed along with the stored time, so each row gets its own date.
      dateView.setText(DateFormatter.formatLongDate(preferenceDownloadTime, position));
    }

    return view;
  }
}
