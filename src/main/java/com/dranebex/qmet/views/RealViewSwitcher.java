package com.dranebex.qmet.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: every child is one page as large as the switcher, laid out side by side, and
 * the switcher scrolls so that the current screen fills it. It has no touch handling of its own;
 * the pages report flings to their listener, which calls scrollToScreen.
 */
public class RealViewSwitcher extends ViewGroup {

	private Scroller scroller;
	private int currentScreen = 0;

	public RealViewSwitcher(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		// Every child gets exactly the switcher's size, so page i starts at i * width.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			// For example, a width of 480 puts page 2 at x 960..1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
		}
		// A screen chosen before the first layout (width 0) or a new width is applied here; a new
		// size also ends a running scroll.
		if (changed || scroller.isFinished()) {
			scroller.forceFinished(true);
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		// Called while drawing; postInvalidate requests another frame until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	/**
	 * Shows the given screen at once, without animation.
	 */
	public void setCurrentScreen(int screen) {
		currentScreen = screen;
		scroller.forceFinished(true);
		// getWidth is 0 before the first layout, in which case onLayout later applies the stored
		// screen.
		scrollTo(currentScreen * getWidth(), 0);
		invalidate();
	}

	/**
	 * Scrolls smoothly from the current position to the given screen and snaps there.
	 */
	public void scrollToScreen(int screen) {
		currentScreen = screen;
		scroller.forceFinished(true);
		int startX = getScrollX();
		int delta = currentScreen * getWidth() - startX;
		// The scroll starts from the current offset and takes 400 ms, so a scroll that was cut off
		// continues from where it stopped.
		scroller.startScroll(startX, 0, delta, 0, 400);
		invalidate();
	}
}
