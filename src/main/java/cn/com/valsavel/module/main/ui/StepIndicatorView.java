/*
 * Builds a step card entirely in code and restyles it for a chosen step. The constructor stacks a
 * full-size background view under a horizontal row holding a square avatar, a vertical block with
 * the title and subtitle, and the hint. It keeps references to these children in fields, and
 * setIndex swaps drawables, strings and the background colour on them for steps 0, 1 and 2.
 */
package cn.com.valsavel.module.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.app.R;
import cn.com.valsavel.ui.CircleImageView;

public class StepIndicatorView extends FrameLayout {

    private View backgroundView;
    private ViewGroup container;
    private TextView titleView, subtitleView, hintView;
    private CircleImageView avatarView;
    private LinearLayout leftContainer;

    /**
     * Writes to the children the constructor created. Each case sets every styled part, so
     * switching steps leaves nothing of the previous one.
     */
    public void setIndex(int index) {
        switch (index) {
            case 0: {
                container.setBackgroundResource(R.drawable.bg_step_first);
                leftContainer.setBackgroundResource(R.drawable.bg_step_left_first);
                titleView.setText(getContext().getString(R.string.step_first_title));
                avatarView.setImageResource(R.drawable.ic_step_first);
                subtitleView.setText(getContext().getString(R.string.step_first_subtitle));
                // Step 0 resolves the colour to a value first, while steps 1 and 2 pass the colour
                // resource id; both paint the background in that colour.
                backgroundView.setBackgroundColor(getResources().getColor(R.color.step_first_background));
                hintView.setText(getContext().getString(R.string.step_first_hint));
                break;
            }
            case 1: {
                container.setBackgroundResource(R.drawable.bg_step_second);
                leftContainer.setBackgroundResource(R.drawable.bg_step_left_second);
                titleView.setText(getContext().getString(R.string.step_second_title));
                avatarView.setImageResource(R.drawable.ic_step_second);
                subtitleView.setText(getContext().getString(R.string.step_second_subtitle));
                backgroundView.setBackgroundResource(R.color.step_second_background);
                hintView.setText(getContext().getString(R.string.step_second_hint));

                break;
            }
            case 2: {
                container.setBackgroundResource(R.drawable.bg_step_third);
                leftContainer.setBackgroundResource(R.drawable.bg_step_left_third);
                titleView.setText(getContext().getString(R.string.step_third_title));
                avatarView.setImageResource(R.drawable.ic_step_third);
                subtitleView.setText(getContext().getString(R.string.step_third_subtitle));
                backgroundView.setBackgroundResource(R.color.step_third_background);
                hintView.setText(getContext().getString(R.string.step_third_hint));

                break;
            }
            // Any other index leaves the card as it was, including its unstyled state right after
            // construction.
            default:
                break;
        }
    }

    /**
     * Builds the step card: a background, and on it the avatar, the title with its subtitle, and
     * the hint.
     */
    public StepIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = new View(context);
        // Added first so that FrameLayout draws it beneath the row.
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(context);
        // container and row are the same LinearLayout; its default horizontal orientation places
        // avatar, text block and hint left to right.
        container = row;
        avatarView = new CircleImageView(context, null);
        // Converts 40 dp to pixels and truncates: at density 1.5 this gives 60 px for both sides.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        row.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        leftContainer = new LinearLayout(context);
        leftContainer.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        leftContainer.addView(titleView);
        leftContainer.addView(subtitleView);
        // Zero width with weight 1 gives the text block whatever width the avatar and hint leave.
        row.addView(leftContainer, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        hintView = new TextView(context);
        row.addView(hintView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected StepIndicatorView() {
        super(null);
    }
}
