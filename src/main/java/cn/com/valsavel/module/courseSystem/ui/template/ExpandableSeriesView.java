/*
 * Expandable series template with a title, a "more" link and a vertical list of item views built
 * from the template. bindData caps the list at the template's show count and shows the more link
 * only when some series were cut off. It wires that link to open the full series list screen,
 * which receives the whole template. The constructor inflates and then binds, and setTemplateBean
 * rebinds on every call.
 */
package cn.com.valsavel.module.courseSystem.ui.template;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.app.R;
import cn.com.valsavel.module.courseSystem.CourseSeriesListActivity;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesTmplBean;
import cn.com.valsavel.module.courseSystem.ui.series.CourseSeriesItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable：可展开配置的系列课程展示模布
 */
public class ExpandableSeriesView extends BaseSeriesView {

    private TextView titleView;
    private TextView moreView;
    private LinearLayout itemContainer;

    private List<CourseSeriesBean> seriesList = new ArrayList<>();

    public ExpandableSeriesView(Context context, CourseSeriesTmplBean template) {
        super(context, template);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.coursesys_view_series_expand, this, true);

        titleView = findViewById(R.id.title);
        moreView = findViewById(R.id.more);
        itemContainer = findViewById(R.id.item_container);

        bindData();
    }

    private void openSeriesList(View view) {
        Intent intent = new Intent(context, CourseSeriesListActivity.class);
        // The whole template is passed, including series cut from this view, under exactly this
        // key string. putExtra compiles here only because the bean type is serializable or
        // parcelable.
        intent.putExtra("coursesys_tempalte_bean", template);
        context.startActivity(intent);
    }

    private void bindData() {
        // The guard checks only titleView, which initView sets together with moreView and
        // itemContainer, so a bind before inflation is skipped.
        if (template != null
                && template.getCourseSeriesList() != null
                && titleView != null) {
            seriesList.clear();

            // For example, seven series with a show count of four shows four and reveals the more
            // link. A count of zero, or four or fewer series, shows all of them and hides the
            // link.
            if (template.getCourseSeriesList().size() > template.getShowCount()
                    && template.getShowCount() != 0) {
                seriesList.addAll(template.getCourseSeriesList().subList(0, template.getShowCount()));
                moreView.setVisibility(VISIBLE);
            } else {
                seriesList.addAll(template.getCourseSeriesList());
                moreView.setVisibility(GONE);
            }

            // Old item views are cleared so each bind replaces the list rather than appending to
            // it.
            itemContainer.removeAllViews();

            for (int i = 0; i < seriesList.size(); i++) {
                //--Begin： 此处需要动态加载itemView
                CourseSeriesBean seriesBean = seriesList.get(i);
                //此处重新构建系列课程组件
                CourseSeriesItemView itemView =
                        CourseSeriesItemView.create(context, template.getTemplateType(), seriesBean);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemContainer.addView(itemView, lp);
            //--End：此处需要动态加载itemView--
                if (i == seriesList.size() - 1) {
                    itemView.setDividerVisible(false);
                } else {
                    itemView.setDividerVisible(true);
                }
            }

            titleView.setText(template.getName());

            // The listener is replaced on each bind. It reads the template field at click time, so
            // it sends whichever template was bound last.
            moreView.setOnClickListener(v -> openSeriesList(v));
        }
    }


    @Override
    public void setTemplateBean(CourseSeriesTmplBean templeBean) {
        super.setTemplateBean(templeBean);
        bindData();
    }
}
