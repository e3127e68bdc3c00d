/*
 * Image view that sets one side from the other: a positive widthRatio makes width equal height
 * times the ratio, and a positive heightRatio makes height equal width times the ratio. The ratios
 * come from attributes or setHeightRadio. With fixWidth or fixHeight set, onMeasure instead
 * derives the ratio from the drawable's intrinsic aspect ratio, which the constructor and both
 * image setters recompute.
 */
package com.pelnevo.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelnevo.common.AppResources;

public class RatioImageView extends AppCompatImageView {
	private boolean fixWidth; //是否适应width(height = width/宽高比)
	private boolean fixHeight; //是否适应height(width = height*宽高比)
	private float aspectRatio = -1; //实际宽高比:width/height
	private float widthRatio = -1;  //设置width/height
	private float heightRatio = -1; //设置height/width

	public RatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);

		// ImageView's constructor may already call setImageDrawable for a src attribute, but the
		// aspectRatio = -1 initializer runs after super returns and resets the value, so it is
		// computed again here.
		if(getDrawable()!=null){
			// A 400x200 drawable gives 2.0; drawables with no intrinsic size report -1 for both
			// sides, which gives 1.0.
			aspectRatio = 1.0f*getDrawable().getIntrinsicWidth()/getDrawable().getIntrinsicHeight();
		}
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray a = this.getContext().obtainStyledAttributes(attrs, AppResources.StyleableAttrs.RatioImageView);

		// Each read passes the current field as the default, so a missing attribute keeps false or
		// -1.
		fixWidth = a.getBoolean(AppResources.StyleableAttrs.RatioImageView_fixWidth, fixWidth);
		fixHeight = a.getBoolean(AppResources.StyleableAttrs.RatioImageView_fixHeight, fixHeight);
		heightRatio = a.getFloat(AppResources.StyleableAttrs.RatioImageView_heightRatio, heightRatio);
		widthRatio = a.getFloat(AppResources.StyleableAttrs.RatioImageView_widthRatio, widthRatio);

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//fixWidth/fixHeight设置width/height #aspectRatio = width/height
		if (aspectRatio > 0) {
			// fixWidth wins when both flags are set. With aspectRatio 2.0, fixWidth sets
			// widthRatio to 2.0 and fixHeight sets heightRatio to 0.5, and these values stay in
			// the fields for later measures.
			if(fixWidth){
				widthRatio = aspectRatio;
			}
			else if (fixHeight) {
				heightRatio = 1.0f/aspectRatio;
			}
		}

		// Only one ratio may be positive; because the derived ratios persist, a fixWidth view with
		// a drawable that is later given a height ratio also reaches this throw.
		if( heightRatio > 0 && widthRatio > 0 ) {
			throw new RuntimeException("高度和宽度不能同时设置百分比！！");
		}

		int width = widthMeasureSpec;
		int height = heightMeasureSpec;
		if( widthRatio > 0 ) {
			// Example: a 300px height spec with widthRatio 2.0 measures exactly 600x300, whatever
			// the width spec allowed; the incoming mode is ignored, so an UNSPECIFIED height of 0
			// gives 0x0.
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			width = MeasureSpec.makeMeasureSpec((int)(heightSize*widthRatio), MeasureSpec.EXACTLY);
			height = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
		}
		else if( heightRatio > 0 ) {
			// Example: a 400px width with heightRatio 0.5 measures exactly 400x200.
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			width = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
			height = MeasureSpec.makeMeasureSpec((int)(widthSize*heightRatio), MeasureSpec.EXACTLY);
		}
		else {
			// With no positive ratio, the view measures normally.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		super.onMeasure(width, height);
	}

	/**
	 * Sets heightRatio directly and refreshes aspectRatio from the current drawable; if fixWidth
	 * is set and a drawable is present, the next onMeasure also derives a positive widthRatio and
	 * throws.
	 */
	public void setHeightRadio(float heightRatio){
		this.heightRatio = heightRatio;

		if(getDrawable()!=null){
			aspectRatio = 1.0f*getDrawable().getIntrinsicWidth()/getDrawable().getIntrinsicHeight();
		}

		// 设置 宽高比后，需重新 #requestLayout, 触发 #onMeasure
		requestLayout();
	}

	@Override
	public void setImageDrawable(Drawable drawable){
		super.setImageDrawable(drawable);

		if(getDrawable()!=null){
			aspectRatio = 1.0f * getDrawable().getIntrinsicWidth()/getDrawable().getIntrinsicHeight();

			// 根据宽高比和 fixWidth/Height 设置真实比例
			if( aspectRatio > 0.0f && (fixWidth || fixHeight) ) {
				// A new measure is requested only when one of the flags will turn the aspect ratio
				// into a size.
				requestLayout();
			}
		}
	}

	@Override
	public void setImageResource(int resId){
		// Repeats the recomputation from setImageDrawable for images set by resource id.
		super.setImageResource(resId);

		if(getDrawable()!=null){
			aspectRatio = 1.0f * getDrawable().getIntrinsicWidth()/getDrawable().getIntrinsicHeight();

			// 根据宽高比和 fixWidth/Height 设置真实比例
			if( aspectRatio > 0.0f && (fixWidth || fixHeight) ) {
				requestLayout();
			}
		}
	}
}
