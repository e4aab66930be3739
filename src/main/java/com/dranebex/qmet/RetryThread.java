package com.dranebex.qmet;

/**
 * Runs when no places are saved: nothing can be downloaded, so it hands straight back to the UI
 * thread through retryHandler, which opens the place list.
 */
class RetryThread extends Thread {
	final ActivityStart activity;

	RetryThread(ActivityStart activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Sends what 0 and nothing else; this thread reads and downloads nothing.
		activity.retryHandler.sendEmptyMessage(0);
	}
}
