/*
 * Hosts a live lesson screen with a player view on top, sized from the screen width, and a two-tab
 * pager below holding a forum page and a member page. onCreate reads the lesson bean, stream id,
 * lesson name and user identity from the launch intent, builds the views and tabs, then runs the
 * live setup. startPlay later builds a fresh LiveBean from the stored stream id and lesson name
 * and hands it to the player. Back, configuration and lifecycle callbacks are forwarded to the
 * player, and onDestroy releases it.
 */
package cn.com.valsavel.module.livenoact;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.valsavel.module.livenoact.bean.LiveBean;
import cn.com.valsavel.module.livenoact.ui.LivePlayerWrapper;
import cn.com.valsavel.third.zego.ZegoUserConfig;
import cn.com.app.res.R;

import com.pelnevo.common.ui.CustomViewPager;
import com.pelnevo.common.ui.tabLayout.CustomSlidingTabLayout;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.OrientationConfig;
import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description：大班课直播Activity
 */
public class LiveZgDetailActivity extends AppBaseActivity {
    private LivePlayerWrapper player;
    private CustomSlidingTabLayout tabLayout;
    private CustomViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private ForumFragment forumFragment;
    private MemberFragment memberFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private LiveBean liveBean;
    private String streamId;
    private String lessonName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag goes on the window before the content view is attached, so the
        // display stays awake for the whole session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        LogUtils.errorObject(this, "onCreate====================");
        setContentView(R.layout.livezg_activity_live_detail);
        liveBean = (LiveBean) getIntent().getSerializableExtra("live_bean");
        initViews();
        // Both values are kept for startPlay; initViews does not use them, so reading them after
        // it is harmless.
        streamId = getIntent().getStringExtra("streamId");
        lessonName = getIntent().getStringExtra("lessonName");
        // The user identity is set before initLive is called.
        ZegoUserConfig.setUserInfo(getIntent().getStringExtra("userId"), getIntent().getStringExtra("name"));
        initLive();
        setPageName("直播页面-大班课");
    }

    private void initViews() {
        player = (LivePlayerWrapper) findViewById(R.id.playerview);
        tabLayout = (CustomSlidingTabLayout) findViewById(R.id.ly_tab);
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        viewPager.setSmoothScrollBySelect(false);//切换Tab时，不使用过渡动画
        // initTabs attaches the adapter to the pager, so it must run before the tab layout is
        // bound to the pager.
        initTabs();
        tabLayout.setViewPager(viewPager);
        tabLayout.notifyDataSetChanged();
        tabLayout.setCurrentTab(0);

        // The player height is 0.6 of the screen width, so a 1080 px wide screen gives 648 px; the
        // int cast drops any fraction.
        ViewGroup.LayoutParams pl = player.getLayoutParams();
        pl.width = AppUtils.getScreenWidth(this);
        pl.height = (int) (pl.width * 0.6);
        player.setLayoutParams(pl);
    }

    /**
     * Titles and fragments are appended in matching order, with forum at index 0 and member at
     * index 1, because the adapter reads both lists by the same position.
     */
    private void initTabs() {
        tabTitles.add(getString(R.string.live_forum));
        tabTitles.add(getString(R.string.live_member));
        forumFragment = new ForumFragment();
        memberFragment = new MemberFragment();
        fragments.add(forumFragment);
        fragments.add(memberFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the player returns true; otherwise the press stays with
        // the player and the screen remains open.
        if (player.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation helper and the player are updated before the framework handler runs.
        OrientationConfig.obtain(this).onConfigurationChanged(newConfig);
        player.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        LogUtils.errorObject(this, "onDestroy====================");
        player.release();
        // destroy is called only when obtain returns a non-null helper.
        if (OrientationConfig.obtain(this) != null) {
            OrientationConfig.obtain(this).destroy();
        }
        items.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        player.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    public void startPlay() {
        // This replaces any bean read from the intent. The stream name is the stream id plus
        // "_540P", so "abc" becomes "abc_540P", while the room id is the bare stream id.
        liveBean = new LiveBean();
        liveBean.setAnchorName("");//主播昵称
        liveBean.setAnchorStreamId(streamId + "_540P");//主播流名
        liveBean.setRoomId(streamId);//房间号
        liveBean.setTitle(lessonName);
        player.play(liveBean);
    }

    /**
     * The page count comes from tabTitles but pages come from fragments, so the two lists must
     * stay the same length.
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
