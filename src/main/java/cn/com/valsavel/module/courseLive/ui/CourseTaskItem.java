/*
 * A task card whose displayed content lives in an ItemState. Styled XML attributes seed the title,
 * title icon, state text and state color; then the layout is inflated and render draws the state.
 * Each public setter changes one field and calls render again, so every change redraws the card
 * from the whole state. render returns early until bindViews has found the title view, which
 * covers the time during init before inflation.
 */
package cn.com.valsavel.module.courseLive.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valsavel.ui.ShadowContainer;
import cn.com.app.R;

public class CourseTaskItem extends LinearLayout {
    private Context context;

    private ShadowContainer shadowContainer;
    private ImageView titleIcon;
    private TextView titleView;
    private LinearLayout stateLayout;
    private TextView stateText;
    private ImageView stateIcon;
    private ImageView badgeIcon;
    private ImageView cornerIcon;

    /**
     * Created in init before the attributes are read, so neither render nor the setters ever see
     * it null.
     */
    private ItemState item;

    public CourseTaskItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Draws item into the views. A titleIconRes or stateTextSize of 0 skips that step, so the icon
     * or size applied earlier stays.
     */
    private void render() {
        if (item == null || titleView == null) {
            return;
        }

        titleView.setText(item.title);

        if (item.titleIconRes != 0) {
            titleIcon.setImageResource(item.titleIconRes);
        }

        titleView.setTextColor(item.titleColor);
        shadowContainer.setDrawShadow(item.shadowEnabled);

        // A hidden state area stays hidden. Otherwise the state icon takes precedence over the
        // state text, and if there is neither, the whole state area is hidden.
        if (!item.stateVisible) {
            stateLayout.setVisibility(View.GONE);
        } else if (item.stateIconRes != 0) {
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            stateText.setVisibility(View.GONE);

            stateIcon.setImageResource(item.stateIconRes);
        } else if (!TextUtils.isEmpty(item.state)) {
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);

            stateText.setText(item.state);
            stateText.setTextColor(item.stateColor);
            // setTextSize with a single argument uses scaled pixels, so 14 gives 14sp. A size of 0
            // leaves the current size in place.
            if (item.stateTextSize > 0) {
                stateText.setTextSize(item.stateTextSize);
            }
        } else {
            stateLayout.setVisibility(View.GONE);
        }

        cornerIcon.setVisibility(item.cornerVisible ? View.VISIBLE : View.GONE);
        badgeIcon.setVisibility(item.badgeVisible ? View.VISIBLE : View.GONE);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        item = new ItemState();

        // When attributes are read, stateColor becomes the attribute's color or, if the attribute
        // is absent, the task_state_default color, which replaces Color.GRAY. The TypedArray is
        // recycled once it has been read, before inflation.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CourseTaskItem);
        if (a != null) {
            item.title = a.getString(R.styleable.CourseTaskItem_title);

            item.titleIconRes = a.getResourceId(R.styleable.CourseTaskItem_titleIcon, 0);

            item.state = a.getString(R.styleable.CourseTaskItem_state);
            item.stateColor = a.getColor(R.styleable.CourseTaskItem_stateColor, this.context.getResources().getColor(R.color.task_state_default));
            a.recycle();
        }

        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_course_task_item, this, true);

        bindViews(root);
    }

    /**
     * Ends with the first render, which draws the values that init read from the attributes.
     */
    private void bindViews(View root) {
        shadowContainer = (ShadowContainer) root.findViewById(R.id.shadow_container);
        titleIcon = (ImageView) root.findViewById(R.id.iv_title_icon);
        titleView = (TextView) root.findViewById(R.id.tv_task_title);
        stateLayout = (LinearLayout) root.findViewById(R.id.layout_state);
        stateText = (TextView) root.findViewById(R.id.tv_state);
        stateIcon = (ImageView) root.findViewById(R.id.iv_state_icon);
        badgeIcon = (ImageView) findViewById(R.id.iv_badge);
        cornerIcon = (ImageView) findViewById(R.id.iv_corner);

        render();
    }

    /**
     * Like the other setters, this stores the value and redraws the whole card.
     */
    public void setCornerVisible(boolean visible) {
        item.cornerVisible = visible;
        render();
    }

    public void setBadgeVisible(boolean visible) {
        item.badgeVisible = visible;
        render();
    }

    public void setShadowEnabled(boolean visible) {
        item.shadowEnabled = visible;
        render();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The state text shows only when stateVisible is true and no state icon is set.
     */
    public void setState(String state) {
        item.state = state;
        render();
    }

    public void setStateVisible(boolean visible) {
        item.stateVisible = visible;
        render();
    }

    public void setStateColor(int color) {
        item.stateColor = color;
        render();
    }

    /**
     * A non-zero icon hides the state text even when text is set; 0 brings the text back.
     */
    public void setStateIcon(int resId) {
        item.stateIconRes = resId;
        render();
    }

    public void setStateTextSize(int stateTextSize) {
        item.stateTextSize = stateTextSize;
        render();
    }

    public void setTitle(String title) {
        item.title = title;
        render();
    }

    public void setTitleColor(int titleColor) {
        item.titleColor = titleColor;
        render();
    }

    public void setTitleIcon(int resId) {
        item.titleIconRes = resId;
        render();
    }

    /**
     * Everything render draws. Defaults: black title, no title or state icon, state area shown,
     * badge visible, corner hidden, no shadow, and text size 0, which keeps the layout's size.
     */
    public static class ItemState {
        String title;
        int titleIconRes;
        int titleColor = Color.BLACK;

        String state;
        int stateColor = Color.GRAY;
        int stateIconRes;
        int stateTextSize;
        boolean stateVisible = true;

        boolean cornerVisible;

        boolean badgeVisible = true;

        boolean shadowEnabled = false;
    }

}
