package com.dranebex.qmet.model;

import java.util.ArrayList;

/**
 * Point map report object for an individual day.
 */
public class PointDay {

	final PointSet parent;

	public String date;

	public ArrayList points;

	public PointDay(PointSet parent) {
		this.parent = parent;
		points = new ArrayList();
	}

	/**
	 * Creates a point that refers back to this day, appends it to points and returns it for the
	 * caller to fill in.
	 */
	public MapPoint addPoint() {
		MapPoint point = new MapPoint(this);

		points.add(point);

		return point;
	}
}
