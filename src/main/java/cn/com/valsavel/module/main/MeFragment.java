/*
 * Builds the profile and settings page: avatar, name and organization text, an unread-message
 * badge, and rows that open settings screens, a language picker, cache clearing and a level test
 * check. Saved session data fills the page at once. loadUserInfo then fetches the user, saves it
 * to the session and redraws the avatar and organization text through loadData. The message count
 * is fetched at start, on each pull-to-refresh and each time the page becomes visible, and it sets
 * the badge, which a MessageArrivedEvent can also show. Bus events for avatar, nickname and
 * organization changes each redraw only their own part.
 */
package cn.com.valsavel.module.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.app.R;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.base.BaseFragment;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.level.LevelResultActivity;
import cn.com.valsavel.module.level.LevelStartActivity;
import cn.com.valsavel.module.level.bean.LvTestDetailBean;
import cn.com.valsavel.module.login.bean.InstitutionBean;
import cn.com.valsavel.module.login.bean.OrganizationBean;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.adapter.LanguageAdapter;
import cn.com.valsavel.module.main.bean.LanguageBean;
import cn.com.valsavel.module.main.misc.AvatarChangedEvent;
import cn.com.valsavel.module.main.misc.ChangeLanguageEvent;
import cn.com.valsavel.module.main.misc.NickNameChangedEvent;
import cn.com.valsavel.module.main.ui.SettingRowItem;
import cn.com.valsavel.module.me.AlAboutUsActivity;
import cn.com.valsavel.module.me.ChangeNickNameActivity;
import cn.com.valsavel.module.me.ChangePwdActivity;
import cn.com.valsavel.module.me.ChangeUserInfoActivity;
import cn.com.valsavel.module.me.FeedbackCommitActivity;
import cn.com.valsavel.module.me.MessageListActivity;
import cn.com.valsavel.module.me.OrganizationListActivity;
import cn.com.valsavel.module.me.event.MessageArrivedEvent;
import cn.com.valsavel.module.me.event.OrganizationChangedEvent;
import cn.com.valsavel.module.task.bean.TaskDraftBean;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.ui.CircleImageView;
import cn.com.valsavel.util.FileCacheUtils;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.LanguageHelper;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.ui.dialog.ListDialog;
import com.pelnevo.common.ui.pullToFresh.BaseRefreshLayout;
import com.pelnevo.common.ui.pullToFresh.CommonRefreshLayout;
import com.pelnevo.common.utils.CacheUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    private CommonRefreshLayout refreshLayout;

    private ViewGroup userInfoRow;
    private CircleImageView avatarView;
    private TextView userNameView, organizationView;
    private SettingRowItem nickNameRow, changePwdRow, languageRow, cacheRow, aboutRow, organizationRow, levelTestRow, feedbackRow,
        deviceCheckRow;
    /**
     * Created in onCreate on the main thread, so work posted to it runs on that thread.
     */
    private Handler handler;
    private ViewGroup messageRow;
    /**
     * Dot shown while unread messages exist.
     */
    private View badgeView;

    /**
     * Shows the unread badge when hasUnread is true; otherwise it is set to GONE and takes no
     * space.
     */
    private void updatePageTracking(boolean hasUnread) {
        badgeView.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
    }

    /**
     * Finds the views and wires every row to onClick. It fills in the cache size and language
     * name, and shows the organization row only when logged in. It then starts the message-count
     * and user requests and draws from saved data.
     */
    private void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        userInfoRow = findViewById(R.id.userInfoRow);
        avatarView = findViewById(R.id.avatarView);
        userNameView = findViewById(R.id.userNameView);
        organizationView = findViewById(R.id.organizationView);
        nickNameRow = findViewById(R.id.nickNameRow);
        changePwdRow = findViewById(R.id.changePwdRow);
        languageRow = findViewById(R.id.languageRow);
        cacheRow = findViewById(R.id.cacheRow);
        aboutRow = findViewById(R.id.aboutRow);
        organizationRow = findViewById(R.id.organizationRow);
        levelTestRow = findViewById(R.id.levelTestRow);
        deviceCheckRow = findViewById(R.id.deviceCheckRow);
        feedbackRow = findViewById(R.id.feedbackRow);
        messageRow = findViewById(R.id.messageRow);
        badgeView = findViewById(R.id.badgeView);

        // Shows the cached display name at once; a NickNameChangedEvent sets it again from the session.
        userNameView.setText(UserSession.getDisplayName());

        messageRow.setOnClickListener(this);
        userInfoRow.setOnClickListener(this);
        nickNameRow.setOnClickListener(this);
        changePwdRow.setOnClickListener(this);
        languageRow.setOnClickListener(this);
        cacheRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        organizationRow.setOnClickListener(this);
        levelTestRow.setOnClickListener(this);
        deviceCheckRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);

        // The cache size is computed synchronously here, and again after ClearCacheTask finishes.
        cacheRow.setSummaryText(CacheUtils.getCacheSize(activity));
        languageRow.setSummaryText(LanguageHelper.getLanguageName(activity));

        if (ValsavelApplication.isLoggedIn()) {
            organizationRow.setVisibility(View.VISIBLE);
        } else {
            organizationRow.setVisibility(View.GONE);
        }
        // The badge stays hidden until a message count above zero arrives or a MessageArrivedEvent is
        // received.
        badgeView.setVisibility(View.GONE);

        // Only pull-to-refresh is used, and it reloads just the message count.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMessageCount();
            }
        });

        loadMessageCount();

        // loadData draws from the saved user right away. The answer to loadUserInfo then triggers
        // a second loadData with fresh data.
        loadUserInfo();
        loadData();
    }

    /**
     * Redraws the avatar and organization text from the session. It is called at start and after a
     * fresh user is saved.
     */
    private void loadData() {
        loadAvatar();
        updateOrganizationName();
    }

    /**
     * Builds the organization text from the saved user. Only the organization whose id string
     * equals resolveOrganizationId counts, and one with no institution list adds nothing.
     */
    private void updateOrganizationName() {
        if (organizationView == null) {
            return;
        }
        UserBean userInfo = UserSession.getSavedUser();
        StringBuilder sb = new StringBuilder();
        // 只取当前选中机构下的课程机构
        if (userInfo.getOrganization_list() != null) {
            for (OrganizationBean org : userInfo.getOrganization_list()) {
                if (UserSession.resolveOrganizationId().equals(org.getId() + "")) {
                    // 没有机构列表
                    if (org.getInstitution_list() == null) continue;
                    // VIP 模式下只显示当前选中的课程机构,否则显示全部
                    boolean isVip = ValsavelApplication.isVip();
                    Iterator<InstitutionBean> iter = org.getInstitution_list().iterator();
                    // In VIP mode only the first institution whose id string equals
                    // ApiUrls.getInstitutionId() is taken; otherwise every institution with a
                    // non-empty name is joined.
                    if (isVip) {
                        while (iter.hasNext()) {
                            InstitutionBean inst = iter.next();
                            if (ApiUrls.getInstitutionId().equals(inst.getId() + "")) {
                                sb.append(inst.getName());
                                break;
                            }
                        }
                    } else {
                        while (iter.hasNext()) {
                            InstitutionBean inst = iter.next();
                            if (!StringUtils.isEmpty(inst.getName())) {
                                // Each name gets a comma and two spaces. For example, A and B give
                                // "A,  B,  "; trim leaves "A,  B," and the check below drops the
                                // last comma, giving "A,  B".
                                sb.append(inst.getName() + ",  ");
                            }
                        }
                    }
                }
            }
        }
        String name = sb.toString().trim();
        // 删除最后一个"，"号
        if (name.endsWith(",")) {
            name = name.substring(0, name.length() - 1);
        }
        // A non-empty result is prefixed with the current-course label in VIP mode. An empty one,
        // such as when no organization or institution matched, shows the personal label instead.
        if (!StringUtils.isEmpty(name)) {
            if (ValsavelApplication.isVip()) {
                name = getString(R.string.mine_current_course) + " " + name;
            }
            organizationView.setText(name);
        } else {
            organizationView.setText(getString(R.string.personal));
        }
    }

    /**
     * Loads the session avatar into the round view, with the gray round placeholder shown until it
     * arrives.
     */
    private void loadAvatar() {
        ImageLoader.loadWithPlaceholder(activity, UserSession.getInstance().getAvatarUrl(), R.drawable.round_gray, avatarView);
    }

    /**
     * Asks for the count of unread messages (readStatus 0) on the push channel read from
     * resources, and sets the badge from the answer.
     */
    private void loadMessageCount() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("readStatus", 0);
        params.put("pushChannel", getResources().getInteger(R.integer.push_category));

        ServiceFactory
            .getValsaVelService()
            .getMessageCount(params)
            .enqueue(new ValsaVelCallBack<Object>() {
                @Override
                protected void onSuccess(Object respBean) {
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        refreshLayout.finishRefresh();
                        // The refresh is finished before parsing, so a bad value still stops the
                        // spinner. String.valueOf then parseDouble accepts both 2 and 2.0, and the
                        // cast gives 2, which shows the badge. A null answer becomes "null", and
                        // the caught NumberFormatException leaves the badge as it was.
                        double countValue = Double.parseDouble(String.valueOf(respBean));
                        int count = (int)countValue;
                        updatePageTracking(count > 0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(ErrorCode errorInfo) {
                    if (!isAdded()) {
                        return;
                    }
                    // On failure only the refresh ends, and the badge keeps its state.
                    refreshLayout.finishRefresh(false);
                }
            });

    }

    /**
     * Fetches the current user; a non-null answer is saved to the session and redrawn. Errors are
     * ignored, so the saved data stays on screen.
     */
    private void loadUserInfo() {

        ServiceFactory.getAiAccountService()
            .getUserInfo(UserSession.getInstance().getUserId())
            .enqueue(new ValsaVelCallBack<UserBean>() {
                @Override
                protected void onSuccess(UserBean respBean) {
                    if (!isAdded()) {
                        return;
                    }
                    if (respBean != null) {
                        UserSession.saveUser(respBean);
                        loadData();
                    }
                }

                @Override
                protected void onError(ErrorCode errorInfo) {

                }
            });
    }

    /**
     * Checks the organization's level test for this user before opening any screen, with the
     * loading indicator up during the request.
     */
    private void startLevelTest() {
        showLoading();
        final long uid = UserSession.getInstance().getUserId();
        ServiceFactory.getValsaVelService().levelTestDetails(UserSession.resolveOrganizationId(), uid)
            .enqueue(new ValsaVelCallBack<LvTestDetailBean>() {
                @Override
                protected void onSuccess(LvTestDetailBean detailBean) {
                    if (!isAdded()) {
                        return;
                    }
                    hideLoading();
                    Intent intent = null;
                    // The test is unavailable unless a setting exists with publishStatus 1. After
                    // that, an existing user paper opens the result screen, and no paper opens the
                    // start screen.
                    if (detailBean == null || detailBean.getPreTestSetting() == null
                        || detailBean.getPreTestSetting().getPublishStatus() != 1) {
                        showLevelTestUnavailable();
                        return;
                    }
                    if (detailBean.getUserPaper() != null) {
                        intent = new Intent(context, LevelResultActivity.class);
                    } else {
                        intent = new Intent(context, LevelStartActivity.class);
                    }
                    startActivity(intent);
                }

                @Override
                protected void onError(ErrorCode errorInfo) {
                    if (!isAdded()) {
                        return;
                    }
                    hideLoading();
                    handleError(errorInfo);
                }
            });
    }

    /**
     * Tells the user the level test cannot be taken; its button listener does nothing more.
     */
    private void showLevelTestUnavailable() {
        showDialog(getString(R.string.level_test_unavailable), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Lists the available languages. Picking one stores it, updates the row summary, reloads
     * cached strings, posts ChangeLanguageEvent, and closes the dialog before finishing the
     * activity.
     */
    private void showLanguageDialog() {
        final ListDialog dialog = new ListDialog(context);
        dialog.setTitleText(getString(R.string.languages));
        dialog.setNegativeButton(getString(R.string.close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final List<LanguageBean> languages = LanguageHelper.getLanguageList();
        final LanguageAdapter adapter = new LanguageAdapter(context, languages);
        adapter.setOnLanguageClickListener(new LanguageAdapter.OnLanguageClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                LanguageBean language = languages.get(position);
                LanguageHelper.setLanguage(activity, language.getType());

                languageRow.setSummaryText(LanguageHelper.getLanguageName(activity));

                refreshLanguage();

                // 语言切换后，同时关闭当前Activity
                EventBus.getDefault().post(new ChangeLanguageEvent());

                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Reinitializes the refresh layout's strings and ErrorCode's messages so they follow the
     * language just chosen.
     */
    private void refreshLanguage() {
        BaseRefreshLayout.initStrings();

        ErrorCode.changeLanguage(context);

    }

    /**
     * Each time the page becomes visible, the badge and user data are fetched again.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean firstVisible) {
        super.onVisibilityChanged(isVisibleToUser, firstVisible);
        if (isVisibleToUser) {
            loadMessageCount();
            loadUserInfo();
        }
    }

    /**
     * Matches the clicked view by identity. Rows that act in place return early; the rest set an
     * intent that the single startActivity at the end opens. Any other view returns, so intent is
     * never null there.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        if (view == userInfoRow) {
            intent = new Intent(context, ChangeUserInfoActivity.class);
        } else if (view == nickNameRow) {
            intent =  new Intent(context, ChangeNickNameActivity.class);
        } else if (view == changePwdRow) {
            intent =  new Intent(context, ChangePwdActivity.class);
        } else if (view == languageRow) {
            showLanguageDialog();
            return;
        } else if (view == cacheRow) {
            // Clearing runs in ClearCacheTask, off the main thread.
            new ClearCacheTask().execute();
            return;
        } else if (view == aboutRow) {
            intent = new Intent(context, AlAboutUsActivity.class);
        } else if (view == organizationRow) {
            intent = new Intent(context, OrganizationListActivity.class);
        } else if (view == levelTestRow) {
            startLevelTest();
            return;
        } else if (view == messageRow) {
            intent = new Intent(context, MessageListActivity.class);
        } else if (view == deviceCheckRow) {
            intent = new Intent(context, MeDeviceCheckActivity.class);
        } else if (view == feedbackRow) {
            intent = new Intent(context, FeedbackCommitActivity.class);
        } else {
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the activity's vp container for layout parameters only. context and
        // handler are set before initViews runs.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_me, (ViewGroup)getActivity().findViewById(R.id.vp),
            false);
        context = getActivity();
        handler = new Handler();
        initViews();
    }

    /**
     * Reloads the avatar from the session after it changes elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarChangedEvent event) {
        ImageLoader.loadWithPlaceholder(activity, UserSession.getInstance().getAvatarUrl(), R.drawable.round_gray, avatarView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NickNameChangedEvent event) {
        userNameView.setText(UserSession.getDisplayName());
    }

    /**
     * Bus events reach the base class first. An organization change redraws the organization text,
     * and a new message posts the badge update through handler onto the main thread.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof OrganizationChangedEvent) {
            updateOrganizationName();
        } else if (event instanceof MessageArrivedEvent) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updatePageTracking(true);
                }
            });
        }
    }

    /**
     * Clears the CacheUtils cache, cached files and all task drafts in the background, with
     * loading shown meanwhile.
     */
    private class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // One try block covers all three steps, so an exception stops the ones after it;
            // onPostExecute still runs.
            try {
                CacheUtils.clearCache(activity);
                FileCacheUtils.clearCachedFiles();
                TaskDraftBean.clearAllDraft();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Back on the main thread it hides loading, shows the new cache size and the success
         * toast. The toast appears even if clearing threw.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            hideLoading();
            try {
                cacheRow.setSummaryText(CacheUtils.getCacheSize(activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
            showToast(getString(R.string.clear_cache_success));
        }
    }
}
