/*
 * Plain series template that inflates its own layout and adds one item view per series from the
 * template to a vertical container. It has no title or more link. The constructor inflates and
 * then binds. setTemplateBean stores the new template and rebuilds the items on every call.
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
 * Plain: 系列课程展示模布
 */
public class PlainSeriesView extends BaseSeriesView {

    private LinearLayout containerView;
    /**
     * Holds the series currently shown; every bind clears and refills it.
     */
    private List<CourseSeriesBean> seriesList = new ArrayList<>();

    public PlainSeriesView(Context context, CourseSeriesTmplBean template) {
        super(context, template);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.coursesys_view_series_plain, this, true);

        // If this id is missing, containerView is null and bindData skips all work.
        containerView = findViewById(R.id.item_container);

        bindData();
    }


    private void bindData() {
        if (template != null
                && template.getCourseSeriesList() != null
                && containerView != null) {
            seriesList.clear();

            // A show count of zero keeps every series. Otherwise at most that many are kept; for
            // example, four series with a count of three keeps indices 0 to 2.
            if (template.getCourseSeriesList().size() > template.getShowCount()
                    && template.getShowCount() != 0) {
                seriesList.addAll(template.getCourseSeriesList().subList(0, template.getShowCount()));
            } else {
                seriesList.addAll(template.getCourseSeriesList());
            }

            // All previous item views are removed so a rebind never shows stale or duplicated
            // items.
            containerView.removeAllViews();

            for (int i = 0; i < seriesList.size(); i++) {
                //此处需要动态加载itemView
                CourseSeriesBean seriesBean = seriesList.get(i);
                //此处重新构建系列课程组件
                CourseSeriesItemView itemView =
                        CourseSeriesItemView.create(context, template.getTemplateType(), seriesBean);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerView.addView(itemView, lp);

                // The final item hides its divider: with one item, that item has none; with three,
                // the first two keep theirs.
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
