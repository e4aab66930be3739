/*
 * Holds one location's forecast as exactly seven ForecastDay objects created by the constructor,
 * so getDay takes indexes 0 to 6 and callers fill the days in place.
 */
package com.dranebex.qmet.model;

import java.util.ArrayList;

/**
 * Forecast report object for an individual location.
 */
public class ForecastReport {

    public String name;

    public ArrayList days = new ArrayList();

    public int id;

    public ForecastReport() {
        // Initialise forecast days.
        for (int i = 0; i < 7; i++) {
            days.add(new ForecastDay());
        }
        days.trimToSize();
    }

    public ForecastDay getDay(int index) {
        return (ForecastDay) days.get(index);
    }

    public ArrayList getDays() {
        return this.days;
    }

    public String getName() {
        return name;
    }

}
