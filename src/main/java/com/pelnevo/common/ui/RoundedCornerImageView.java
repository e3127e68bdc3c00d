/*
 * Rounds the four corners of an image view, cutting them at the padded content box rather than at
 * the view edge. Each draw renders the view into an offscreen bitmap, erases one curved sliver per
 * corner with a DST_OUT paint, and copies the result onto the real canvas. The constructor passes
 * null attributes, so the radii start at 21 px and change through setCornerRadius, which redraws.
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

import androidx.appcompat.widget.AppCompatImageView;

import com.pelnevo.common.AppResources;

public class RoundedCornerImageView extends AppCompatImageView {
	private Paint maskPaint,layerPaint;
	private int radiusX = 21;
	private int radiusY = 21;

	public RoundedCornerImageView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	/**
	 * This and getContentTop, getContentRight and getContentBottom give the padded content edges.
	 * Corners are cut there, so the padding area keeps whatever was drawn in it.
	 */
	private int getContentLeft() {
		return getPaddingLeft();
	}


	/**
	 * Styled attributes are read only when attrs is non-null; the paints are built in every case,
	 * and draw relies on them.
	 */
	private void initAttributes(Context context, AttributeSet s) {
		if(s != null)
		{
			TypedArray a = context.obtainStyledAttributes(s, AppResources.StyleableAttrs.roundCorner);
			
			radiusX = 
					a.getDimensionPixelSize(AppResources.StyleableAttrs.roundCornerRadiusX, radiusX);
			radiusY = 
					a.getDimensionPixelSize(AppResources.StyleableAttrs.roundCornerRadiusY, radiusY);

			a.recycle();
		}
		maskPaint = new Paint();
		maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
		// DST_OUT clears existing pixels under the filled path; only the white paint's full alpha
		// matters.
		maskPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT));
		
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
	}
	
	/**
	 * With padding 8 and radius 21, the path goes from (8,29) to (8,8) to (29,8), then arcs inside
	 * the oval (8,8,50,50) from its top point back to its left point, enclosing the sliver outside
	 * the curve.
	 */
	private void drawTopLeftCorner(Canvas canvas){
		Path roundPath = new Path();
		
		roundPath.moveTo(getContentLeft(), radiusY + getContentTop());
		roundPath.lineTo(getContentLeft(), getContentTop());
		roundPath.lineTo(radiusX + getContentLeft(), getContentTop());
		roundPath.arcTo(new RectF(
				getContentLeft(),
				getContentTop(),
				 getContentLeft() + radiusX*2,
				 getContentTop() + radiusY*2),
				-90,
				-90);
		roundPath.close();
		
		canvas.drawPath(roundPath, maskPaint);
	}
	private int getContentTop() {
		return getPaddingTop();
	}

	/**
	 * The arc starts at the oval's bottom point (90°), which is where the line already ends, and
	 * sweeps to its left point.
	 */
	private void drawBottomLeftCorner(Canvas canvas){
		Path roundPath = new Path();
		
		roundPath.moveTo(getContentLeft(), getContentBottom()-radiusY);
		roundPath.lineTo(getContentLeft(), getContentBottom());
		roundPath.lineTo(radiusX + getContentLeft(), getContentBottom());
		roundPath.arcTo(new RectF(
				getContentLeft(),
				getContentBottom()-radiusY*2 ,
				 getContentLeft() + radiusX*2 ,
				 getContentBottom()),
				90,90);
		roundPath.close();
		
		canvas.drawPath(roundPath, maskPaint);
	}
	private int getContentBottom() {
		return getHeight() - getPaddingBottom();
	}

	/**
	 * The arc starts at the oval's right point (0°), matching the current point, and sweeps 90° to
	 * its bottom point.
	 */
	private void drawBottomRightCorner(Canvas canvas){
		Path roundPath = new Path();
		
		roundPath.moveTo(getContentRight()-radiusX, getContentBottom());
		roundPath.lineTo(getContentRight(), getContentBottom());
		roundPath.lineTo(getContentRight(), getContentBottom()-radiusY);
		roundPath.arcTo(new RectF(
				getContentRight()-radiusX*2,
				getContentBottom()-radiusY*2,
				 getContentRight(),
				 getContentBottom()),0,90);
		roundPath.close();
		
		canvas.drawPath(roundPath, maskPaint);
	}
	private int getContentRight() {
		return getWidth() - getPaddingRight();
	}

	/**
	 * The arc starts at the oval's top point (-90°), where the line ends, and sweeps to its right
	 * point at (right, top + radiusY).
	 */
	private void drawTopRightCorner(Canvas canvas){
		Path roundPath = new Path();
		
		roundPath.moveTo(getContentRight(),radiusY + getContentTop());
		roundPath.lineTo(getContentRight(), getContentTop());
		roundPath.lineTo(getContentRight()-radiusX, getContentTop());
		roundPath.arcTo(new RectF(
				getContentRight()-radiusX*2,
				getContentTop(),
				getContentRight(),
				 radiusY*2+ getContentTop()),
				-90,90);
		roundPath.close();
		canvas.drawPath(roundPath, maskPaint);
	}
	private int getBitmapHeight() {
		return getHeight() - getPaddingTop()
		- getPaddingBottom();
	}

	private int getBitmapWidth() {
		return getWidth() - getPaddingLeft()
		- getPaddingRight();
	}
	
	/**
	 * Values are in pixels; invalidate makes the next draw use both new radii.
	 */
	public void setCornerRadius(int radiusX,int radiusY){
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		invalidate();
	}
	@Override
	public void draw(Canvas canvas) {
		// Before layout the size is 0, and a zero-width or zero-height bitmap can't be created, so
		// drawing goes straight to the canvas without rounding.
		if (getWidth() <= 0 || getHeight() <= 0) {
			super.draw(canvas);
			return;
		}

		// The bitmap covers the whole view, padding included, so super.draw's coordinates match
		// the real canvas. It is allocated again on every draw.
		Bitmap dst = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_4444);
		Canvas canvas2 = new Canvas(dst);
		
		// Content must be drawn before the masks, since DST_OUT can only erase pixels that already
		// exist.
		super.draw(canvas2);
		drawTopLeftCorner(canvas2);	
		drawTopRightCorner(canvas2);	
		drawBottomLeftCorner(canvas2);		
		drawBottomRightCorner(canvas2);	

		// layerPaint has no xfermode, so the bitmap is drawn with default source-over blending.
		canvas.drawBitmap(dst, 0, 0, layerPaint);
		dst.recycle();
	}
}
