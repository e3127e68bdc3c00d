/*
 * Draws a ring-shaped progress indicator: a thin background circle, a clockwise arc starting at
 * twelve o'clock whose sweep is currentProgress out of maxProgress, and an optional filled dot at
 * the arc's end. Colours and stroke widths come from resource defaults, which XML attributes can
 * override when the view is inflated. Callers should set the maximum before the current value,
 * because setCurrentProgress clamps against whatever maximum is stored at that moment.
 */
package cn.com.valsavel.module.main.ui.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.res.AppResourceIds;

import com.pelnevo.common.utils.DimenUtils;
import com.pelnevo.common.utils.LogUtils;

public class CircleProgressView extends View {

    private Paint paint;
    private int backgroundColor;
    private int backgroundStrokeWidth;
    private int progressColor;
    private int progressStrokeWidth;
    private int cursorColor;
    private int cursorRadius;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Defaults are read first so that each attribute lookup can fall back to them. When the single
     * strokeWidth attribute is present, it sets both the background and the progress stroke width.
     */
    private void initView(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        backgroundColor = context.getResources().getColor(AppResourceIds.ColorRes.circle_progress_background);
        backgroundStrokeWidth = DimenUtils.dpToPx(1.0F);
        progressColor = context.getResources().getColor(AppResourceIds.ColorRes.circle_progress_foreground);
        progressStrokeWidth = DimenUtils.dpToPx(2.0F);
        cursorRadius = DimenUtils.dpToPx(2.0F);
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableRes.CircleProgressView);
            backgroundColor = typedArray.getColor(AppResourceIds.StyleableRes.CircleProgressView_backgroundColor, backgroundColor);
            progressColor = typedArray.getColor(AppResourceIds.StyleableRes.CircleProgressView_progressColor, progressColor);
            backgroundStrokeWidth = typedArray.getDimensionPixelOffset(AppResourceIds.StyleableRes.CircleProgressView_strokeWidth, backgroundStrokeWidth);
            progressStrokeWidth = typedArray.getDimensionPixelOffset(AppResourceIds.StyleableRes.CircleProgressView_strokeWidth, progressStrokeWidth);
            typedArray.recycle();
        }
        // This is assigned after the attributes are read, so the cursor takes the overridden
        // progress colour rather than the resource default.
        cursorColor = progressColor;
    }

    //需要显示的进度
    private int currentProgress;
    //最大的进度
    private int maxProgress;
    //是否显示进度
    private boolean showProgress;
    //是否显示光标
    private boolean showCursor = true;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        //取宽高中的较小值
        int minSize = Math.min(width, height);
        int centerX = width / 2;//获取圆心的x坐标
        int centerY = height / 2;//获取圆心的y坐标
        // The radius is inset by the widest of the three strokes so nothing is clipped at the
        // edge. For example, a 200x100 view with strokes of 2, 4 and 4 px gives minSize 100 and
        // radius 50 - 4 = 46.
        int radius = minSize / 2 - Math.max(Math.max(backgroundStrokeWidth, cursorRadius), progressStrokeWidth);//圆环的半径
        // The style is reset here because the cursor step below leaves the shared paint in FILL
        // mode after a previous draw.
        paint.setStyle(Paint.Style.STROKE);
        //画背景圆环
        paint.setStrokeWidth(backgroundStrokeWidth);
        paint.setColor(backgroundColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
        if (showProgress) {
            //画进度圆环
            paint.setStrokeWidth(progressStrokeWidth);
            paint.setColor(progressColor);
            RectF rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            // This is the sweep in degrees. With currentProgress 15 and maxProgress 60 it is 15 *
            // 360 / 60 = 90, so the arc runs from -90 (the top) to 0 (three o'clock).
            float angle = currentProgress * 360f / maxProgress;
            canvas.drawArc(rectF, -90, angle, false, paint);
            if(showCursor) {
                //角度值从小到大是顺时针的方向，
                canvas.save();
                // Rotating the canvas by the sweep angle about the centre moves the dot drawn at
                // the top of the ring onto the end of the arc. save/restore keeps this rotation
                // from affecting later drawing.
                canvas.rotate(angle, centerX, centerY);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(cursorColor);
                canvas.drawCircle(centerX, centerY - radius, cursorRadius, paint);
                canvas.restore();
            }
        }
    }

    /**
     * Negative values become 0 and values above maxProgress become maxProgress before the redraw.
     */
    public void setCurrentProgress(int progress) {
        if(progress < 0) {
            progress = 0;
        }
        currentProgress = progress > maxProgress ? maxProgress : progress;
        LogUtils.errorFormat("progress", "max==%d,  current==%d", maxProgress, currentProgress);
        invalidate();
    }

    public void setIsShowProgress(boolean isShow){
        showProgress = isShow;
        invalidate();
    }

    /**
     * This only stores the value and does not invalidate. The new maximum shows on the next
     * redraw, and a current value that is already stored is not re-clamped.
     */
    public void setMaxProgress(int num) {
        maxProgress = num;
    }

    public void setShowCursor(boolean showCursor) {
        this.showCursor = showCursor;
        invalidate();
    }
}
