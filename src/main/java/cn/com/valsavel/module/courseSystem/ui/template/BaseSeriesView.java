/*
 * Base frame for the course-series template views. It stores the template bean and the context
 * that every subclass reads, and a static factory picks the subclass from an integer view type.
 * Each subclass inflates its layout and binds data inside its own constructor, after this
 * constructor has stored both fields.
 */
package cn.com.valsavel.module.courseSystem.ui.template;

import android.content.Context;
import android.widget.FrameLayout;

import cn.com.valsavel.module.courseSystem.bean.CourseSeriesTmplBean;

/**
 * 系列课程展示模布（基类）
 */
public class BaseSeriesView extends FrameLayout {

    protected CourseSeriesTmplBean template;

    protected Context context;

    public BaseSeriesView(Context context, CourseSeriesTmplBean templeBean) {
        super(context);
        this.template = templeBean;
        this.context = context;
    }

    /**
     * View types 1 to 6 each map to one subclass, and any other value returns null to the caller.
     */
    public static BaseSeriesView create(Context context, int viewType, CourseSeriesTmplBean template) {
        if (viewType == 1) {
            return new ExpandableSeriesView(context, template);
        } else if (viewType == 2) {
            return new HorizontalSeriesView(context, template);
        } else if (viewType == 3) {
            return new PlainSeriesView(context, template);
        } else if (viewType == 4) {
            return new RefreshableSeriesView(context, template);
        } else if (viewType == 5) {
            return new DividedSeriesView(context, template);
        } else if (viewType == 6) {
            return new CompactSeriesView(context, template);
        }
        return null;
    }


    /**
     * This only stores the bean; each subclass overrides it to rebind after storing.
     */
    public void setTemplateBean(CourseSeriesTmplBean templeBean) {
        this.template = templeBean;
    }
}
