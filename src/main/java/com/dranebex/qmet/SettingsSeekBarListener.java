/*
 * Seek bar listener that keeps the settings screen's snooze label in step with the slider. It
 * reacts only to progress changes and ignores the start and stop of touches.
 */
package com.dranebex.qmet;

import android.widget.SeekBar;

import com.dranebex.qmet.util.AppLog;

class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
   final ActivitySettings settings;
	
   SettingsSeekBarListener(ActivitySettings outer)
   {
      settings = outer;
   }
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		AppLog.info("onProgressChanged:" + settings.snoozeSeekBar.getProgress());
		// The progress is read back from snoozeSeekBar and used as an index into intervalNames, so
		// every progress value from zero to the bar's maximum needs an entry.
		settings.snoozeText.setText(settings.intervalNames[settings.snoozeSeekBar.getProgress()]);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}	  
}
