/*
 * Shows a course's name, a more link and up to showCount of its resources as covers in a
 * non-scrolling three-column grid. The constructor inflates the layout and binds. bindData copies
 * the leading resources into resList and builds a new CoverListAdapter over that list. It wires
 * taps so the more link opens the whole series and a cover opens its own resource.
 * setCourseSysBean swaps the bean and repeats the bind.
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
 * 课程资源列表项,带封面的格子排列
 */
public class CourseResGridView extends CourseSeriesItemView {
    /**
     * 课程名称
     */
    private TextView nameText;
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
    public CourseResGridView(Context context, CourseSeriesBean bean) {
        super(context, bean);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_course_res_grid, this, true);
        nameText = findViewById(R.id.tv_name);
        moreText = findViewById(R.id.tv_more);
        resRecycler = findViewById(R.id.recycler_view);

        bindData();
    }

    private void openCourse(View v) {
        //跳转到课程详细页面
        CourseSeriesNavigator.openSeries(context, bean);
    }

    private void bindData() {
        if (bean == null || nameText == null) {
            return;
        }

        // Without a resource list nothing is bound, not even the name.
        if (bean.getResourceList() == null)
            return;

        nameText.setText(bean.getName());

        moreText.setOnClickListener(v -> openCourse(v));

        // resList is cleared and refilled in place, so the list read by the adapter and the click
        // handler reflects the latest bind.
        resList.clear();
        // Only the first showCount resources are kept: with 8 resources and showCount 6, items 0
        // to 5 are shown; with 4 resources, all 4 are shown.
        if (bean.getResourceList().size() > bean.getShowCount())
            resList.addAll(bean.getResourceList().subList(0, bean.getShowCount()));
        else
            resList.addAll(bean.getResourceList());

        adapter = new CoverListAdapter(context, resList, R.layout.item_course_res_grid);

        // Vertical scrolling is turned off, so the grid does not scroll on its own inside the
        // enclosing list.
        resRecycler.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        // The spacing decoration is added only once, because bindData runs again on each
        // setCourseSysBean and a repeated decoration would add its spacing a second time.
        if (resRecycler.getItemDecorationCount() == 0)
            resRecycler.addItemDecoration(new SpacingItemDecoration(3, DimenUtils.dpToPx(15.0F), false));
        resRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(View view, int position) {
                // position indexes resList, the same list the adapter was built with.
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
