/*
 * Drives a shared socket manager for one server whose host, port and address kind come from app
 * resources. init resolves the host (on a background thread when it is a domain), creates the
 * connection and registers the action listener; connect then opens it and starts a heartbeat.
 * Connection callbacks keep mIsConnected current and forward incoming text to one event listener.
 * On each successful connect they resend the unexpired messages that sendMessage cached while no
 * send was possible.
 */
package com.pelnevo.cmd;

import android.os.Handler;

import com.pelnevo.common.app.BaseApplication;
import com.pelnevo.res.ResourceIds;
import com.pelnevo.cmd.bean.CachedReqMsgBean;
import com.pelnevo.cmd.bean.CmdEvent;
import com.pelnevo.easysocket.config.SocketConfig;
import com.pelnevo.easysocket.SocketManager;
import com.pelnevo.easysocket.connection.heartbeat.HeartbeatManager;
import com.pelnevo.easysocket.callback.action.SocketActionListener;
import com.pelnevo.easysocket.callback.action.SocketActionAdapter;
import com.pelnevo.easysocket.util.SocketLog;
import com.pelnevo.easysocket.entity.OriginReadData;
import com.pelnevo.easysocket.entity.SocketAddress;
import com.pelnevo.easysocket.entity.basemsg.ISender;
import com.pelnevo.easysocket.entity.exception.NoNullException;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketClient {


    public static SocketClient mSocketClient;
    public static final String HOST = BaseApplication.getAppContext().getString(ResourceIds.IdRes.firstResId);
    public static final String PORT = BaseApplication.getAppContext().getString(ResourceIds.IdRes.secondResId);
    /**
     * When true, the host is resolved as a domain name before connecting; otherwise it is used as
     * given.
     */
    public static final boolean isDomain = BaseApplication.getAppContext().getResources().getBoolean(ResourceIds.StyleRes.resId);

    /**
     * Written by the connection callbacks and read by sendMessage to choose between sending and
     * caching.
     */
    private boolean mIsConnected;

    private OnEventListener mListener;

    private CachedMsgList mCachedList = new CachedMsgList();

    private SocketActionListener mSocketActionListener = new SocketActionAdapter() {

        @Override
        public void onSocketConnFail(SocketAddress address, Boolean isNeedReconnect) {
            super.onSocketConnFail(address, isNeedReconnect);
            SocketLog.info("socket连接被断开，点击进行连接");
            mIsConnected = false;
        }

        @Override
        public void onSocketConnSuccess(SocketAddress socketAddress) {
            super.onSocketConnSuccess(socketAddress);
            SocketLog.info("连接成功");
            mIsConnected = true;
            // Cached messages are flushed before the listener hears of the connection, so they go
            // out ahead of anything it sends in response.
            sendCacheMessage();
            if (mListener != null) {
                mListener.onSocketConnect();
            }
        }

        @Override
        public void onSocketDisconnect(SocketAddress socketAddress, Boolean isNeedReconnect) {
            super.onSocketDisconnect(socketAddress, isNeedReconnect);
            SocketLog.info("socket断开连接，是否需要重连：" + isNeedReconnect);
            mIsConnected = false;
        }

        @Override
        public void onSocketResponse(SocketAddress socketAddress, OriginReadData originReadData) {
            super.onSocketResponse(socketAddress, originReadData);
            if (mListener != null) {
                // Every response reaches the listener as its raw string; with no listener set it
                // goes nowhere.
                mListener.onReceiveMsg(originReadData.getDataString());
            }
        }
    };

    private SocketClient() {
    }

    /**
     * Lazily creates one shared client; the same instance serves callers until destoryConnection
     * clears it.
     */
    public static SocketClient getInstance() {
        if (mSocketClient == null) {
            mSocketClient = new SocketClient();
        }
        return mSocketClient;
    }

    private void initEasySocket(final OnInitListener listener) {
        if (isDomain) {
            initSocketByDomain(listener);
        } else {
            initSocketByIp(listener);
        }
    }

    private void initSocketByDomain(final OnInitListener listener) {
        // The Handler binds to the thread calling init, which therefore needs a Looper; both
        // outcomes are posted back to that thread.
        final Handler handler = new Handler();
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Name resolution can block on the network, which is why this runs on its own
                    // thread.
                    final InetAddress netAddress = InetAddress.getByName(HOST);
                    SocketConfig socketConfig = new SocketConfig.Builder()
                            .setSocketAddress(new SocketAddress(netAddress.getHostAddress(), Integer.parseInt(PORT)))
                            .build();
                    SocketManager.getInstance().setOptions(socketConfig).createConnection();
                    SocketManager.getInstance().addSocketActionListener(mSocketActionListener);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // Reports the resolved numeric address, not the configured host
                                // name.
                                listener.onSuccess(netAddress.getHostAddress());
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failed lookup and a port that does not parse as an integer both end here
                    // with the same reason string.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed("域名解析失败");
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Runs synchronously on the caller's thread, so the listener is called before init returns.
     */
    private void initSocketByIp(OnInitListener listener) {
        try {
            SocketConfig socketConfig = new SocketConfig.Builder()
                    .setSocketAddress(new SocketAddress(HOST, Integer.parseInt(PORT)))
                    .build();
            // The connection is created here, not in connect, so init has to succeed before
            // connect is called.
            SocketManager.getInstance().setOptions(socketConfig).createConnection();
            SocketManager.getInstance().addSocketActionListener(mSocketActionListener);
            if (listener != null) {
                listener.onSuccess(HOST);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed("域名解析失败");
            }
        }
    }

    private void sendCacheMessage() {
        // Works on a copy and clears the cache first, because sendMessage may add a message back
        // while the loop runs.
        List<CachedReqMsgBean> list = new ArrayList<>(mCachedList.getCachedList());
        mCachedList.getCachedList().clear();
        for (int i = 0; i < list.size(); i++) {
            CachedReqMsgBean model = list.get(i);
            // Expired entries are dropped with a log line instead of being resent.
            if (mCachedList.isTimeOut(model)) {
                SocketLog.debug("移除过期缓存数据==" + model.getMsgBean());
            } else {
                SocketLog.debug("发送缓存数据==" + model.getMsgBean());
                sendMessage(model.getMsgBean());
            }
        }
    }
    /**
     * A reply counts as a server heartbeat when its JSON has "event" equal to "HEARTBEAT". For
     * example, {"event":"JOIN"}, text that is not JSON, or a missing event field all yield false.
     */
    private void startHeartbeat() {
        ClientHeartBeat beat = new ClientHeartBeat();
        SocketManager.getInstance().startHeartbeat(beat, new HeartbeatManager.HeartbeatChecker() {
            @Override
            public boolean isServerHeartbeat(OriginReadData originReadData) {
                String msg = originReadData.getDataString();
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String value = jsonObject.getString("event");
                    if (CmdEvent.HEARTBEAT.getValue().equals(value)) {
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }
    public void connect() {
        SocketManager.getInstance().connect();
        startHeartbeat();
    }

    /**
     * Also clears the shared instance, so the next getInstance starts disconnected with a fresh
     * cache object.
     */
    public void destoryConnection() {
        SocketManager.getInstance().destroyConnection();
        mSocketClient = null;
    }

    public void init(OnInitListener listener) {
        initEasySocket(listener);
    }

    /**
     * Heartbeats are never cached: one that cannot be sent is discarded. Any other message is
     * cached when not connected, or when the send throws NoNullException.
     */
    public void sendMessage(ISender msg) {
        if (mIsConnected) {
            try {
                SocketManager.getInstance().sendMessage(msg);
                return;
            } catch (NoNullException e) {
                e.printStackTrace();
                if (!(msg instanceof ClientHeartBeat)) {
                    SocketLog.debug("消息发送未成功，加入缓存队列==");
                } else {
                    return;
                }
            }
        } else {
            if (!(msg instanceof ClientHeartBeat)) {
                SocketLog.debug("消息发送未成功，加入缓存队列==");
            } else {
                return;
            }
        }
        mCachedList.add(msg);
    }

    public void setOnEventListener(OnEventListener listener) {
        mListener = listener;
    }

    public interface OnEventListener {
        void onSocketConnect();
        void onReceiveMsg(String msg);
    }

    public interface OnInitListener {
        void onSuccess(String ip);
        void onFailed(String reason);
    }
}
