/*
 * Hosts the app's main screen: a non-swipeable view pager whose pages are switched only through a
 * row of tab views, in either a 3-tab or a 4-tab layout depending on whether the layout contains a
 * course tab. initViews builds the tab views and the fragment list in the same order, so a tab's
 * position equals its page position, and it records the role indices that loadTabFromIntent,
 * selectTab and event handling use. selectTab is the single path for changing pages: it moves the
 * pager, highlights the matching tab and resets video playback on a real page change. Lifecycle
 * and configuration callbacks are forwarded to the shared video and orientation helpers.
 */
package cn.com.valsavel.module.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.app.res.R;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.courseSystem.CourseSeriesHomeFragment;
import cn.com.valsavel.module.main.adapter.MainPagerAdapter;
import cn.com.valsavel.module.main.misc.ChangeLanguageEvent;
import cn.com.valsavel.module.main.misc.SwitchStudyTabEvent;
import cn.com.valsavel.module.main.misc.StudyTabSelectedEvent;
import cn.com.valsavel.module.video.VideoLifecycleManager;
import cn.com.valsavel.third.umeng.UmengManager;
import cn.com.valsavel.third.jpush.JpushManager;

import com.pelnevo.common.ui.CustomViewPager;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.LogUtils;
import com.pelnevo.common.utils.OrientationConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainTabActivity extends BaseActivity {

    private CustomViewPager viewPager;

    /**
     * Neither calls super nor writes anything, so the framework stores no view or fragment state
     * for this activity in the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private ViewGroup tabContainer;
    private List<ViewGroup> tabViews = new ArrayList<>();
    private List<Fragment> fragments;
    /**
     * Wall-clock time of the last back press that showed the exit toast; 0 until then.
     */
    private long lastBackPressTime;

    // Tab索引：支持3或4个tab
    // 如果layout中有 R.id.ll_main_tab_course 则为4 tab，否则为3 tab
    private static int homeTabIndex = 0;      // 首页
    /**
     * These indices are static, so the values written by initViews are shared by every instance.
     * In 3-tab mode courseTabIndex equals homeTabIndex (0), so a request for the course tab lands
     * on home.
     */
    private static int courseTabIndex = 0;    // 课程（仅4 tab时有效）
    private static int mineTabIndex = 1;      // 学习
    private static int profileTabIndex = 2;   // 我的
    private boolean hasCourseTab = false;     // 是否有课程tab

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Required because loadTabFromIntent reads getIntent(); without it a relaunch would keep
        // the extras from the first launch.
        setIntent(intent);
        // 进入当前Activity
        loadTabFromIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.errorObject(this, "onCreate============this===" + this);
        setContentView(R.layout.learn_quran_activity_main_tab);
        setPageName("Tab页");
        initViews();
        loadTabFromIntent();
        // 注册推送
        JpushManager.startPush();
    }

    /**
     * 进入当前Activity，加载Intent里面的参数，选择对于Tab页面
     */
    private void loadTabFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key reads as 0, which falls through to home. Example: tab_type 2 gives
            // index 2 with four tabs and 1 with three, and tab_type 1 gives 1 with four tabs and 0
            // with three.
            int tabType = extras.getInt("tab_type");
            int index = homeTabIndex;
            if (tabType == 1) {
                index = courseTabIndex;
            } else if (tabType == 2) {
                index = mineTabIndex;
            }
            // Only indices that have a page are applied; anything else leaves the current tab as
            // it is.
            if (index >= 0 && index <= fragments.size() - 1) {
                selectTab(index);
            }
        }
    }

    private void setGroupSelected(ViewGroup group, boolean selected) {
        if (group == null) {
            return;
        }
        // Marks each child, not the group itself, so the icon and label selectors inside a tab
        // change state together.
        for (int i = 0; i < group.getChildCount(); i++) {
            View subChild = group.getChildAt(i);
            subChild.setSelected(selected);
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        tabContainer = findViewById(R.id.ll_main_tab_view_container);

        // 添加基础Tab
        tabViews.add((ViewGroup) findViewById(R.id.ll_main_tab_home));      // 0: 首页
        
        // 检查是否有课程tab
        ViewGroup courseTab = findViewById(R.id.ll_main_tab_course);
        // The course tab is optional in the layout, so a null result selects the 3-tab mapping.
        // hasCourseTab then decides whether a matching course fragment is added below.
        if (courseTab != null) {
            tabViews.add(courseTab);    // 1: 课程
            hasCourseTab = true;
            // 4 tab模式: 首页、课程、学习、我的
            homeTabIndex = 0;
            courseTabIndex = 1;
            mineTabIndex = 2;
            profileTabIndex = 3;
        } else {
            // 3 tab模式: 首页、学习、我的
            homeTabIndex = 0;
            courseTabIndex = 0;
            mineTabIndex = 1;
            profileTabIndex = 2;
        }
        
        // 添加学习Tab
        tabViews.add((ViewGroup) findViewById(R.id.ll_main_tab_order));     // 2或1: 学习
        tabViews.add((ViewGroup) findViewById(R.id.ll_main_tab_user));      // 3或2: 我的

        // Swiping and animated switches are disabled so pages change only through selectTab. The
        // offscreen limit of 3 set below keeps every page of a four-page pager alive once created.
        viewPager.setScrollBySlide(false);
        viewPager.setSmoothScrollBySelect(false);

        // 设置ViewPager的预加载页面数量
        viewPager.setOffscreenPageLimit(3);

        // Each tab's tag holds its list position, and the click handler passes that tag straight
        // to selectTab. This works only because tabViews and fragments are filled in the same
        // order.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    selectTab(index);
                }
            });
            tabViews.get(i).setTag(i);
        }

        // 创建Fragment列表
        fragments = new ArrayList<>();
        // The order here must mirror tabViews, with the course page inserted at position 1 only in
        // 4-tab mode.
        fragments.add(new MainFragment());                   // 首页（对应homeTabIndex）
        if (hasCourseTab) {
            fragments.add(new CourseSeriesHomeFragment());   // 课程（对应courseTabIndex，仅4 tab时）
        }
        fragments.add(new LessonCalendarFragment());         // 学习（对应mineTabIndex）
        fragments.add(new MeFragment());                     // 我的（对应profileTabIndex）
        MainPagerAdapter mainAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(mainAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 默认第一个页面被选中
        selectTab(homeTabIndex);
    }

    // 选择tab
    public void selectTab(int index) {
        try {
            // Resetting every player only on an actual page change keeps a reselected tab's
            // playback intact.
            if (viewPager.getCurrentItem() != index) {
                LogUtils.errorObject(this, "changeTab=====");
                VideoLifecycleManager.obtainForContext(activity).resetAllPlay();
            }
            viewPager.setCurrentItem(index);
            // Highlighting walks tabContainer's own children by position, so the container's child
            // order must match tab order. A child that is not a ViewGroup throws, and the empty
            // catch below swallows it.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                if (index == i) {
                    setGroupSelected((ViewGroup) tabContainer.getChildAt(i), true);
                } else {
                    setGroupSelected((ViewGroup) tabContainer.getChildAt(i), false);
                }
            }
            // StudyTabSelectedEvent is posted on every selection of the learning tab, including
            // reselecting it.
            if (index == mineTabIndex) {
                EventBus.getDefault().post(new StudyTabSelectedEvent());
            }
        } catch (Exception e) {

        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(Object object) {
        // Other event types are ignored here.
        if (object instanceof SwitchStudyTabEvent) {
            // 切换到学习tab
            selectTab(mineTabIndex);
        } else if (object instanceof ChangeLanguageEvent) {
            // 切换语言了，关闭当前的页面，重新进入当前的页面
            LogUtils.errorObject(this, "ChangeLanguageEvent===");
            // Restarts with a fresh intent carrying no extras, so the new instance opens on home
            // with resources loaded in the new language.
            finish();
            Intent intent = new Intent(MainTabActivity.this, MainTabActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled here only when the video manager has not consumed it, and super is never
        // called, so the activity is not finished by a single press.
        if (VideoLifecycleManager.obtainForContext(this).isBackUnhandled()) {
            // Example: a press at t shows the toast and records t. A second press at t+1500 ms
            // exits, while one at t+2500 ms shows the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast(getString(R.string.app_main_exit_something));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                //退出程序
                UmengManager.killProcess();
                // 退出app
                finish();
                // 程序退出时调用
                ValsavelApplication.getInstance().releaseResources();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The current player receives the change directly only when no orientation listener is
        // registered. Its failures are logged so the orientation helper and super still run.
        if (OrientationConfig.obtain(this).getListener() == null) {
            VideoLifecycleManager videoLifecycleManager = VideoLifecycleManager.obtainForContext(this);
            if (videoLifecycleManager.getCurrentListener() != null) {
                try {
                    videoLifecycleManager.getCurrentListener().getPlayerWrapper().onConfigurationChanged(newConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        OrientationConfig.obtain(this).onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onResume() {
        LogUtils.errorObject(this, "onResume======");
        super.onResume();
        // Called after super so the video manager resumes with the activity already resumed.
        VideoLifecycleManager.obtainForContext(activity).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.errorObject(this, "onPause======");
        // 处理播放工作，延迟执行
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 200 ms delay lets the app's background state settle before it is read. Going
                // to the background pauses playback, while another screen of the app covering this
                // one resets every player.
                if (AppUtils.isAppInBackground(activity)) {
                    LogUtils.errorObject(MainTabActivity.this, "isAppOnBackground====true");
                    VideoLifecycleManager.obtainForContext(activity)
                            .onPause();
                } else {
                    VideoLifecycleManager.obtainForContext(activity)
                            .resetAllPlay();
                    LogUtils.errorObject(MainTabActivity.this, "isAppOnBackground====false");
                }
            }
        }, 200);

    }


    @Override
    protected void onDestroy() {
        LogUtils.errorObject(this, "onDestroy======");
        // Releases both per-context helpers before super so they no longer refer to this activity.
        OrientationConfig.obtain(this).destroy();
        VideoLifecycleManager.obtainForContext(this).onDestroy();
        super.onDestroy();
    }



}
