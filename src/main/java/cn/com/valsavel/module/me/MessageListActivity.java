/*
 * Shows the user's message list page by page in a pull-to-refresh RecyclerView, marks a message
 * read when it is tapped, and offers a mark-all-read action. initViews wires views and listeners
 * and then calls autoRefresh for the first load. Refresh resets pageIndex to 1, while load-more
 * reuses the current pageIndex. Each successful loadMessages call merges one page into the shared
 * messageList and advances pageIndex. Read-state changes are posted on EventBus as LongHolder or
 * MessagesReadAllEvent, and onEventMainThread answers either one by auto-refreshing the list.
 */
package cn.com.valsavel.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.IntegerRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import cn.com.resources.AppResourceIds.StringRes;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.me.bean.MessageAdapter;
import cn.com.valsavel.module.me.bean.MessageBean;
import cn.com.valsavel.module.me.bean.MessageListBean;
import cn.com.valsavel.module.me.event.LongHolder;
import cn.com.valsavel.module.me.event.MessagesReadAllEvent;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;
import cn.com.valsavel.third.jpush.PushNotificationUtils;
import cn.com.valsavel.ui.SpacingDecoration;

import com.pelnevo.common.ui.ScaleImageView;
import com.pelnevo.common.ui.pullToFresh.MoreRefreshLayout;
import com.pelnevo.common.utils.DimenUtils;
import com.pelnevo.common.utils.PrivacyUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageListActivity extends BaseActivity implements View.OnClickListener {

    private MoreRefreshLayout refreshLayout;
    private ImageView backButton;
    private ViewGroup readAllButton, tipLayout;
    private TextView tipText;
    private ImageView closeTipButton;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    /**
     * The same list object is passed to messageAdapter; loadMessages changes it in place before
     * notifying the adapter, and item clicks index into it by adapter position.
     */
    private List<MessageBean> messageList = new ArrayList<MessageBean>();

    /**
     * Next page to request, starting at 1. It is reset to 1 on pull-to-refresh and incremented
     * after each successful load, so after pages 1 and 2 have loaded it is 3 and load-more asks
     * for page 3.
     */
    private int pageIndex = 1;
    /**
     * Sent as the request page size and also handed to refreshLayout.updateLoadState together with
     * the records that came back.
     */
    private int pageSize = 20;


    private void initViews() {
        refreshLayout = (MoreRefreshLayout) findViewById(IdRes.refreshLayout);
        backButton = (ScaleImageView) findViewById(IdRes.backButton);
        readAllButton = (ViewGroup) findViewById(IdRes.readAllLayout);
        recyclerView = (RecyclerView) findViewById(IdRes.messageRecyclerView);

        tipLayout = (ViewGroup) findViewById(IdRes.tipLayout);
        tipText = (TextView) findViewById(IdRes.tipText);
        closeTipButton = (ImageView) findViewById(IdRes.closeTipButton);
        // The text is wrapped in u tags so Html.fromHtml renders it underlined; tapping it opens
        // the agreement through onClick.
        tipText.setText(Html.fromHtml("<u>" + getString(StringRes.tipLinkText) + "</u>"));
        readAllButton.setOnClickListener(this);
        tipText.setOnClickListener(this);
        closeTipButton.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        messageAdapter = new MessageAdapter(this, messageList);
        recyclerView.addItemDecoration(
                new SpacingDecoration(DimenUtils.dpToPx(16.0f), DimenUtils.dpToPx(16.0f), DimenUtils.dpToPx(30.0f)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter and indexes messageList directly, so the
                // list must match what the adapter currently shows.
                MessageBean bean = messageList.get(position);
                // The read request is only enqueued here and is not awaited; navigation goes ahead
                // at once and the row is updated later when the request succeeds.
                markMessageRead(bean, position);
                Intent intent;
                // systemType 1 opens the detail screen with the bean passed as a Serializable
                // extra. Any other type maps openType to a tab intent, and a null intent means no
                // activity is started.
                if (bean.getSystemType() == 1) {
                    intent = new Intent(activity, MessageDetailsActivity.class);
                    intent.putExtra("message_bean", (Serializable) messageList.get(position));
                } else {
                    intent = PushNotificationUtils.intentForTab(activity, bean.getOpenType());
                    if (intent == null) {
                        return;
                    }
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 so that the next success clears messageList
                // before adding records.
                pageIndex = 1;
                loadMessages();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the pageIndex already advanced by the last successful load.
                loadMessages();
            }
        });
        // Triggers the first load through the refresh path, with pageIndex still 1.
        refreshLayout.autoRefresh();
    }

    /**
     * A null bean is ignored. A failed request is swallowed, so the row stays unread and nothing
     * is shown to the user.
     */
    private void markMessageRead(MessageBean bean, final int position) {
        if (bean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", bean.getId());
        ServiceFactory.getValsaVelService().messageReadOne(params).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            public void onError(ErrorCode errorCode) {
            }

            @Override
            public void onSuccess(Object o) {
                // The bean is updated in place and then LongHolder is posted with its id; this
                // activity's own subscriber reacts to it by auto-refreshing the list.
                bean.setReadStatus(1);
                //刷新消息状态
                EventBus.getDefault().post(new LongHolder(bean.getId()));

                try {
                    // Reuses the position captured at tap time; any exception from the notify is
                    // printed and ignored.
                    messageAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadMessages() {
        // Common parameters plus organization, the user id as a string, paging and the push
        // channel read from an integer resource.
        HashMap<String, Object> params = CommonParamsFactory.getCommonParams();
        params.put("organizationId", UserSession.resolveOrganizationId());
        params.put("userId", "" + UserSession.getInstance().getUserId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("pushChannel", getResources().getInteger(IntegerRes.pushChannel));
        ServiceFactory.getValsaVelService().getMessageList(params).enqueue(new ValsaVelCallBack<MessageListBean>() {
            @Override
            protected void onSuccess(MessageListBean listBean) {
                // A null body or null records still reach updateLoadState and, on page 1, still
                // clear the list, so an empty first page ends with the empty tip shown.
                List<MessageBean> records = listBean == null ? null : listBean.getRecords();
                refreshLayout.updateLoadState(records, pageSize);
                if (pageIndex == 1) {
                    messageList.clear();
                }
                if (records != null) {
                    messageList.addAll(records);
                }
                messageAdapter.notifyDataSetChanged();
                messageAdapter.setEmptyTips(getString(StringRes.noDataTips));
                messageAdapter.setEmptyVisible(messageList.size() == 0);
                // pageIndex advances only on success, so a failed load-more retries the same page
                // next time.
                pageIndex++;
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                handleError(errorCode);
                // On failure the error is handled and the layout's refresh or load state is reset,
                // leaving the list as it was.
                refreshLayout.resetState();
            }
        });
    }

    private void readAllMessages() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("pushChannel", getResources().getInteger(IntegerRes.pushChannel));
        ServiceFactory.getValsaVelService().messageReadAll(params).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            public void onError(ErrorCode errorCode) {
                handleError(errorCode);
            }

            @Override
            public void onSuccess(Object o) {
                // Posts MessagesReadAllEvent, which onEventMainThread turns into a refresh, so the
                // read flags shown then come from the server and not from local edits.
                EventBus.getDefault().post(new MessagesReadAllEvent());

                showToast(getString(StringRes.allMessagesReadTips));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks for the three views registered with this listener in initViews; the
        // back button has its own listener.
        int id = view.getId();
        if (id == IdRes.readAllLayout) {
            //全部已读
            readAllMessages();
        } else if (id == IdRes.tipText) {
            PrivacyUtils.openAgreement(this);
        } else if (id == IdRes.closeTipButton) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMessageList);
        initViews();
    }

    @Subscribe
    @Override
    public void onEventMainThread(Object event) {
        // Every posted event arrives here as Object; only the two read-state events trigger a
        // refresh, and all others are ignored.
        if (event instanceof MessagesReadAllEvent || event instanceof LongHolder) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the tip disappears once the agreement has been accepted
        // elsewhere and the user returns.
        tipLayout.setVisibility(PrivacyUtils.isPrivacyAccepted() ? View.GONE : View.VISIBLE);
    }
}
