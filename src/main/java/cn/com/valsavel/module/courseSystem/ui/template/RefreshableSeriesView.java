/*
 * Series template that fills a vertical container with item views, like the other list templates.
 * It rebuilds only when setTemplateBean receives a different bean instance. refreshItems goes
 * through the container's direct children and pauses any that are CoursePlayerView instances,
 * leaving the others alone. The constructor inflates and binds once.
 */
package cn.com.valsavel.module.courseSystem.ui.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.app.R;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesTmplBean;
import cn.com.valsavel.module.courseSystem.ui.series.CoursePlayerView;
import cn.com.valsavel.module.courseSystem.ui.series.CourseSeriesItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Refresh Series View：系列课程展示模布，可暂停子项中的播放器；模板未变化时不重新构建
 */
public class RefreshableSeriesView extends BaseSeriesView {

    private LinearLayout containerView;

    /**
     * Holds the series currently shown; it is refilled only when bindData runs.
     */
    private List<CourseSeriesBean> seriesList = new ArrayList<>();

    public RefreshableSeriesView(Context context, CourseSeriesTmplBean templeBean) {
        super(context, templeBean);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.coursesys_view_series_reflesh, this, true);

        containerView = findViewById(R.id.item_container);

        bindData();
    }

    private void bindData() {
        if (template != null
                && template.getCourseSeriesList() != null
                && containerView != null) {
            seriesList.clear();

            // Zero means no limit. For example, eight series with a count of three keeps the first
            // three; two series with any count of two or more keeps both.
            if (template.getCourseSeriesList().size() > template.getShowCount()
                    && template.getShowCount() != 0) {
                seriesList.addAll(template.getCourseSeriesList().subList(0, template.getShowCount()));
            } else {
                seriesList.addAll(template.getCourseSeriesList());
            }

            // Clearing first makes each rebuild replace the item views rather than append to them.
            containerView.removeAllViews();

            for (int i = 0; i < seriesList.size(); i++) {
                //此处需要动态加载itemView
                CourseSeriesBean seriesBean = seriesList.get(i);
                //此处重新构建系列课程组件
                CourseSeriesItemView itemView =
                        CourseSeriesItemView.create(context, template.getTemplateType(), seriesBean);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerView.addView(itemView, lp);

                // Only the last item hides its divider; with four items, indices 0 to 2 show one.
                if (i == seriesList.size() - 1) {
                    itemView.setDividerVisible(false);
                } else {
                    itemView.setDividerVisible(true);
                }

            }

        }

    }

    /**
     * Nothing is rebuilt here; it only pauses players. Only direct children of the container are
     * checked, so a player nested inside an item view is not reached.
     */
    public void refreshItems() {
        //遍历childview，暂停video的播放进度
        if (containerView != null) {
            for (int i = 0; i < containerView.getChildCount(); i++) {
                View childView = containerView.getChildAt(i);
                if (childView instanceof CoursePlayerView) {
                    CoursePlayerView playerView = (CoursePlayerView) childView;
                    playerView.pausePlayer();
                }
            }
        }
    }

    @Override
    public void setTemplateBean(CourseSeriesTmplBean templeBean) {
        // The old bean is saved before the super call overwrites the field. The comparison is by
        // reference: passing the same instance after its list has changed does not rebuild, while
        // an equal but distinct instance does.
        CourseSeriesTmplBean oldBean = this.template;
        super.setTemplateBean(templeBean);
        if (oldBean != this.template) {
            bindData();
        }
    }
}
