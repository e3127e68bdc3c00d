package com.pelnevo.common.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
	
	public CenteredImageSpan(Drawable d) {
		super(d);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
					 float x, int top, int y, int bottom, Paint paint) {
		// Getting cached drawable
		Drawable drawable = getDrawable();

		// Getting font metrics
		Paint.FontMetrics fm = paint.getFontMetrics();

		// Calculating text center
		float lineCenter = (fm.ascent + y + y + fm.descent) / 2.0f;

		// Calculating drawable's translate with apply half height to translate from text center
		int translateY = (int)(lineCenter - (drawable.getBounds().bottom + drawable.getBounds().top) / 2);

		canvas.save();
		canvas.translate(x, translateY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
