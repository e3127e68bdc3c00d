package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout 1.x internal.InternalClassics (library not served for AndroidX):
 * the row shared by ClassicsHeader and ClassicsFooter, an arrow or a spinning progress next to a title.
 */
public abstract class InternalClassics extends LinearLayout {

    protected final ImageView mArrowView;
    protected final ProgressBar mProgressView;
    protected final TextView mTitleText;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    protected int mFinishDuration = 500;

    public InternalClassics(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));

        mArrowView = new ImageView(context);
        mArrowView.setImageResource(android.R.drawable.arrow_down_float);
        mArrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mProgressView = new ProgressBar(context);
        mProgressView.setIndeterminate(true);
        mProgressView.setVisibility(GONE);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setTextColor(Color.parseColor("#666666"));

        LayoutParams drawableParams = new LayoutParams(dp(20), dp(20));
        drawableParams.rightMargin = dp(20);
        addView(mArrowView, new LayoutParams(drawableParams));
        addView(mProgressView, new LayoutParams(drawableParams));
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The view that the layout places above or below its content.
     */
    public View getView() {
        return this;
    }

    /**
     * Shows the finished state for the finish duration.
     */
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgressView.setVisibility(GONE);
        mArrowView.setVisibility(GONE);
        return mFinishDuration;
    }

    /**
     * Shows either the spinning progress (while working) or the arrow.
     */
    protected void showProgress(boolean working) {
        mProgressView.setVisibility(working ? VISIBLE : GONE);
        mArrowView.setVisibility(working ? GONE : VISIBLE);
    }

    /** Background colour of the row. */
    public void setPrimaryColor(int color) {
        setBackgroundColor(color);
    }

    /** Colour of the arrow and the progress. */
    public void setAccentColor(int color) {
        mArrowView.setColorFilter(color);
        mProgressView.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /** Colour of the title text. */
    public void setTextColor(int color) {
        mTitleText.setTextColor(color);
    }

    /** Gap in dp between the arrow/progress and the title. */
    public void setDrawableMarginRight(float dp) {
        ((LayoutParams) mArrowView.getLayoutParams()).rightMargin = dp(dp);
        ((LayoutParams) mProgressView.getLayoutParams()).rightMargin = dp(dp);
        requestLayout();
    }

    /** Size in dp of both the arrow and the progress. */
    public void setDrawableSize(float dp) {
        setDrawableArrowSize(dp);
        setDrawableProgressSize(dp);
    }

    /** Size in dp of the arrow. */
    public void setDrawableArrowSize(float dp) {
        LayoutParams lp = (LayoutParams) mArrowView.getLayoutParams();
        lp.width = lp.height = dp(dp);
        mArrowView.requestLayout();
    }

    /** Size in dp of the progress. */
    public void setDrawableProgressSize(float dp) {
        LayoutParams lp = (LayoutParams) mProgressView.getLayoutParams();
        lp.width = lp.height = dp(dp);
        mProgressView.requestLayout();
    }

    /** Drawable of the arrow. */
    public void setArrowDrawable(Drawable drawable) {
        mArrowView.setImageDrawable(drawable);
    }

    /** How the row moves while pulled; only Translate exists here. */
    public void setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
    }
}
