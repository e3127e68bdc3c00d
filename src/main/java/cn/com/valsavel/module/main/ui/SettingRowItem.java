/*
 * Builds a settings row as a composite view. The constructor reads the SettingRowItem XML
 * attributes into fields and inflates a fixed row layout into this view; bindViews then applies
 * those fields to the children it finds. The summary area is chosen once, at build time: either
 * the default text-and-icon pair, or a caller-supplied layout that is placed in a container and
 * handed to a listener after a delay. The public setters change the bound children afterwards.
 */
package cn.com.valsavel.module.main.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.com.app.R;

public class SettingRowItem extends LinearLayout {
    private Context context;
    private int dividerHeight;
    private int iconResId;
    private int rightDrawableResId;
    private int summaryIconResId;
    private int summaryIconHeight;
    private int customLayoutResId;
    private int rowHeight;
    private int summaryColor;
    private String titleText, summaryText;
    /**
     * Set in bindViews when a summaryLayout attribute was given. While it is true, the summary
     * text and colour setters do nothing, because the default summary block is hidden.
     */
    private boolean hasCustomView;
    private LinearLayout customContainer;
    private TextView titleView, summaryTextView;
    private ImageView summaryIconView, rightDrawableView;
    private View customView, dividerView;
    /**
     * Read only when the delayed runnable fires, so a listener set within that delay after
     * construction still receives the custom view.
     */
    private SummaryCustomListener summaryCustomListener;

    public SettingRowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingRowItem);
        if (array != null) {
            dividerHeight = array.getDimensionPixelOffset(R.styleable.SettingRowItem_dividerHeight, 0);
            rowHeight = array.getDimensionPixelOffset(R.styleable.SettingRowItem_rowHeight, -1);

            // Resource ids default to -1 to mark them unset. Later checks count only ids above 0
            // as set, so both -1 and 0 leave the matching image hidden.
            iconResId = array.getResourceId(R.styleable.SettingRowItem_icon, -1);
            rightDrawableResId = array.getResourceId(R.styleable.SettingRowItem_rightDrawable, -1);

            titleText = array.getString(R.styleable.SettingRowItem_title);
            summaryText = array.getString(R.styleable.SettingRowItem_summary);
            // Falls back to the setting_summary_text colour when summaryColor is absent; bindViews
            // applies it to the summary text.
            summaryColor = array.getColor(R.styleable.SettingRowItem_summaryColor, this.context.getResources().getColor(R.color.setting_summary_text));

            summaryIconResId = array.getResourceId(R.styleable.SettingRowItem_summaryIcon, -1);
            summaryIconHeight = array.getDimensionPixelOffset(R.styleable.SettingRowItem_summaryIconHeight, -1);

            // Unlike the icon ids, this one is tested with < 0, so only the -1 default selects the
            // built-in summary.
            customLayoutResId = array.getResourceId(R.styleable.SettingRowItem_summaryLayout, -1);

            array.recycle();
        }

        // add default layout
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_setting_row_item, this, true);
        // With attachToRoot true, the inflated children join this row and the returned view is the
        // row itself. This must run after the attributes are read, because bindViews uses those
        // fields.
        bindViews(view);
    }

    private void bindViews(View view) {
        LinearLayout llRow = (LinearLayout) view.findViewById(R.id.setting_row_layout);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.setting_row_icon);
        titleView = (TextView) view.findViewById(R.id.setting_row_title);
        LinearLayout llDefaultSummary = (LinearLayout) view.findViewById(R.id.setting_row_summary_layout);
        summaryTextView = (TextView) view.findViewById(R.id.setting_row_summary);
        summaryIconView = (ImageView) view.findViewById(R.id.setting_row_summary_icon);
        customContainer = (LinearLayout) view.findViewById(R.id.setting_row_custom_layout);
        rightDrawableView = (ImageView) view.findViewById(R.id.setting_row_right_drawable);
        dividerView = view.findViewById(R.id.setting_row_divider);

        // set values
        summaryTextView.setTextColor(summaryColor);

        // row height
        if (rowHeight > 0) {
            // Only a positive rowHeight overrides the inflated height; the -1 default and 0 leave
            // it unchanged.
            LayoutParams lp = (LayoutParams) llRow.getLayoutParams();
            lp.height = rowHeight;
            llRow.setLayoutParams(lp);
        }

        // left icon resid
        if (iconResId > 0) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(iconResId);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        // title
        titleView.setText(titleText);

        // custom-defined view
        if (customLayoutResId < 0) {
            hasCustomView = false;
            llDefaultSummary.setVisibility(View.VISIBLE);
            customContainer.setVisibility(View.GONE);
        } else {
            hasCustomView = true;
            llDefaultSummary.setVisibility(View.GONE);
            customContainer.setVisibility(View.VISIBLE);

            // set horizontal layout
            customContainer.setOrientation(LinearLayout.HORIZONTAL);
            // add custom-defined view into container
            customView = LayoutInflater.from(getContext()).inflate(customLayoutResId, null, false);
            // Inflated with no parent, the custom root loses its own layout parameters, so it is
            // added as wrap-content on both axes.
            customContainer.addView(customView, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // notify the listener once the custom view has been added
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 300 ms later on the looper of the thread that built the row. If no
                    // listener is set by then, onViewReady is never called for this view.
                    if (summaryCustomListener != null)
                        summaryCustomListener.onViewReady(customView);
                }
            }, 300);
        }

        // summary text && icon
        setSummaryText(summaryText);
        // Reusing the setters applies their empty-text and unset-icon rules from the start. With a
        // custom view, setSummaryText does nothing.
        setSummaryIconId(summaryIconResId);

        // summary icon height
        if (summaryIconHeight > 0) {
            LayoutParams lp = (LayoutParams) summaryIconView.getLayoutParams();
            lp.height = summaryIconHeight;
            summaryIconView.setLayoutParams(lp);
        }

        // right drawable resid
        if (rightDrawableResId > 0) {
            rightDrawableView.setVisibility(VISIBLE);
            rightDrawableView.setImageResource(rightDrawableResId);
        } else {
            rightDrawableView.setVisibility(GONE);
        }

        // divider height
        LayoutParams lp = (LayoutParams) dividerView.getLayoutParams();
        // An unset or non-positive dividerHeight gives a zero-height divider, so a row shows no
        // divider unless the attribute is given.
        lp.height = dividerHeight > 0 ? dividerHeight : 0;
        dividerView.setLayoutParams(lp);
    }

    public ImageView getSummaryIconView() {
        return summaryIconView;
    }

    public String getSummaryText() {
        // Reads the TextView's current text, trimmed of surrounding whitespace, rather than the
        // summaryText field.
        return summaryTextView.getText().toString().trim();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setDividerVisible(int visibility) {
        dividerView.setVisibility(visibility);
    }

    public void setRightDrawableVisible(int visibility) {
        // Ignored when no right drawable was configured, so the image stays gone instead of
        // showing empty.
        if (rightDrawableResId > 0)
            rightDrawableView.setVisibility(visibility);
    }

    public void setSummaryCustomListener(SummaryCustomListener summaryCustomListener) {
        this.summaryCustomListener = summaryCustomListener;
    }

    public void setSummaryIconId(Integer resId) {
        // A null or non-positive id hides the icon and resets the stored id to -1; a positive id
        // is stored, shown and loaded.
        if (resId != null && resId > 0) {
            summaryIconResId = resId;
            summaryIconView.setVisibility(VISIBLE);
            summaryIconView.setImageResource(resId);
        } else {
            summaryIconResId = -1;
            summaryIconView.setVisibility(GONE);
        }
    }

    public void setSummaryText(String text) {
        // Null or empty text hides the TextView without changing its text.
        if (!hasCustomView) {
            if (TextUtils.isEmpty(text)) {
                summaryTextView.setVisibility(GONE);
            } else {
                summaryTextView.setVisibility(VISIBLE);
                summaryTextView.setText(text);
            }
        }
    }

    public void setSummaryTextColor(int color) {
        if (!hasCustomView)
            summaryTextView.setTextColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public interface SummaryCustomListener {
        void onViewReady(View customView);
    }
}
