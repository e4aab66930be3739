/*
 * Shows download progress on the handler's thread: an "hu" key carries a finished frame index,
 * "he" signals a network error, and a message with neither means all frames are loaded.
 */
package com.dranebex.qmet;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dranebex.qmet.util.AppLog;

class RadarPicHandler extends Handler {
	final ActivityRadar activity;

	RadarPicHandler(ActivityRadar outer) {
		this.activity = outer;
	}

	@Override
	public void handleMessage(Message msg) {

		if (activity.radarProgress2 != null) {
			activity.radarProgress2.setVisibility(View.GONE);
		}
		if (msg.getData().containsKey("hu")) {
			int frameNum = msg.getData().getInt("hu");
			activity.radarImage.setImageBitmap(activity.radarFrames[frameNum]);
			activity.radarProgress.setProgress(frameNum);
			activity.showLoading();
			// Play stays disabled while frames are still arriving.
			activity.playButton.setEnabled(false);
		} else if (msg.getData().containsKey("he")) {
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.neterror),
					Toast.LENGTH_SHORT).show();
		} else {
			AppLog.info("cycleRadarPics()");
			activity.showPlayback();
			activity.playButton.setImageResource(android.R.drawable.ic_media_play);

			activity.isDownloading = false;
			// When paused, the play button is not enabled, the region time is not saved and the
			// cycle is not started.
			if (!activity.isPaused) {
				AppLog.info("-----+>(mCyclePicThread == null): " + (activity.cycleThread == null));
				activity.playButton.setEnabled(true);
				activity.saveRegionTime();
				activity.startCycle();
			}
		}
	}
}
