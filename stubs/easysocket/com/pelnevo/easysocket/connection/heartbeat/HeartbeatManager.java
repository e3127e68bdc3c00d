package com.pelnevo.easysocket.connection.heartbeat;

import com.pelnevo.easysocket.config.SocketConfig;
import com.pelnevo.easysocket.connection.SocketConnection;
import com.pelnevo.easysocket.entity.OriginReadData;
import com.pelnevo.easysocket.entity.basemsg.ISender;
import com.pelnevo.easysocket.util.SocketLog;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the EasySocket library's HeartbeatManager (the library is not served). While the
 * connection is open it sends the client heartbeat every SocketConfig.HEARTBEAT_FREQ ms; each
 * frame that the checker takes for a server heartbeat answers them. When
 * SocketConfig.MAX_HEARTBEAT_LOSE_TIMES heartbeats in a row go unanswered, the connection is
 * dropped and connected again.
 */
public class HeartbeatManager {

    /**
     * Tells a server heartbeat from the other frames; server heartbeats are not handed to the
     * listeners.
     */
    public interface HeartbeatChecker {
        boolean isServerHeartbeat(OriginReadData originReadData);
    }

    private final SocketConnection mConnection;
    private final AtomicInteger mLoseTimes = new AtomicInteger();
    private volatile ISender mSender;
    private volatile HeartbeatChecker mChecker;
    private Future<?> mTask;

    public HeartbeatManager(SocketConnection connection) {
        mConnection = connection;
    }

    /**
     * Keeps the heartbeat and its checker for this connection; beating starts now if the
     * connection is open, else when it opens.
     */
    public void startHeartbeat(ISender sender, HeartbeatChecker checker) {
        mSender = sender;
        mChecker = checker;
        mConnection.execute(new Runnable() {
            @Override
            public void run() {
                if (mConnection.isConnected()) {
                    onConnected();
                }
            }
        });
    }

    /**
     * Starts beating from a fresh count (on the connection's thread).
     */
    public void onConnected() {
        onDisconnected();
        mLoseTimes.set(0);
        if (mSender == null) {
            return;
        }
        mTask = mConnection.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                beat();
            }
        }, SocketConfig.HEARTBEAT_FREQ);
    }

    /**
     * Stops beating (on the connection's thread).
     */
    public void onDisconnected() {
        if (mTask != null) {
            mTask.cancel(false);
            mTask = null;
        }
    }

    /**
     * True when the frame is a server heartbeat, which then counts as the answer to the beats.
     */
    public boolean onReceive(OriginReadData data) {
        HeartbeatChecker checker = mChecker;
        if (checker == null || !checker.isServerHeartbeat(data)) {
            return false;
        }
        mLoseTimes.set(0);
        return true;
    }

    private void beat() {
        ISender sender = mSender;
        if (sender == null) {
            return;
        }
        if (mLoseTimes.get() >= SocketConfig.MAX_HEARTBEAT_LOSE_TIMES) {
            SocketLog.info("heartbeat unanswered " + mLoseTimes.get() + " times, reconnecting");
            mConnection.reconnect();
            return;
        }
        mConnection.write(sender);
        mLoseTimes.incrementAndGet();
    }
}
