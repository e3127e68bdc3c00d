/*
 * Draws an image span whose vertical middle sits on the middle of the text's ascent-to-descent
 * band. getSize rewrites the caller's font metrics around that same centre so the line grows to
 * fit a tall drawable, and draw translates the canvas to the matching offset.
 */
package com.pelnevo.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class FontAlignedImageSpan extends ImageSpan {

    public FontAlignedImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Starts as the text height; the next line adds the drawable's half-height to half of it.
        int transY=fontMetricsInt.descent-fontMetricsInt.ascent;
        // transY 为文字的高度
        transY = transY/2+(b.getBounds().bottom-b.getBounds().top)/2;
        // Subtracting the text half plus the drawable half from the descent line gives the
        // drawable's top. With ascent -40, descent 10 and a 30 px drawable, that is 25+15=40 and
        // top = y+10-40 = y-30, so the drawable's middle, y-15, matches the text's middle
        // (y-40+y+10)/2 = y-15.
        transY = y+fontMetricsInt.descent-transY;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // When fm is null only the width is wanted, so the metrics are left alone.
        if (fm != null) {
            FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;//文字的高度
            int drHeight = rect.bottom - rect.top;//图片的高度
            // center the drawable on the middle of the text
            int centerY = fmPaint.ascent + fontHeight / 2;
            int halfHeight = drHeight / 2;

            fm.ascent = centerY - halfHeight;
            fm.top = fm.ascent;
            fm.bottom = centerY + halfHeight;
            fm.descent = fm.bottom;
        }
        // The advance is the bounds' right edge, which equals the drawable width only when
        // bounds.left is 0.
        return rect.right;
    }
}
