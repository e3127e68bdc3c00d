/*
 * Lists the course series that belong to one template, which arrives as the serialized
 * "coursesys_tempalte_bean" extra. onCreate stops early when the extra is missing. Otherwise it
 * calls initViews, which sets up the list and sets the title from the template name, and then
 * loadSeries. loadSeries fetches the series by template id and refills the shared list the adapter
 * shows. Tapping an entry opens that series through CourseSeriesNavigator.openSeries.
 */
package cn.com.valsavel.module.courseSystem;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.resource.AppResourceIds;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.courseSystem.adapter.CourseSeriesCoverAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesTmplBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.ui.SpacingDecoration;

import com.pelnevo.common.ui.CommonTitleBar;
import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseSeriesListActivity extends BaseActivity {
    private CommonTitleBar titleBar;
    private RecyclerView recyclerView;
    private CourseSeriesTmplBean template;
    /**
     * Shared by reference with the cover adapter; loadSeries clears and refills it in place.
     */
    private List<CourseSeriesBean> seriesList = new ArrayList();
    private CourseSeriesCoverAdapter adapter;

    private void initViews() {
        this.titleBar = (CommonTitleBar)this.findViewById(AppResourceIds.IdRes.title_bar);
        this.recyclerView = (RecyclerView)this.findViewById(AppResourceIds.IdRes.recycler_series_list);
        this.adapter = new CourseSeriesCoverAdapter(this.activity, this.seriesList);
        LinearLayoutManager manager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.addItemDecoration(new SpacingDecoration(DimenUtils.dpToPx(16.0F), DimenUtils.dpToPx(30.0F)));
        // A pool size of 0 for view type 0 means rows of that type are never reused from the pool;
        // new rows are created instead.
        this.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CourseSeriesNavigator.openSeries(CourseSeriesListActivity.this.activity, (CourseSeriesBean)CourseSeriesListActivity.this.seriesList.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // Depends on template having been read in onCreate before initViews runs.
        this.bindTitle();
    }

    private void bindTitle() {
        if (this.template == null) {
            return;
        }

        this.titleBar.setTitle(this.template.getName());
    }

    private void loadSeries() {
        this.showLoading();
        // Unreachable from onCreate, which already returns on a null template, but if reached it
        // just closes the loading indicator it opened.
        if (this.template == null) {
            this.hideLoading();
        } else {
            ServiceFactory.getValsaVelService().getCourseSeriesList(this.template.getId()).enqueue(new ValsaVelCallBack<ArrayList<CourseSeriesBean>>() {
                protected void onSeriesListLoaded(ArrayList<CourseSeriesBean> result) {
                    CourseSeriesListActivity.this.hideLoading();
                    CourseSeriesListActivity.this.seriesList.clear();
                    // A null or empty result still clears the list, so the screen ends up empty
                    // rather than showing old entries.
                    if (result != null && result.size() != 0) {
                        CourseSeriesListActivity.this.seriesList.addAll(result);
                    }

                    CourseSeriesListActivity.this.adapter.notifyDataSetChanged();
                }

                @Override
                protected void onError(ErrorCode errorCode) {
                    CourseSeriesListActivity.this.handleError(errorCode);
                }

                @Override
                protected void onSuccess(ArrayList<CourseSeriesBean> data) {
                    onSeriesListLoaded(data);
                }

            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResourceIds.LayoutRes.activity_course_series_list);
        this.template = (CourseSeriesTmplBean)this.getIntent().getSerializableExtra("coursesys_tempalte_bean");
        // Without a template the layout is shown but no views are wired and nothing is loaded.
        if (this.template == null) {
            return;
        }

        this.initViews();
        this.loadSeries();
    }
}
