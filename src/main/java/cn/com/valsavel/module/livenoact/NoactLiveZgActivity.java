/*
 * Hosts a live class room: a player at the top sized from the screen width, and a pager below with
 * chat and member tabs. onCreate reads the lesson from the "bean" extra, publishes the session
 * user as the Zego user, builds views and tabs, then initializes the SDK and starts playback of
 * the room's stream. Lesson data must be read before initViews because setupTabs passes its
 * spectator id list to both fragments. Lifecycle calls are forwarded to the player wrapper, and
 * onDestroy leaves the live room.
 */
package cn.com.valsavel.module.livenoact;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.livenoact.bean.LiveBean;
import cn.com.valsavel.module.livenoact.ui.LivePlayerWrapper;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.third.zego.ZegoUserConfig;

import com.pelnevo.common.ui.CustomViewPager;
import com.pelnevo.common.ui.tabLayout.CustomSlidingTabLayout;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.LogUtils;
import com.pelnevo.common.utils.OrientationConfig;

import java.util.ArrayList;
import java.util.List;

public class NoactLiveZgActivity extends BaseActivity {

    private CustomViewPager viewPager;
    private CustomSlidingTabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    /**
     * Kept index-aligned with tabTitles: position 0 is chat, 1 is members.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private ImFragment imFragment;
    private MemberListFragment memberFragment;

    private LiveBean liveBean;
    private LessionBean lession;
    private String roomId;
    private String title;

    protected ZegoEngineHelper engine;
    private LivePlayerWrapper playerWrapper;


    private void initViews() {
        playerWrapper = findViewById(AppResourceIds.IdRes.player_view);
        tabLayout = findViewById(AppResourceIds.IdRes.tab_layout);
        viewPager = findViewById(AppResourceIds.IdRes.view_pager);
        viewPager.setSmoothScrollBySelect(false);
        setupTabs();
        tabLayout.setViewPager(viewPager);
        tabLayout.notifyDataSetChanged();
        tabLayout.setCurrentTab(0);

        ViewGroup.LayoutParams lp = playerWrapper.getLayoutParams();
        lp.width = AppUtils.getScreenWidth(this);
        // Height is 60% of the screen width, e.g. 1080 px wide gives 648 px.
        lp.height = (int) (lp.width * 0.6);
        playerWrapper.setLayoutParams(lp);
    }

    /**
     * 初始化顶部导航
     */
    private void setupTabs() {
        tabTitles.add(getString(AppResourceIds.StringRes.live_tab_chat));
        tabTitles.add(getString(AppResourceIds.StringRes.live_tab_members));

        imFragment = new ImFragment();
        memberFragment = new MemberListFragment();
        // One bundle is shared by both fragments; without a spectator list neither gets arguments
        // and both fall back to an empty list.
        if (lession != null && lession.getSpectator_student_id_list() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", lession.getSpectator_student_id_list());
            imFragment.setArguments(bundle);
            memberFragment.setArguments(bundle);
        }

        fragments.add(imFragment);
        fragments.add(memberFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * 初始化直播sdk
     */
    void initEngine() {
        engine = ZegoEngineHelper.getInstance();
        boolean result = engine.initSDK();
        // On init failure only a toast is shown and playback never starts.
        if (result) {
            startLive();
        } else {
            showToast(getString(AppResourceIds.StringRes.live_sdk_init_failed));
        }
    }


    public void startLive() {
        liveBean = new LiveBean();
        liveBean.setAnchorName("");
        // The stream id is the room id with a "_540P" suffix; e.g. room 42 plays stream 42_540P.
        liveBean.setAnchorStreamId(roomId + "_540P");
        liveBean.setRoomId(roomId);
        liveBean.setTitle(title);
        playerWrapper.startPlay(liveBean);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the wrapper returns true; otherwise the wrapper keeps
        // the press.
        if (playerWrapper.handleBackPressed()) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation config is updated before the wrapper, and super runs last.
        OrientationConfig.obtain(this).onConfigurationChanged(newConfig);
        playerWrapper.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        LogUtils.errorObject(this, "onCreate====================");
        setContentView(AppResourceIds.LayoutRes.activity_noact_live_zg);
        lession = (LessionBean) getIntent().getSerializableExtra("bean");
        if (lession != null) {
            roomId = lession.getId();
            title = lession.getName();
        }
        // Set before initViews so the fragments, which read ZegoUserConfig for the local id and
        // name, see the current session user.
        ZegoUserConfig.setUserInfo("" + UserSession.getInstance().getUserId(), UserSession.getDisplayName());
        initViews();
        initEngine();
        this.setPageName("直播页面-大班课");
    }

    @Override
    public void onDestroy() {
        LogUtils.errorObject(this, "onDestroy====================");
        playerWrapper.onDestroy();
        if (OrientationConfig.obtain(this) != null) {
            OrientationConfig.obtain(this).destroy();
        }
        // Leaves the room through the same helper instance the fragments' listeners are attached
        // to.
        engine.exitLiveRoom();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The wrapper pauses before super and resumes after it.
        playerWrapper.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerWrapper.onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Counts tabs from tabTitles but fetches pages from fragments, so both lists must have the
     * same length.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

}
