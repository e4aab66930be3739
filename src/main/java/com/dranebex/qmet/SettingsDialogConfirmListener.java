/*
 * Dialog button listener that cancels the settings screen's download task with cancel(true). When
 * downloadTask is null, the press does nothing.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

class SettingsDialogConfirmListener implements android.content.DialogInterface.OnClickListener
{
   final ActivitySettings settings;
	
   SettingsDialogConfirmListener(ActivitySettings outer)
   {
      settings = outer;
   }
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		if (settings.downloadTask != null)
		{
			settings.downloadTask.cancel(true);
		}
	}
}
