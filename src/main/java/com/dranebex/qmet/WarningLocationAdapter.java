/*
 * Builds the rows of the warning locations list. Each row shows a WarningLocation's name and, only
 * when it has entries, a summary line. Recycled rows are reused, so every view a row shows must be
 * set again on each call.
 */
package com.dranebex.qmet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dranebex.qmet.model.WarningLocation;
import com.dranebex.qmet.util.AppLog;

import java.util.ArrayList;

class WarningLocationAdapter extends ArrayAdapter {
	final ActivityWarningLocations activity;

	private ArrayList warningList;
	private TextView warningLabel;
	private TextView warningEntry;
	private String name;

	public WarningLocationAdapter(ActivityWarningLocations activity, Context context, int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
		warningList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppLog.info("--------------------------------------  getView()  position: " + position + "    items.size: " + warningList.size());

		View entryView = convertView;
		// A null convertView means there is no row to recycle, so a new one is inflated without
		// attaching it to parent; the list attaches it itself.
		if (entryView == null) {
			LayoutInflater lf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			entryView = lf.inflate(R.layout.layout_listview_warning_locations, parent, false);
		}

		WarningLocation warningEntity = (WarningLocation) warningList.get(position);
		warningLabel = (TextView) entryView.findViewById(R.id.TextViewWarnings);
		warningEntry = (TextView) entryView.findViewById(R.id.TextViewWarningContent);

		name = warningEntity.name;
		warningLabel.setText(name);

		// Visibility is set in both branches because a recycled row may still carry the other
		// state.
		if (warningEntity.entries.size() > 0) {
			warningEntry.setText(warningEntity.getSummary());
			warningEntry.setVisibility(View.VISIBLE);
		} else {
			warningEntry.setVisibility(View.GONE);
		}

		return entryView;
	}
}
