/*
 * Home-screen fragment that builds its own view in onCreate and sets up a banner carousel, two
 * non-scrolling lists and three counter badges. It then starts a pull-to-refresh that fans out
 * into independent network requests. Every response callback checks isAdded() before touching
 * views, and it refills the shared lists that back the adapters in place before notifying them.
 * getCurrentInstitution supplies the school id used by several requests. Events delivered to
 * onEventMainThread re-run single loaders, and onResume runs a version check. The upgrade and
 * level-test dialogs both go through dismissDialogs, so an earlier one is closed before another
 * appears.
 */
package cn.com.valsavel.module.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.res.BoolRes;
import cn.com.app.res.IdRes;
import cn.com.app.res.LayoutRes;
import cn.com.app.res.StringRes;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.base.BaseFragment;
import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.appoint.AppointCourseListActivity;
import cn.com.valsavel.module.appoint.event.AppointChangedEvent;
import cn.com.valsavel.module.courseSystem.adapter.CourseSeriesTmplAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesTmplBean;
import cn.com.valsavel.module.level.LevelStartDialog;
import cn.com.valsavel.module.level.bean.LvTestDetailBean;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.login.bean.InstitutionBean;
import cn.com.valsavel.module.login.bean.OrganizationBean;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.adapter.BannerImageAdapter;
import cn.com.valsavel.module.main.adapter.LessonAdapter;
import cn.com.valsavel.module.main.bean.BannerBaseBean;
import cn.com.valsavel.module.main.bean.BannerLocalBean;
import cn.com.valsavel.module.main.bean.BannerRemoteBean;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.main.bean.LessionListBean;
import cn.com.valsavel.module.main.bean.VersionBean;
import cn.com.valsavel.module.main.misc.SwitchStudyTabEvent;
import cn.com.valsavel.module.main.misc.LiveClassClosedEvent;
import cn.com.valsavel.module.main.ui.StepIndicatorView;
import cn.com.valsavel.module.me.event.RefreshHomeEvent;
import cn.com.valsavel.module.preview.PreviewListActivity;
import cn.com.valsavel.module.preview.holder.LongHolder;
import cn.com.valsavel.module.scan.QRScanActivity;
import cn.com.valsavel.module.task.TaskListActivity;
import cn.com.valsavel.module.task.bean.TaskListBean;
import cn.com.valsavel.module.task.event.TaskChangedEvent;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.NetUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;
import cn.com.valsavel.network.retrofit.common.CommonCallBack;
import cn.com.valsavel.ui.SpacingDecoration;
import cn.com.valsavel.upgrade.UpgradeDialog;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.util.TimeUtils;

import com.pelnevo.common.ui.pullToFresh.CommonRefreshLayout;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DimenUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    private CommonRefreshLayout refreshLayout;
    private RecyclerView courseRecyclerView, lessonRecyclerView;
    private ViewGroup emptyContainer, appointLayout;
    private View emptyView, scanView;
    private TextView userNameView, previewCountView, taskCountView, appointCountView, greetingView, institutionNameView;
    private LinearLayout previewLayout, taskLayout;
    private Banner banner;
    private BannerImageAdapter bannerAdapter;

    /**
     * Read from a boolean resource in initViews; when true, setCountText hides any badge whose
     * count is zero or negative.
     */
    private boolean hideZeroCount;
    /**
     * The three step indicators receive the indices 0, 1 and 2 once, after the first layout pass
     * (see setupIndexViews).
     */
    private StepIndicatorView indexViewFirst;
    private StepIndicatorView indexViewSecond;
    private StepIndicatorView indexViewThird;

    /**
     * Owned list that courseSeriesAdapter also holds; loadCourseSeries clears and refills this
     * same instance rather than assigning a new one, so the adapter keeps seeing the current data.
     */
    private List<CourseSeriesTmplBean> courseSeriesList = new ArrayList<>();
    private CourseSeriesTmplAdapter courseSeriesAdapter;

    /**
     * Backs lessonAdapter and holds at most two upcoming lessons; the click handler indexes into
     * it by adapter position, so it must stay in step with what the adapter shows.
     */
    private List<LessionBean> lessonList = new ArrayList<>();
    private LessonAdapter lessonAdapter;

    /**
     * Holds either local default beans or remote beans from the server; the banner click handler
     * only acts on remote entries.
     */
    private List<BannerBaseBean> bannerList = new ArrayList<>();

    /**
     * Sends the user id as a string and expects the response body to be a numeric String; a null
     * body leaves the badge unchanged.
     */
    private void loadPreviewCount() {
        HashMap<String, Object> hashMap = CommonParamsFactory.getCommonParams();
        hashMap.put("userId", "" + UserSession.getInstance().getUserId());
        ServiceFactory.getValsaVelService().getPreviewLessonCount(hashMap).enqueue(new ValsaVelCallBack() {
            @Override
            protected void onError(ErrorCode errorCode) {
            }

            @Override
            protected void onSuccess(Object o) {
                String count = (String) o;
                if (!isAdded()) return;
                if (count == null) return;
                try {
                    // For example, "3" becomes 3 and is shown; "abc" throws NumberFormatException,
                    // which is caught, and the badge keeps its previous value.
                    int countInt = Integer.parseInt(count);
                    setCountText(previewCountView, countInt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openScan(View view) {
        QRScanActivity.launch(getActivity());
    }

    /**
     * Always sets the formatted text, even when the badge is then hidden. With hideZeroCount true,
     * count 0 gives GONE and count 5 gives VISIBLE; with it false, the badge is always visible.
     */
    private void setCountText(TextView textView, int count) {
        textView.setText(String.format(getStringSafe(StringRes.count_format), count));
        if (hideZeroCount && count <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    private UpgradeDialog upgradeDialog;
    private LevelStartDialog levelTestDialog;

    /**
     * A non-mandatory update is skipped when its version number is at or below the stored ignore
     * number. For example, with an ignore value of 120, an optional version 120 shows nothing,
     * while a mandatory 120 still shows.
     */
    private void showUpgradeDialog(final VersionBean versionBean) {
        //检测版本
        if (versionBean.isLatest()) return;

        //静默 && 忽略
        int ignoreNum = AppSettings.getInstance().getUpdateIgnoreVersion();
        if (!versionBean.isMandatory() && versionBean.getVersionNum() <= ignoreNum)
            return;

        //重复弹出
        dismissDialogs();

        // A fresh UpgradeDialog is built on every call; dismissDialogs has already closed any
        // earlier one.
        upgradeDialog = new UpgradeDialog(context, LayoutRes.dialog_upgrade);
        upgradeDialog.showVersion(versionBean);
    }

    /**
     * Returns "" when the fragment has no activity or the lookup throws, so badge updates from
     * late callbacks do not crash on resource access.
     */
    private String getStringSafe(int resId) {
        if (activity == null) return "";
        try {
            return activity.getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shows or hides the lesson header, the "more" view and the lesson list together. Only the two
     * header views are null-checked, so this must run after lessonRecyclerView is looked up.
     */
    private void updatePageTracking(boolean visible) {
        if (visible) {
            if (emptyContainer != null) emptyContainer.setVisibility(View.VISIBLE);
            if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
        } else {
            if (emptyContainer != null) emptyContainer.setVisibility(View.GONE);
            if (emptyView != null) emptyView.setVisibility(View.GONE);
        }
        lessonRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * All view lookups come before the setup calls that use them. The listener is registered
     * before autoRefresh, so the refresh it starts ends up in refreshData.
     */
    private void initViews() {
        refreshLayout = (CommonRefreshLayout) findView(IdRes.refresh_layout);
        banner = (Banner) findView(IdRes.banner);
        lessonRecyclerView = (RecyclerView) findView(IdRes.lesson_list);

        emptyContainer = (ViewGroup) findView(IdRes.lesson_header);
        emptyView = findView(IdRes.lesson_more);
        userNameView = (TextView) findView(IdRes.user_name);

        scanView = findView(IdRes.scan);

        indexViewFirst = (StepIndicatorView) findView(IdRes.step_first);
        indexViewSecond = (StepIndicatorView) findView(IdRes.step_second);
        indexViewThird = (StepIndicatorView) findView(IdRes.step_third);
        courseRecyclerView = (RecyclerView) findView(IdRes.course_list);
        previewLayout = (LinearLayout) findView(IdRes.preview_layout);
        previewCountView = (TextView) findView(IdRes.preview_count);
        taskLayout = (LinearLayout) findView(IdRes.task_layout);
        taskCountView = (TextView) findView(IdRes.task_count);
        appointCountView = (TextView) findView(IdRes.appoint_count);
        appointLayout = (ViewGroup) findView(IdRes.appoint_layout);
        greetingView = (TextView) findView(IdRes.greeting);
        institutionNameView = (TextView) findView(IdRes.institution_name);

        // setupBanner needs both the banner view and the activity, which it uses for the screen
        // width.
        setupBanner();
        setupLessonList();
        bindScanClick();
        // Read before the three initial zero counts so that, when the flag is set, the badges
        // start hidden.
        hideZeroCount = getResources().getBoolean(BoolRes.hide_zero_count);
        setCountText(previewCountView, 0);
        setCountText(taskCountView, 0);
        setCountText(appointCountView, 0);

        // The "more" view, preview, task and appointment tiles all route to onClick, which tells
        // them apart by identity.
        emptyView.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        appointLayout.setOnClickListener(this);

        showUserName();
        setupIndexViews();
        setupCourseList();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshData();
            }
        });
        refreshLayout.autoRefresh();
    }

    private void showUserName() {
        if (userNameView == null) return;
        userNameView.setText(UserSession.getDisplayName());
    }

    /**
     * Uses a method reference to openScan; the scan view is optional, so a layout without it
     * simply gets no handler.
     */
    private void bindScanClick() {
        if (scanView != null) {
            scanView.setOnClickListener(this::openScan);
        }
    }

    /**
     * Falls back to the my_course string when no institution is found or its name is empty.
     */
    private void showInstitutionName() {
        if (institutionNameView == null) return;
        final InstitutionBean institutionBean = getCurrentInstitution();
        if (institutionBean == null || StringUtils.isEmpty(institutionBean.getName())) {
            institutionNameView.setText(getString(StringRes.my_course));
        } else {
            institutionNameView.setText(institutionBean.getName());
        }
    }

    /**
     * Defers setIndex until the first global layout and then unregisters the listener, so the
     * indices are assigned only once.
     */
    private void setupIndexViews() {
        if (indexViewFirst == null) return;
        indexViewFirst.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (indexViewFirst != null) {
                            indexViewFirst.setIndex(0);
                            indexViewSecond.setIndex(1);
                            indexViewThird.setIndex(2);
                        }
                        indexViewFirst.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * The layout manager reports that it cannot scroll vertically, so the list never scrolls on
     * its own. The decoration receives 16dp and 30dp, converted to pixels.
     */
    private void setupCourseList() {
        if (courseRecyclerView == null) return;
        courseSeriesAdapter = new CourseSeriesTmplAdapter(
                context,
                courseSeriesList
        );
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        int spacing = DimenUtils.dpToPx(16.0F);
        int spacingTop = DimenUtils.dpToPx(30.0F);
        SpacingDecoration spacingItemDecoration = new SpacingDecoration(spacing, spacingTop);
        courseRecyclerView.setLayoutManager(layoutManager);
        courseRecyclerView.addItemDecoration(spacingItemDecoration);
        courseRecyclerView.setAdapter(courseSeriesAdapter);
    }

    private boolean isCourseListReady() {
        return null != courseRecyclerView;
    }

    /**
     * 加载主题列表
     */
    private void loadCourseSeries() {
        if (!isCourseListReady()) return;

        HashMap<String, Object> hashMap = CommonParamsFactory.getCommonParams();
        hashMap.put("showType", ApiUrls.typeZero);
        hashMap.put("enterpriseId", UserSession.getOrganizationId());
        final InstitutionBean bean = getCurrentInstitution();
        // schoolId is the current institution's id as a Long when one is found; otherwise it falls
        // back to the organization id.
        hashMap.put("schoolId", bean != null ? Long.valueOf(bean.getId()) : UserSession.getOrganizationId());
        ServiceFactory.getValsaVelService().getCourseSeriesTmplList(hashMap).enqueue(new ValsaVelCallBack<ArrayList<CourseSeriesTmplBean>>() {
            @Override
            protected void onSuccess(ArrayList<CourseSeriesTmplBean> courseSeriesList) {
                if (!isAdded()) return;
                // The parameter shadows the field, so the field is reached through
                // MainFragment.this. The list is cleared first, and templates with a null or empty
                // inner series list are dropped. For example, 3 templates with one empty leaves 2
                // in the adapter.
                MainFragment.this.courseSeriesList.clear();
                if (courseSeriesList != null && courseSeriesList.size() != 0) {
                    courseRecyclerView.setVisibility(View.VISIBLE);
                    for (CourseSeriesTmplBean bean : courseSeriesList) {
                        if (null != bean.getCourseSeriesList() && bean.getCourseSeriesList().size() > 0) {
                            // setAllResShowCount is called only on templates that are kept.
                            bean.setAllResShowCount();
                            MainFragment.this.courseSeriesList.add(bean);
                        }
                    }
                } else {
                    // An empty or null response hides the list; the cleared data is still pushed
                    // to the adapter below.
                    courseRecyclerView.setVisibility(View.GONE);
                }
                courseSeriesAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ErrorCode errorCode) {
            }
        });
    }

    /**
     * The lesson area starts hidden until loadLessons finds something to show.
     */
    private void setupLessonList() {
        updatePageTracking(false);
        lessonAdapter = new LessonAdapter(context, lessonList);
        lessonAdapter.setOnLessonClickListener(new LessonAdapter.OnLessonClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // CourseOpenHelper drives the loading indicator: it is shown on onReady and hidden
                // on onError, which also shows the message, or on onFinished.
                CourseOpenHelper.newInstance().open(activity, lessonList.get(position),
                        new CourseOpenHelper.OpenListener() {
                            @Override
                            public void onReady() {
                                showLoading();
                            }

                            @Override
                            public void onError(String errMsg) {
                                hideLoading();
                                showMessage(errMsg);
                            }

                            @Override
                            public void onFinished() {
                                if (!isAdded()) return;
                                hideLoading();
                            }
                        });
            }
        });

        // Scrolling is disabled just as in the course list, so the view never scrolls by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        lessonRecyclerView.setLayoutManager(layoutManager);
        lessonRecyclerView.setAdapter(lessonAdapter);
    }

    private void setupBanner() {
        //动态设置banner高度
        int deviceWidth = AppUtils.getScreenWidth(activity);
        // The height keeps a 368:140 ratio to the screen width. For example, 1080 px gives 151200
        // / 368.0 = 410.87, truncated to 410.
        int bannerHeight = (int) ((deviceWidth) * 140 / 368.0);
        ViewGroup.LayoutParams bannerLayoutParams = banner.getLayoutParams();
        if (null != bannerLayoutParams) {
            bannerLayoutParams.height = bannerHeight;
            banner.setLayoutParams(bannerLayoutParams);
        }

        bannerAdapter = new BannerImageAdapter(context, bannerList);
        banner.setAdapter(bannerAdapter);
        banner.setIndicator(new CircleIndicator(context));
        // Auto-play advances every 3000 ms.
        banner.setLoopTime(3000L);
        banner.isAutoLoop(true);
        banner.setIndicatorSelectedColor(Color.WHITE);
        banner.setIndicatorGravity(1).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object o, int position) {
                // Only a remote bean with a non-empty URL opens BannerDetailsActivity, passing the
                // URL as "extra_url"; local default banners ignore clicks.
                BannerBaseBean baseBean = bannerList.get(position);
                if (baseBean instanceof BannerRemoteBean) {
                    BannerRemoteBean bean = (BannerRemoteBean) baseBean;
                    if (!StringUtils.isEmpty(bean.getUrl())) {
                        Intent intent = new Intent(context, BannerDetailsActivity.class);
                        intent.putExtra("extra_url", bean.getUrl());
                        startActivity(intent);
                    }
                }
            }
        }).start();

        // On this first call the list is empty, so the session's default banners are shown until
        // the server responds.
        refreshBannerData();
    }

    /**
     * Defaults are added only when the list is empty. loadBanners replaces the contents only on a
     * non-empty response, so the defaults stay if the server returns nothing.
     */
    private void refreshBannerData() {
        if (bannerList.size() == 0) {
            List<Integer> defaultBanners = ValsavelApplication.getCurrentSession().getDefaultBanners();
            for (Integer resId : defaultBanners) {
                BannerLocalBean banner = new BannerLocalBean(resId);
                bannerList.add(banner);
            }
        }
        banner.setDatas(bannerList);
    }

    /**
     * 加载banner列表
     */
    private void loadBanners() {
        // Unlike the other requests, this one starts from a plain HashMap rather than the common
        // parameters; schoolId is sent as a string.
        HashMap<String, Object> params = new HashMap<>();
        String organizationId = UserSession.resolveOrganizationId();
        InstitutionBean bean = getCurrentInstitution();
        String schoolId = bean != null ? bean.getId() + "" : organizationId;
        params.put("enterpriseId", organizationId);
        params.put("schoolId", schoolId);
        params.put("publishStatus", 1);
        ServiceFactory.getValsaVelService().getBannerList(params).enqueue(new ValsaVelCallBack<ArrayList<BannerRemoteBean>>() {
            @Override
            protected void onError(ErrorCode errorCode) {
            }

            @Override
            protected void onSuccess(ArrayList<BannerRemoteBean> bannerListBean) {
                if (!isAdded()) return;

                if (null != bannerListBean && bannerListBean.size() > 0) {
                    bannerList.clear();
                    bannerList.addAll(bannerListBean);
                    refreshBannerData();
                }
            }
        });
    }

    /**
     * Walks the saved user's organizations, looking for the one whose id, compared as a string,
     * equals the resolved organization id and which has institutions. A VIP user gets the
     * institution matching ApiUrls.getSchoolId(), and the search continues if none matches. Anyone
     * else gets that organization's first institution. Returns null when nothing matches. For
     * example, with org "12" and organizations [7, 12], a non-VIP user receives the first
     * institution of 12.
     */
    private InstitutionBean getCurrentInstitution() {
        UserBean user = UserSession.getSavedUser();
        if (user.getOrganization_list() != null) {
            for (OrganizationBean bean : user.getOrganization_list()) {
                String organId = UserSession.resolveOrganizationId();
                if (organId.equals(bean.getId() + "") && bean.getInstitution_list() != null && bean.getInstitution_list().size() > 0) {
                    if (ValsavelApplication.isVip()) {
                        for (InstitutionBean institutionBean : bean.getInstitution_list()) {
                            if (ApiUrls.getSchoolId().equals("" + institutionBean.getId())) {
                                return institutionBean;
                            }
                        }
                    } else {
                        return bean.getInstitution_list().get(0);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 查询程序更新
     */
    private void checkVersion() {
        // Sends the app code and the current version code as a string; the result is handed to
        // showUpgradeDialog.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appCode", ApiUrls.appCode);
        hashMap.put("versionNum", "" + AppUtils.getVersionCode());
        ServiceFactory.getCommonService().checkVersion(NetUrls.appVersionCheckUrl, hashMap).enqueue(new CommonCallBack<VersionBean>() {
            @Override
            protected void onSuccess(final VersionBean versionBean) {
                if (!isAdded()) return;
                showUpgradeDialog(versionBean);
            }

            @Override
            protected void onError(ErrorCode errorCode) {
            }
        });
    }

    /**
     * 查询水平测试并根据水平测试状态决定是否弹窗
     */
    private void checkLevelTest() {
        // The static flag is cleared before the request is sent, so later fragment creations never
        // ask again, even if this request fails.
        if (LoginActivity.isFirstLogin) {
            LoginActivity.isFirstLogin = false;
            loadLevelTestDetails();
        }
    }

    /**
     * The dialog appears only when the response has a pre-test setting whose publish status is 1;
     * errors are ignored.
     */
    private void loadLevelTestDetails() {
        long userId = UserSession.getInstance().getUserId();
        String schoolId = UserSession.resolveOrganizationId();
        ServiceFactory.getValsaVelService().levelTestDetails(schoolId, userId).enqueue(new ValsaVelCallBack<LvTestDetailBean>() {
            @Override
            protected void onError(ErrorCode errorCode) {
            }

            @Override
            protected void onSuccess(LvTestDetailBean lvTestDetailBean) {
                if (!isAdded()) return;
                if (lvTestDetailBean != null
                        && lvTestDetailBean.getPreTestSetting() != null
                        && lvTestDetailBean.getPreTestSetting().getPublishStatus() == 1) {
                    showLevelTestDialog();
                }
            }
        });
    }

    /**
     * The upgrade dialog is dismissed, while the level-test dialog is only hidden, so
     * showLevelTestDialog can show the same instance again.
     */
    private void dismissDialogs() {
        if (null != upgradeDialog && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        if (null != levelTestDialog && levelTestDialog.isShowing()) {
            levelTestDialog.hide();
        }
    }

    private void showLevelTestDialog() {
        // The level-test dialog is created once and reused. Any showing upgrade dialog is dismissed
        // first so the two never stack.
        if (levelTestDialog == null) {
            levelTestDialog = new LevelStartDialog(context);
        }
        dismissDialogs();
        levelTestDialog.show();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // These requests run concurrently with no ordering between them. Only the lesson request
        // ends the refresh animation; showInstitutionName runs synchronously.
        loadLessons();
        loadTaskCount();
        loadAppointCount();
        loadPreviewCount();
        loadCourseSeries();
        showInstitutionName();

        // Banners are fetched only when the show_banner resource is true; otherwise the defaults
        // set in setupBanner remain.
        boolean showBanner = getResources().getBoolean(BoolRes.show_banner);
        if (showBanner) {
            loadBanners();
        }
    }

    /**
     * The window runs from the start of today to one millisecond before the start of the day 30
     * days later, both formatted in UTC. For example, if today is day 100, the range is the start
     * of day 100 to the start of day 130 minus 1 ms. A single page of size 10000 is requested.
     */
    private void loadLessons() {
        HashMap<String, Object> hashMap = CommonParamsFactory.getCommonParams();
        int dayOfYearNow = TimeUtils.dayOfYearOfMillis(new Date().getTime());

        long nextDayBegin = TimeUtils.dayOfYearStartMillis(dayOfYearNow);
        // 最迟1月后开课
        long nextDayEnd = TimeUtils.dayOfYearStartMillis(dayOfYearNow + 30) - 1;

        String beginTime = TimeUtils.formatUtcWith(nextDayBegin, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        String endTime = TimeUtils.formatUtcWith(nextDayEnd, "yyyy-MM-dd'T'HH:mm:ss'Z'");

        hashMap.put("begin_time", beginTime);
        hashMap.put("end_time", endTime);
        hashMap.put("current", 0);
        hashMap.put("organization_id", UserSession.resolveOrganizationId());
        hashMap.put("size", 10000);

        ServiceFactory.getAiLessionService().getLessionList(UserSession.getInstance().getUserId(), hashMap).enqueue(new ValsaVelCallBack<LessionListBean>() {
            @Override
            public void onSuccess(LessionListBean lessionListBean) {
                if (!isAdded()) return;
                if (null != lessionListBean
                        && null != lessionListBean.getRecords()) {
                    // The list is cleared only when records are present. Lessons that are already
                    // over are skipped, and the loop stops once two are kept. For example, [over,
                    // A, B, C] yields A and B.
                    lessonList.clear();
                    for (LessionBean bean : lessionListBean.getRecords()) {
                        //近一月课程列表，剔除已结束的课程，最多保留两条
                        if (!CourseOpenHelper.isLessonOver(bean)) {
                            lessonList.add(bean);
                        }
                        if (lessonList.size() >= 2) break;
                    }
                }
                // The adapter's empty state and the header/list visibility both follow whether any
                // lesson was kept.
                lessonAdapter.setEmptyVisible(lessonList.size() == 0);
                lessonAdapter.setEmptyTips(getString(StringRes.empty_tips));
                lessonAdapter.notifyDataSetChanged();
                if (lessonList.size() > 0) {
                    updatePageTracking(true);
                } else {
                    updatePageTracking(false);
                }
                // This is the normal end of the pull-to-refresh started by refreshData.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ErrorCode code) {
                if (!isAdded()) return;
                // On failure the refresh indicator is stopped and the error code goes to
                // handleError.
                refreshLayout.stopRefresh();
                handleError(code);
            }
        });
    }

    /**
     * A VIP user also sends the school id. Only the response's total is read, so one record per
     * page is requested.
     */
    private void loadTaskCount() {
        HashMap<String, Object> hashMap = CommonParamsFactory.getCommonParams();
        if (ValsavelApplication.isVip()) {
            hashMap.put("schoolId", ApiUrls.getSchoolId());
        }
        hashMap.put("status", 0);
        long userId = UserSession.getInstance().getUserId();

        hashMap.put("userId", userId);
        hashMap.put("organizationId", UserSession.resolveOrganizationId());
        hashMap.put("pageNum", 1);//当前页
        hashMap.put("pageSize", 1);//当前页显示条数
        ServiceFactory.getValsaVelService().getTaskList(hashMap).enqueue(new ValsaVelCallBack<TaskListBean>() {
            @Override
            protected void onSuccess(TaskListBean taskListBean) {
                if (!MainFragment.this.isAdded()) return;
                if (taskListBean != null) {
                    setCountText(taskCountView, taskListBean.getTotal());
                }
            }

            @Override
            protected void onError(ErrorCode errorCode) {
            }
        });
    }

    private void loadAppointCount() {
        HashMap<String, Object> hashMap = CommonParamsFactory.getCommonParams();
        hashMap.put("organization_id", UserSession.resolveOrganizationId());
        // begin_time is the current moment in UTC, in the same pattern that loadLessons uses.
        String beginTime = TimeUtils.formatUtcWith(new Date().getTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
        hashMap.put("begin_time", beginTime);
        String userId = UserSession.getInstance().getUserId() + "";
        ServiceFactory.getAiLessionService().getAppointLessionCount(userId, hashMap).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            protected void onSuccess(Object countObj) {
                if (!MainFragment.this.isAdded()) return;
                if (countObj != null) {
                    try {
                        // The body is parsed through toString as a double and then truncated. For
                        // example, "3.0" gives 3; unparsable text is caught and leaves the badge
                        // unchanged.
                        double count = Double.parseDouble(countObj.toString());
                        setCountText(appointCountView, (int) count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onError(ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean show, boolean next) {
        super.onVisibilityChanged(show, next);
    }

    /**
     * Views are matched by reference. The "more" view posts SwitchStudyTabEvent instead of opening
     * a screen; the three tiles open their list activities.
     */
    @Override
    public void onClick(View v) {
        if (emptyView == v) {
            EventBus.getDefault().post(new SwitchStudyTabEvent());
        } else if (previewLayout == v) {
            Intent intent = new Intent(context, PreviewListActivity.class);
            startActivity(intent);
        } else if (taskLayout == v) {
            Intent intent = new Intent(context, TaskListActivity.class);
            startActivity(intent);
        } else if (appointLayout == v) {
            Intent intent = new Intent(context, AppointCourseListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with main_container supplying layout parameters but not attached, since
        // attachToRoot is false.
        rootView = LayoutInflater.from(getContext()).inflate(
                LayoutRes.fragment_main,
                (ViewGroup) getActivity().findViewById(IdRes.main_container),
                false
        );
        // context must be set before initViews, because the setup methods build adapters and
        // dialogs with it.
        context = getActivity();

        initViews();
        setPageName("首页");
        context.getResources().getDisplayMetrics();
        // On recreation from saved state the level-test check is skipped.
        if (null != savedInstanceState) return;
        checkLevelTest();
    }

    @Override
    public void onEventMainThread(Object event) {
        // Each change event reloads only its own badge or list. RefreshHomeEvent re-runs the full
        // refresh through autoRefresh, and a LongHolder event reloads the preview count.
        if (event instanceof TaskChangedEvent) {
            loadTaskCount();
        } else if (event instanceof AppointChangedEvent) {
            loadAppointCount();
        } else if (event instanceof RefreshHomeEvent) {
            refreshLayout.autoRefresh();
        } else if (event instanceof LongHolder) {
            loadPreviewCount();
        } else if (event instanceof LiveClassClosedEvent) {
            loadLessons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The version check runs on every resume. showUpgradeDialog dismisses the previous dialog
        // before showing a new one, so repeated resumes do not pile up dialogs.
        checkVersion();
    }
}
