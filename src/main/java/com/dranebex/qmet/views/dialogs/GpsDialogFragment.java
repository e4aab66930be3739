/*
 * Builds the GPS wait dialog from the dialog_gps layout with a single cancel button. It keeps no
 * state, and the button's action is carried out by the host activity through
 * GpsDialogClickListener.
 */
package com.dranebex.qmet.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dranebex.qmet.R;

public class GpsDialogFragment extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstantState)
	{
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final View view = inflater.inflate(R.layout.dialog_gps, null);
		builder.setView(view);
		// The neutral button's listener casts the host to ActivityLocations, so only that activity
		// can show this dialog.
		builder.setNeutralButton(getResources().getString(R.string.abbrechen), new GpsDialogClickListener(this));

		return(builder.create());
	}
}
