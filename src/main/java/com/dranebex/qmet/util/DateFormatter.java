/*
 * Turns dd.MM.yy or dd.MM.yyyy strings and epoch millis into Time values and German display text.
 * Strings are read by fixed character positions, with the month decremented to Time's 0-11 range
 * and a two-digit year taken as 20yy. Weekday and month names come from switches over Time.weekDay
 * and Time.month. The string-based formatters therefore normalize before reading these fields.
 * getDayDelta compares a year day with today's.
 */
package com.dranebex.qmet.util;

import android.text.format.Time;

import java.util.ArrayList;

public class DateFormatter {
  
  /**
   * Builds today from now's year, month and day and normalizes it to get today's yearDay, then
   * subtracts the given year day. A result outside 0..6 becomes 0. For example, with today 40,
   * input 35 gives 5 and input 45 gives 0. Across a new year the difference turns negative, so it
   * also falls back to 0.
   */
  public static int getDayDelta(int yearday) {
    Time now = new Time();
    now.setToNow();
    Time today = new Time();
    today.year = now.year;
    today.month = now.month;
    today.monthDay = now.monthDay;
    today.normalize(false);
    int dayDelta = (today.yearDay - yearday);
    AppLog.info(" int dayDelta = " + dayDelta);
    if ((dayDelta < 0) || (dayDelta > 6))
      dayDelta = 0;
      
    return dayDelta;
  }
  
  /**
   * Null or empty input yields the current time. Otherwise characters 0-1 are the day, 3-4 the
   * month and 6-7 the year, or 6-9 with longYear. For example, "05.03.24" gives day 5, month 2 and
   * year 2024. Shorter input throws StringIndexOutOfBoundsException, and non-digits throw
   * NumberFormatException.
   */
  public static Time parseTime(String dateString, boolean longYear) {
    Time time;

    time = new Time();
    if (dateString == null)
      time.setToNow();
    else if (dateString.length() == 0)
      time.setToNow();
    else
      time.set(new Integer(dateString.substring(0, 2)).intValue(),
               new Integer(dateString.substring(3, 5)).intValue() -1, 

               (!longYear) ? (new Integer(dateString.substring(6, 8)).intValue() +2000)
                           : new Integer(dateString.substring(6, 10)).intValue());
    return time; 
  }  
  
  /**
   * Produces the abbreviated weekday from Time.format rather than from the German tables below,
   * then day.month. and hour:minute after a spaced dash.
   */
  public static String formatTime(long millis) {
    Time time = new Time();
    time.set(millis);
    time.normalize(false);
     
    return time.format("%a %d.%m.  -  %H:%M");
  }

  /**
   * Shifts millis by daydelta days of 86,400,000 ms each. The product is computed in int, so
   * daydelta must stay within ±24 to fit; 25 days is already 2,160,000,000. No year is appended,
   * e.g. "Montag, 5. März".
   */
  public static String formatLongDate(long millis, int daydelta) {
    Time time = new Time();
    time.set(millis + daydelta * 24 * 60 * 60 * 1000);

    StringBuilder sb = new StringBuilder();

    switch (time.weekDay) {
    case 0: sb.append("Sonntag"); break; 
    case 1: sb.append("Montag"); break;
    case 2: sb.append("Dienstag"); break;
    case 3: sb.append("Mittwoch"); break;
    case 4: sb.append("Donnerstag"); break;
    case 5: sb.append("Freitag"); break;
    case 6: sb.append("Samstag"); break;
    default:
    }
    sb.append(", ");
    sb.append(time.monthDay);
    sb.append(". ");

    switch (time.month) {
    case 0: sb.append("Januar"); break;
    case 1: sb.append("Februar"); break;
    case 2: sb.append("M\u00e4rz"); break;
    case 3: sb.append("April"); break;
    case 4: sb.append("Mai"); break;
    case 5: sb.append("Juni"); break;
    case 6: sb.append("Juli"); break;
    case 7: sb.append("August"); break; 
    case 8: sb.append("September"); break; 
    case 9: sb.append("Oktober"); break; 
    case 10: sb.append("November"); break;
    case 11: sb.append("Dezember"); break;
    default:
    }

     
    return sb.toString();
  }
  
  public static String formatShortDate(Time tempTime) {

    // A null Time gives the literal text "null". weekDay is read as stored, so the caller's Time
    // must already be normalized. Example: weekDay 1, monthDay 5 and month 2 give "Mo, 5.3.".
    if (tempTime == null)
      return "null";
    
    StringBuilder sb = new StringBuilder();

    switch (tempTime.weekDay) {
    case 0: sb.append("So"); break; 
    case 1: sb.append("Mo"); break;
    case 2: sb.append("Di"); break;
    case 3: sb.append("Mi"); break;
    case 4: sb.append("Do"); break;
    case 5: sb.append("Fr"); break;
    case 6: sb.append("Sa"); break;
    default:
    }
    sb.append(", ");
    sb.append(tempTime.monthDay);
    sb.append(".");
    sb.append(tempTime.month +1);
    sb.append(".");
    
    return sb.toString();
  }
  
  /**
   * Accepts only the dd.MM.yy form and always adds 2000 to the year. It normalizes so that weekDay
   * is filled. A weekDay outside 0..6 falls back to Time.toString().
   */
  public static String getShortWeekday(String dateString) {
    String weekdayshort;
    Time tempTime = new Time();
    
    dateString = new String(dateString);
        
    tempTime.set(new Integer(dateString.substring(0, 2)).intValue(),
             new Integer(dateString.substring(3, 5)).intValue() -1, 
             new Integer(dateString.substring(6, 8)).intValue() +2000);
    tempTime.normalize(false);
    
    switch (tempTime.weekDay) {
    case 0: weekdayshort = "So"; break; 
    case 1: weekdayshort = "Mo"; break;
    case 2: weekdayshort = "Di"; break;
    case 3: weekdayshort = "Mi"; break;
    case 4: weekdayshort = "Do"; break;
    case 5: weekdayshort = "Fr"; break;
    case 6: weekdayshort = "Sa"; break;
    default: weekdayshort = tempTime.toString();
    }
    
    return weekdayshort;
  }    

  /**
   * Copies the words in order into a raw ArrayList; a null array throws NullPointerException at
   * words.length.
   */
  public static ArrayList toArrayList(String[] words) {
    ArrayList list = new ArrayList();
    
    // Add each element of elements into the array
    for (int i = 0; i < words.length; i++) {
        list.add(words[i]);
    }
    
    list.trimToSize(); // release space not used

    return list;
  }  
  
  // alternative Zeitformat ableiten.  Date + Day + MonthName
  public static String formatLongDateString(String dateString, boolean longYear) {

    // A null string gives the literal text "null".
    if (dateString == null)
      return "null";
    
    StringBuilder sb = new StringBuilder();
    
    dateString = new String(dateString);
    Time tempTime = new Time();

    // dateString Format:  "dd.MM.yy", or "dd.MM.yyyy" with longYear
    int day = new Integer(dateString.substring(0, 2));
    int month = new Integer(dateString.substring(3, 5)).intValue() -1;
    int year = (!longYear) ? (new Integer(dateString.substring(6, 8)).intValue() +2000)
      : new Integer(dateString.substring(6, 10)).intValue();

    // Fields are set directly and normalize fills weekDay and may roll the date over. For example,
    // "31.02.23" normalizes to 3 March 2023. The weekday and month names follow that rolled date,
    // but the printed day is the raw 31, giving "Freitag, 31. März".
    tempTime.monthDay = day;
    tempTime.month = month;
    tempTime.year = year;

    tempTime.normalize(false);
      
    switch (tempTime.weekDay) {
    case 0: sb.append("Sonntag"); break; 
    case 1: sb.append("Montag"); break;
    case 2: sb.append("Dienstag"); break;
    case 3: sb.append("Mittwoch"); break;
    case 4: sb.append("Donnerstag"); break;
    case 5: sb.append("Freitag"); break;
    case 6: sb.append("Samstag"); break;
    default:
    }
    sb.append(", ");
    sb.append(day);
    sb.append(". ");

    switch (tempTime.month) {
    case 0: sb.append("Januar"); break;
    case 1: sb.append("Februar"); break;
    case 2: sb.append("M\u00e4rz"); break;
    case 3: sb.append("April"); break;
    case 4: sb.append("Mai"); break;
    case 5: sb.append("Juni"); break;
    case 6: sb.append("Juli"); break;
    case 7: sb.append("August"); break; 
    case 8: sb.append("September"); break; 
    case 9: sb.append("Oktober"); break; 
    case 10: sb.append("November"); break;
    case 11: sb.append("Dezember"); break;
    default:
    }
     
    return sb.toString();
  }    
  
}
