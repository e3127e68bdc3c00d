/*
 * Base view for one course entry in a series list. It holds the course bean and context that every
 * subclass binds from. The static create factory maps a numeric view type to a concrete subclass,
 * and setDividerVisible is a no-op hook that card subclasses override.
 */
package cn.com.valsavel.module.courseSystem.ui.series;

import android.content.Context;
import android.widget.FrameLayout;

import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;

/**
 * 课程列表中的条目
 */
public class CourseSeriesItemView extends FrameLayout {

    /**
     * 课程对象
     */
    protected CourseSeriesBean bean;
    /**
     * 上下文
     */
    protected Context context;

    /**
     * 构造方法
     *
     * @param context     上下文
     * @param bean        课程
     */
    public CourseSeriesItemView(Context context, CourseSeriesBean bean) {
        super(context);
        this.bean = bean;
        this.context = context;
    }

    /**
     * Types 1 to 6 map to full card, simple card, resource grid, player, compact card and resource
     * list; any other value returns null, which callers must handle.
     */
    public static CourseSeriesItemView create(Context ctx, int viewType, CourseSeriesBean bean) {
        if (viewType == 1) {
            return new CourseCardView(ctx, bean);
        } else if (viewType == 2) {
            return new CourseSimpleCardView(ctx, bean);
        } else if (viewType == 3) {
            return new CourseResGridView(ctx, bean);
        } else if (viewType == 4) {
            return new CoursePlayerView(ctx, bean);
        } else if (viewType == 5) {
            return new CourseCompactCardView(ctx, bean);
        } else if (viewType == 6) {
            return new CourseResListView(ctx, bean);
        } else {
            return null;
        }
    }

    public void setDividerVisible(boolean b) {
        //子类覆盖
    }
}
