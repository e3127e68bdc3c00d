/*
 * A view that strokes a rounded-rectangle border in a translucent color, inset by the base border
 * width. The stroke width follows visibility: setVisibility sets it to the base width when the
 * view becomes visible and to zero otherwise, and onDraw applies the current color and width on
 * every draw.
 */
package cn.com.valsavel.third.xy.xysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

public class RoundRectBorderView extends View{
	private Paint borderPaint;
	private int rectColor = 0x26FFFFFF;
	private int borderWidth = 0;
	private int baseBorderWidth = 0;
	private int cornerRadius = 0;
	private RectF rect = new RectF();

	public RoundRectBorderView(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		// The density is cut to an int before multiplying, so a density of 2.75 scales these
		// values by 2.
		cornerRadius *= (int) (displayMetrics.density);
		borderWidth = baseBorderWidth *= (int) (displayMetrics.density);
	}

	private void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}
	
	public int getBorderWidth() {
		return borderWidth;
	}
	
	public int getRectColor() {
		return rectColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		borderPaint.setColor(rectColor);
		borderPaint.setStrokeWidth(borderWidth);
		// The rectangle is inset by the base width on every side, so a base of 4 px on a 100x50
		// view gives corners 4,4 and 96,46.
		rect.set(baseBorderWidth, baseBorderWidth, width - baseBorderWidth, height -baseBorderWidth);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
	}

	public void setRectColor(int rectColor) {
		this.rectColor = rectColor;
		borderPaint.setColor(rectColor);
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Must run before the superclass call so the next draw already uses the new width.
		setBorderWidth(visibility == View.VISIBLE ? baseBorderWidth : 0);
		super.setVisibility(visibility);
	}
}
