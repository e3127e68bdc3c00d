/*
 * Wraps exactly one child, centers it, and paints a rounded-rectangle shadow behind it. The
 * constructor reads the shadow color, blur radius, offsets, extent, corner radius and an on/off
 * flag from styled attributes into a paint with a shadow layer. onMeasure sizes the child and
 * grows the container to hold it plus room on each side. onLayout centers the child, and
 * dispatchDraw paints the shape under the child's bounds before drawing the child. Children must
 * carry ShadowLayoutParams, so their margins are available to the measure pass.
 */
package cn.com.valsavel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.com.resources.AppResourceIds.StyleableRes;

public class ShadowContainer extends ViewGroup {
    // 阴影的参数
    private final Paint shadowPaint;

    private final float cornerRadius;

    /**
     * The least room kept on each side of the child. onMeasure takes the larger of this value and
     * the child's margin.
     */
    private final float shadowExtent;

    /**
     * The only setting that can change after construction, through setDrawShadow.
     */
    private boolean drawShadow;

    public ShadowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.ShadowContainer);
        // When unset, the shadow color is opaque red, the blur, offsets, extent and corner radius
        // are zero, and drawShadow is true.
        int shadowColor = a.getColor(StyleableRes.ShadowContainer_shadowColor, 0xFFFF0000);
        float shadowRadius = a.getDimension(StyleableRes.ShadowContainer_shadowRadius, 0.0f);
        shadowExtent = a.getDimension(StyleableRes.ShadowContainer_shadowExtent, 0.0f);
        cornerRadius = a.getDimension(StyleableRes.ShadowContainer_cornerRadius, 0.0f);
        float dx = a.getDimension(StyleableRes.ShadowContainer_shadowDx, 0.0f);
        float dy = a.getDimension(StyleableRes.ShadowContainer_shadowDy, 0.0f);
        drawShadow = a.getBoolean(StyleableRes.ShadowContainer_drawShadow, true);
        a.recycle();

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);
        // 实现关键，绘制一个被阴影包围的图形
        shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(drawShadow) {
            // 阴影需要软件绘制才能看到
            if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // Reads the child's current bounds, so the shape sits exactly where onLayout placed
            // the child.
            View view = getChildAt(0);
            int left = view.getLeft();
            int top = view.getTop();
            int right = view.getRight();
            int bottom = view.getBottom();

            // From API 21, drawRoundRect takes float edges directly. Older versions build the same
            // rounded rectangle from four arcs, traced counterclockwise from the top-left.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, shadowPaint);
            } else {
                Path path = new Path();

                path.moveTo(left + cornerRadius, top);
                path.arcTo(new RectF(left, top, left + cornerRadius * 2, top + cornerRadius * 2), -90, -90, false);

                path.lineTo(left, bottom - cornerRadius);
                path.arcTo(new RectF(left, bottom - cornerRadius * 2, left + cornerRadius * 2, bottom), 180, -90, false);

                path.lineTo(right - cornerRadius, bottom);
                path.arcTo(new RectF(right - cornerRadius * 2, bottom - cornerRadius * 2, right, bottom), 90, -90, false);

                path.lineTo(right, top + cornerRadius);
                path.arcTo(new RectF(right - cornerRadius * 2, top, right, top + cornerRadius * 2), 0, -90, false);

                path.close();

                canvas.drawPath(path, shadowPaint);
            }
        }
        // The child is drawn after the shape, so it covers the shape's body and only the blurred
        // edge shows around it.
        super.dispatchDraw(canvas);
    }


    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ShadowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ShadowLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new ShadowLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of any other type are converted through generateLayoutParams(LayoutParams), which
        // keeps only their width and height.
        return p instanceof ShadowLayoutParams;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 子view能够完全显示，并且居中
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers the child using the measured sizes: a container 300 wide with a child 200 wide
        // gives left 50 and right 250. Only the first child is placed.
        View view = getChildAt(0);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int childWidth = view.getMeasuredWidth();
        int childHeight = view.getMeasuredHeight();
        int paddingLeft = (width - childWidth) / 2;
        int paddingTop = (height - childHeight) / 2;

        view.layout(paddingLeft, paddingTop, (width + childWidth) / 2, (height + childHeight) / 2);
    }

    /**
     * 根据子view大小确定动态大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View's default measure sets a provisional size: the spec size under AT_MOST or EXACTLY,
        // or the suggested minimum under UNSPECIFIED.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A container with zero children or with several fails here, before any child is read.
        if(getChildCount() != 1 ) {
            throw new IllegalStateException("子View只能有一个");
        }

        int resultWidth = getMeasuredWidth();
        int resultHeight = getMeasuredHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 子View
        View view = getChildAt(0);
        int childWidthMode;
        int childHeightMode;
        int childWidthSize;
        int childHeightSize;
        ShadowLayoutParams params = (ShadowLayoutParams) view.getLayoutParams();

        // 1. 获取到边距数据信息
        int bottomSpace = (int) (Math.max(shadowExtent, params.bottomMargin) + 1);
        // Each side keeps the larger of the extent and the child's margin, plus one pixel,
        // truncated to an int; an extent of 8.5 with a margin of 4 gives 9.
        int leftSpace = (int) (Math.max(shadowExtent, params.leftMargin) + 1);
        int rightSpace = (int) (Math.max(shadowExtent, params.rightMargin) + 1);
        int topSpace = (int) (Math.max(shadowExtent, params.topMargin) + 1);

        // 2. 子view尺寸
        if ( widthMode == MeasureSpec.UNSPECIFIED ) { // 不明确的尺寸大小，需要子view告诉我们大小
            // Under UNSPECIFIED, the child gets the parent's size hint with no limit.
            childWidthSize = MeasureSpec.getSize(widthMeasureSpec);
            childWidthMode = MeasureSpec.UNSPECIFIED;
        }
        else {
            // MATCH_PARENT and WRAP_CONTENT both get the container width minus both side spaces,
            // either as an exact size or as an upper bound; for example, 300 with 9 per side gives
            // 282. A fixed width passes through unchanged.
            if ( params.width == LayoutParams.MATCH_PARENT) { // 占满
                childWidthMode = MeasureSpec.EXACTLY;
                childWidthSize = resultWidth - leftSpace - rightSpace;
            }
            else if ( LayoutParams.WRAP_CONTENT == params.width) {
                childWidthMode = MeasureSpec.AT_MOST;
                childWidthSize = resultWidth - leftSpace - rightSpace;
            }
            else { // 固定大小
                childWidthMode = MeasureSpec.EXACTLY;
                childWidthSize = params.width;
            }
        }

        // The height follows the same three cases as the width.
        if ( heightMode == MeasureSpec.UNSPECIFIED ) {
            childHeightMode = MeasureSpec.UNSPECIFIED;
            childHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        }
        else {
            if ( params.height == LayoutParams.MATCH_PARENT) {
                childHeightMode = MeasureSpec.EXACTLY;
                childHeightSize = resultHeight - bottomSpace - topSpace;
            }
            else if ( LayoutParams.WRAP_CONTENT == params.height) {
                childHeightMode = MeasureSpec.AT_MOST;
                childHeightSize = resultHeight - bottomSpace - topSpace;
            }
            else { // 固定大小
                childHeightMode = MeasureSpec.EXACTLY;
                childHeightSize = params.height;
            }
        }

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode);
        measureChild(view, childWidthMeasureSpec, childHeightMeasureSpec);

        // 至少要容纳子View，子View还可能设置padding值、layout_margin值，
        // 所以，我们还需要把子View的padding值和margin值计算在内，这样最终自定义容器的大小就是子View的尺寸加上自定义容器的padding值之和
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childMeasuredHeight = view.getMeasuredHeight();
        int childMeasureWidth = view.getMeasuredWidth();

        // 设置自定义容器大小，当设置wrap_content的时候，取子View尺寸加上两侧边距为自定义容器的大小
        if ( heightMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST (wrap_content) the container fits the child plus its spaces: a child
            // 100 high with 9 above and 9 below gives 118.
            resultHeight = topSpace + childMeasuredHeight + bottomSpace ;
        }
        if ( widthMode == MeasureSpec.AT_MOST) {
            resultWidth = rightSpace + childMeasureWidth + leftSpace ;
        }

        // 自定义容器至少要能容纳子View和两侧的阴影宽度
        if ( resultWidth < childMeasureWidth + shadowExtent * 2) {
            // Enforces a size of at least the child plus twice the extent. This matters under
            // EXACTLY and UNSPECIFIED, where the spaces were not added: an extent of 8.5 with a
            // child of 200 gives 217.
            resultWidth = (int) (childMeasureWidth + shadowExtent * 2);
        }
        if ( resultHeight < childMeasuredHeight + shadowExtent * 2) {
            resultHeight = (int) (childMeasuredHeight + shadowExtent * 2);
        }

        // Writes the size only when it differs from the result of the default measure.
        if ( resultHeight != getMeasuredHeight() || resultWidth != getMeasuredWidth()) {
            setMeasuredDimension(resultWidth, resultHeight);
        }
    }

    /**
     * Returns early when the flag is unchanged. Otherwise postInvalidate schedules a redraw and
     * may be called from any thread.
     */
    public void setDrawShadow(boolean drawShadow) {
        if (this.drawShadow == drawShadow) {
            return;
        }
        this.drawShadow = drawShadow;
        postInvalidate();
    }

    /**
     * Adds nothing to margins; it exists so that onMeasure can cast the child's params.
     */
    static class ShadowLayoutParams extends MarginLayoutParams {
        public ShadowLayoutParams(int width, int height) {
            super(width, height);
        }

        public ShadowLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ShadowLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
