package com.dranebex.qmet.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.dranebex.qmet.util.AdRequestBuilder;
import com.google.ads.AdView;

/**
 * Wraps a list adapter and puts one ad row at adPosition (at the end when the wrapped adapter has
 * fewer rows). Rows before it keep their positions, rows after it move down by one; for example
 * with adPosition 1 the list is: row 0, ad, row 1, row 2, ...
 */
class AdListViewAdapter extends BaseAdapter {

	private Activity activity;
	private ListAdapter adapter;
	private int adPosition;
	private AdView adView;

	public AdListViewAdapter(Activity activity, ListAdapter adapter, int adPosition) {
		this.activity = activity;
		this.adapter = adapter;
		this.adPosition = adPosition;
	}

	/**
	 * Clamped to the row count, so with 2 rows and adPosition 5 the ad sits last, at position 2.
	 */
	private int getAdPosition() {
		return Math.min(adPosition, adapter.getCount());
	}

	/**
	 * Position in the wrapped adapter; only valid for rows that are not the ad.
	 */
	private int toAdapterPosition(int position) {
		return position < getAdPosition() ? position : position - 1;
	}

	@Override
	public int getCount() {
		// The ad row is always counted, so an empty wrapped adapter still gives one row, the ad at
		// 0.
		return adapter.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (position == getAdPosition())
			return null;
		return adapter.getItem(toAdapterPosition(position));
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, not the wrapped adapter's id.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The ad row gets a view type of its own, so it is never handed to the wrapped adapter for
		// reuse.
		if (position == getAdPosition())
			return adapter.getViewTypeCount();
		return adapter.getItemViewType(toAdapterPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == getAdPosition()) {
			// Built and loaded once, on first display; later calls return the same view and ignore
			// convertView.
			if (adView == null) {
				adView = new AdView(activity, null);
				adView.loadAd(AdRequestBuilder.createAdRequest());
			}
			return adView;
		}
		return adapter.getView(toAdapterPosition(position), convertView, parent);
	}
}
