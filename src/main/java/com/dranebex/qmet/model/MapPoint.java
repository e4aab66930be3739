package com.dranebex.qmet.model;

/**
 * Point map report object for an individual location.
 */
public class MapPoint {

	final PointDay day;

	public int posId;

	public int type;

	public int x;

	public int y;

	public int value;

	/**
	 * The owning day is fixed when the point is created.
	 */
	public MapPoint(PointDay d) {
		day = d;
	}
}
