/*
 * Divided series template that inflates its own layout and adds one item view per series to a
 * vertical container, with dividers between items. Construction inflates first and then binds.
 * Each setTemplateBean call stores the template and rebuilds the whole item list.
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
 * 系列课程添加控制：Divider
 */
public class DividedSeriesView extends BaseSeriesView {

    private LinearLayout containerView;
    /**
     * Holds the series currently shown; every bind clears and refills it.
     */
    private List<CourseSeriesBean> seriesList = new ArrayList<>();

    public DividedSeriesView(Context context, CourseSeriesTmplBean template) {
        super(context, template);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.coursesys_view_series_divided, this, true);

        // The container stays null if the layout has no such id, and bindData then does nothing.
        containerView = findViewById(R.id.item_container);

        bindData();
    }

    private void bindData() {
        if (template != null
                && template.getCourseSeriesList() != null
                && containerView != null) {
            seriesList.clear();

            // A show count of zero shows every series. A positive count smaller than the list size
            // trims it; for example, six series with a count of two keeps the first two.
            if (template.getCourseSeriesList().size() > template.getShowCount()
                    && template.getShowCount() != 0) {
                seriesList.addAll(template.getCourseSeriesList().subList(0, template.getShowCount()));
            } else {
                seriesList.addAll(template.getCourseSeriesList());
            }

            // Clearing first makes each bind a full replacement instead of an append.
            containerView.removeAllViews();

            for (int i = 0; i < seriesList.size(); i++) {
                //此处需要动态加载itemView
                CourseSeriesBean seriesBean = seriesList.get(i);
                //此处重新构建系列课程组件
                CourseSeriesItemView itemView =
                        CourseSeriesItemView.create(context, template.getTemplateType(), seriesBean);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerView.addView(itemView, lp);

                // Dividers separate items, so the final item has none: with two items, only index
                // 0 shows one.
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
