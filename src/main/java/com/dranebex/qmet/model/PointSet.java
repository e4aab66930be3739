package com.dranebex.qmet.model;

/**
 * Point map report object holding seven days.
 */
public class PointSet {

    public String name;

    public PointDay[] days = new PointDay[7];

    /**
     * Fills all seven slots, so days[i] is never null.
     */
    public PointSet() {
        // Initialise point days.
        for (int i = 0; i < 7; i++) {
            days[i] = new PointDay(this);
        }
    }

}
