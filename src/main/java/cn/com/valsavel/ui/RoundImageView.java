/*
 * Draws an image view with rounded corners. It renders the normal view into an offscreen bitmap,
 * cuts each corner out with a DST_OUT paint, and then copies the bitmap to the real canvas. init
 * reads the corner radii, 5dp each by default, and builds both paints. Each corner helper fills
 * the area between one corner and its quarter arc, and draw runs all four of them on every frame.
 */
package cn.com.valsavel.ui;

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

import cn.com.resources.AppResourceIds.StyleableRes;
import com.pelnevo.common.utils.DimenUtils;

/**
 * 圆角imageview
 */

public class RoundImageView extends AppCompatImageView {
    /**
     * The value 21 is replaced by init in the constructor.
     */
    private int cornerRadiusX = 21;
    private int cornerRadiusY = 21;
    private Paint cornerPaint;
    private Paint bitmapPaint;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        cornerRadiusX = DimenUtils.dpToPx(5.0f);
        cornerRadiusY = DimenUtils.dpToPx(5.0f);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.RoundImageView);
            cornerRadiusX = ta.getDimensionPixelSize(StyleableRes.RoundImageView_cornerRadiusX, cornerRadiusX);
            cornerRadiusY = ta.getDimensionPixelSize(StyleableRes.RoundImageView_cornerRadiusY, cornerRadiusY);
            ta.recycle();
        }

        //init paint
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT clears the destination wherever this paint draws, so white only supplies full
        // alpha, and the cut corners become transparent.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    /**
     * The path goes from cornerRadiusY down the left edge up to the corner, along the top to
     * cornerRadiusX, and then back along the arc of the ellipse in the top-left box of 2rx by 2ry.
     * It encloses only the area outside the rounded corner.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);
        path.arcTo(
                new RectF(
                        0,
                        0,
                        cornerRadiusX * 2,
                        cornerRadiusY * 2
                ),
                -90,
                -90
        );
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Draws the same shape mirrored into the bottom-left corner, with an arc from the bottom point
     * (90°) to the left point (180°).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - cornerRadiusY);
        path.lineTo(0, getHeight());
        path.lineTo(cornerRadiusX, getHeight());
        path.arcTo(
                new RectF(
                        0,
                        getHeight() - cornerRadiusY * 2,
                        0 + cornerRadiusX * 2,
                        getHeight()
                ),
                90,
                90
        );
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Draws the bottom-right shape, with an arc from the right point (0°) to the bottom point
     * (90°).
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerRadiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerRadiusY);
        path.arcTo(
                new RectF(
                        getWidth() - cornerRadiusX * 2,
                        getHeight() - cornerRadiusY * 2,
                        getWidth(),
                        getHeight()
                ),
                0,
                90
        );
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Draws the top-right shape, with an arc from the top point (-90°) to the right point (0°).
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerRadiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerRadiusX, 0);
        path.arcTo(
                new RectF(
                        getWidth() - cornerRadiusX * 2,
                        0,
                        getWidth(),
                        0 + cornerRadiusY * 2
                ),
                -90,
                90
        );
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        // A view with no area cannot back a bitmap, so it draws directly without rounding.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        // A new bitmap is allocated on every draw and recycled at the end. ARGB_4444 keeps an
        // alpha channel for the cut corners, at 4 bits per channel.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas contentCanvas = new Canvas(bitmap);
        super.draw(contentCanvas);
        drawTopLeftCorner(contentCanvas);
        drawTopRightCorner(contentCanvas);
        drawBottomLeftCorner(contentCanvas);
        drawBottomRightCorner(contentCanvas);
        // The corners are cut before this copy, so whatever lies behind the view shows through
        // them.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }
}
