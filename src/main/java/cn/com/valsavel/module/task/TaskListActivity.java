/*
 * Shows the user's tasks as a paged list with pull-to-refresh and load-more. pageNum is shared
 * state: a refresh resets it to 1, and each successful load increments it, so load-more asks for
 * the next page. Tapping a task opens the result screen or the details screen with its id. An
 * OverallPlaceholder event, posted after a task is submitted, triggers a fresh refresh.
 */
package cn.com.valsavel.module.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds.IdRes;
import cn.com.res.AppResourceIds.LayoutRes;
import cn.com.res.AppResourceIds.StringRes;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.task.adapter.TaskListAdapter;
import cn.com.valsavel.module.task.bean.TaskItemBean;
import cn.com.valsavel.module.task.bean.TaskListBean;
import cn.com.valsavel.module.task.c.OverallPlaceholder;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;

import com.pelnevo.common.ui.CommonTitleBar;
import com.pelnevo.common.ui.pullToFresh.MoreRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskListActivity extends BaseActivity {

	private CommonTitleBar titleBar;
	private MoreRefreshLayout refreshLayout;
	private RecyclerView recyclerView;

	private TaskListAdapter adapter;
	/**
	 * Shared with the adapter, so changes here appear after notifyDataSetChanged.
	 */
	private ArrayList<TaskItemBean> tasks = new ArrayList<>();

	/**
	 * 1-based number of the next page to request. Example: after a refresh loads page 1 it becomes
	 * 2, and load-more then requests page 2.
	 */
	private int pageNum = 1;
	/**
	 * Sent to the server and also passed to the refresh layout along with the returned records.
	 */
	private int pageSize = 20;

	private void initViews() {
		titleBar = (CommonTitleBar) findViewById(IdRes.title_bar);
		refreshLayout = (MoreRefreshLayout) findViewById(IdRes.refresh_layout);
		recyclerView = (RecyclerView) findViewById(IdRes.recycler_view);

		adapter = new TaskListAdapter(activity, tasks);

		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setAdapter(adapter);

		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				TaskItemBean task = tasks.get(position);

				Intent i;

				// status 2 opens the result page
				if (task.getFinishStatus() == 2) {
					i = new Intent(activity, TaskResultActivity.class);
				} else {
					i = new Intent(activity, TaskDetailsActivity.class);
				}

				// Both target screens read this extra with getLongExtra("task_id", -1).
				i.putExtra("task_id", task.getId());
				startActivity(i);
			}

			@Override
			public void onItemLongClick(View v, int position) {

			}
		});

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Resetting to 1 makes the success callback clear the list before adding the first
				// page.
				pageNum = 1;
				loadTasks();
			}
		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadTasks();
			}
		});

		// Starts a refresh as soon as the views are ready, which runs the refresh listener and
		// loads page 1.
		refreshLayout.autoRefresh();
	}

	private ArrayList<String> pendingTags = new ArrayList<>();

	/**
	 * Builds the common parameters plus organization, user and paging fields. The school id is
	 * added only when the application reports VIP mode.
	 */
	private void loadTasks() {
		HashMap<String, Object> params = CommonParamsFactory.getCommonParams();
		params.put("organizationId", UserSession.resolveOrganizationId());
		if (ValsavelApplication.isVip()) {
			params.put("schoolId", ApiUrls.getInstitutionId());
		}
		params.put("userId", "" + UserSession.getInstance().getUserId());
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);

		ServiceFactory.getValsaVelService().getTaskList(params).enqueue(new ValsaVelCallBack<TaskListBean>() {
			@Override
			protected void onSuccess(TaskListBean data) {
				onListLoaded(data);
			}

			@Override
			protected void onError(ErrorCode error) {
				handleError(error);
				// On failure pageNum is not advanced, so the next load-more asks for the same page
				// again.
				refreshLayout.resetState();
			}

			protected void onListLoaded(TaskListBean data) {
				refreshLayout.updateLoadState(data != null ? data.getRecords() : null, pageSize);

				// Page 1 replaces the list; later pages are appended.
				if (pageNum == 1) {
					tasks.clear();
				}

				if (data != null && data.getRecords() != null) {
					tasks.addAll(data.getRecords());
				}

				adapter.notifyDataSetChanged();
				adapter.setEmptyTips(getString(StringRes.task_list_empty));
				// The empty tip shows only when nothing was loaded in total, not just on this
				// page.
				adapter.setEmptyVisible(tasks.size() == 0);

				pageNum++;
			}
		});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_task_list);
		setPageName("课后作业-列表");

		initViews();
	}

	/**
	 * Reacts only to OverallPlaceholder; every other event object is ignored.
	 */
	@Override
	public void onEventMainThread(Object holder) {
		if (holder instanceof OverallPlaceholder) {
			refreshLayout.autoRefresh();
		}
	}
}
