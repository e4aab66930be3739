/*
 * Stand-in for the outside library's ViewFlow (org.taptwo.android.widget), which no registry
 * serves: a small horizontal pager with only the members the app calls. It shows the adapter's
 * view for the current position; a horizontal swipe moves one page left or right and tells the
 * listener; a change of the adapter's data redraws the current page.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {
	/** Told the view and its adapter position each time the flow has switched to another page. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private ViewSwitchListener listener;
	private int current;
	private float downX;
	private final int touchSlop;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showCurrent();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		current = 0;
		showCurrent();
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showCurrent();
	}

	private void showCurrent() {
		View recycled = getChildCount() > 0 ? getChildAt(0) : null;
		removeAllViews();
		if (adapter == null || adapter.getCount() == 0)
			return;
		current = Math.min(current, adapter.getCount() - 1);
		// Holds only the current page; the library's ViewFlow also keeps neighbouring pages.
		addView(adapter.getView(current, recycled, this));
	}

	private void switchTo(int position) {
		if (adapter == null || position < 0 || position >= adapter.getCount())
			return;
		current = position;
		showCurrent();
		if (listener != null)
			listener.onSwitched(getChildAt(0), position);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downX = ev.getX();
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		// Switches at once on release, without the library's scroll animation and fling handling.
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (dx < -touchSlop)
				switchTo(current + 1);
			else if (dx > touchSlop)
				switchTo(current - 1);
			break;
		}
		return true;
	}
}
