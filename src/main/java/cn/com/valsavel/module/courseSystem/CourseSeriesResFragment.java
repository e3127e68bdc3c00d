/*
 * Lists the resources of one course series and opens a tapped resource through
 * CourseSeriesNavigator. The series comes from setSeries or, after recreation, from the
 * "course_series" entry written in onSaveInstanceState. refreshResources copies the series'
 * resource list into the list the adapter shows, and it waits until both the series and the
 * RecyclerView exist. setSeries can therefore run before or after onCreateView.
 */
package cn.com.valsavel.module.courseSystem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.R;
import cn.com.valsavel.base.BaseFragment;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.courseSystem.adapter.CourseResAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseResBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.ui.SpacingDecoration;

import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseSeriesResFragment extends BaseFragment {

    private CourseSeriesBean series;
    /**
     * Shared with the adapter; refreshResources clears and refills it so the same instance stays
     * bound.
     */
    private List<CourseResBean> resources = new ArrayList<>();
    private RecyclerView recyclerView;
    private CourseResAdapter adapter;

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_res_list);
        adapter = new CourseResAdapter(context, resources);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(
                DimenUtils.dpToPx(0.0F), DimenUtils.dpToPx(30.0F)));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes resources, the list the adapter was built on.
                CourseResBean res = resources.get(position);
                // The resource is flagged before openResource passes the same bean to the player
                // as an extra.
                res.setUploadProgress(true);
                // The series' charge type decides whether the resource opens or a join-VIP dialog
                // appears.
                CourseSeriesNavigator.openResource(activity, series, res);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        refreshResources();
    }

    private void refreshResources() {
        // Before onCreateView the RecyclerView is null, so an early setSeries only stores the
        // series and initViews fills the list later.
        if (series == null || recyclerView == null) {
            return;
        }

        resources.clear();
        resources.addAll(series.getResourceList());
        adapter.notifyDataSetChanged();
    }

    public void setSeries(CourseSeriesBean series) {
        this.series = series;
        refreshResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            try {
                // A failed read or cast is printed and leaves series null until setSeries supplies
                // one.
                series = (CourseSeriesBean) savedInstanceState.getSerializable("course_series");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_course_res_item,
                (ViewGroup) getActivity().findViewById(R.id.content), false);

        initViews();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("course_series", series);
    }
}
