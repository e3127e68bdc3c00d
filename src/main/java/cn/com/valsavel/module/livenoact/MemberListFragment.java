/*
 * Shows the room's member list and a colored count line, fed by user add and delete events from
 * the Zego engine helper. initData seeds the list with the local user unless they are a spectator
 * and registers the engine listener; later calls from onCreateView only redraw the count, because
 * selfInfo marks that setup is done. Each add first removes any entry with the same id so a
 * rejoining user appears once, and ids from the "list" spectator argument are never listed.
 */
package cn.com.valsavel.module.livenoact;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.livenoact.adapter.ZgUserAdapter;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.third.zego.ZegoUserConfig;
import cn.com.valsavel.third.zego.bean.ZgUserInfo;

import com.pelnevo.common.utils.LogUtils;
import com.calnodor.span.SpanBuilder;

import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MemberListFragment extends Fragment {
    protected Activity activity;
    protected View rootView = null;
    public Context context;
    private List<Long> spectatorIds;

    public TextView countText;
    private RecyclerView memberList;
    private ZgUserAdapter memberAdapter;

    /**
     * Shared with every ZgUserAdapter built in initViews, so members survive view recreation.
     */
    private ArrayList<ZgUserInfo> members = new ArrayList<>();
    /**
     * Also serves as the once-only flag for initData.
     */
    private ZgUserInfo selfInfo;

    private void initViews() {
        memberList = (RecyclerView) findViewById(AppResourceIds.IdRes.recycler_view);
        countText = (TextView) findViewById(AppResourceIds.IdRes.count_text);
        memberAdapter = new ZgUserAdapter(activity, members);
        memberList.setLayoutManager(new LinearLayoutManager(activity));
        memberList.setAdapter(memberAdapter);
    }

    /**
     * Null beans, null ids and spectators are dropped silently; no duplicate check happens here,
     * which is why the listener removes before adding.
     */
    private void addMember(ZgUserInfo bean) {
        if (bean == null || bean.getUserID() == null) {
            return;
        }
        if (isSpectator(bean.getUserID())) {
            return;
        }
        members.add(bean);
    }


    /**
     * Removes at most the first entry whose id equals the given user's id; entries without an id
     * are skipped instead of compared.
     */
    private void removeMember(ZegoUser bean) {
        for (Iterator it = members.iterator(); it.hasNext(); ) {
            ZgUserInfo info = (ZgUserInfo) it.next();
            if (info.getUserID() == null) {
                continue;
            }
            if (info.getUserID().equals(bean.userID)) {
                it.remove();
                break;
            }
        }
    }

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

    /**
     * Negative ids return null; otherwise the inflated rootView is searched first, falling back to
     * getView(), and null when neither exists.
     */
    public final View findViewById(int id) {
        if (id < 0)
            return null;

        if (rootView != null) {
            return rootView.findViewById(id);
        }

        View view = getView();
        if (view == null)
            return null;

        return view.findViewById(id);
    }


    /**
     * Also refreshes the adapter, so every list change goes through here. The text reads prefix,
     * count, suffix, with the count in its own color; e.g. self plus two other members shows 3.
     */
    private void updateCount() {
        memberAdapter.notifyDataSetChanged();
        SpanBuilder sb = new SpanBuilder();
        sb.appendSpan(getString(AppResourceIds.StringRes.live_member_count_prefix), new ForegroundColorSpan(context.getResources().getColor(AppResourceIds.ColorRes.member_count_label)));
        sb.appendSpan(members.size() + "", new ForegroundColorSpan(context.getResources().getColor(AppResourceIds.ColorRes.member_count_number)));
        sb.appendSpan(getString(AppResourceIds.StringRes.live_member_count_suffix), new ForegroundColorSpan(context.getResources().getColor(AppResourceIds.ColorRes.member_count_label)));
        countText.setText(sb);
    }


    private void initData() {
        if (selfInfo != null) {
            updateCount();
            return;
        }
        selfInfo = new ZgUserInfo(ZegoUserConfig.userId, ZegoUserConfig.userName);
        // The spectator check uses the session user id, while the entry itself carries the Zego
        // user id.
        if (!isSpectator(UserSession.getInstance().getUserId() + "")) {
            members.add(selfInfo);
        }
        updateCount();

        ZegoEngineHelper.getInstance().addOnEventListener(new ZegoEngineHelper.OnEventListener() {
            @Override
            public void onUserUpdate(ZegoUpdateType type, ArrayList<ZegoUser> userList) {
                if (type == ZegoUpdateType.ADD) {
                    for (ZegoUser user : userList) {
                        removeMember(user);//删除后再添加
                        addMember(new ZgUserInfo(user.userID, user.userName));
                    }
                } else if (type == ZegoUpdateType.DELETE) {
                    LogUtils.error("zego", "delete ===" + userList);
                    for (ZegoUser user : userList) {
                        removeMember(user);
                    }
                } else {
                    // Update types other than ADD and DELETE skip the count refresh.
                    return;
                }
                updateCount();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = getActivity();
        // Missing or wrongly typed arguments throw and are swallowed; the null check below then
        // supplies an empty list.
        try {
            spectatorIds = (ArrayList<Long>) getArguments().getSerializable("list");
        } catch (Exception e) {

        }
        if (spectatorIds == null) {
            spectatorIds = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context and activity are refreshed here, as well as in onCreate, before initViews and
        // initData use them.
        context = this.getActivity();
        activity = this.getActivity();
        rootView = LayoutInflater.from(getContext()).inflate(AppResourceIds.LayoutRes.fragment_live_member, null, false);
        initViews();
        initData();
        return rootView;
    }


}
