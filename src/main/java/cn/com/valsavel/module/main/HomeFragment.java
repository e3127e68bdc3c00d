/*
 * Builds the home screen: a pull-to-refresh layout holding a banner, up to two upcoming live
 * lessons, three count tiles (preview, task, appointment), three teacher views and a list of
 * course series templates. onCreate inflates the layout and calls initViews, which binds the
 * widgets, sets up the lists and then calls autoRefresh. That fires the refresh listener, and
 * refreshData sends five independent asynchronous requests whose success handlers check isAdded
 * before touching views. Only the lesson request ends the refresh indicator. onResume checks the
 * app version, a first login may show a level-test dialog, and EventBus events reload single
 * counts or the whole page.
 */
package cn.com.valsavel.module.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.base.BaseFragment;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.data.CacheStore;
import cn.com.valsavel.data.UserInfo;
import cn.com.valsavel.network.ApiConstants;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.util.TimeUtils;
import cn.com.valsavel.module.appoint.AppointCourseListActivity;
import cn.com.valsavel.module.appoint.event.AppointChangedEvent;
import cn.com.valsavel.module.courseSystem.adapter.CourseSeriesAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesTmplBean;
import cn.com.valsavel.module.level.LevelTestDialog;
import cn.com.valsavel.module.level.bean.LvTestDetailBean;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.main.adapter.LessionAdapter;
import cn.com.valsavel.module.main.event.CourseSeriesRefreshEvent;
import cn.com.valsavel.module.main.bean.BannerBean;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.main.bean.LessionListBean;
import cn.com.valsavel.module.main.bean.VersionBean;
import cn.com.valsavel.module.main.ui.TeacherView;
import cn.com.valsavel.module.me.event.ProfileRefreshEvent;
import cn.com.valsavel.module.preview.PreviewListActivity;
import cn.com.valsavel.module.task.TaskListActivity;
import cn.com.valsavel.module.task.bean.TaskListBean;
import cn.com.valsavel.module.task.event.TaskChangedEvent;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.common.CommonCallBack;
import cn.com.valsavel.ui.SpacingDecoration;
import cn.com.valsavel.upgrade.UpgradeDialog;
import cn.com.library.res.R;

import com.pelnevo.common.ui.RoundedCornerImageView;
import com.pelnevo.common.ui.pullToFresh.CommonRefreshLayout;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DimenUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Acts as the single click listener for the "more" button and the three count tiles, and onClick
 * tells them apart by view identity.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private CommonRefreshLayout refreshLayout;//下拉刷新控件

    private Banner bannerView;//banner控件
    /**
     * Filled from the current session's default banners in setupBanner; the banner library hands
     * each element to BannerLoader as a plain Object.
     */
    private ArrayList<Integer> bannerImages;
    private UpgradeDialog upgradeDialog;
    private LevelTestDialog levelTestDialog;

    /**
     * Read from a resource boolean in initViews before the first updateCountView calls, so when
     * true the three tiles start out hidden with their count of zero.
     */
    private boolean hideWhenEmpty;//是否数量为空不显示

    //相应三个课程的数量数据和ui
    private TextView previewCountView;
    private TextView taskCountView;
    private TextView appointCountView;
    private LinearLayout previewLayout;
    private LinearLayout taskLayout;
    private ViewGroup appointLayout;

    private TeacherView teacherFirstView;//老师一
    private TeacherView teacherSecondView;//老师二
    private TeacherView teacherThirdView;//老师三

    /**
     * Shared by reference with courseSeriesAdapter; onCourseSeriesLoaded clears and refills this
     * same list, so it must never be replaced by a new one or the adapter would stop seeing
     * updates.
     */
    private List<CourseSeriesTmplBean> courseSeriesList = new ArrayList<>();
    private RecyclerView courseSeriesRecyclerView;
    private CourseSeriesAdapter courseSeriesAdapter;

    private View courseMoreView;//直播课查看更多按鈕
    /**
     * Shared by reference with lessionAdapter and read by position in the item click handler;
     * onLessionsLoaded keeps it to at most two entries.
     */
    private List<LessionBean> lessionList = new ArrayList<>();
    private RecyclerView courseRecyclerView;
    private LessionAdapter lessionAdapter;

    private List<BannerBean> bannerList = new ArrayList<>();

    /**
     * Formats the count into the home_total_count string and decides visibility: with
     * hideWhenEmpty true, a count of 0 or below hides the view (GONE) and 3 shows it; with the
     * flag false the view is always shown. If the context is missing the text becomes empty.
     */
    private void updateCountView(TextView view, int count) {
        view.setText(String.format(getStringSafe(R.string.home_total_count), count));
        if (hideWhenEmpty && count <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips everything when the server reports the latest version; otherwise shows the
     * forced-upgrade layout when the update is mandatory or the server version number is above the
     * cached local one. For example, local 40 and server 41 shows the dialog, while local 40 and a
     * non-mandatory server 40 does nothing.
     */
    private void handleVersion(VersionBean bean) {
        if (bean.isLatest()) return;

        int versionCode = CacheStore.getInstance().getLocalVersionNum();
        if (bean.isMandatory() || bean.getVersionNum() > versionCode) {
            // Hides any dialog already showing, then dismisses the old upgrade dialog so that each
            // new check leaves only one instance.
            dismissDialogs();
            if (upgradeDialog != null) {
                upgradeDialog.dismiss();
            }
            upgradeDialog = new UpgradeDialog(mActivity, R.layout.al_upgrade_dialog_force);
            upgradeDialog.showUpgrade(bean);
        }
    }

    /**
     * Returns an empty string instead of failing when the fragment has no context yet or the
     * resource lookup throws.
     */
    private String getStringSafe(int id) {
        if (mContext == null) return "";
        try {
            return mContext.getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Order matters here: every view must be found before setupBanner and setupLessionList use it,
     * hideWhenEmpty must be read before the first count updates, and autoRefresh must come after
     * the listener is set so that the first load runs.
     */
    private void initViews() {
        refreshLayout = (CommonRefreshLayout) findView(R.id.ly_loading);
        bannerView = (Banner) findView(R.id.view_banner);
        courseRecyclerView = (RecyclerView) findView(R.id.recycle_course);
        courseMoreView = findView(R.id.ly_course_more);
        teacherFirstView = (TeacherView) findView(R.id.view_teacher_first);
        teacherSecondView = (TeacherView) findView(R.id.view_teacher_second);
        teacherThirdView = (TeacherView) findView(R.id.view_teacher_thirid);
        courseSeriesRecyclerView = (RecyclerView) findView(R.id.recycle_courseseries);

        previewLayout = (LinearLayout) findView(R.id.ly_preview);
        previewCountView = (TextView) findView(R.id.tv_preview_count);
        taskLayout = (LinearLayout) findView(R.id.ly_task);
        taskCountView = (TextView) findView(R.id.tv_task_count);
        appointCountView = (TextView) findView(R.id.tv_appoint_count);
        appointLayout = (ViewGroup) findView(R.id.ly_appoint);

        setupBanner();
        setupLessionList();

        hideWhenEmpty = getResources().getBoolean(R.bool.home_hide_no_new);

        updateCountView(previewCountView, 0);
        updateCountView(taskCountView, 0);
        updateCountView(appointCountView, 0);

        courseMoreView.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        appointLayout.setOnClickListener(this);
        setupTeacherViews();
        setupCourseSeriesList();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        // Starts the refresh animation and calls the listener, which runs the first refreshData.
        refreshLayout.autoRefresh();
    }

    /**
     * Defers setting the teacher indices 0, 1 and 2 until the first layout pass of the first
     * teacher view, then removes the listener so that this happens once.
     */
    private void setupTeacherViews() {
        if (teacherFirstView==null) return;
        teacherFirstView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (teacherFirstView != null) {
                    teacherFirstView.setIndex(0);
                    teacherSecondView.setIndex(1);
                    teacherThirdView.setIndex(2);
                }

                teacherFirstView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Does nothing when the layout has no course series list; otherwise attaches the adapter to
     * the shared list with a layout manager that refuses vertical scrolling, so scrolling is left
     * to the surrounding layout.
     */
    private void setupCourseSeriesList() {
        if (courseSeriesRecyclerView==null)return;
        courseSeriesAdapter = new CourseSeriesAdapter(mActivity, courseSeriesList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        SpacingDecoration spaceItemDecoration = new SpacingDecoration(DimenUtils.dpToPx(16), DimenUtils.dpToPx(30));
        courseSeriesRecyclerView.setLayoutManager(layoutManager);
        courseSeriesRecyclerView.addItemDecoration(spaceItemDecoration);
        courseSeriesRecyclerView.setAdapter(courseSeriesAdapter);
    }

    /**
     * Used by loadCourseSeries to skip the request when the layout lacks the list.
     */
    private boolean isCourseSeriesReady() {
        return courseSeriesRecyclerView!=null;
    }

    /**
     * Requests course series templates by show type and enterprise id; on error nothing changes,
     * so the list keeps whatever it last showed.
     */
    private void loadCourseSeries() {
        if (!isCourseSeriesReady()) return;

        HashMap<String, Object> param = new HashMap<>();
        param.put("showType", ApiConstants.SHOW_TYPE);
        param.put("enterpriseId", UserInfo.getEnterpriseId());
        Call<ArrayList<CourseSeriesTmplBean>> call = ServiceFactory.getValsaVelService().getCourseSeriesTmplList(param);
        call.enqueue(new ValsaVelCallBack<ArrayList<CourseSeriesTmplBean>>() {
            @Override
            protected void onSuccess(ArrayList<CourseSeriesTmplBean> output) {
                onCourseSeriesLoaded(output);
            }

            @Override
            protected void onError(ErrorCode error) {
            }
        });
    }

    /**
     * 课程列表加载
     */
    protected void onCourseSeriesLoaded(ArrayList<CourseSeriesTmplBean> output) {
        // Clears the list, hides the RecyclerView on a null or empty response, and otherwise keeps
        // only templates whose series list is non-empty, calling setAllResShowCount on each one
        // kept. For example, three templates with one empty series give two rows; if every
        // template is empty, the view stays visible with no rows.
        if (!isAdded()) return;

        courseSeriesList.clear();
        if (output == null || output.size() == 0) {
            courseSeriesRecyclerView.setVisibility(View.GONE);
        } else {
            courseSeriesRecyclerView.setVisibility(View.VISIBLE);
            for (CourseSeriesTmplBean bean : output) {
                if (bean.getCourseSeriesList() != null && bean.getCourseSeriesList().size() > 0) {
                    bean.setAllResShowCount();
                    courseSeriesList.add(bean);
                }
            }
        }

        courseSeriesAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the lesson adapter on the shared list; a click enters the lesson at that position
     * through LessionHelper, which shows loading on start, hides it with a toast on failure and
     * hides it on finish only while the fragment is still added.
     */
    private void setupLessionList() {
        lessionAdapter = new LessionAdapter(mActivity, lessionList);
        lessionAdapter.setOnItemClickListener(new LessionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击直播课,执行入课逻辑
                LessionHelper.getInstance().enterLession(mContext, lessionList.get(position), new LessionHelper.Callback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        hideLoading();
                        showToast(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        if (!isAdded()) return;
                        hideLoading();
                    }
                });
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        courseRecyclerView.setLayoutManager(layoutManager);
        courseRecyclerView.setAdapter(lessionAdapter);
    }

    private void setupBanner() {
        // Keeps a 140:368 height-to-width ratio against the screen width, truncated to whole
        // pixels; for a 1080-pixel-wide screen, 140 * 1080 / 368.0 = 410.87, so the banner is 410
        // pixels tall.
        int bannerHeight = (int) (140 * AppUtils.getScreenWidth(mContext) / 368.0);
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        // The height is only changed when the banner already has layout params.
        if (params != null) {
            params.height = bannerHeight;
            bannerView.setLayoutParams(params);
        }
        bannerImages = new ArrayList<>();
        bannerImages.addAll(ValsavelApplication.getCurrentSession().getDefaultBanners());

        bannerView.setBannerStyle(1);
        bannerView.setImageLoader(new BannerLoader());
        bannerView.setImages(bannerImages);
        bannerView.setBannerAnimation(Transformer.Default);
        // Pages change every 3000 ms, and the click listener is empty, so tapping a banner does
        // nothing; start() runs last, after every setting is in place.
        bannerView.setDelayTime(3000);
        bannerView.isAutoPlay(true);
        bannerView.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
            }
        }).start();
    }

    /**
     * Sends the app code and the installed version code as a string; errors are ignored. Because
     * onResume calls this, every return to the fragment checks again.
     */
    private void checkVersion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appCode", ApiConstants.APP_CODE);
        map.put("versionNum", (AppUtils.getVersionCode() + ""));
        Call<VersionBean> call = ServiceFactory.getCommonService().checkVersion(
                ApiUrls.CHECK_VERSION, map);
        call.enqueue(new CommonCallBack<VersionBean>() {
            @Override
            protected void onSuccess(VersionBean output) {
                onVersionLoaded(output);
            }

            @Override
            protected void onError(ErrorCode error) {

            }
        });
    }

    /**
     * Drops the result when the fragment is no longer attached.
     */
    protected void onVersionLoaded(VersionBean bean) {
        if (!isAdded()) return;

        handleVersion(bean);
    }

    /**
     * Consumes the static first-login flag by resetting it before the request, so later creations
     * of this fragment in the same process do not check again.
     */
    private void checkLevelTestOnLogin() {
        if (LoginActivity.isFirstLogin) {
            LoginActivity.isFirstLogin = false;
            loadLevelTest();
        }
    }

    /**
     * Asks for level-test details by organization id and user id; errors are ignored and no dialog
     * appears.
     */
    private void loadLevelTest() {
        long userId = UserInfo.getInstance().getUserId();
        Call<LvTestDetailBean> call = ServiceFactory.getValsaVelService().levelTestDetails(UserInfo.getOrganizationId(), userId);
        call.enqueue(new ValsaVelCallBack<LvTestDetailBean>() {
            @Override
            protected void onSuccess(LvTestDetailBean output) {
                onLevelTestLoaded(output);
            }

            @Override
            protected void onError(ErrorCode error) {

            }
        });
    }

    /**
     * 获取级测试结果
     */
    protected void onLevelTestLoaded(LvTestDetailBean output) {
        // Shows the dialog only when the response, its pre-test setting and a publish status equal
        // to 1 are all present; any missing part means no dialog.
        if (!isAdded()) return;
        boolean show = output != null && output.getPreTestSetting() != null
                && output.getPreTestSetting().getPublishStatus() == 1;
        if (show) {
            showLevelTest();
        }
    }


    /**
     * Uses hide rather than dismiss, so the dialog objects stay alive and can be shown again;
     * showLevelTest relies on that to reuse its single instance.
     */
    private void dismissDialogs() {
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.hide();
        }

        if (levelTestDialog != null && levelTestDialog.isShowing()) {
            levelTestDialog.hide();
        }
    }

    /**
     * Creates the level-test dialog only once, hides any dialog already showing, then shows it, so
     * the upgrade and level-test dialogs do not stack.
     */
    private void showLevelTest() {
        if (levelTestDialog == null) {
            levelTestDialog = new LevelTestDialog(mActivity);
        }
        dismissDialogs();
        levelTestDialog.show();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean stateChanged) {
        super.onVisibilityChanged(isVisibleToUser, stateChanged);
    }

    /**
     * All five requests run at the same time and finish in no fixed order; only the lesson request
     * ends the refresh indicator, so it may stop before the counts or course series arrive.
     */
    private void refreshData() {
        loadLessions();
        loadTaskCount();
        loadAppointCount();
        loadPreviewCount();

        loadCourseSeries();
    }

    /**
     * Asks for lessons in a window from the start of today's day of the year to one millisecond
     * before the start of the day 30 days later, as TimeUtils computes them, both sent as UTC text
     * with a literal Z. With today as day 100, the window is day 100 through the end of day 129.
     * Page 0 with size 10000 fetches the whole window in one call.
     */
    private void loadLessions() {
        //1获取今天的日期
        HashMap<String, Object> map = new HashMap<>();

        int now = TimeUtils.dayOfYearOfMillis(new Date().getTime());
        long begin_time = TimeUtils.dayOfYearStartMillis(now);
        long end_time = TimeUtils.dayOfYearStartMillis(now + 30) - 1;

        String beginTime = TimeUtils
                .formatUtcWith(begin_time, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        String endTime = TimeUtils
                .formatUtcWith(end_time, "yyyy-MM-dd'T'HH:mm:ss'Z'");

        map.put("begin_time", beginTime);
        map.put("end_time", endTime);
        map.put("current", 0);

        map.put("organization_id", UserInfo.getOrganizationId());
        map.put("size", 10000);
        Call<LessionListBean> call = ServiceFactory.getAiLessionService().getLessionList(
                UserInfo.getInstance().getUserId(), map);

        call.enqueue(new ValsaVelCallBack<LessionListBean>() {
            @Override
            public void onSuccess(LessionListBean output) {
                onLessionsLoaded(output);
            }

            @Override
            public void onError(ErrorCode error) {
                // The error path ends the refresh as failed and passes the error on without
                // checking isAdded.
                refreshLayout.finishRefreshFailed();
                handleError(error);
            }
        });
    }


    /**
     * When the response or its records are null the list is not cleared, so previous lessons stay.
     * Otherwise finished lessons are skipped and the loop stops at two; records [finished, A, B,
     * C] give [A, B]. When the fragment is detached it returns before finishRefresh.
     */
    protected void onLessionsLoaded(LessionListBean output) {
        if (!isAdded()) return;
        if (output != null && output.getRecords() != null) {
            lessionList.clear();
            for (LessionBean bean : output.getRecords()) {
                if (!LessionHelper.isFinished(bean)) {
                    lessionList.add(bean);


                    //2首页仅展示两条直播课，满2条则跳出循环
                    if (lessionList.size() >= 2) {
                        break;
                    }
                }
            }
        }
        // An empty list switches the adapter to its empty-state row with the no-data text.
        lessionAdapter.setShowEmpty(lessionList.size() == 0);
        lessionAdapter.setEmptyText(getString(R.string.al_course_no_data));
        lessionAdapter.notifyDataSetChanged();

        refreshLayout.finishRefresh();
    }

    /**
     * Asks for tasks with status 0 and a page size of 1, because only the total in the response is
     * used for the tile; errors leave the tile unchanged.
     */
    private void loadTaskCount() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", 0);
        map.put("userId", UserInfo.getInstance().getUserId());
        map.put("organizationId", UserInfo.getOrganizationId());
        map.put("pageNum", 1);
        map.put("pageSize", 1);
        Call<TaskListBean> call = ServiceFactory.getValsaVelService().getTaskList(
                map);

        call.enqueue(new ValsaVelCallBack<TaskListBean>() {
            @Override
            protected void onSuccess(TaskListBean output) {
                onTaskLoaded(output);
            }

            @Override
            protected void onError(ErrorCode error) {
            }
        });
    }

    protected void onTaskLoaded(TaskListBean output) {
        if (!isAdded()) return;

        if (output != null) {
            updateCountView(taskCountView, output.getTotal());
        }
    }

    /**
     * Counts appointments starting from the current moment, sent as UTC text.
     */
    private void loadAppointCount() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("organization_id", UserInfo.getOrganizationId());

        String start_str = TimeUtils
                .formatUtcWith(new Date().getTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'");

        params.put("begin_time", start_str);
        Call<Object> call = ServiceFactory.getAiLessionService().getAppointLessionCount(
                UserInfo.getInstance().getUserId()+"", params);

        call.enqueue(new ValsaVelCallBack<Object>() {
            @Override
            protected void onSuccess(Object output) {
                if (!isAdded()) return;

                if (output != null) {
                    try {
                        // The response is untyped, so its text goes through Double.parseDouble and
                        // is cast to int: a value whose text is "3.0" becomes 3. Text that does
                        // not parse is caught and logged, and the tile keeps its previous count.
                        updateCountView(appointCountView, (int) Double.parseDouble(output.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onError(ErrorCode error) {
            }
        });


    }

    /**
     * Requests the preview lesson count for the current user, passing the user id as a string;
     * errors are ignored.
     */
    private void loadPreviewCount() {
        Call<String> call = ServiceFactory.getValsaVelService().getPreviewLessonCount(UserInfo.getInstance().getUserId() + "");

        call.enqueue(new ValsaVelCallBack<String>() {
            @Override
            protected void onSuccess(String output) {
                onPreviewCountLoaded(output);
            }

            @Override
            protected void onError(ErrorCode error) {
            }


        });
    }

    /**
     * 得到预习课数量
     */
    protected void onPreviewCountLoaded(String output) {
        // Parses the text with Integer.parseInt; text that is not a plain integer is caught and
        // logged, leaving the tile unchanged.
        if (!isAdded()) return;

        if (output != null) {
            try {
                updateCountView(previewCountView, Integer.parseInt(output));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The "more" button does not navigate here; it only posts a CourseSeriesRefreshEvent on
        // the default EventBus for other subscribers to handle.
        if (v == courseMoreView) {//点击更多按钮后发送切换课程tab切换课程
            EventBus.getDefault().post(new CourseSeriesRefreshEvent());
        } else if (v == previewLayout) {
            intent = new Intent(mActivity, PreviewListActivity.class);
            startActivity(intent);
        } else if (v == taskLayout) {
            intent = new Intent(mActivity, TaskListActivity.class);
            startActivity(intent);
        } else if (v == appointLayout) {
            intent = new Intent(mActivity, AppointCourseListActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Inflates the layout in onCreate rather than in onCreateView, using the activity's view pager
     * only as the parent that supplies layout params (it is not attached). Everything after the
     * restore check runs only on a fresh creation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRootView = LayoutInflater.from(getContext()).inflate(
                R.layout.al_main_fragment_home,
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);

        // Must be assigned before initViews, because the adapters and layout managers built there
        // take mActivity.
        mActivity = getActivity();

        initViews();

        // On a restore from saved state, the login level test check does not run.
        if (savedInstanceState != null) {
            return;
        }

        // Skipped on restore along with the level-test check.
        setPageName("首页");
        Resources resources = mActivity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        checkLevelTestOnLogin();
    }


    /**
     * Task and appointment change events reload only their own count; a profile refresh restarts
     * the full refresh through autoRefresh, and any other event is ignored.
     */
    @Override
    public void onEventMainThread(Object object) {
        if (object instanceof TaskChangedEvent) {
            loadTaskCount();
        } else if (object instanceof AppointChangedEvent) {
            loadAppointCount();
        } else if (object instanceof ProfileRefreshEvent) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a pending upgrade can bring back its dialog each time the
        // fragment comes back to the front.
        checkVersion();
    }

    /**
     * The banner library calls createImageView once for each page and displayImage with each
     * element of bannerImages; displayImage passes it to loadImage.
     */
    private class BannerLoader extends ImageLoader {
        public void loadImage(Context context, Object o, ImageView imageView) {
            // Loads through the app's image loader with mActivity rather than the given context,
            // showing load_im_default until the image is ready.
            cn.com.valsavel.util.ImageLoader.loadWithPlaceholder(mActivity, o, R.drawable.load_im_default, imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            // Each page is a rounded image with 8 dp corners, 4 dp of horizontal padding between
            // pages, and center-crop scaling to fill the banner height.
            RoundedCornerImageView img = new RoundedCornerImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setPadding(DimenUtils.dpToPx(4f), 0, DimenUtils.dpToPx(4f), 0);
            img.setCornerRadius(DimenUtils.dpToPx(8f), DimenUtils.dpToPx(8f));
            return img;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            loadImage(context, path, imageView);
        }
    }
}
