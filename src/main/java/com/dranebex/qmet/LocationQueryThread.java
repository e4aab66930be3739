/*
 * Runs the city-name server query off the UI thread and reports to the query handler: what 0 on
 * success, 1 if any exception is thrown.
 */
package com.dranebex.qmet;

class LocationQueryThread extends Thread {
	private final String query;
	final ActivityLocations activity;

	LocationQueryThread(ActivityLocations outer, String query) {
		this.activity = outer;
		this.query = query;
	}

	@Override
	public void run() {
		try {
			activity.queryCityNameFromServer(query);
			activity.queryHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			activity.queryHandler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}
}
