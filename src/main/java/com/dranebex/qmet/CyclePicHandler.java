/*
 * Advances a wrapping frame index on each message and shows that radar frame on the image and seek
 * bar.
 */
package com.dranebex.qmet;

import android.os.Handler;
import android.os.Message;

import com.dranebex.qmet.util.AppLog;

class CyclePicHandler extends Handler {
	int i = 0;
	final ActivityRadar activity;

	CyclePicHandler(ActivityRadar outer) {
		this.activity = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		i++;
		// With 6 frames, i goes from 5 back to 0.
		i = i % activity.frameCount;
		AppLog.info("mCyclePicHandler   i:" + i);
		activity.radarImage.setImageBitmap(activity.radarFrames[i]);
		activity.radarSeekBar.setProgress(i);
	}
}
