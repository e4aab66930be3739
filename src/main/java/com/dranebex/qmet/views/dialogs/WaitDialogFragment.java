/*
 * Builds a "please wait" dialog with a single cancel button. It reuses the GPS dialog layout and
 * swaps in the loading text. Cancelling is left to the host activity through
 * WaitDialogClickListener.
 */
package com.dranebex.qmet.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dranebex.qmet.R;

public class WaitDialogFragment extends DialogFragment
{
	public static WaitDialogFragment newInstance(int title)
	{
		WaitDialogFragment frag = new WaitDialogFragment();
		Bundle args = new Bundle();
		args.putInt("title", title);
		frag.setArguments(args);

		return(frag);
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstantState)
	{
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Replacing the layout's text is what sets this dialog apart from GpsDialogFragment, which
		// inflates the same layout unchanged.
		final View view = inflater.inflate(R.layout.dialog_gps, null);
		((TextView)view.findViewById(R.id.TextViewDialogGPS)).setText(getResources().getString(R.string.ladedatenbittewarten));
		builder.setView(view);
		builder.setNeutralButton(getResources().getString(R.string.abbrechen), new WaitDialogClickListener(this));

		return(builder.create());
	}
}
