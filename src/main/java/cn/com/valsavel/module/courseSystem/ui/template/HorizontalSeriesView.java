/*
 * Horizontal series template with a title, a "more" link and a horizontally scrolling RecyclerView
 * of series. Each bind trims the list to the template's show count and toggles the more link. It
 * also installs a new adapter, a new layout manager and one spacing decoration. The more link
 * opens the full series list screen with the whole template. Construction inflates and then binds,
 * and setTemplateBean rebinds every time.
 */
package cn.com.valsavel.module.courseSystem.ui.template;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.R;
import cn.com.valsavel.module.courseSystem.CourseSeriesListActivity;
import cn.com.valsavel.module.courseSystem.adapter.CourseSeriesAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesTmplBean;
import cn.com.valsavel.ui.SpaceItemDecoration;
import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal：水平滑动系列课程展示模布
 */
public class HorizontalSeriesView extends BaseSeriesView {

    private TextView titleView;
    private TextView moreView;
    private RecyclerView recyclerView;
    private CourseSeriesAdapter adapter;
    private SpaceItemDecoration decoration;

    private List<CourseSeriesBean> seriesList = new ArrayList<>();

    public HorizontalSeriesView(Context context, CourseSeriesTmplBean templeBean) {
        super(context, templeBean);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.coursesys_view_series_horizontal, this, true);

        titleView = findViewById(R.id.title);
        moreView = findViewById(R.id.more);
        recyclerView = findViewById(R.id.recycler);

        bindData();
    }

    private void openSeriesList(View view) {
        Intent intent = new Intent(context, CourseSeriesListActivity.class);
        // The whole template goes out under exactly this key string, not just the trimmed subset.
        intent.putExtra("coursesys_tempalte_bean", template);
        context.startActivity(intent);
    }


    private void bindData() {
        if (template != null
                && template.getCourseSeriesList() != null
                && titleView != null) {

            seriesList.clear();

            // A count of zero means no limit. For example, ten series with a count of five shows
            // five in the strip and makes the more link visible.
            if (template.getCourseSeriesList().size() > template.getShowCount()
                    && template.getShowCount() != 0) {
                seriesList.addAll(template.getCourseSeriesList().subList(0, template.getShowCount()));
                moreView.setVisibility(VISIBLE);
            } else {
                seriesList.addAll(template.getCourseSeriesList());
                moreView.setVisibility(GONE);
            }

            // A new adapter is built over the same seriesList instance on every bind; setAdapter
            // below replaces the old one.
            adapter = new CourseSeriesAdapter(context, seriesList);

            LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(lm);

            // Item spacing is 16dp, converted to pixels for the screen density.
            decoration = new SpaceItemDecoration(DimenUtils.dpToPx(16f));
            // Only one decoration is kept. Without removing index 0 first, each rebind would add
            // another 16dp gap between items.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(decoration);

            recyclerView.setAdapter(adapter);

            titleView.setText(template.getName());

            // The listener reads the template field when clicked, so it always opens the most
            // recently bound template.
            moreView.setOnClickListener(v -> openSeriesList(v));
        }
    }


    @Override
    public void setTemplateBean(CourseSeriesTmplBean templeBean) {
        super.setTemplateBean(templeBean);
        bindData();
    }
}
