/*
 * Holds fixed lookup tables that other classes index with small numbers: weather symbol and wind
 * direction ids from the forecast parser, a radar region index, and a day index for the weather
 * maps. The parser stores 0 for any missing id attribute, so the first entry of each id table is
 * also the fallback. ForecastWeekAdapter picks daySymbols or nightSymbols per row by
 * getWeatherSymbol(), so any id outside 0..7 throws ArrayIndexOutOfBoundsException there.
 * RadarView.setRegion picks one radar array by its region index, and each URL's last path segment
 * becomes the name of the file that holds the frame.
 */
package com.dranebex.qmet.util;

import com.dranebex.qmet.R;

/**
 * The app's fixed tables: icons by weather symbol id (0 sunny, 1 fair, 2 cloudy, 3 overcast,
 * 4 fog, 5 rain, 6 thunderstorm, 7 snow), wind directions by id (0 N to 7 NW, clockwise), radar
 * and weather map URLs, the hours new forecasts come out and the warning check intervals.
 */
public class WeatherIcons {

  // day icons, also for today's header and the widgets
  public static final int[] daySymbols = {
    R.drawable.symbol_day_0, R.drawable.symbol_day_1, R.drawable.symbol_day_2, R.drawable.symbol_day_3, R.drawable.symbol_day_4, R.drawable.symbol_day_5, R.drawable.symbol_day_6, R.drawable.symbol_day_7 };
  /**
   * Not a copy but the same array object as daySymbols, so a write to an element through either
   * name changes both, and the header and the list rows always show the same icon for an id.
   */
  public static final int[] todaySymbols = daySymbols;
  /**
   * A third name for the daySymbols array, with the same sharing as todaySymbols: the three names
   * index one table of eight icons, ids 0 to 7.
   */
  public static final int[] standardIcons = daySymbols;

  // night icons
  public static final int[] nightSymbols = {
    R.drawable.symbol_night_0, R.drawable.symbol_night_1, R.drawable.symbol_night_2, R.drawable.symbol_night_3, R.drawable.symbol_night_4, R.drawable.symbol_night_5, R.drawable.symbol_night_6, R.drawable.symbol_night_7 };

  // seasonal icons (May to September)
  public static final int[] todayAltSymbols = {
    R.drawable.symbol_summer_0, R.drawable.symbol_summer_1, R.drawable.symbol_summer_2, R.drawable.symbol_summer_3, R.drawable.symbol_summer_4, R.drawable.symbol_summer_5, R.drawable.symbol_summer_6, R.drawable.symbol_summer_7 };
  /**
   * The same array object as todayAltSymbols, so both names give the same icon for each id; any
   * new symbol id needs an entry here as well as in the day and night tables.
   */
  public static final int[] summerIcons = todayAltSymbols;

  /**
   * Indexed by the wind direction id that ForecastParser stores in ForecastDay and TimeSlot, so
   * its order must stay the same as windDirImages; a missing windrichtung attribute gives id 0 and
   * so the first text.
   */
  public static final String[] windDirTexts = {
    "N", "NO", "O", "SO", "S", "SW", "W", "NW" };
  /**
   * Eight images in the same id order as windDirTexts; both tables must keep the same length, or
   * an id that is valid for one goes out of bounds in the other.
   */
  public static final int[] windDirImages = {
    R.drawable.wind_0, R.drawable.wind_1, R.drawable.wind_2, R.drawable.wind_3, R.drawable.wind_4, R.drawable.wind_5, R.drawable.wind_6, R.drawable.wind_7 };

  // 6 radar frames per region; each URL ends in its own file name
  public static final String[] RADAR_DE = {
    "http://radar.forecast.example/radar/de/de_0.png",
    "http://radar.forecast.example/radar/de/de_1.png",
    "http://radar.forecast.example/radar/de/de_2.png",
    "http://radar.forecast.example/radar/de/de_3.png",
    "http://radar.forecast.example/radar/de/de_4.png",
    "http://radar.forecast.example/radar/de/de_5.png" };
  /**
   * Region 1 in RadarView.setRegion, whose refresh time is stored under "lrrmi". Six frames give
   * the seek bar and progress bar a maximum of 5, and the loop in CycleThread wraps from frame 5
   * back to 0 through (frameIndex + 1) % 6.
   */
  public static final String[] RADAR_MITTE = {
    "http://radar.forecast.example/radar/mitte/mitte_0.png",
    "http://radar.forecast.example/radar/mitte/mitte_1.png",
    "http://radar.forecast.example/radar/mitte/mitte_2.png",
    "http://radar.forecast.example/radar/mitte/mitte_3.png",
    "http://radar.forecast.example/radar/mitte/mitte_4.png",
    "http://radar.forecast.example/radar/mitte/mitte_5.png" };
  /**
   * Region 2 in setRegion (key "lrrno"). URLUtil.guessFileName takes the last path segment, so
   * frame 3 is saved as nordost_3.png; because every region uses its own prefix, the files of two
   * regions never overwrite each other.
   */
  public static final String[] RADAR_NORDOST = {
    "http://radar.forecast.example/radar/nordost/nordost_0.png",
    "http://radar.forecast.example/radar/nordost/nordost_1.png",
    "http://radar.forecast.example/radar/nordost/nordost_2.png",
    "http://radar.forecast.example/radar/nordost/nordost_3.png",
    "http://radar.forecast.example/radar/nordost/nordost_4.png",
    "http://radar.forecast.example/radar/nordost/nordost_5.png" };
  /**
   * Region 3 (key "lrrnw"). The prefix must stay distinct from the other regions' prefixes:
   * RadarView reuses a saved file for up to 900000 ms (15 minutes), so a shared name would show
   * another region's frame.
   */
  public static final String[] RADAR_NORDWEST = {
    "http://radar.forecast.example/radar/nordwest/nordwest_0.png",
    "http://radar.forecast.example/radar/nordwest/nordwest_1.png",
    "http://radar.forecast.example/radar/nordwest/nordwest_2.png",
    "http://radar.forecast.example/radar/nordwest/nordwest_3.png",
    "http://radar.forecast.example/radar/nordwest/nordwest_4.png",
    "http://radar.forecast.example/radar/nordwest/nordwest_5.png" };
  /**
   * Region 4 (key "lrro"). Each frame gets up to 8 download tries in RadarView's DownloadThread;
   * if one frame fails all of them, the frames after it are not fetched at all.
   */
  public static final String[] RADAR_OST = {
    "http://radar.forecast.example/radar/ost/ost_0.png",
    "http://radar.forecast.example/radar/ost/ost_1.png",
    "http://radar.forecast.example/radar/ost/ost_2.png",
    "http://radar.forecast.example/radar/ost/ost_3.png",
    "http://radar.forecast.example/radar/ost/ost_4.png",
    "http://radar.forecast.example/radar/ost/ost_5.png" };
  /**
   * Region 5 (key "lrrso"). setRegion sizes the frame array by this array's length, so a region
   * with more or fewer URLs changes the seek bar range and the loop length without other edits.
   */
  public static final String[] RADAR_SUEDOST = {
    "http://radar.forecast.example/radar/suedost/suedost_0.png",
    "http://radar.forecast.example/radar/suedost/suedost_1.png",
    "http://radar.forecast.example/radar/suedost/suedost_2.png",
    "http://radar.forecast.example/radar/suedost/suedost_3.png",
    "http://radar.forecast.example/radar/suedost/suedost_4.png",
    "http://radar.forecast.example/radar/suedost/suedost_5.png" };
  /**
   * Region 6 (key "lrrsw"). The order of the URLs is the order in which DownloadThread fetches the
   * frames and shows each one as it arrives.
   */
  public static final String[] RADAR_SUEDWEST = {
    "http://radar.forecast.example/radar/suedwest/suedwest_0.png",
    "http://radar.forecast.example/radar/suedwest/suedwest_1.png",
    "http://radar.forecast.example/radar/suedwest/suedwest_2.png",
    "http://radar.forecast.example/radar/suedwest/suedwest_3.png",
    "http://radar.forecast.example/radar/suedwest/suedwest_4.png",
    "http://radar.forecast.example/radar/suedwest/suedwest_5.png" };
  /**
   * Region 7, the last case in setRegion (key "lrrw"). A region index above 7 matches no case and
   * keeps the previous frameUrls, but REFRESH_KEYS[region] then throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final String[] RADAR_WEST = {
    "http://radar.forecast.example/radar/west/west_0.png",
    "http://radar.forecast.example/radar/west/west_1.png",
    "http://radar.forecast.example/radar/west/west_2.png",
    "http://radar.forecast.example/radar/west/west_3.png",
    "http://radar.forecast.example/radar/west/west_4.png",
    "http://radar.forecast.example/radar/west/west_5.png" };

  // 7 day maps per orientation, screen density and country
  public static final String[] LANDSCAPE_LOW_DE = {
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_0.png",
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_1.png",
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_2.png",
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_3.png",
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_4.png",
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_5.png",
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_6.png" };
  /**
   * Seven maps, index 0 to 6, like every map array here. The file name is the last path segment,
   * at_landscape_low_i.png, and it differs from those of all other arrays in this class.
   */
  public static final String[] LANDSCAPE_LOW_AT = {
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_0.png",
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_1.png",
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_2.png",
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_3.png",
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_4.png",
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_5.png",
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_6.png" };
  /**
   * Same layout as the other low landscape arrays; only the two-letter country prefix in the path
   * and file name differs.
   */
  public static final String[] LANDSCAPE_LOW_CH = {
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_0.png",
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_1.png",
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_2.png",
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_3.png",
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_4.png",
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_5.png",
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_6.png" };
  /**
   * Medium density landscape maps; the density appears both in the directory and in the file name,
   * so the low, medium and high versions of one map have different file names.
   */
  public static final String[] LANDSCAPE_MEDIUM_DE = {
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_0.png",
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_1.png",
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_2.png",
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_3.png",
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_4.png",
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_5.png",
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_6.png" };
  /**
   * Seven entries, matching the seven LANDSCAPE_LOW_AT entries index for index, so a caller can
   * switch density without changing the day index.
   */
  public static final String[] LANDSCAPE_MEDIUM_AT = {
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_0.png",
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_1.png",
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_2.png",
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_3.png",
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_4.png",
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_5.png",
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_6.png" };
  /**
   * Medium landscape maps for the third country; the index range 0 to 6 is the same as in the
   * other map arrays.
   */
  public static final String[] LANDSCAPE_MEDIUM_CH = {
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_0.png",
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_1.png",
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_2.png",
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_3.png",
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_4.png",
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_5.png",
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_6.png" };
  /**
   * High density landscape maps, again seven, with file names de_landscape_high_0.png to
   * de_landscape_high_6.png.
   */
  public static final String[] LANDSCAPE_HIGH_DE = {
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_0.png",
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_1.png",
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_2.png",
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_3.png",
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_4.png",
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_5.png",
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_6.png" };
  /**
   * Same count and order as the other landscape arrays for this country, so index i means the same
   * map slot at every density.
   */
  public static final String[] LANDSCAPE_HIGH_AT = {
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_0.png",
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_1.png",
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_2.png",
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_3.png",
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_4.png",
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_5.png",
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_6.png" };
  /**
   * The last landscape array; each country, density and orientation combination has exactly one
   * array of seven URLs.
   */
  public static final String[] LANDSCAPE_HIGH_CH = {
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_0.png",
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_1.png",
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_2.png",
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_3.png",
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_4.png",
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_5.png",
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_6.png" };
  /**
   * Portrait maps repeat the landscape set with "portrait" in both the directory and the file
   * name, so a portrait and a landscape map never share a file name.
   */
  public static final String[] PORTRAIT_LOW_DE = {
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_0.png",
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_1.png",
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_2.png",
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_3.png",
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_4.png",
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_5.png",
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_6.png" };
  /**
   * Seven portrait low density maps, index for index parallel to LANDSCAPE_LOW_AT.
   */
  public static final String[] PORTRAIT_LOW_AT = {
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_0.png",
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_1.png",
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_2.png",
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_3.png",
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_4.png",
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_5.png",
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_6.png" };
  /**
   * Seven entries like the rest; a shorter array here would fail with
   * ArrayIndexOutOfBoundsException only for the days beyond its end.
   */
  public static final String[] PORTRAIT_LOW_CH = {
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_0.png",
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_1.png",
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_2.png",
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_3.png",
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_4.png",
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_5.png",
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_6.png" };
  /**
   * Medium density portrait maps, seven entries.
   */
  public static final String[] PORTRAIT_MEDIUM_DE = {
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_0.png",
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_1.png",
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_2.png",
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_3.png",
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_4.png",
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_5.png",
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_6.png" };
  /**
   * Parallel to PORTRAIT_MEDIUM_DE, with at_ as the file name prefix.
   */
  public static final String[] PORTRAIT_MEDIUM_AT = {
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_0.png",
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_1.png",
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_2.png",
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_3.png",
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_4.png",
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_5.png",
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_6.png" };
  /**
   * Parallel to the other medium portrait arrays, with ch_ as the file name prefix.
   */
  public static final String[] PORTRAIT_MEDIUM_CH = {
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_0.png",
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_1.png",
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_2.png",
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_3.png",
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_4.png",
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_5.png",
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_6.png" };
  /**
   * High density portrait maps; the file names run from de_portrait_high_0.png to
   * de_portrait_high_6.png.
   */
  public static final String[] PORTRAIT_HIGH_DE = {
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_0.png",
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_1.png",
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_2.png",
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_3.png",
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_4.png",
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_5.png",
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_6.png" };
  /**
   * Same seven day slots as every other map array, so index i picks the same map slot here.
   */
  public static final String[] PORTRAIT_HIGH_AT = {
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_0.png",
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_1.png",
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_2.png",
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_3.png",
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_4.png",
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_5.png",
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_6.png" };
  /**
   * The last map array, which completes the three countries, three densities and two orientations,
   * eighteen arrays of seven URLs each.
   */
  public static final String[] PORTRAIT_HIGH_CH = {
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_0.png",
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_1.png",
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_2.png",
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_3.png",
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_4.png",
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_5.png",
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_6.png" };

  // hours the server publishes new forecasts (ascending)
  public static final int[] updateHours = { 6, 12, 18 };

  // warning check intervals in ms, matching R.array.refreshinterval; 0 = off
  public static final long[] WARNING_REFRESH_INTERVALS = {
    0L, 15 * 60 * 1000L, 30 * 60 * 1000L, 60 * 60 * 1000L, 2 * 60 * 60 * 1000L,
    4 * 60 * 60 * 1000L, 6 * 60 * 60 * 1000L, 12 * 60 * 60 * 1000L };

  // pause, vibrate, pause, vibrate (ms)
  public static final long[] VIBRATION_PATTERN = { 0L, 500L, 300L, 500L };
}
