/*
 * Compact series template that inflates its own layout and fills a vertical container with one
 * item view per series from the template. The constructor inflates first and then binds.
 * setTemplateBean stores the new template and rebinds every time, replacing all earlier item
 * views.
 */
package cn.com.valsavel.module.courseSystem.ui.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.app.R;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesTmplBean;
import cn.com.valsavel.module.courseSystem.ui.series.CourseSeriesItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列课程添加控制：Compact
 */
public class CompactSeriesView extends BaseSeriesView {

    private LinearLayout containerView;
    /**
     * Holds the series currently shown; every bind clears and refills it.
     */
    private List<CourseSeriesBean> seriesList = new ArrayList<>();

    public CompactSeriesView(Context context, CourseSeriesTmplBean template) {
        super(context, template);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.coursesys_view_series_compact, this, true);

        containerView = findViewById(R.id.item_container);

        bindData();
    }

    private void bindData() {
        if (template != null
                && template.getCourseSeriesList() != null
                && containerView != null) {
            seriesList.clear();

            // A show count of zero means no limit; otherwise the list is cut. For example, five
            // series with a count of three shows the first three, and two series with a count of
            // three shows both.
            if (template.getCourseSeriesList().size() > template.getShowCount()
                    && template.getShowCount() != 0) {
                seriesList.addAll(template.getCourseSeriesList().subList(0, template.getShowCount()));
            } else {
                seriesList.addAll(template.getCourseSeriesList());
            }

            // Old item views are removed first, so a repeated bind does not append duplicates.
            containerView.removeAllViews();

            for (int i = 0; i < seriesList.size(); i++) {
                //此处需要动态加载itemView
                CourseSeriesBean seriesBean = seriesList.get(i);
                //此处重新构建系列课程组件
                CourseSeriesItemView itemView =
                        CourseSeriesItemView.create(context, template.getTemplateType(), seriesBean);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerView.addView(itemView, lp);

                // Only the last item hides its divider: with three items, indices 0 and 1 show it
                // and index 2 does not.
                if (i == seriesList.size() - 1) {
                    itemView.setDividerVisible(false);
                } else {
                    itemView.setDividerVisible(true);
                }

            }

        }
    }

    @Override
    public void setTemplateBean(CourseSeriesTmplBean templeBean) {
        super.setTemplateBean(templeBean);
        bindData();
    }
}
