/*
 * Shows a row of stars for a rating that may be fractional, and lets the user pick a whole-number
 * rating by tapping. init reads the star count, size, margin and three drawables from XML
 * attributes, then buildStars creates one ImageView per star. updateStars repaints every star from
 * a rating and notifies the OnSelectListener. A tap sets selectNum to the tapped star's position
 * and repaints at once. setSelectNum checks the range and repaints after a delay of 300 ms through
 * a Handler.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.valsavel.R;

import com.pelnevo.common.utils.DimenUtils;

public class StarView extends LinearLayout {

    private Context          context;
    private int              starCount;
    private int              starSize;
    private int              starMargin;
    private int              fullStarRes;
    private int              halfStarRes;
    private int              emptyStarRes;
    private double           selectNum;
    /**
     * Read only by the star tap handlers; when false, taps leave the rating unchanged.
     */
    private boolean          clickable = true;
    private OnSelectListener listener;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void buildStars() {
        // Rebuilding starts from an empty row, so calling it again never duplicates stars; every
        // new star starts empty.
        removeAllViews();

        for (int i = 0; i < starCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(emptyStarRes);
            DimenUtils.dpToPx(2.0F);
            LayoutParams layoutParams = new LayoutParams(starSize, starSize);
            // Only stars after the first get a left margin, so gaps appear only between stars.
            if (i > 0) {
                layoutParams.setMargins(starMargin, 0, 0, 0);
            }
            addView(imageView, layoutParams);

            // A final copy of the loop index for the listener; tapping the third star (index 2)
            // sets selectNum to 3.
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        selectNum = index + 1;
                        updateStars(selectNum);
                    }
                }
            });
        }
    }

    private void updateStars(double selectNum) {
        // Worked example: selectNum 3.5 gives shifted 2.5, index 2 and fraction 0.5, so stars 0 to
        // 2 are full, star 3 is half and the rest are empty. A rating of 3.8 makes star 3 full,
        // and 0 gives index -1 and leaves every star empty.
        double shifted = selectNum - 1;
        int index = (int) Math.floor(shifted);
        double decimalPart = shifted - index;
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            // Stops if there are fewer children than starCount.
            if (null == imageView) {
                return;
            }
            if (i > index) {
                // 未选择的
                if (i == index + 1) {
                    // 刚好下一个
                    if (decimalPart >= 0 && decimalPart < 0.25f) {
                        imageView.setImageResource(emptyStarRes);
                    } else if (decimalPart >= 0.25f && decimalPart < 0.7f) {
                        imageView.setImageResource(halfStarRes);
                    } else if (decimalPart >= 0.7f) {
                        imageView.setImageResource(fullStarRes);
                    }
                } else {
                    imageView.setImageResource(emptyStarRes);
                }
            } else {
                // 选择的
                imageView.setImageResource(fullStarRes);
            }
        }

        // The listener fires on every repaint, from taps and from setSelectNum alike.
        if (null != listener) {
            listener.onSelect(selectNum);
        }
    }

    private void init(Context context, AttributeSet attributeSet) {
        this.context = context;
        // Without attributes, starCount stays 0 and buildStars is never reached here, so the row
        // stays empty until setSize is called.
        if (null == attributeSet) {
            return;
        }
        // Each attribute falls back to a default: 5 stars, a size of 16 dp and a margin of 3 dp.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.ErrorBookStarView);
        if (null != ta) {
            starCount = ta.getInteger(R.styleable.ErrorBookStarView_stars, 5);
            starSize = ta.getDimensionPixelOffset(R.styleable.ErrorBookStarView_single_star_size, DimenUtils.dpToPx(16.0F));
            starMargin = ta.getDimensionPixelOffset(R.styleable.ErrorBookStarView_star_margin, DimenUtils.dpToPx(3.0F));
            fullStarRes = ta.getResourceId(R.styleable.ErrorBookStarView_star_full, R.drawable.c_widget_rating_star_full);
            emptyStarRes = ta.getResourceId(R.styleable.ErrorBookStarView_star_empty, R.drawable.c_widget_rating_star_empty);
            // When no half-star drawable is given, the full star drawable is used, so a fraction
            // from 0.25 up to 0.7 then looks like a full star.
            halfStarRes = ta.getResourceId(R.styleable.ErrorBookStarView_star_half, R.drawable.c_widget_rating_star_full);
            ta.recycle();
        }

        buildStars();
    }

    public double getSelectNum() {
        return selectNum;
    }

    /**
     * Does not call super; it only sets the flag that the star tap handlers check.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectNum(double selectNum) {
        // Values outside 0 to starCount are ignored; with 5 stars, both 5.5 and -1 leave the
        // rating unchanged.
        if (selectNum < 0 || selectNum > starCount) {
            return;
        }

        this.selectNum = selectNum;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The runnable reads the field when it runs, so if two calls come quickly,
        // the later value is the one drawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateStars(StarView.this.selectNum);
            }
        }, 300);
    }

    /**
     * Rebuilds every star as empty; selectNum keeps its value but is not repainted until the next
     * update.
     */
    public void setSize(int size) {
        this.starCount = size;
        buildStars();
    }

    public interface OnSelectListener {
        void onSelect(double selectNum);
    }
}
