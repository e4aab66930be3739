package com.dranebex.qmet.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dranebex.qmet.R;
import com.dranebex.qmet.util.AppLog;
import com.dranebex.qmet.util.FileUtil;
import com.dranebex.qmet.util.WeatherIcons;

import java.net.URL;

/**
 * Radar page of the workspace (mode 2). setRegion downloads the frames of one radar region the
 * way ActivityRadar does (files named after the URL, kept 15 minutes per region under the same
 * preference keys), shows each frame as it arrives and then plays them as a loop, one frame a
 * second. The play button stops and restarts the loop, the seek bar picks a frame.
 */
public class RadarView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	// last refresh time per region, in the order of R.array.radarlist (same keys as ActivityRadar)
	private static final String[] REFRESH_KEYS = { "lrrde", "lrrmi", "lrrno", "lrrnw", "lrro", "lrrso", "lrrsw", "lrrw" };

	/**
	 * Message kinds for RadarHandler. Every message carries its sending thread in obj, so the
	 * handler can drop messages from threads it no longer tracks.
	 */
	private static final int MSG_FRAME = 0;
	private static final int MSG_ERROR = 1;
	private static final int MSG_DONE = 2;
	private static final int MSG_CYCLE = 3;

	/**
	 * The owner interrupts these threads before setRegion loads another region. handleMessage
	 * ignores messages from any thread other than these two.
	 */
	public Thread downloadThread;
	public Thread cycleThread;

	private Context context;
	private SharedPreferences prefs;
	private View rootView;
	private ImageView radarImage;
	private ProgressBar radarProgress;
	private ProgressBar radarProgress2;
	private SeekBar radarSeekBar;
	private ImageButton playButton;
	private TextView locationText;
	private TextView progressText;
	private Handler handler;
	private String[] frameUrls = WeatherIcons.RADAR_DE;
	/**
	 * This array is empty until setRegion runs, so the length check in onProgressChanged rejects
	 * every seek before then.
	 */
	private Bitmap[] frames = new Bitmap[0];
	private int region;
	private int frameIndex;

	public RadarView(Context context, int orientation) {
		this.context = context;
		prefs = context.getSharedPreferences("wetternet", Context.MODE_PRIVATE);
		handler = new RadarHandler();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.layout_radar, null);

		radarImage = (ImageView) rootView.findViewById(R.id.ImageViewRadar);
		radarProgress = (ProgressBar) rootView.findViewById(R.id.ProgressBarRadar);
		radarProgress2 = (ProgressBar) rootView.findViewById(R.id.ProgressBarRadar2);
		radarSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBarRadar);
		playButton = (ImageButton) rootView.findViewById(R.id.ImageButtonRadarPlay);
		locationText = (TextView) rootView.findViewById(R.id.TextViewRadarLocation);
		progressText = (TextView) rootView.findViewById(R.id.TextViewRadarProgress);

		playButton.setOnClickListener(this);
		radarSeekBar.setOnSeekBarChangeListener(this);
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Loads the region with the given index of R.array.radarlist. Threads of an earlier region
	 * must have been interrupted by the caller; their late messages are ignored.
	 */
	public void setRegion(int region) {
		this.region = region;
		// region indexes both R.array.radarlist and REFRESH_KEYS, so it must lie in 0..7.
		locationText.setText(context.getResources().getStringArray(R.array.radarlist)[region]);
		switch (region) {
		case 0:
			frameUrls = WeatherIcons.RADAR_DE;
			break;
		case 1:
			frameUrls = WeatherIcons.RADAR_MITTE;
			break;
		case 2:
			frameUrls = WeatherIcons.RADAR_NORDOST;
			break;
		case 3:
			frameUrls = WeatherIcons.RADAR_NORDWEST;
			break;
		case 4:
			frameUrls = WeatherIcons.RADAR_OST;
			break;
		case 5:
			frameUrls = WeatherIcons.RADAR_SUEDOST;
			break;
		case 6:
			frameUrls = WeatherIcons.RADAR_SUEDWEST;
			break;
		case 7:
			frameUrls = WeatherIcons.RADAR_WEST;
			break;
		}

		// This returns before anything is reset. The title already names the new region, but the
		// frames and threads are still those of the last load.
		if (!FileUtil.prepareStorageDir()) {
			Toast.makeText(context, context.getResources().getString(R.string.kein_zugriff_auf_sd_karte), Toast.LENGTH_LONG).show();
			return;
		}

		// Frames older than 15 minutes are downloaded again, otherwise the saved files are used.
		boolean reset = prefs.getLong(REFRESH_KEYS[region], 0L) < System.currentTimeMillis() - 900000L;

		// Each load gets a new array, and a download thread only writes into the array it was
		// given. A replaced thread therefore cannot fill the new region's frames.
		frames = new Bitmap[frameUrls.length];
		frameIndex = 0;
		// The old reference is dropped without an interrupt, so handleMessage ignores ticks from
		// an earlier loop.
		cycleThread = null;
		// Both bars count frame indexes from 0 to length - 1; for example, 10 URLs give a max of
		// 9.
		radarProgress.setMax(frameUrls.length - 1);
		radarProgress.setProgress(0);
		radarSeekBar.setMax(frameUrls.length - 1);
		radarSeekBar.setProgress(0);
		radarSeekBar.setVisibility(View.GONE);
		radarProgress.setVisibility(View.VISIBLE);
		progressText.setVisibility(View.VISIBLE);
		playButton.setImageResource(android.R.drawable.ic_media_play);
		// The button stays off until MSG_DONE, so no loop runs while frames are still missing.
		playButton.setEnabled(false);

		downloadThread = new DownloadThread(frameUrls, frames, reset);
		AppLog.info("RadarView downloadThread.start();");
		downloadThread.start();
	}

	private void startCycle() {
		playButton.setImageResource(android.R.drawable.ic_media_pause);
		cycleThread = new CycleThread();
		cycleThread.start();
	}

	private void stopCycle() {
		playButton.setImageResource(android.R.drawable.ic_media_play);
		if (cycleThread != null) {
			cycleThread.interrupt();
			cycleThread = null;
		}
	}

	/**
	 * Play button: stops a running loop or starts a stopped one.
	 */
	@Override
	public void onClick(View v) {
		if (cycleThread != null && cycleThread.isAlive()) {
			stopCycle();
		} else {
			startCycle();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser skips the setProgress calls made by MSG_CYCLE, so the loop does not feed back
		// into itself.
		if (fromUser && progress < frames.length) {
			frameIndex = progress;
			radarImage.setImageBitmap(frames[progress]);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Handles the messages of the current download and cycle threads on the UI thread.
	 */
	private class RadarHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// messages of threads that were replaced or stopped meanwhile
			if (msg.obj != downloadThread && msg.obj != cycleThread)
				return;
			if (radarProgress2 != null) {
				radarProgress2.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case MSG_FRAME:
				// The download thread stored this frame before sending the message.
				radarImage.setImageBitmap(frames[msg.arg1]);
				radarProgress.setProgress(msg.arg1);
				break;
			case MSG_ERROR:
				radarProgress.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				Toast.makeText(context, context.getResources().getString(R.string.neterror), Toast.LENGTH_SHORT).show();
				break;
			case MSG_DONE:
				radarSeekBar.setVisibility(View.VISIBLE);
				radarProgress.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				playButton.setEnabled(true);
				// only a real download renews the 15 minutes of the region
				if (msg.arg1 == 1) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putLong(REFRESH_KEYS[region], System.currentTimeMillis());
					editor.commit();
				}
				// A complete load always starts the loop.
				startCycle();
				break;
			case MSG_CYCLE:
				// The index wraps after the last frame; with 10 frames, 9 goes to 0. A frame
				// picked with the seek bar becomes the loop's next starting point.
				frameIndex = (frameIndex + 1) % frames.length;
				radarImage.setImageBitmap(frames[frameIndex]);
				radarSeekBar.setProgress(frameIndex);
				break;
			}
		}
	}

	/**
	 * Downloads (reset) or only loads the saved frame files one by one; up to 8 tries per frame.
	 */
	private class DownloadThread extends Thread {
		private final String[] urls;
		private final Bitmap[] target;
		private final boolean reset;

		DownloadThread(String[] urls, Bitmap[] target, boolean reset) {
			this.urls = urls;
			this.target = target;
			this.reset = reset;
		}

		@Override
		public void run() {
			for (int i = 0; i < urls.length; i++) {
				// Checked only between frames, so an interrupt takes effect after the current
				// frame's tries have finished.
				if (isInterrupted())
					return;
				// The file name comes from the URL, so a later load of the same region without
				// reset finds the same file.
				String fileName = URLUtil.guessFileName(urls[i], null, null);
				if (reset) {
					boolean ok = false;
					// Up to 8 attempts, back to back with no pause; the first success stops the
					// loop.
					for (int j = 0; j < 8 && !ok; j++) {
						try {
							FileUtil.downloadFile(context, new URL(urls[i]), fileName);
							ok = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (!ok) {
						// One frame failing ends the whole load. MSG_DONE is never sent, so the
						// button stays disabled and the refresh time is not renewed.
						handler.sendMessage(handler.obtainMessage(MSG_ERROR, this));
						return;
					}
				}
				// Without reset, this relies on the file saved by an earlier download.
				target[i] = FileUtil.loadBitmap(context, fileName);
				AppLog.info("RadarView frame " + i + " fileName: " + fileName);
				handler.sendMessage(handler.obtainMessage(MSG_FRAME, i, 0, this));
			}
			// arg1 is 1 only for a real download.
			if (!isInterrupted())
				handler.sendMessage(handler.obtainMessage(MSG_DONE, reset ? 1 : 0, 0, this));
		}
	}

	/**
	 * Sends one tick per second until interrupted.
	 */
	private class CycleThread extends Thread {
		@Override
		public void run() {
			while (!isInterrupted()) {
				// The tick is sent before the sleep, so the first frame change comes at once.
				handler.sendMessage(handler.obtainMessage(MSG_CYCLE, this));
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt during sleep arrives here with the flag cleared, so this return
					// is how the loop normally ends.
					return;
				}
			}
		}
	}
}
