/*
 * Lets the user manage organization membership through two non-scrolling lists: joined
 * organizations with the master first, and other organizations that can be joined. Switching the
 * master, removing and joining each show the loading indicator, call the account service, and on
 * success reload through loadJoinedOrganizations. That reload fetches the user info and then
 * chains loadCourseCounts and loadOtherOrganizations, and loadOtherOrganizations is where the
 * indicator is hidden at the end of a successful chain. Switching the master also saves the new id
 * in UserSession, posts OrganizationChangedEvent and resyncs push state before reloading.
 */
package cn.com.valsavel.module.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import cn.com.resources.AppResourceIds.StringRes;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.AccountUtils;
import cn.com.valsavel.module.login.bean.OrganizationBean;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.me.bean.OrganizationListBean;
import cn.com.valsavel.module.me.bean.OrganizeCourseBean;
import cn.com.valsavel.module.me.bean.UserRoleBean;
import cn.com.valsavel.module.me.event.OrganizationChangedEvent;
import cn.com.valsavel.module.me.organization.OrganizationAdapter;
import cn.com.valsavel.module.me.organization.OrganizationPickerAdapter;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.third.jpush.JpushManager;

import com.pelnevo.common.ui.CommonTitleBar;
import com.pelnevo.common.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrganizationListActivity extends BaseActivity {

    private CommonTitleBar titleBar;
    private TextView countText;
    private RecyclerView joinedRecyclerView, otherRecyclerView;
    private OrganizationAdapter joinedAdapter;
    private OrganizationPickerAdapter otherAdapter;
    /**
     * Backing lists handed to the two adapters. The code rebuilds them in place and then notifies
     * the adapter; otherList leaves out every id that was in joinedList when it was last built.
     */
    private List<OrganizationBean> joinedList, otherList;

    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(IdRes.titleBar);
        titleBar = (CommonTitleBar) findViewById(IdRes.titleBar);
        countText = (TextView) findViewById(IdRes.organizationCountText);
        joinedRecyclerView = (RecyclerView) findViewById(IdRes.joinedOrganizationList);
        otherRecyclerView = (RecyclerView) findViewById(IdRes.otherOrganizationList);
        joinedList = new ArrayList<>();
        otherList = new ArrayList<>();
        // Shows a count of 0 until the first reload fills joinedList.
        countText.setText(String.format(getString(StringRes.organizationCountFormat), joinedList.size()));
        joinedAdapter = new OrganizationAdapter(activity, joinedList);
        // Vertical scrolling is switched off for this list, and the same is done for the other
        // list below.
        joinedRecyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        joinedRecyclerView.setAdapter(joinedAdapter);
        joinedAdapter.setListener(new OrganizationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                OrganizationBean bean = joinedList.get(position);
                // Tapping the current master does nothing; tapping any other joined organization
                // makes it the master.
                if (!bean.isMaster()) {
                    //切换主营商
                    switchMainOrganization(bean);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                final OrganizationBean bean = joinedList.get(position);
                // Removal is offered only for a non-master organization whose id, turned into a
                // string, differs from the default organization id. The cancel listener does
                // nothing itself.
                if (!bean.isMaster() && !ApiUrls.getDefaultOrganizationId().equals("" + bean.getId())) {
                    DialogUtils.showTwoButtonDialog(activity, getString(StringRes.removeOrganizationConfirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeOrganization(bean);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        });
        otherAdapter = new OrganizationPickerAdapter(activity, otherList);
        otherRecyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        otherRecyclerView.setAdapter(otherAdapter);
        otherAdapter.setListener(new OrganizationPickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping any organization in this list joins it at once, with no confirmation.
                OrganizationBean bean = otherList.get(position);
                //加入此机构
                addOrganization(bean);
            }
        });
    }

    /**
     * On success the loading indicator stays visible through applyOrganization and the reload
     * chain; on failure it is hidden here.
     */
    private void switchMainOrganization(OrganizationBean organization) {
        showLoading();
        ServiceFactory.getAiAccountService().setMainOrganization(organization.getId(), UserSession.getInstance().getUserId())
                .enqueue(new ValsaVelCallBack<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        //刷新运营商
                        applyOrganization("" + organization.getId());
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        hideLoading();
                        handleError(errorCode);
                    }
                });
    }

    /**
     * Runs only after the server has accepted the new master. On success the id is saved first,
     * then the change is broadcast, push state is resynced and the lists are reloaded. On failure
     * UserSession keeps the old id and the indicator is hidden.
     */
    private void applyOrganization(final String organizationId) {
        AccountUtils.bindRoleAndOrganization(organizationId, new AccountUtils.Callback2<Object>() {
            @Override
            public void onError3(ErrorCode errorCode) {
                hideLoading();
                handleError(errorCode);
            }

            @Override
            public void onSuccess2(Object o) {
                //保存
                UserSession.setOrganizationId(organizationId);
                //刷新运营商
                EventBus.getDefault().post(new OrganizationChangedEvent());
                //更新JPush设置
                JpushManager.syncPushState();

                loadJoinedOrganizations();
            }
        });
    }

    private void removeOrganization(final OrganizationBean bean) {
        showLoading();
        // The user id is sent as a string here; success reloads both lists, and failure hides the
        // indicator and handles the error.
        ServiceFactory.getAiAccountService().removeFromOrganization(bean.getId(), "" + UserSession.getInstance().getUserId())
                .enqueue(new ValsaVelCallBack<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        loadJoinedOrganizations();
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        hideLoading();
                        handleError(errorCode);
                    }
                });
    }

    private void addOrganization(final OrganizationBean bean) {
        showLoading();
        //注册自己到机构
        ArrayList<UserRoleBean> users = new ArrayList<>();
        // Builds one membership entry for the current user and adds a single fixed role id, parsed
        // from the literal, to the bean's role id list.
        UserRoleBean roleBean = new UserRoleBean();
        roleBean.setUser_id(UserSession.getInstance().getUserId());
        roleBean.getRole_id_list().add(Long.parseLong("1261283472678006785"));
        users.add(roleBean);

        ServiceFactory.getAiAccountService().addToOrganization(bean.getId(), users)
                .enqueue(new ValsaVelCallBack<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        loadJoinedOrganizations();
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        hideLoading();
                        handleError(errorCode);
                    }
                });
    }

    private void loadJoinedOrganizations() {
        // Avoids showing the indicator again when a calling action has already shown it.
        if (!isLoadingShowing()) {
            showLoading();
        }
        ServiceFactory.getAiAccountService().getUserInfo(UserSession.getInstance().getUserId()).enqueue(new ValsaVelCallBack<UserBean>() {
            @Override
            protected void onSuccess(UserBean userBean) {
                // A null user or organization list leaves joinedList and the count untouched, but
                // the chain still goes on to course counts and other organizations.
                if (userBean != null && userBean.getOrganization_list() != null) {
                    joinedList.clear();
                    joinedList.addAll(userBean.getOrganization_list());
                    //置顶主营商
                    int masterIndex = -1;
                    for (int i = 0; i < joinedList.size(); i++) {
                        if (joinedList.get(i).isMaster()) {
                            masterIndex = i;
                            break;
                        }
                    }
                    if (masterIndex > 0) {
                        OrganizationBean removed = joinedList.remove(masterIndex);
                        joinedList.add(0, removed);
                    }
                    joinedAdapter.setEmptyVisible(true);
                    joinedAdapter.setEmptyTips(getString(StringRes.noOrganizationTips));
                    joinedAdapter.notifyDataSetChanged();
                    countText.setText(String.format(getString(StringRes.organizationCountFormat), joinedList.size()));
                }
                //加载课程数量
                loadCourseCounts();
                //加载可加入运营商
                loadOtherOrganizations();
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                // On failure joinedList keeps its old contents and course counts are skipped, but
                // other organizations are still loaded, which also hides the indicator.
                showToast(errorCode.getMessage());
                joinedAdapter.setEmptyVisible(true);
                joinedAdapter.setEmptyTips(getString(StringRes.noOrganizationTips));
                joinedAdapter.notifyDataSetChanged();
                //加载可加入运营商
                loadOtherOrganizations();
            }
        });
    }

    private void loadCourseCounts() {
        // Builds an id string with a ';' after each id, so ids 5 and 9 give "5;9;" and an empty
        // joinedList sends an empty string.
        final StringBuilder organizationIds = new StringBuilder();
        for (OrganizationBean bean : joinedList) {
            organizationIds.append(bean.getId()).append(";");
        }
        ServiceFactory.getAiLessionService().getOrganizationCourseCount("" + UserSession.getInstance().getUserId(), organizationIds.toString())
                .enqueue(new ValsaVelCallBack<ArrayList<OrganizeCourseBean>>() {
                    @Override
                    protected void onSuccess(ArrayList<OrganizeCourseBean> courseBeans) {
                        if (courseBeans != null) {
                            for (OrganizeCourseBean courseBean : courseBeans) {
                                for (OrganizationBean joined : joinedList) {
                                    // Matches the returned counts to joined entries by id. Counts
                                    // for ids not in joinedList are ignored, and joined entries
                                    // with no returned count keep their previous value.
                                    if (joined.getId() == courseBean.getOrganization_id()) {
                                        joined.setCourseCount(courseBean.getLesson_num());
                                        break;
                                    }
                                }
                            }
                            //刷新列表
                            joinedAdapter.notifyDataSetChanged();
                        }
                    }

                    // A failed count request is ignored, and the list keeps whatever counts it
                    // had.
                    @Override
                    protected void onError(ErrorCode errorCode) {

                    }
                });


    }

    private void loadOtherOrganizations() {
        ServiceFactory.getAiAccountService().getOrganizationList().enqueue(new ValsaVelCallBack<OrganizationListBean>() {
            @Override
            protected void onSuccess(OrganizationListBean listBean) {
                if (listBean != null && listBean.getRecords() != null) {
                    // Removes from the returned records every organization whose id is in
                    // joinedList, so this depends on joinedList already holding fresh data. For
                    // example, records 1, 2, 3 with joined 2 leave 1 and 3.
                    Iterator<OrganizationBean> iterator = listBean.getRecords().iterator();
                    while (iterator.hasNext()) {
                        OrganizationBean all = iterator.next();
                        //已加入的不用加入选择列表
                        for (OrganizationBean joined : joinedList) {
                            if (all.getId() == joined.getId()) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                    otherList.clear();
                    otherAdapter.setEmptyVisible(otherList.size() == 0);
                    otherAdapter.setEmptyTips(getString(StringRes.noDataTips));
                    // otherList is replaced with the filtered records before the adapter is
                    // notified.
                    otherList.addAll(listBean.getRecords());
                    otherAdapter.notifyDataSetChanged();
                }
                // Hides the indicator on every success, with or without records, which ends the
                // chain that showed it.
                hideLoading();
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                handleError(errorCode);
                hideLoading();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityOrganizationList);
        initViews();
        this.setPageName("选择运营商");
        // Runs after initViews because the callbacks write into the adapters and lists created
        // there.
        loadJoinedOrganizations();
    }
}
