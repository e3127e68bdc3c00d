/*
 * Single-page detail screen for one course series, chosen by the long extra "courseseries_id". Its
 * resources are shown as cards in a list that never scrolls on its own. onCreate calls initViews,
 * which wires the views and starts an automatic refresh. That refresh runs loadDetails, and the
 * callback stores the series and calls bindData, which fills the header and replaces the card
 * list. Tapping a card marks that resource for progress upload and opens it through
 * CourseSeriesNavigator. A PlayerStopEvent triggers another refresh after 500 ms. A missing or
 * negative id leaves the screen uninitialised.
 */
package cn.com.valsavel.module.courseSystem;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.resource.AppResourceIds;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.courseSystem.adapter.CourseResCardAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseResBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.module.courseSystem.ui.CircleProgressLayout;
import cn.com.valsavel.module.player.event.PlayerStopEvent;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.ui.CircleImageView;
import cn.com.valsavel.ui.SpacingDecoration;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.ui.pullToFresh.CommonRefreshLayout;
import com.pelnevo.common.utils.DimenUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CourseSeriesDtlSimpleActivity extends BaseActivity {
    private CommonRefreshLayout refreshLayout;
    private ImageView coverImage;
    private ImageView backButton;
    private TextView nameText;
    private TextView chargeText;
    private CircleProgressLayout progressLayout;
    private TextView resourceCountText;
    private TextView viewCountText;
    private RecyclerView recyclerView;
    private CircleImageView teacherIcon;
    private TextView teacherNameText;
    private ViewGroup teacherLayout;
    private long seriesId;
    private CourseResCardAdapter adapter;
    private CourseSeriesBean series;
    /**
     * Shared by reference with the card adapter; bindData refills it in place so the adapter sees
     * the new items.
     */
    private List<CourseResBean> resources = new ArrayList();

    private void initViews() {
        this.refreshLayout = (CommonRefreshLayout)this.findViewById(AppResourceIds.IdRes.refresh_layout);
        this.coverImage = (ImageView)this.findViewById(AppResourceIds.IdRes.iv_cover);
        this.backButton = (ImageView)this.findViewById(AppResourceIds.IdRes.iv_back);
        this.nameText = (TextView)this.findViewById(AppResourceIds.IdRes.tv_series_name);
        this.chargeText = (TextView)this.findViewById(AppResourceIds.IdRes.tv_charge_desc);
        this.progressLayout = (CircleProgressLayout)this.findViewById(AppResourceIds.IdRes.progress_learning);
        this.resourceCountText = (TextView)this.findViewById(AppResourceIds.IdRes.tv_resource_count);
        this.viewCountText = (TextView)this.findViewById(AppResourceIds.IdRes.tv_view_count);
        this.recyclerView = (RecyclerView)this.findViewById(AppResourceIds.IdRes.recycler_resource_list);
        this.teacherIcon = (CircleImageView)this.findViewById(AppResourceIds.IdRes.iv_teacher_icon);
        this.teacherNameText = (TextView)this.findViewById(AppResourceIds.IdRes.tv_teacher_name);
        this.teacherLayout = (ViewGroup)this.findViewById(AppResourceIds.IdRes.layout_teacher);
        // A boolean resource decides whether the charge description is shown; bindData only sets
        // its text.
        if (this.getResources().getBoolean(AppResourceIds.BooleanResources.show_charge_desc)) {
            this.chargeText.setVisibility(View.VISIBLE);
        } else {
            this.chargeText.setVisibility(View.GONE);
        }

        // Hidden until bindData sees that the user has already learned part of the series.
        this.progressLayout.setVisibility(View.GONE);
        this.adapter = new CourseResCardAdapter(this.activity, this.resources);
        // Orientation 1 is vertical. Overriding canScrollVertically to false means the list never
        // scrolls by itself.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 1, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        this.recyclerView.addItemDecoration(new SpacingDecoration(0, DimenUtils.dpToPx(40.0F)));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the shared resources list, which matches what the adapter is
                // showing after bindData's notifyDataSetChanged.
                CourseResBean resource = (CourseResBean)CourseSeriesDtlSimpleActivity.this.resources.get(position);
                // Sets the upload flag on the bean itself before it reaches the navigator, so the
                // flag goes with the bean. The list item keeps the flag until the next bindData
                // replaces the items.
                resource.setUploadProgress(true);
                CourseSeriesNavigator.openResource(CourseSeriesDtlSimpleActivity.this.activity, CourseSeriesDtlSimpleActivity.this.series, resource);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        this.backButton.setOnClickListener((view) -> {
            this.onBackClick(view);
        });
        this.refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                CourseSeriesDtlSimpleActivity.this.loadDetails();
            }
        });
        // Starts the first load: autoRefresh fires onRefresh, which calls loadDetails.
        this.refreshLayout.autoRefresh();
    }

    private void onBackClick(View view) {
        this.finish();
    }

    /**
     * Returns with nothing changed when no series is loaded. Otherwise it fills the header, then
     * replaces the card list with the series' resources and refreshes the adapter. addAll throws
     * if getResourceList returns null, so the series must carry a list, even an empty one. The
     * teacher block is hidden only when both teacher name and icon are empty.
     */
    private void bindData() {
        if (this.series == null) {
            return;
        }

        ImageLoader.load(this.activity, this.series.getCoverUrl(), this.coverImage);
        this.nameText.setText(this.series.getName());
        this.chargeText.setText(this.series.getChargeDesc(this.activity));
        this.resourceCountText.setText(String.format(this.getString(AppResourceIds.StringRes.course_resource_count), this.series.getResourceCount()));
        this.viewCountText.setText(String.format(this.getString(AppResourceIds.StringRes.course_view_count), this.series.getViewCount()));
        this.progressLayout.setProgress(this.series.getLearningPercent());
        this.teacherNameText.setText(this.series.getTeacherName());
        ImageLoader.loadWithPlaceholder(this.activity, this.series.getTeacherIcon(), AppResourceIds.DrawableRes.default_teacher_icon, this.teacherIcon);
        if (StringUtils.isEmpty(this.series.getTeacherName()) && StringUtils.isEmpty(this.series.getTeacherIcon())) {
            this.teacherLayout.setVisibility(View.GONE);
        } else {
            this.teacherLayout.setVisibility(View.VISIBLE);
        }

        this.resources.clear();
        this.resources.addAll(this.series.getResourceList());
        this.adapter.notifyDataSetChanged();
        // The progress ring is shown only when the series reports it has been learned.
        if (this.series.isHasLearned()) {
            this.progressLayout.setVisibility(View.VISIBLE);
        } else {
            this.progressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the series for the current user and seriesId. Both the success path and the error
     * path stop the refresh spinner first.
     */
    private void loadDetails() {
        ServiceFactory.getValsaVelService().getCourseSeriesDetails(UserSession.getInstance().getUserId(), this.seriesId).enqueue(new ValsaVelCallBack<CourseSeriesBean>() {
            protected void onSeriesLoaded(CourseSeriesBean courseSeries) {
                CourseSeriesDtlSimpleActivity.this.refreshLayout.finishRefresh();
                // A null result makes bindData return early, so the old content stays and, unlike
                // the complex screen, no message is shown.
                CourseSeriesDtlSimpleActivity.this.series = courseSeries;
                CourseSeriesDtlSimpleActivity.this.bindData();
            }

            @Override
            protected void onError(ErrorCode code) {
                CourseSeriesDtlSimpleActivity.this.refreshLayout.finishRefresh();
                CourseSeriesDtlSimpleActivity.this.handleError(code);
            }

            @Override
            protected void onSuccess(CourseSeriesBean data) {
                this.onSeriesLoaded(data);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResourceIds.LayoutRes.activity_course_series_dtl_simple);
        // A default of -1 marks a missing id. Any negative id returns before initViews, so nothing
        // is wired or fetched.
        this.seriesId = this.getIntent().getLongExtra("courseseries_id", -1L);
        if (this.seriesId < 0L) {
            return;
        }

        this.initViews();
    }

    @Subscribe
    public void onEventMainThread(PlayerStopEvent event) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CourseSeriesDtlSimpleActivity.this.refreshLayout.autoRefresh();
            }
        }, 500L);
    }
}
