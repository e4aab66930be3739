package com.dranebex.qmet.util;

import android.text.format.Time;

import com.dranebex.qmet.model.ForecastDay;

public class DayRange {
  private Time now;
  private int fromTime;
  private int toTime;
  private int startIndex;
  private int endIndex;
  
  /**
   * Maps hours onto the eight slots 0,3,...,21. With fromTime 5 and toTime 20, startIndex is 2
   * (the 6h slot); endIndex counts 7 slots (0 to 18). A toTime of 21 or more counts 8, which is
   * capped to 7.
   */
  public DayRange (int from, int to) {
    now = new Time();
    now.setToNow();
    now.normalize(false);
    
    fromTime = from;
    toTime = to;
      
    startIndex = 0;
    endIndex = 0;

    // first three-hour slot after fromTime; stays 0 if there is none
    int index = 0;
    for (int i = 0; i <= 21; i = i+3) {
      if (i > fromTime) {
        startIndex = index;
        break;
      }
      index +=1;
    }
     
    for (int i = 0; i <= 21; i = i+3)
      if (i <= toTime)
        endIndex +=1; 
         
    if (endIndex == 8)
      endIndex +=-1;

    // counts the three-hour slots of a day; the count is not used
    int slotCount = 0;
    for (int i = 0; i <= 21; i = i+3)
      slotCount +=1;
  }
  
  /**
   * Same mapping over the day's own slots, comparing each slot's utc hour with sunrise and sunset. endIndex
   * is one past the last slot at or before sunset, capped at 7.
   */
  public DayRange (ForecastDay day) {

    AppLog.info("SunriseSunsetCalc ---------------------------");
    
    startIndex = 0;
    endIndex = 0;
    
    // first slot after sunrise; stays 0 if there is none
    int index = 0;
    for (int i = 0; i < day.getSlots().size(); i++) {
      if (day.getSlot(i).utc > day.sunrise) {
        startIndex = index;
        break;
      }
      index +=1; 
    }
      
    for (int i = 0; i < day.getSlots().size(); i++)
      if (day.getSlot(i).utc <= day.sunset) {
        endIndex = i + 1;
        if (endIndex == 8)
          endIndex +=-1;
      }
  }

  public int getEndIndex() {
    return endIndex;
  }

  public int getStartIndex() {
    return startIndex;
  }
  
}
