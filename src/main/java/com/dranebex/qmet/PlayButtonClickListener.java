/*
 * Toggles radar playback and pauses or resumes the download from one button, using the activity's
 * isPlaying, isDownloading and isPaused flags; the first block decides playback and the second
 * download state, and both can act on one click.
 */
package com.dranebex.qmet;

import android.view.View;

import com.dranebex.qmet.util.AppLog;

class PlayButtonClickListener implements View.OnClickListener {

	final ActivityRadar activity;

	PlayButtonClickListener(ActivityRadar outer) {
		this.activity = outer;
	}

	@Override
	public void onClick(View v) {

		AppLog.info("mImageButton onClick"
				+ "    isPlaying:" + activity.isPlaying + "    isDownloading:" + activity.isDownloading);
		// Stopping playback interrupts the cycle thread, which ends its tick loop.
		if (activity.isPlaying) {
			activity.playButton.setImageResource(android.R.drawable.ic_media_play);
			activity.isPlaying = false;
			activity.cycleThread.interrupt();
		} else {
			// Playback starts only once downloading has finished.
			if (!activity.isDownloading) {
				activity.playButton.setImageResource(android.R.drawable.ic_media_play);
				activity.startCycle();
			}
		}
		// Resumes a paused download by selecting the current region again; the new download is
		// not paused again by the same click.
		if (activity.isPaused) {
			activity.playButton.setImageResource(android.R.drawable.ic_media_play);
			activity.isPaused = false;
			activity.selectRegion(activity.currentIndex);
		}
		else if (activity.isDownloading) {
			AppLog.info("\t\t\t\tif (isDownloading)    mDownloadPicThread.interrupt();");
			activity.playButton.setImageResource(android.R.drawable.ic_media_pause);
			activity.isPaused = true;
			activity.downloadThread.interrupt();
		}
	}
}
