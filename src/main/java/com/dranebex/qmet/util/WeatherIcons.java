package com.dranebex.qmet.util;

import com.dranebex.qmet.R;

/**
 * Feste Tabellen der App: Symbole je Wettersymbol-ID (0 sonnig, 1 heiter, 2 wolkig, 3 bedeckt,
 * 4 Nebel, 5 Regen, 6 Gewitter, 7 Schnee), Windrichtungen je Richtungs-ID (0 N bis 7 NW im
 * Uhrzeigersinn), die Bild-URLs von Radar und Wetterkarten, die Stunden, zu denen neue
 * Vorhersagen bereitstehen, und die Intervalle der Warnungsprüfung.
 */
public class WeatherIcons {

  // Tagsymbole, auch für die heutige Kopfzeile und die Widgets
  public static final int[] daySymbols = {
    R.drawable.symbol_day_0, R.drawable.symbol_day_1, R.drawable.symbol_day_2, R.drawable.symbol_day_3, R.drawable.symbol_day_4, R.drawable.symbol_day_5, R.drawable.symbol_day_6, R.drawable.symbol_day_7 };
  public static final int[] todaySymbols = {
    R.drawable.symbol_day_0, R.drawable.symbol_day_1, R.drawable.symbol_day_2, R.drawable.symbol_day_3, R.drawable.symbol_day_4, R.drawable.symbol_day_5, R.drawable.symbol_day_6, R.drawable.symbol_day_7 };
  public static final int[] standardIcons = {
    R.drawable.symbol_day_0, R.drawable.symbol_day_1, R.drawable.symbol_day_2, R.drawable.symbol_day_3, R.drawable.symbol_day_4, R.drawable.symbol_day_5, R.drawable.symbol_day_6, R.drawable.symbol_day_7 };
  public static final int[] defaultIcons = {
    R.drawable.symbol_day_0, R.drawable.symbol_day_1, R.drawable.symbol_day_2, R.drawable.symbol_day_3, R.drawable.symbol_day_4, R.drawable.symbol_day_5, R.drawable.symbol_day_6, R.drawable.symbol_day_7 };

  // Nachtsymbole
  public static final int[] nightSymbols = {
    R.drawable.symbol_night_0, R.drawable.symbol_night_1, R.drawable.symbol_night_2, R.drawable.symbol_night_3, R.drawable.symbol_night_4, R.drawable.symbol_night_5, R.drawable.symbol_night_6, R.drawable.symbol_night_7 };

  // jahreszeitliche Symbole (Mai bis September)
  public static final int[] todayAltSymbols = {
    R.drawable.symbol_summer_0, R.drawable.symbol_summer_1, R.drawable.symbol_summer_2, R.drawable.symbol_summer_3, R.drawable.symbol_summer_4, R.drawable.symbol_summer_5, R.drawable.symbol_summer_6, R.drawable.symbol_summer_7 };
  public static final int[] summerIcons = {
    R.drawable.symbol_summer_0, R.drawable.symbol_summer_1, R.drawable.symbol_summer_2, R.drawable.symbol_summer_3, R.drawable.symbol_summer_4, R.drawable.symbol_summer_5, R.drawable.symbol_summer_6, R.drawable.symbol_summer_7 };
  public static final int[] seasonalIcons = {
    R.drawable.symbol_summer_0, R.drawable.symbol_summer_1, R.drawable.symbol_summer_2, R.drawable.symbol_summer_3, R.drawable.symbol_summer_4, R.drawable.symbol_summer_5, R.drawable.symbol_summer_6, R.drawable.symbol_summer_7 };

  public static final String[] windDirTexts = {
    "N", "NO", "O", "SO", "S", "SW", "W", "NW" };
  public static final int[] windDirImages = {
    R.drawable.wind_0, R.drawable.wind_1, R.drawable.wind_2, R.drawable.wind_3, R.drawable.wind_4, R.drawable.wind_5, R.drawable.wind_6, R.drawable.wind_7 };

  // je Region 6 Radarbilder; jede URL endet auf einen eigenen Dateinamen
  public static final String[] RADAR_DE = {
    "http://radar.forecast.example/radar/de/de_0.png",
    "http://radar.forecast.example/radar/de/de_1.png",
    "http://radar.forecast.example/radar/de/de_2.png",
    "http://radar.forecast.example/radar/de/de_3.png",
    "http://radar.forecast.example/radar/de/de_4.png",
    "http://radar.forecast.example/radar/de/de_5.png" };
  public static final String[] RADAR_MITTE = {
    "http://radar.forecast.example/radar/mitte/mitte_0.png",
    "http://radar.forecast.example/radar/mitte/mitte_1.png",
    "http://radar.forecast.example/radar/mitte/mitte_2.png",
    "http://radar.forecast.example/radar/mitte/mitte_3.png",
    "http://radar.forecast.example/radar/mitte/mitte_4.png",
    "http://radar.forecast.example/radar/mitte/mitte_5.png" };
  public static final String[] RADAR_NORDOST = {
    "http://radar.forecast.example/radar/nordost/nordost_0.png",
    "http://radar.forecast.example/radar/nordost/nordost_1.png",
    "http://radar.forecast.example/radar/nordost/nordost_2.png",
    "http://radar.forecast.example/radar/nordost/nordost_3.png",
    "http://radar.forecast.example/radar/nordost/nordost_4.png",
    "http://radar.forecast.example/radar/nordost/nordost_5.png" };
  public static final String[] RADAR_NORDWEST = {
    "http://radar.forecast.example/radar/nordwest/nordwest_0.png",
    "http://radar.forecast.example/radar/nordwest/nordwest_1.png",
    "http://radar.forecast.example/radar/nordwest/nordwest_2.png",
    "http://radar.forecast.example/radar/nordwest/nordwest_3.png",
    "http://radar.forecast.example/radar/nordwest/nordwest_4.png",
    "http://radar.forecast.example/radar/nordwest/nordwest_5.png" };
  public static final String[] RADAR_OST = {
    "http://radar.forecast.example/radar/ost/ost_0.png",
    "http://radar.forecast.example/radar/ost/ost_1.png",
    "http://radar.forecast.example/radar/ost/ost_2.png",
    "http://radar.forecast.example/radar/ost/ost_3.png",
    "http://radar.forecast.example/radar/ost/ost_4.png",
    "http://radar.forecast.example/radar/ost/ost_5.png" };
  public static final String[] RADAR_SUEDOST = {
    "http://radar.forecast.example/radar/suedost/suedost_0.png",
    "http://radar.forecast.example/radar/suedost/suedost_1.png",
    "http://radar.forecast.example/radar/suedost/suedost_2.png",
    "http://radar.forecast.example/radar/suedost/suedost_3.png",
    "http://radar.forecast.example/radar/suedost/suedost_4.png",
    "http://radar.forecast.example/radar/suedost/suedost_5.png" };
  public static final String[] RADAR_SUEDWEST = {
    "http://radar.forecast.example/radar/suedwest/suedwest_0.png",
    "http://radar.forecast.example/radar/suedwest/suedwest_1.png",
    "http://radar.forecast.example/radar/suedwest/suedwest_2.png",
    "http://radar.forecast.example/radar/suedwest/suedwest_3.png",
    "http://radar.forecast.example/radar/suedwest/suedwest_4.png",
    "http://radar.forecast.example/radar/suedwest/suedwest_5.png" };
  public static final String[] RADAR_WEST = {
    "http://radar.forecast.example/radar/west/west_0.png",
    "http://radar.forecast.example/radar/west/west_1.png",
    "http://radar.forecast.example/radar/west/west_2.png",
    "http://radar.forecast.example/radar/west/west_3.png",
    "http://radar.forecast.example/radar/west/west_4.png",
    "http://radar.forecast.example/radar/west/west_5.png" };

  // je Ausrichtung, Bildschirmdichte und Land 7 Tageskarten
  public static final String[] LANDSCAPE_LOW_DE = {
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_0.png",
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_1.png",
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_2.png",
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_3.png",
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_4.png",
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_5.png",
    "http://maps.forecast.example/karten/landscape/low/de_landscape_low_6.png" };
  public static final String[] LANDSCAPE_LOW_AT = {
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_0.png",
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_1.png",
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_2.png",
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_3.png",
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_4.png",
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_5.png",
    "http://maps.forecast.example/karten/landscape/low/at_landscape_low_6.png" };
  public static final String[] LANDSCAPE_LOW_CH = {
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_0.png",
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_1.png",
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_2.png",
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_3.png",
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_4.png",
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_5.png",
    "http://maps.forecast.example/karten/landscape/low/ch_landscape_low_6.png" };
  public static final String[] LANDSCAPE_MEDIUM_DE = {
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_0.png",
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_1.png",
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_2.png",
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_3.png",
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_4.png",
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_5.png",
    "http://maps.forecast.example/karten/landscape/medium/de_landscape_medium_6.png" };
  public static final String[] LANDSCAPE_MEDIUM_AT = {
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_0.png",
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_1.png",
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_2.png",
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_3.png",
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_4.png",
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_5.png",
    "http://maps.forecast.example/karten/landscape/medium/at_landscape_medium_6.png" };
  public static final String[] LANDSCAPE_MEDIUM_CH = {
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_0.png",
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_1.png",
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_2.png",
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_3.png",
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_4.png",
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_5.png",
    "http://maps.forecast.example/karten/landscape/medium/ch_landscape_medium_6.png" };
  public static final String[] LANDSCAPE_HIGH_DE = {
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_0.png",
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_1.png",
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_2.png",
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_3.png",
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_4.png",
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_5.png",
    "http://maps.forecast.example/karten/landscape/high/de_landscape_high_6.png" };
  public static final String[] LANDSCAPE_HIGH_AT = {
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_0.png",
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_1.png",
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_2.png",
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_3.png",
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_4.png",
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_5.png",
    "http://maps.forecast.example/karten/landscape/high/at_landscape_high_6.png" };
  public static final String[] LANDSCAPE_HIGH_CH = {
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_0.png",
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_1.png",
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_2.png",
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_3.png",
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_4.png",
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_5.png",
    "http://maps.forecast.example/karten/landscape/high/ch_landscape_high_6.png" };
  public static final String[] PORTRAIT_LOW_DE = {
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_0.png",
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_1.png",
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_2.png",
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_3.png",
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_4.png",
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_5.png",
    "http://maps.forecast.example/karten/portrait/low/de_portrait_low_6.png" };
  public static final String[] PORTRAIT_LOW_AT = {
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_0.png",
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_1.png",
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_2.png",
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_3.png",
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_4.png",
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_5.png",
    "http://maps.forecast.example/karten/portrait/low/at_portrait_low_6.png" };
  public static final String[] PORTRAIT_LOW_CH = {
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_0.png",
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_1.png",
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_2.png",
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_3.png",
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_4.png",
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_5.png",
    "http://maps.forecast.example/karten/portrait/low/ch_portrait_low_6.png" };
  public static final String[] PORTRAIT_MEDIUM_DE = {
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_0.png",
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_1.png",
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_2.png",
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_3.png",
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_4.png",
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_5.png",
    "http://maps.forecast.example/karten/portrait/medium/de_portrait_medium_6.png" };
  public static final String[] PORTRAIT_MEDIUM_AT = {
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_0.png",
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_1.png",
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_2.png",
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_3.png",
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_4.png",
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_5.png",
    "http://maps.forecast.example/karten/portrait/medium/at_portrait_medium_6.png" };
  public static final String[] PORTRAIT_MEDIUM_CH = {
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_0.png",
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_1.png",
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_2.png",
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_3.png",
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_4.png",
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_5.png",
    "http://maps.forecast.example/karten/portrait/medium/ch_portrait_medium_6.png" };
  public static final String[] PORTRAIT_HIGH_DE = {
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_0.png",
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_1.png",
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_2.png",
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_3.png",
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_4.png",
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_5.png",
    "http://maps.forecast.example/karten/portrait/high/de_portrait_high_6.png" };
  public static final String[] PORTRAIT_HIGH_AT = {
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_0.png",
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_1.png",
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_2.png",
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_3.png",
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_4.png",
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_5.png",
    "http://maps.forecast.example/karten/portrait/high/at_portrait_high_6.png" };
  public static final String[] PORTRAIT_HIGH_CH = {
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_0.png",
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_1.png",
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_2.png",
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_3.png",
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_4.png",
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_5.png",
    "http://maps.forecast.example/karten/portrait/high/ch_portrait_high_6.png" };

  // Stunden, zu denen der Server neue Vorhersagen bereitstellt (aufsteigend)
  public static final int[] updateHours = { 6, 12, 18 };

  // Prüfintervalle der Wetterwarnungen in ms, passend zu R.array.refreshinterval; 0 = aus
  public static final long[] WARNING_REFRESH_INTERVALS = {
    0L, 15 * 60 * 1000L, 30 * 60 * 1000L, 60 * 60 * 1000L, 2 * 60 * 60 * 1000L,
    4 * 60 * 60 * 1000L, 6 * 60 * 60 * 1000L, 12 * 60 * 60 * 1000L };

  // Pause, Vibration, Pause, Vibration (ms)
  public static final long[] VIBRATION_PATTERN = { 0L, 500L, 300L, 500L };
}
