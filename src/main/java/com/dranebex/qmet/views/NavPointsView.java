/*
 * Draws a row of page indicator dots, the selected one in full white and the others in translucent
 * white. initDimensions derives every size from densityDpi. onMeasure ignores the parent's specs
 * and reports a size built from pointCount, radius, spacing and padding; onDraw places the dots
 * from the same values.
 */
package com.dranebex.qmet.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.dranebex.qmet.util.AppLog;

public class NavPointsView extends View {
	/*
	 * Customized view. Draws points to indicate available pages in navigation
	 * points. Selected point in white, unselected in translucent white.
	 */
	private int pointCount = 3;
	private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int selectedIndex = 0;
	private float paddingHorizontal;
	private float paddingVertical;
	private float pointSpacing;
	private int pointRadius;
	private int measuredWidth;
	private int measuredHeight;

	public NavPointsView(Context context) {
		super(context);
		
		initDimensions();
	}

	public NavPointsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initDimensions();
	}

	public NavPointsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initDimensions();
	}
	
	private void initDimensions() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// dp-style units are converted and truncated to whole pixels; at 320 dpi, padding and
		// spacing are 20 px and the radius is 10 px.
		paddingHorizontal = (int) (metrics.densityDpi*10/160f);
		paddingVertical = (int) (metrics.densityDpi*10/160f);
		pointSpacing = (int) (metrics.densityDpi*10/160f);
		pointRadius = (int) (metrics.densityDpi*5/160f);
		
		// ARGB colours: both are white, and the inactive one has a low alpha byte.
		inactivePaint.setColor(0x55ffffff);
		activePaint.setColor(0xffffffff);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Centres start at padding plus half a radius and advance by spacing plus radius; at 320
		// dpi, three points sit at x 25, 55 and 85 with y 25.
		float curXPos = paddingHorizontal + pointRadius / 2f;
		float curYPos = paddingVertical + pointRadius / 2f;

		for (int i = 0; i < pointCount; i++) {
			if (selectedIndex == i) {
				canvas.drawCircle(curXPos, curYPos, pointRadius, activePaint);
			} else {
				canvas.drawCircle(curXPos, curYPos, pointRadius, inactivePaint);
			}
			curXPos += pointSpacing + pointRadius;
		}
		super.onDraw(canvas);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Three points at 320 dpi give a width of 20 + 30 + 40 + 20 = 110 px and a height of 20 +
		// 10 + 20 = 50 px.
		measuredWidth = (int) (paddingHorizontal + (pointRadius * (float) pointCount)
				+ (pointSpacing * (pointCount - 1)) + paddingHorizontal);
		measuredHeight = (int) (paddingVertical + pointRadius + paddingVertical);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Takes effect at the next measure and draw, since nothing is invalidated here.
	 */
	public void setNumberOfPoints(int i) {
		pointCount = i;
	}

	public void setSelectedPoint(int selected) {
		AppLog.info("NavPointsView   setSelectedPoint: " + selected);
		// An index outside 0 to pointCount - 1 leaves every dot inactive; invalidate schedules the
		// redraw.
		selectedIndex = selected;
		invalidate();
	}
	
}
