/*
 * Dialog button listener that only cancels the dialog whose button was pressed, whatever button
 * index arrives.
 */
package com.dranebex.qmet;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener
{
   final ActivitySettings settings;
	
   DialogCancelListener(ActivitySettings outer)
   {
      settings = outer;
   }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
