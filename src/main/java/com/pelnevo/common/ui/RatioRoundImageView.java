/*
 * Rounds the four corners of a RatioImageView. Each draw renders the view into an offscreen
 * bitmap, erases a corner-shaped sliver at each corner with a DST_OUT paint, then copies the
 * bitmap onto the real canvas. Radii default to 21 px and can be overridden by the roundCorner
 * styled attributes read at construction. Corners are cut at the full view bounds, so padding is
 * not taken into account.
 */
package com.pelnevo.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.pelnevo.common.AppResources;

public class RatioRoundImageView extends RatioImageView {
	private Paint maskPaint,layerPaint;
	/**
	 * Pixel radii, used as half the width and height of each corner's oval, so the curve is
	 * radiusX wide and radiusY tall.
	 */
	private int radiusX = 21;
	private int radiusY = 21;

	public RatioRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttributes(context,attrs);
		
	}

	/**
	 * With null attributes the default radii stay, but the paints are still created, and draw
	 * needs them.
	 */
	private void initAttributes(Context context, AttributeSet s) {
		if(s != null)
		{
			TypedArray a = context.obtainStyledAttributes(s, AppResources.StyleableAttrs.roundCorner);
			
			radiusX = 
					a.getDimensionPixelSize(AppResources.StyleableAttrs.roundCornerRatioRadiusX, radiusX);
			radiusY = 
					a.getDimensionPixelSize(AppResources.StyleableAttrs.roundCornerRatioRadiusY, radiusY);

			a.recycle();
		}
		maskPaint = new Paint();
		maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
		// DST_OUT erases existing pixels wherever the path is filled; the white colour matters
		// only through its full alpha.
		maskPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT));
		
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
	}


	
	/**
	 * The path runs from (0, radiusY) to the square corner, across to (radiusX, 0), then arcs from
	 * the oval's top point back to its left point. Only the sliver between the square corner and
	 * the curve is erased.
	 */
	private void drawTopLeftCorner(Canvas canvas){
		Path roundPath = new Path();
		
		roundPath.moveTo(0, radiusY);
		roundPath.lineTo(0, 0);
		roundPath.lineTo(radiusX, 0);
		roundPath.arcTo(new RectF(0,0,radiusX*2,radiusY*2),-90,-90);
		roundPath.close();
		canvas.drawPath(roundPath, maskPaint);
	}
	/**
	 * Mirror of the top-left corner: the arc runs from the oval's bottom point (90°) to its left
	 * point (180°).
	 */
	private void drawBottomLeftCorner(Canvas canvas){
		Path roundPath = new Path();
		
		roundPath.moveTo(0, getHeight()-radiusY);
		roundPath.lineTo(0, getHeight());
		roundPath.lineTo(radiusX, getHeight());
		roundPath.arcTo(new RectF(0,
				getHeight()-radiusY*2,
				0+radiusX*2,
				getHeight()),90,90);
		roundPath.close();
		canvas.drawPath(roundPath, maskPaint);
	}
	private void drawBottomRightCorner(Canvas canvas){
		Path roundPath = new Path();
		
		roundPath.moveTo(getWidth()-radiusX, getHeight());
		roundPath.lineTo(getWidth(), getHeight());
		roundPath.lineTo(getWidth(), getHeight()-radiusY);
		roundPath.arcTo(new RectF(
				getWidth()-radiusX*2,
				getHeight()-radiusY*2,
				getWidth(),
				getHeight()),0,90);
		roundPath.close();
		canvas.drawPath(roundPath, maskPaint);
	}
	private void drawTopRightCorner(Canvas canvas){
		Path roundPath = new Path();
		
		roundPath.moveTo(getWidth(), radiusY);
		roundPath.lineTo(getWidth(), 0);
		roundPath.lineTo(getWidth()-radiusX, 0);
		roundPath.arcTo(new RectF(
				getWidth()-radiusX*2,
				0,
				0+getWidth(),
				0+radiusY*2),-90,90);
		roundPath.close();
		canvas.drawPath(roundPath, maskPaint);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			// A new bitmap is allocated and freed on every draw; ARGB_4444 keeps only 4 bits per
			// channel, so colours are quantised.
			Bitmap dst = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_4444);
			Canvas canvas2 = new Canvas(dst);
			
			// The view is drawn offscreen so the mask erases only its own pixels and not whatever
			// is beneath it on the real canvas.
			super.draw(canvas2);
			drawTopLeftCorner(canvas2);	
			drawTopRightCorner(canvas2);	
			drawBottomLeftCorner(canvas2);		
			drawBottomRightCorner(canvas2);	
			canvas.drawBitmap(dst, 0, 0, layerPaint);
			dst.recycle();

		} catch (Exception e) {
		  e.printStackTrace();
		}

	}
}
