/*
 * Keeps the trophy counts of a live session and matches them to players. init stores the live id
 * and subscribes to user-list and command events. refresh, or any received TrophyCmdBean, fetches
 * the trophy list from the server, and each trophy's playerId is then resolved from its userId
 * through DeviceUserList. User-list changes re-resolve those ids, and the listener hears of a new
 * trophy list or a full user list.
 */
package cn.com.valsavel.module.liveact;

import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.TrophyBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.third.xy.sdk.RosterIdUtils;

import com.pelnevo.cmd.CmdManager;
import com.pelnevo.cmd.DeviceUserList;
import com.pelnevo.cmd.bean.resp.BaseCmdRespDataBean;
import com.pelnevo.cmd.bean.resp.TrophyCmdBean;
import com.pelnevo.cmd.bean.resp.UserCmdBean;

import java.util.ArrayList;
import java.util.List;

public class TrophyManager {

    private TrophyListener listener;
    private String liveId;
    /**
     * Replaced as a whole on each successful fetch; getCupCount searches it.
     */
    private List<TrophyBean> trophies = new ArrayList<>();

    private void registerListeners() {
        DeviceUserList.getInstance().addListener(new DeviceUserList.OnEventListener() {
            @Override
            public void onUserList(List<UserCmdBean> list) {
                updatePlayerIds();
                if (listener != null) {
                    listener.onTrophiesUpdated();
                }
            }

            @Override
            public void onUserAdd() {
                updatePlayerIds();
            }

            @Override
            public void onUserDelete() {
                updatePlayerIds();
            }
        });
        CmdManager.getInstance().addListener(new CmdManager.OnEventListener() {
            @Override
            public void onCmdReceived(BaseCmdRespDataBean cmdData) {
                if (cmdData instanceof TrophyCmdBean) {
                    TrophyManager.this.refresh();
                }
            }
        });
    }

    private void fetchTrophies() {
        ServiceFactory.getValsaVelService().getTrophyList(liveId).enqueue(new ValsaVelCallBack<ArrayList<TrophyBean>>() {
            @Override
            protected void onSuccess(ArrayList<TrophyBean> o) {
                handleTrophies((ArrayList<TrophyBean>) o);
            }

            private void handleTrophies(ArrayList<TrophyBean> data) {
                // A null list keeps the previous trophies, and errors are ignored likewise.
                if (data != null) {
                    trophies.clear();
                    trophies.addAll(data);
                    updatePlayerIds();

                    if (listener != null) {
                        listener.onTrophiesUpdated();
                    }
                }
            }

            @Override
            protected void onError(ErrorCode error) {
            }
        });
    }

    public int getCupCount(BaseLiveBean liveBean) {
        if (liveBean == null) {
            return 0;
        }

        for (TrophyBean trophy : trophies) {
            // Returns the cup count of the first trophy whose player id is related to the bean's,
            // and 0 when none matches.
            if (RosterIdUtils.isRelatedString(liveBean.getPlayerId(), trophy.getPlayerId())) {
                return trophy.getCupCount();
            }
        }
        return 0;
    }

    public void refresh() {
        fetchTrophies();
    }

    public void init(String liveId) {
        // Must run before refresh, since fetchTrophies sends this id.
        this.liveId = liveId;
        registerListeners();
    }
    public void setListener(TrophyListener listener) {
        this.listener = listener;
    }

    public void updatePlayerIds() {
        for (TrophyBean trophy : trophies) {
            // The userId is turned into a string for the lookup, and every trophy's playerId is
            // overwritten with the result.
            String playerId = DeviceUserList.getInstance().getPlayerIdByUserId(trophy.getUserId()+"");
            trophy.setPlayerId(playerId);
        }
    }

    public static class TrophyListener {
        public void onTrophiesUpdated() {
        }
    }
}
