/*
 * Marks playback as active and posts a cycle tick about once a second until the thread is
 * interrupted.
 */
package com.dranebex.qmet;

import com.dranebex.qmet.util.AppLog;

class CyclePicThread extends Thread {

	final ActivityRadar activity;

	CyclePicThread(ActivityRadar outer) {
		this.activity = outer;
	}

	@Override
	public void run() {
		activity.isPlaying = true;
		while (true) {
			if (Thread.currentThread().isInterrupted())
				break;
			AppLog.info("mCyclePicThread mCyclePicHandler.sendEmptyMessage(0);");
			activity.cycleHandler.sendEmptyMessage(0);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Sleep clears the interrupt flag, so it is set again here for the loop check to
				// end the thread.
				Thread.currentThread().interrupt();
			}
		}
	}
}
