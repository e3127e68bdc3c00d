/*
 * A compound row for a course flow. The constructor inflates its layout into this view, binds the
 * connector lines, icon, title, description and an embedded CourseTaskItem, and then shows both
 * lines. Callers set the text, icon and line visibility afterwards, and configure the task card
 * through getTaskItemView.
 */
package cn.com.valsavel.module.courseLive.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.app.R;

public class CourseFlowItem extends LinearLayout {
    private Context context;
    private LinearLayout container;
    private View topLine;
    private ImageView iconView;
    private View bottomLine;
    private LinearLayout infoLayout;
    private TextView titleView;
    private TextView descriptionView;
    private CourseTaskItem taskItemView;

    /**
     * This is the only constructor and it takes attributes, so the view is built from XML or with
     * an explicit AttributeSet; init does not read the attributes.
     */
    public CourseFlowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void refresh() {
        TextView titleView = this.titleView;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Attaching to this view makes the inflated children part of this view, so bindViews finds
        // them from root.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_course_flow_item, this, true);

        bindViews(root);
    }

    private void bindViews(View root) {
        container = (LinearLayout) root.findViewById(R.id.layout_flow_container);
        topLine = root.findViewById(R.id.view_top_line);
        iconView = (ImageView) root.findViewById(R.id.iv_flow_icon);
        bottomLine = root.findViewById(R.id.view_bottom_line);
        infoLayout = (LinearLayout) root.findViewById(R.id.layout_flow_info);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        descriptionView = (TextView) root.findViewById(R.id.tv_description);
        taskItemView = (CourseTaskItem) root.findViewById(R.id.task_item);

        refresh();
        setTopLineVisible(true);
        setBottomLineVisible(true);
    }

    /**
     * Uses INVISIBLE rather than GONE, so a hidden line still keeps its space in the row.
     */
    public void setTopLineVisible(boolean visible) {
        topLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public CourseTaskItem getTaskItemView() {
        return taskItemView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    /**
     * Zero or negative ids are ignored, and the current icon stays in place.
     */
    public void setIcon(int resId) {
        if (resId > 0) {
            iconView.setImageResource(resId);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
