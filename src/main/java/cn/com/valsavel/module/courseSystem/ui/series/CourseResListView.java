/*
 * Shows a course's name, a more link and up to showCount of its resources as covers in a
 * non-scrolling three-column layout. The remaining resources are reached through the series page
 * that the more link opens. Binding follows the same path as the grid view. The leading resources
 * are copied into resList, and a new CoverListAdapter is built over it with the list item layout.
 * A tapped cover opens its own resource. It differs from the grid view only in item layout and
 * spacing.
 */
package cn.com.valsavel.module.courseSystem.ui.series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.courseSystem.CourseSeriesNavigator;
import cn.com.valsavel.module.courseSystem.adapter.CoverListAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseResBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import com.pelnevo.common.ui.SpacingItemDecoration;
import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程资源列表项,带封面，每行3列，其余放到详细页面去看
 */
public class CourseResListView extends CourseSeriesItemView {

    private TextView titleText;
    /**
     * 课程更多
     */
    private TextView moreText;
    /**
     * 课程列表
     */
    private RecyclerView resRecycler;
    /**
     * 封面列表adpater
     */
    private CoverListAdapter adapter;
    /**
     * 课程列表
     */
    private List<CourseResBean> resList = new ArrayList<>();

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param bean    课程
     */
    public CourseResListView(Context context, CourseSeriesBean bean) {
        super(context, bean);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_course_res_list, this, true);
        titleText = findViewById(R.id.tv_name);
        moreText = findViewById(R.id.tv_more);
        resRecycler = findViewById(R.id.recycler_view);

        bindData();
    }

    private void openCourse(View v) {
        //跳转到课程详细页面
        CourseSeriesNavigator.openSeries(context, bean);
    }

    private void bindData() {
        if (bean == null || titleText == null) {
            return;
        }
        titleText.setText(bean.getName());
        moreText.setOnClickListener(v -> openCourse(v));
        // resList is cleared, then refilled with at most showCount leading resources: with 10
        // resources and showCount 3 it gets items 0 to 2; with 2 resources and showCount 3 it gets
        // both.
        resList.clear();
        //获取前面的数据条目
        if (bean.getResourceList().size() > bean.getShowCount())
            resList.addAll(bean.getResourceList().subList(0, bean.getShowCount()));
        else
            resList.addAll(bean.getResourceList());

        // A new adapter is created on every bind over the same resList instance, and only this
        // item layout differs from the grid view.
        adapter = new CoverListAdapter(context, resList, R.layout.item_course_res_list);

        // Vertical scrolling is disabled, so the rows do not scroll inside the enclosing list.
        resRecycler.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The decoration is added only on the first bind, and later binds reuse it; it takes two
        // spacing values, 25dp and 11dp, where the grid view uses a single 15dp.
        if (resRecycler.getItemDecorationCount() == 0)
            resRecycler.addItemDecoration(new SpacingItemDecoration(3, DimenUtils.dpToPx(25.0F), DimenUtils.dpToPx(11.0F), false));
        resRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(View view, int position) {
                // position indexes resList, the same list the adapter displays.
                CourseSeriesNavigator.openResource(context, bean, resList.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新课程数据
     *
     * @param bean 课程对象
     */
    public void setCourseSysBean(CourseSeriesBean bean) {
        this.bean = bean;
        bindData();
    }
}
