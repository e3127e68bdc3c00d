package cn.com.valsavel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pelnevo.common.utils.DimenUtils;

/**
 * Circle image view with a white ring around the image.
 */
public class BorderCircleImageView extends CircleImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth = DimenUtils.dpToPx(2.0F);

    public BorderCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Draws the circle image, then the ring on its edge, inside the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getCircleRadius() - borderWidth / 2f, borderPaint);
    }
}
