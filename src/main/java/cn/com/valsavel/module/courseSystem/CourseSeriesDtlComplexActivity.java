/*
 * Detail screen for one course series, chosen by the long extra "courseseries_id", with a header
 * plus two tabbed fragments for the brief and the catalog. onCreate calls initViews, which builds
 * the pager and its fragments, then starts an automatic refresh. That refresh runs loadDetails,
 * and the callback stores the series and calls bindData, which fills the header and gives the
 * series to both fragments. A PlayerStopEvent triggers another refresh after 500 ms, so the
 * progress shown is reloaded after playback ends. A missing or negative id leaves the layout shown
 * but never initialised or loaded.
 */
package cn.com.valsavel.module.courseSystem;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.resource.AppResourceIds;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.base.BaseFragment;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.module.courseSystem.ui.CircleProgressLayout;
import cn.com.valsavel.module.player.event.PlayerStopEvent;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.ui.CircleImageView;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.StringUtils;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelnevo.common.ui.CustomViewPager;
import com.pelnevo.common.ui.pullToFresh.CommonRefreshLayout;
import com.pelnevo.common.ui.tabLayout.CustomSlidingTabLayout;
import com.pelnevo.common.utils.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class CourseSeriesDtlComplexActivity extends BaseActivity {
    private CommonRefreshLayout refreshLayout;
    private ImageView coverImage;
    private ImageView backButton;
    private TextView nameText;
    private TextView chargeText;
    private CircleProgressLayout progressLayout;
    private TextView resourceCountText;
    private TextView viewCountText;
    private CustomSlidingTabLayout tabLayout;
    private CustomViewPager viewPager;
    private ViewGroup teacherLayout;
    private CircleImageView teacherIcon;
    private TextView teacherNameText;
    private long seriesId;
    /**
     * Reads the fragments list below directly, so it sees every change to that list after
     * notifyDataSetChanged.
     */
    private CourseSeriesDtlComplexActivity.SeriesPagerAdapter pagerAdapter;
    /**
     * Recreated in addFragments and given the loaded series in bindData; both must exist before
     * the first successful load.
     */
    private CourseSeriesDescFragment briefFragment;
    private CourseSeriesResFragment catalogFragment;
    private CourseSeriesBean series;
    /**
     * Tab order is list order: index 0 is the brief and index 1 the catalog, which matches the
     * titles in getPageTitle.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList();

    private void initViews() {
        this.refreshLayout = (CommonRefreshLayout)this.findViewById(AppResourceIds.IdRes.refresh_layout);
        this.coverImage = (ImageView)this.findViewById(AppResourceIds.IdRes.iv_cover);
        this.backButton = (ImageView)this.findViewById(AppResourceIds.IdRes.iv_back);
        this.nameText = (TextView)this.findViewById(AppResourceIds.IdRes.tv_series_name);
        this.chargeText = (TextView)this.findViewById(AppResourceIds.IdRes.tv_charge_desc);
        this.progressLayout = (CircleProgressLayout)this.findViewById(AppResourceIds.IdRes.progress_learning);
        this.resourceCountText = (TextView)this.findViewById(AppResourceIds.IdRes.tv_resource_count);
        this.viewCountText = (TextView)this.findViewById(AppResourceIds.IdRes.tv_view_count);
        this.tabLayout = (CustomSlidingTabLayout)this.findViewById(AppResourceIds.IdRes.tab_layout);
        this.viewPager = (CustomViewPager)this.findViewById(AppResourceIds.IdRes.view_pager);
        this.teacherIcon = (CircleImageView)this.findViewById(AppResourceIds.IdRes.iv_teacher_icon);
        this.teacherNameText = (TextView)this.findViewById(AppResourceIds.IdRes.tv_teacher_name);
        this.teacherLayout = (ViewGroup)this.findViewById(AppResourceIds.IdRes.layout_teacher);
        // A boolean resource decides whether the charge description is shown at all; bindData only
        // fills in its text.
        if (this.getResources().getBoolean(AppResourceIds.BooleanResources.show_charge_desc)) {
            this.chargeText.setVisibility(View.VISIBLE);
        } else {
            this.chargeText.setVisibility(View.GONE);
        }

        this.backButton.setOnClickListener((view) -> {
            this.onBackClick(view);
        });
        // Hidden until bindData sees that the user has already learned part of the series.
        this.progressLayout.setVisibility(View.GONE);
        this.pagerAdapter = new CourseSeriesDtlComplexActivity.SeriesPagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setSmoothScrollBySelect(false);
        this.viewPager.setAdapter(this.pagerAdapter);
        // With only two pages, a limit of 1 keeps the other page alive when either is selected.
        this.viewPager.setOffscreenPageLimit(1);
        // The tab strip takes its tabs from the pager's adapter, so it is bound only after
        // setAdapter.
        this.tabLayout.setViewPager(this.viewPager);
        this.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
            }
        });
        // Must come after the adapter and tab layout exist, because addFragments notifies both.
        this.addFragments();
        this.refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                CourseSeriesDtlComplexActivity.this.loadDetails();
            }
        });
        // The first load happens here: autoRefresh fires onRefresh, which calls loadDetails. The
        // fragments already exist by this point, so bindData can hand the series to them.
        this.refreshLayout.autoRefresh();
    }

    private void onBackClick(View view) {
        this.finish();
    }

    /**
     * Clears the list and creates fresh brief and catalog fragments, then notifies the pager
     * adapter and then the tab layout. The tab layout rebuilds its tabs from the adapter's titles,
     * so it must be notified after the adapter. The size check always passes here, since two
     * fragments were just added.
     */
    private void addFragments() {
        LogUtils.errorObject(this, "addFragment=====before mBriefFragment:" + this.briefFragment);
        this.fragments.clear();
        this.briefFragment = new CourseSeriesDescFragment();
        this.catalogFragment = new CourseSeriesResFragment();
        this.fragments.add(this.briefFragment);
        this.fragments.add(this.catalogFragment);
        this.pagerAdapter.notifyDataSetChanged();
        LogUtils.errorObject(this, "addFragment=====mBriefFragment:" + this.briefFragment);
        this.tabLayout.notifyDataSetChanged();
        if (this.fragments.size() > 0) {
            this.tabLayout.setCurrentTab(0);
        }

    }

    /**
     * Returns with nothing changed when no series has loaded, so earlier content stays visible.
     * The teacher block is hidden only when both teacher name and icon are empty. For example, an
     * empty name with an icon URL still shows the block, and the icon falls back to the default
     * teacher drawable.
     */
    private void bindData() {
        if (this.series == null) {
            return;
        }

        ImageLoader.load(this.activity, this.series.getCoverUrl(), this.coverImage);
        this.nameText.setText(this.series.getName());
        this.chargeText.setText(this.series.getChargeDesc(this.activity));
        // The count is formatted into a string resource, so the resource must hold a format
        // specifier that fits the count's type.
        this.resourceCountText.setText(String.format(this.getString(AppResourceIds.StringRes.course_resource_count), this.series.getResourceCount()));
        this.viewCountText.setText(String.format(this.getString(AppResourceIds.StringRes.course_view_count), this.series.getViewCount()));
        this.progressLayout.setProgress(this.series.getLearningPercent());
        if (StringUtils.isEmpty(this.series.getTeacherName()) && StringUtils.isEmpty(this.series.getTeacherIcon())) {
            this.teacherLayout.setVisibility(View.GONE);
        } else {
            this.teacherLayout.setVisibility(View.VISIBLE);
        }

        this.teacherNameText.setText(this.series.getTeacherName());
        ImageLoader.loadWithPlaceholder(this.activity, this.series.getTeacherIcon(), AppResourceIds.DrawableRes.default_teacher_icon, this.teacherIcon);
        this.briefFragment.setSeries(this.series);
        this.catalogFragment.setSeries(this.series);
        // The progress ring is shown only when the series reports it has been learned; otherwise
        // it stays hidden whatever the percentage.
        if (this.series.isHasLearned()) {
            this.progressLayout.setVisibility(View.VISIBLE);
        } else {
            this.progressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the series for the current user id and seriesId. Both the success path and the error
     * path stop the refresh spinner before doing anything else.
     */
    private void loadDetails() {
        ServiceFactory.getValsaVelService().getCourseSeriesDetails(UserSession.getInstance().getUserId(), this.seriesId).enqueue(new ValsaVelCallBack<CourseSeriesBean>() {
            protected void onSeriesLoaded(CourseSeriesBean courseSeries) {
                CourseSeriesDtlComplexActivity.this.refreshLayout.finishRefresh();
                CourseSeriesDtlComplexActivity.this.series = courseSeries;
                // bindData returns at once on null, so a missing series keeps the previous views
                // and only shows the not-found toast.
                CourseSeriesDtlComplexActivity.this.bindData();
                if (courseSeries == null) {
                    CourseSeriesDtlComplexActivity.this.showToast(CourseSeriesDtlComplexActivity.this.getString(AppResourceIds.StringRes.course_series_not_found));
                }

            }

            @Override
            protected void onError(ErrorCode code) {
                CourseSeriesDtlComplexActivity.this.refreshLayout.finishRefresh();
                // BaseActivity.handleError decides how the error code is shown to the user.
                CourseSeriesDtlComplexActivity.this.handleError(code);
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
        this.setContentView(AppResourceIds.LayoutRes.activity_course_series_dtl_complex);
        // A default of -1 marks a missing id. Any negative id returns before initViews, so no
        // listeners are set and nothing is fetched.
        this.seriesId = this.getIntent().getLongExtra("courseseries_id", -1L);
        if (this.seriesId < 0L) {
            return;
        }

        this.initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        this.saveIntentParams(outState);
    }

    @Subscribe
    public void onEventMainThread(PlayerStopEvent event) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CourseSeriesDtlComplexActivity.this.refreshLayout.autoRefresh();
            }
        }, 500L);
    }

    /**
     * Serves the outer activity's fragments list as pages. Titles cover only positions 0 (brief)
     * and 1 (catalog); any other position gets an empty title.
     */
    private class SeriesPagerAdapter extends FragmentPagerAdapter {
        public SeriesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return CourseSeriesDtlComplexActivity.this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment)CourseSeriesDtlComplexActivity.this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return CourseSeriesDtlComplexActivity.this.getString(AppResourceIds.StringRes.course_series_brief);
            } else {
                return position == 1 ? CourseSeriesDtlComplexActivity.this.getString(AppResourceIds.StringRes.course_series_catalog) : "";
            }
        }
    }
}
