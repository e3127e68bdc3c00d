/*
 * Draws text with an outline. A second, plain TextView is built from the same attributes, its
 * paint is set to stroke in the outline color and width, and it is drawn under this view's own
 * text. Text, measuring, layout and layout params are copied onto that view, so both render the
 * same text within the same bounds.
 */
package cn.com.valsavel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.com.resources.AppResourceIds.StyleableRes;
import com.pelnevo.common.utils.DimenUtils;

public class StrokeTextView extends AppCompatTextView {
    private int strokeWidth;
    private int strokeColor;
    private TextView strokeTextView = null;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The copy must exist before init runs, because init configures its paint.
        strokeTextView = new TextView(context, attrs);
        init(context,attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        strokeColor = 0;
        // The defaults are a 2dp stroke and color 0, which is fully transparent, unless attributes
        // set them.
        strokeWidth = DimenUtils.dpToPx(2.0f);
        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.StrokeTextView);
            strokeColor = ta.getColor(StyleableRes.StrokeTextView_strokeColor, strokeColor);
            strokeWidth = ta.getDimensionPixelOffset(StyleableRes.StrokeTextView_strokeWidth, strokeWidth);
            ta.recycle();
        }

        TextPaint paint = strokeTextView.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        strokeTextView.setTextColor(strokeColor);
        strokeTextView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke copy is drawn first, so the filled text from super lies on top of the
        // outline.
        strokeTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the copy the same bounds, so its text lines up with this view's text.
        strokeTextView.layout(left,top,right,bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text1 = strokeTextView.getText();
        // Syncs the text before measuring, in case it changed while the copy could not receive it.
        if(text1 == null || (text1 != null && !text1.equals(getText()))){
            strokeTextView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs, so the copy wraps its lines exactly as this view does.
        strokeTextView.measure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The copy is still null while the superclass constructor sets the initial text; onMeasure
        // syncs it later.
        if (strokeTextView != null) {
            strokeTextView.setText(getText());
        }
    }

    public void setBorderColor(int color) {
        strokeColor = color;
        if ( strokeTextView != null) {
            strokeTextView.setTextColor(strokeColor);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeTextView.setLayoutParams(params);
    }
}
