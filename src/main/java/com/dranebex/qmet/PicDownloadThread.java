/*
 * Fills the radar activity's frame array on a background thread: for each frame URL it derives a
 * file name, downloads the file with retries when reset is set, loads the bitmap from that file
 * and posts the frame index to the download handler. A failed frame posts an error flag and stops
 * the loop.
 */
package com.dranebex.qmet;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.URLUtil;

import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.FileUtil;

import java.net.URL;

class PicDownloadThread extends Thread {
	/**
	 * When false, no download is tried and each frame is loaded by its file name alone.
	 */
	private final boolean reset;
	final ActivityRadar activity;
	boolean interrupted = false;
	String fileName = null;
	/**
	 * Holds the outcome of the last download attempt; it stays true when reset is false, so every
	 * frame then counts as a success.
	 */
	boolean mReturnResult = true;

	PicDownloadThread(ActivityRadar outer, boolean reset) {
		this.activity = outer;
		this.reset = reset;
	}

	@Override
	public void run() {
		activity.isDownloading = true;
		activity.radarFrames = new Bitmap[activity.frameCount];
		for (int i = 0; i < activity.frameCount; i++) {
			// Once interrupted, no more frames are loaded and no more "hu" is posted.
			if (Thread.currentThread().isInterrupted()) {
				interrupted = true;
				break;
			}
			if (!Thread.currentThread().isInterrupted()) {
			    fileName = URLUtil.guessFileName(activity.frameUrls[i], null, null);
				if (reset) {

					// up to 8 download attempts per frame
					for (int j = 0; j < 8; j++) {
						try {
							FileUtil.downloadFile(activity, new URL(activity.frameUrls[i]), fileName);
							// A frame is given up only after eight exceptions in a row; the first
							// success breaks out of the retry loop.
							mReturnResult = true;
						} catch (Exception e) {
							mReturnResult = false;
							e.printStackTrace();
						}
						if (mReturnResult) {
							AppLog.info("\tif (mReturnResult == WetterNetSettings.RETURN_SUCCESS)");
							break;
						}
					}
				}
				// loadBitmap runs even after all attempts failed; the error branch below then ends
				// the loop.
				activity.radarFrames[i] = FileUtil.loadBitmap(activity, fileName);
				AppLog.info("mDownloadPicThread fileName: " + fileName);
			}
			if (mReturnResult) {
				AppLog.info("mDownloadPicThread finished " + i);
				Message msg = activity.downloadHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("hu", i);
				msg.setData(b);
				activity.downloadHandler.sendMessage(msg);
			} else {
				Bundle bundle = new Bundle();
				bundle.putBoolean("he", true);
				Message msg = Message.obtain();
				msg.setData(bundle);
				activity.downloadHandler.sendMessage(msg);
				break;
			}
		}
		// The completion message is sent only when every frame was loaded; after an error the
		// handler shows only the error toast.
		if (!interrupted && mReturnResult)
			activity.downloadHandler.sendEmptyMessage(0);
	}
}
