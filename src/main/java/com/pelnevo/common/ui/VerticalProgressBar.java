/*
 * Turns a stock ProgressBar upright by giving it swapped width and height in measure and size
 * change, then rotating the canvas so the horizontal bar is drawn vertically.
 */
package com.pelnevo.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected synchronized void onDraw(Canvas canvas) {
    	// After rotate(-90) and translate(-height, 0), a point (x, y) lands at (y, height - x), so
    	// progress that starts at x = 0 fills from the bottom upward.
    	canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as the horizontal bar it draws, then turned upright like the canvas.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping the sizes lets the superclass lay out a horizontal bar whose length is the
        // view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }
}
