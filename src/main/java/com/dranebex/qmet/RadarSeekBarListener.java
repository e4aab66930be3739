/*
 * Shows the radar frame matching the seek position on user drags only; progress set by code, as
 * from the cycle handler, is ignored.
 */
package com.dranebex.qmet;

import android.widget.SeekBar;

class RadarSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ActivityRadar activity;

	RadarSeekBarListener(ActivityRadar outer) {
		this.activity = outer;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser)
			activity.radarImage.setImageBitmap(activity.radarFrames[progress]);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
