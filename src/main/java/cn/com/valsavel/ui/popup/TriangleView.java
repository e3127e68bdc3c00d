/*
 * Draws a filled triangle pointing up, down, left or right across the view's full measured bounds.
 * The direction comes from a styled XML attribute or setDirection, and the fill color from the
 * view's background color or setColor. The background itself is cleared so only the triangle
 * shows. onDraw rebuilds the path on every draw.
 */
package cn.com.valsavel.ui.popup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.com.res.AppResourceIds;

public class TriangleView extends View {
    Paint paint;
    Direction direction; // 三角方向

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if(attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableRes.TriangleView);
            // The integer attribute, defaulting to 0, is turned into a Direction through
            // Direction.valueOf.
            direction = Direction.valueOf(array.getInteger(AppResourceIds.StyleableRes.TriangleView_direction,0));
            array.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // A solid background color becomes the fill; any other background leaves Paint's default
        // black.
        Drawable background = getBackground();
        if(background instanceof ColorDrawable){
            int color = ((ColorDrawable) background).getColor();
            paint.setColor(color);
        }
        // Clearing the background after reading it keeps the view's rectangle from being painted
        // behind the triangle.
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without attributes the direction stays null, and setDirection(null) gives the same, so
        // both draw as UP.
        if (direction == null) {
            direction = Direction.UP;
        }
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        Path path = new Path();
        switch (direction) {
            case UP:
                // For w=20 and h=10 the UP triangle has its tip at (10,0) and base corners at
                // (0,10) and (20,10); odd widths round the tip down, so w=21 puts it at x=10.
                path.moveTo(w / 2, 0);
                path.lineTo(0, h);
                path.lineTo(w, h);
                break;
            case DOWN:
                path.moveTo(0, 0);
                path.lineTo(w / 2, h);
                path.lineTo(w, 0);
                break;
            case LEFT:
                path.moveTo(0, h / 2);
                path.lineTo(w, 0);
                path.lineTo(w, h);
                break;
            case RIGHT:
                path.moveTo(0, 0);
                path.lineTo(0, h);
                path.lineTo(w, h / 2);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
    }
    
    /**
     * 设置三角形颜色
     */
    public void setColor(int color){
        paint.setColor(color);
        invalidate();
    }

    /**
     * 设置三角形方向
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }
}
