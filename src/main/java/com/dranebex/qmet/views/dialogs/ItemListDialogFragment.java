/*
 * Shows a cancelable list of place names to choose from. newInstance puts the names in the
 * fragment arguments, and onCreateDialog reads them back. A tap goes to ItemClickListener, and the
 * cancel button goes to NegativeClickListener.
 */
package com.dranebex.qmet.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dranebex.qmet.R;

public class ItemListDialogFragment extends DialogFragment
{
	public static ItemListDialogFragment newInstance(CharSequence[] items)
	{
		ItemListDialogFragment frag = new ItemListDialogFragment();
		Bundle args = new Bundle();
		// Keeping the names in the arguments bundle lets the dialog be rebuilt with the same list
		// when the fragment is recreated.
		args.putCharSequenceArray("items", items);
		frag.setArguments(args);

		return(frag);
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(getArguments().getCharSequenceArray("items"), new ItemClickListener(this));
		// The list index given to ItemClickListener is the position in this same array.
		builder.setCancelable(true).setTitle(getResources().getString(R.string.ort_hinzufuegen)).setNegativeButton(getResources().getString(R.string.abbrechen), new NegativeClickListener(this));

		return(builder.create());
	}
}
