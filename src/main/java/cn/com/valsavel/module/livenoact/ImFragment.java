/*
 * Runs the chat tab of a live room: a notice header, a scrolling list of chat lines and
 * member-join notices, and a length-limited input whose text is broadcast through the Zego engine
 * helper. The view is built in initViews on each onCreateView, but the engine listener is
 * registered only once, so the messages list outlives view recreation and is shared by every
 * adapter built over it. Engine callbacks append to messages, refresh the adapter and then call
 * updateScroll, while custom speak commands turn the send button on or off. Spectator ids from the
 * "list" argument decide whether the input area shows and whether a join adds a notice.
 */
package cn.com.valsavel.module.livenoact;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseFragment;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.livenoact.adapter.LiveMsgAdapter;
import cn.com.valsavel.module.livenoact.event.LiveCtrlEvent;
import cn.com.valsavel.module.livenoact.bean.LiveImBean;
import cn.com.valsavel.module.livenoact.bean.LiveMemberMsgBean;
import cn.com.valsavel.module.livenoact.bean.LiveMsgBean;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.third.zego.ZegoUserConfig;
import cn.com.valsavel.third.zego.cmd.LiveCmdCommonBean;
import cn.com.valsavel.third.zego.cmd.LiveCmdSpeakBean;

import com.pelnevo.common.ui.FontAlignedImageSpan;
import com.pelnevo.common.ui.ToastLayout;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.LogUtils;
import com.calnodor.span.SpanBuilder;

import im.zego.zegoexpress.callback.IZegoIMSendBroadcastMessageCallback;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.List;

public class ImFragment extends BaseFragment {

    private RecyclerView messageList;
    private EditText inputEdit;
    private TextView sendButton;
    private TextView hintText;
    private ToastLayout toastLayout;
    private TextView newMessageTip;
    private ViewGroup forbiddenLayout;

    private LinearLayoutManager layoutManager;
    private LiveMsgAdapter messageAdapter;
    /**
     * Backing list handed to each LiveMsgAdapter; it holds both LiveImBean chat lines and
     * LiveMemberMsgBean join notices, and this class only ever appends to it.
     */
    private ArrayList<LiveMsgBean> messages = new ArrayList<>();
    /**
     * Compared with messages.size() in updateScroll to decide whether the new-message tip is
     * shown.
     */
    private int seenCount = 0;
    /**
     * Gates join notices in onUserUpdate; it becomes true either one second after
     * registerListeners or at the end of the first user update, whichever comes first.
     */
    private boolean ready = false;
    /**
     * Ids of spectating students; onCreate falls back to an empty list, so this is not null once
     * the fragment is created.
     */
    private List<Long> spectatorIds;

    /**
     * Any value other than 1 enables the button, so 0 and unknown types both allow sending.
     */
    private void setSendEnabled(int type) {
        //0:可以发言  1：禁言
        if (type == 1) {
            sendButton.setTextColor(getResources().getColor(AppResourceIds.ColorRes.send_disabled));
            sendButton.setEnabled(false);
        } else {
            sendButton.setTextColor(getResources().getColor(AppResourceIds.ColorRes.send_enabled));
            sendButton.setEnabled(true);
        }
    }

    /**
     * Matches against the decimal text of each id, e.g. "1024" matches 1024L; a null or empty id
     * is never a spectator.
     */
    private boolean isSpectator(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        for (Long spectatorId : spectatorIds) {
            if (userId.equals(spectatorId + "")) {
                return true;
            }
        }
        return false;
    }


    private void initViews() {
        messageList = (RecyclerView) findViewById2(AppResourceIds.IdRes.recycler_view);
        inputEdit = (EditText) findViewById2(AppResourceIds.IdRes.input_edit);
        sendButton = (TextView) findViewById2(AppResourceIds.IdRes.send_button);
        hintText = (TextView) findViewById2(AppResourceIds.IdRes.hint_text);
        toastLayout = (ToastLayout) findViewById2(AppResourceIds.IdRes.toast_layout);
        newMessageTip = (TextView) findViewById2(AppResourceIds.IdRes.new_message_tip);
        forbiddenLayout = (ViewGroup) findViewById2(AppResourceIds.IdRes.input_layout);

        // The adapter wraps the same messages list, so entries added before a view recreation
        // reappear in the new list.
        messageAdapter = new LiveMsgAdapter(activity, messages);
        layoutManager = new LinearLayoutManager(activity);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(messageAdapter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
                // The keyboard is toggled on every click, including when sendMessage rejected the
                // text with a toast.
                AppUtils.toggleKeyboard(inputEdit, context);
            }
        });
        setSendEnabled(0);


        // Caps the field at 140 characters as typed or pasted; sendMessage checks the same limit
        // again on the trimmed text.
        inputEdit.setFilters(new InputFilter[]{new MaxLengthFilter(140)});
        showWelcome();
        toastLayout.hideNow();

        // Spectators lose the whole input area; everyone else keeps it visible.
        if (isSpectator(UserSession.getInstance().getUserId() + "")) {
            forbiddenLayout.setVisibility(View.GONE);
        } else {
            forbiddenLayout.setVisibility(View.VISIBLE);
        }
    }


    private void showWelcome() {
        SpanBuilder sb = new SpanBuilder();
        sb.appendSpan(" ", new FontAlignedImageSpan(context, AppResourceIds.DrawableRes.ic_live_notice));
        sb.appendSpan(getString(AppResourceIds.StringRes.live_notice_title) + "  ", new StyleSpan(Typeface.BOLD));
        sb.append(getString(AppResourceIds.StringRes.live_notice_content));
        hintText.setText(sb);
    }

    /**
     * Follows the bottom only when the reader is already near it: with 10 messages, a last visible
     * position of 8 or more scrolls to position 9 and hides the tip; otherwise the tip appears
     * while messages.size() exceeds seenCount and the scroll position is left alone.
     */
    private void updateScroll() {
        if (layoutManager.findLastVisibleItemPosition() >= messages.size() - 2) {
            messageList.scrollToPosition(messages.size() - 1);
            toastLayout.hideNow();
        } else if (messages.size() - seenCount > 0) {
            newMessageTip.setText(getString(AppResourceIds.StringRes.live_new_message));
            toastLayout.show();
        }
    }

    /**
     * Jumps to the last entry regardless of the current position; an empty list is left untouched.
     */
    private void scrollToBottom() {
        if (messages.size() > 0) {
            messageList.scrollToPosition(messages.size() - 1);
            toastLayout.hideNow();
        }
    }


    /**
     * Validates the trimmed text, broadcasts it, and only when the engine reports result 0 appends
     * a local entry under the configured Zego user id and name; a failed send adds nothing and
     * keeps the typed text for another try.
     */
    private void sendMessage() {
        final String text = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast(getString(AppResourceIds.StringRes.live_message_empty));
            return;
        }
        if (text.length() > 140) {
            showToast(getString(AppResourceIds.StringRes.live_message_too_long));
            return;
        }
        ZegoEngineHelper.getInstance().sendRoomMessage(text, new IZegoIMSendBroadcastMessageCallback() {
            @Override
            public void onIMSendBroadcastMessageResult(int result, long messageID) {
                LogUtils.errorFormat("LiveImFragment", "onSendRoomMessage==result:%d ,  messageID: %d", result, messageID);
                if (result == 0) {
                    LiveImBean bean = new LiveImBean();
                    bean.setUserId(ZegoUserConfig.userId);
                    bean.setUserName(ZegoUserConfig.userName);
                    bean.setContent(text);
                    messages.add(bean);
                    messageAdapter.notifyDataSetChanged();
                    scrollToBottom();
                    inputEdit.setText("");
                } else {
                    showToast(getString(AppResourceIds.StringRes.live_message_send_failed));
                }
            }
        });
    }

    /**
     * 注册聊天数据监听器
     */
    private void registerListeners() {
        // After one second, joins produce notices even if no user update has arrived yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        }, 1000);
        //监听聊天数据
        ZegoEngineHelper.getInstance().addOnEventListener(new ZegoEngineHelper.OnEventListener() {
            @Override
            public void onRecvCustomCommand(LiveCmdCommonBean customCMD) {
                if (customCMD instanceof LiveCmdSpeakBean) {
                    LiveCmdSpeakBean cmdBean = (LiveCmdSpeakBean) customCMD;
                    // An empty user id applies the command to everyone in the room; otherwise only
                    // a command naming this user changes the button. Speak types other than 0 and
                    // 1 are ignored.
                    if (cmdBean.getSpeakType() == 0 && (TextUtils.isEmpty(cmdBean.getUserId()) || cmdBean.getUserId().equals(ZegoUserConfig.userId))) {
                        setSendEnabled(0);
                    } else if (cmdBean.getSpeakType() == 1 && (TextUtils.isEmpty(cmdBean.getUserId()) || cmdBean.getUserId().equals(ZegoUserConfig.userId))) {
                        setSendEnabled(1);
                    }
                }
            }

            @Override
            public void onRecvRoomMessage(ArrayList<ZegoBroadcastMessageInfo> messageInfos) {
                //收到了聊天消息
                if (messageInfos == null || messageInfos.size() == 0) {
                    return;
                }
                for (ZegoBroadcastMessageInfo info : messageInfos) {
                    LiveImBean bean = new LiveImBean();
                    bean.setContent(info.message);
                    bean.setUserId(info.fromUser.userID);
                    bean.setUserName(info.fromUser.userName);
                    messages.add(bean);
                }
                // One adapter refresh per batch rather than per message.
                messageAdapter.notifyDataSetChanged();
                updateScroll();
            }

            @Override
            public void onUserUpdate(ZegoUpdateType type, ArrayList<ZegoUser> userList) {
                // An update that arrives before the one-second timer adds no notices because ready
                // is still false; the assignment below then opens the gate for later updates.
                // Spectators never produce a join notice.
                if (type == ZegoUpdateType.ADD && ready) {
                    for (ZegoUser user : userList) {
                        if (isSpectator(user.userID)) {
                            continue;
                        }
                        messages.add(new LiveMemberMsgBean(user.userName, getString(AppResourceIds.StringRes.live_member_joined)));
                    }
                }
                ready = true;
                messageAdapter.notifyDataSetChanged();
                updateScroll();
            }
        });

    }

    @Override
    protected void showToast(String show) {
        // Skips the toast when activity is null; the text is set after the toast is created rather
        // than passed to makeText.
        if (activity != null) {
            Toast toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
            toast.setText(show);
            toast.show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = getActivity();
        try {
            // A missing arguments bundle or a value of another type throws here and is swallowed,
            // leaving spectatorIds null until the fallback below.
            spectatorIds = (ArrayList<Long>) getArguments().getSerializable("list");
        } catch (Exception e) {

        }
        if (spectatorIds == null) {
            spectatorIds = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is null only before the first view creation, so the engine listener is
        // registered once even though the layout is inflated and initViews rerun each time.
        boolean first = rootView == null;
        rootView = LayoutInflater.from(getContext()).inflate(AppResourceIds.LayoutRes.fragment_live_im, null, false);
        initViews();
        if (first) {
            registerListeners();
        }
        return rootView;
    }


    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof LiveCtrlEvent) {
            AppUtils.toggleKeyboard(inputEdit, context);
        }
    }


    /**
     * Limits the field to maxLength characters and shows the too-long toast whenever an insertion
     * is cut.
     */
    public class MaxLengthFilter implements InputFilter {
        private int maxLength;

        public MaxLengthFilter(int max) {
            maxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left after removing the replaced range: with maxLength 140, a 138-character
            // field and no selection, keep is 2; pasting 5 characters gives count 5, so the toast
            // shows and only the first 2 are inserted.
            int keep = maxLength - (dest.length() - (dend - dstart));
            int count = end - start;
            if (keep < count) {
                showToast(getString(AppResourceIds.StringRes.live_message_too_long));
            }
            // Returning an empty string drops the whole insertion; returning null accepts the
            // source unchanged, per the InputFilter contract.
            if (keep <= 0) {
                return "";
            } else if (keep >= count) {
                return null;
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }

}
