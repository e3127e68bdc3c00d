/*
 * Lists the lessons returned by the appointment lesson service and opens the detail screen for a
 * tapped one. onCreate sets the layout, then initViews attaches the adapter to the lessons list
 * and links pull-to-refresh to loadLessons. autoRefresh is requested only after the listener is
 * set. loadLessons sends the organization id and the current time as begin_time. Its callback
 * refills the same list in place, notifies the adapter and shows the empty tip when no rows
 * remain.
 */
package cn.com.valsavel.module.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.appoint.adapter.LessionAdapter;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;
import cn.com.valsavel.util.TimeUtils;
import cn.com.app.R;

import com.pelnevo.common.ui.CommonTitleBar;
import com.pelnevo.common.ui.pullToFresh.CommonRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 预约课程列表页
 */
public class AppointCourseListActivity extends BaseActivity {

    private CommonTitleBar titleBar;
    private CommonRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private LessionAdapter adapter;

    /**
     * The same instance is given to the adapter and indexed by the click listener, so the load
     * callback refills it with clear/addAll and never reassigns it.
     */
    private ArrayList<LessionBean> lessons = new ArrayList<>();

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new LessionAdapter(activity, lessons);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, AppointDetailsActivity.class);
                // The position indexes this activity's list directly, so it must match the
                // adapter's rows; the cast throws ClassCastException unless LessionBean is
                // Serializable.
                intent.putExtra("course_bean", (Serializable) lessons.get(position));
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // The listener is registered before autoRefresh so that a refresh requested right away
        // still reaches loadLessons.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadLessons());
        refreshLayout.autoRefresh();
    }

    private void loadLessons() {
        HashMap params = CommonParamsFactory.getCommonParams();
        params.put("organization_id", UserSession.resolveOrganizationId());
        // begin_time is the current moment, formatted by formatUtcWith with the pattern shown,
        // which ends in a literal Z.
        params.put("begin_time", TimeUtils.formatUtcWith(new Date().getTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
        // The numeric user id is turned into a String by concatenating it with "".
        ServiceFactory.getAiLessionService().getAppointLessionList(UserSession.getInstance().getUserId()+"", params).enqueue(new ValsaVelCallBack() {

            @Override
            protected void onError(ErrorCode code) {
                // On failure the error is handled first and then the spinner is stopped, so the
                // rows already shown are left unchanged.
                handleError(code);
                refreshLayout.stopRefresh();
            }

            @Override
            protected void onSuccess(Object o) {
                // The callback is raw, so this cast is unchecked and relies on the service
                // returning an ArrayList of LessionBean.
                ArrayList<LessionBean> lessons = (ArrayList<LessionBean>) o;
                onLessonsLoaded(lessons);
            }

            private void onLessonsLoaded(ArrayList<LessionBean> lessons) {
                refreshLayout.stopRefreshWithSuccess();
                // A null result keeps the previous rows, while an empty list clears them.
                if (lessons != null) {
                    AppointCourseListActivity.this.lessons.clear();
                    AppointCourseListActivity.this.lessons.addAll(lessons);
                }
                adapter.notifyDataSetChanged();
                adapter.setEmptyTips(getString(R.string.noDataTips));
                // The empty tip follows the activity's list after the update, so with a null
                // result it stays hidden if earlier rows remain.
                adapter.setEmptyVisible(AppointCourseListActivity.this.lessons.size() == 0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_course_list);
        setPageName("预约课程");

        initViews();
    }


}
