package com.pelnevo.easysocket;

import com.pelnevo.easysocket.callback.action.SocketActionListener;
import com.pelnevo.easysocket.config.SocketConfig;
import com.pelnevo.easysocket.connection.SocketConnection;
import com.pelnevo.easysocket.connection.heartbeat.HeartbeatManager;
import com.pelnevo.easysocket.entity.basemsg.ISender;
import com.pelnevo.easysocket.entity.exception.NoNullException;
import com.pelnevo.easysocket.util.SocketLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the EasySocket library's SocketManager (the library is not served): the one entry
 * point, holding the options and the current connection.
 */
public class SocketManager {

    private static SocketManager sInstance;

    private final List<SocketActionListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile SocketConfig mConfig;
    private volatile SocketConnection mConnection;

    public static synchronized SocketManager getInstance() {
        if (sInstance == null) {
            sInstance = new SocketManager();
        }
        return sInstance;
    }

    private SocketManager() {
    }

    /**
     * Keeps the options for the next createConnection.
     */
    public SocketManager setOptions(SocketConfig config) {
        mConfig = config;
        return this;
    }

    /**
     * Builds the connection for the options set (an older one is destroyed first); it opens on
     * connect.
     */
    public synchronized void createConnection() {
        SocketConfig config = mConfig;
        if (config == null || config.getSocketAddress() == null) {
            throw new IllegalStateException("no socket address set");
        }
        if (mConnection != null) {
            mConnection.destroy();
        }
        SocketConnection connection = new SocketConnection(config);
        for (SocketActionListener listener : mListeners) {
            connection.addListener(listener);
        }
        mConnection = connection;
    }

    /**
     * The listener hears of this connection and of the ones created after it, until
     * destroyConnection.
     */
    public synchronized void addSocketActionListener(SocketActionListener listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (mConnection != null) {
            mConnection.addListener(listener);
        }
    }

    public void connect() {
        SocketConnection connection = mConnection;
        if (connection == null) {
            SocketLog.info("connect: no connection created");
            return;
        }
        connection.connect();
    }

    /**
     * Closes the connection for good and forgets it and its listeners.
     */
    public synchronized void destroyConnection() {
        if (mConnection != null) {
            mConnection.destroy();
            mConnection = null;
        }
        mListeners.clear();
    }

    public void sendMessage(ISender sender) throws NoNullException {
        SocketConnection connection = mConnection;
        if (connection == null) {
            throw new NoNullException("no connection created");
        }
        connection.send(sender);
    }

    /**
     * Beats with the given heartbeat while the current connection is open.
     */
    public void startHeartbeat(ISender sender, HeartbeatManager.HeartbeatChecker checker) {
        SocketConnection connection = mConnection;
        if (connection == null) {
            SocketLog.info("startHeartbeat: no connection created");
            return;
        }
        connection.getHeartbeatManager().startHeartbeat(sender, checker);
    }
}
